/*
 * Describes one self-pickup point: its ids, region and province, contact details, image,
 * visibility and availability flags, and products that conflict with it. Every field is a public
 * string or string array with a matching get/set pair, and all of them start null.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class Deliverybyself implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;//配置ID
	
	public String regionId;
	/**
	 * The getter returns this same array, so writing into it changes the stored ids; it is null
	 * until set.
	 */
	public String[] conflictProductIds;// 存在冲突的商品id
	/**
	 * state and available hold the words as text, so checks must compare strings, and a null value
	 * matches neither "true" nor "false".
	 */
	public String state;// 隐藏,显示:true,false
	public String available;// true不可用,false可用
	public String byselfTel;
	public String byselfAddress;
	public String provinceId;
	public String byselfdepartmentName;
	public String byselfcolumnid;// 自提联系人
	public String deliveryDepartmentId;// 站点id
	public String imgUrl;
	/**
	 * Only calls Object's constructor; no field gets a default.
	 */
	public Deliverybyself() {
		super(); 
	}
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public String[] getConflictProductIds() {
		return conflictProductIds;
	}
	public void setConflictProductIds(String[] conflictProductIds) {
		this.conflictProductIds = conflictProductIds;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getByselfAddress() {
		return byselfAddress;
	}
	public void setByselfAddress(String byselfAddress) {
		this.byselfAddress = byselfAddress;
	}
	public String getByselfdepartmentName() {
		return byselfdepartmentName;
	}
	public void setByselfdepartmentName(String byselfdepartmentName) {
		this.byselfdepartmentName = byselfdepartmentName;
	}
	public String getByselfTel() {
		return byselfTel;
	}
	public void setByselfTel(String byselfTel) {
		this.byselfTel = byselfTel;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getByselfcolumnid() {
		return byselfcolumnid;
	}
	public void setByselfcolumnid(String byselfcolumnid) {
		this.byselfcolumnid = byselfcolumnid;
	}
	public String getDeliveryDepartmentId() {
		return deliveryDepartmentId;
	}
	public void setDeliveryDepartmentId(String deliveryDepartmentId) {
		this.deliveryDepartmentId = deliveryDepartmentId;
	}
}
