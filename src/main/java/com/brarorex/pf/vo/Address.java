/*
 * A single bean for three shapes of data: a saved delivery address, the consignee of a checkout,
 * and one node of the region tree. Each use fills only its own fields and leaves the rest null.
 * Every region level, from province down to town, is kept twice, as a display name and as an id.
 * All values are strings, ids included.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A delivery address (id, name = consignee, mobilephone, the region names and ids, detail), the
 * checkout's consignee (consignee_id), or a region {id, name, parentId} of the region lists.
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Set only for region nodes, where it links a region to the region above it.
	 */
	private String parentId;
	/**
	 * The consignee for a delivery address and the region name for a region node.
	 */
	private String name;
	/**
	 * The checkout's reference to the chosen address.
	 */
	private String consignee_id;
	private String mobilephone;
	/**
	 * Each region level comes as a name field followed by its id field; the two must be kept in
	 * step when an address is edited.
	 */
	private String province;
	private String provinceid;
	private String city;
	private String cityid;
	private String area;
	private String areaid;
	/**
	 * Town is the lowest region level.
	 */
	private String town;
	private String townid;
	/**
	 * The street part of the address, below the town.
	 */
	private String detail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConsignee_id() {
		return consignee_id;
	}

	public void setConsignee_id(String consignee_id) {
		this.consignee_id = consignee_id;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getTownid() {
		return townid;
	}

	public void setTownid(String townid) {
		this.townid = townid;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
