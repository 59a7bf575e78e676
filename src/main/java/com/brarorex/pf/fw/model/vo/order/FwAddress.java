/*
 * A plain Serializable holder of one address record, with a getter and setter per field; every
 * field, ids included, is a String.
 */
package com.brarorex.pf.fw.model.vo.order;

import java.io.Serializable;

/**
 * One saved service address of the user: the district (city_id / city_name), the street address
 * and the contact phone.
 */
public class FwAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifies the saved address itself, separate from city_id, which names its district.
	 */
	private String id;
	private String city_id;
	private String city_name;
	private String address;
	/**
	 * Stored as text, so leading zeros or a plus sign stay as entered.
	 */
	private String phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
