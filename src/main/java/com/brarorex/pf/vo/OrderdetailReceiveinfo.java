/*
 * Holds the receiver's name, phone and address as three text fields, each null until set and
 * returned as stored, with no format checks.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The receiver of an order.
 */
public class OrderdetailReceiveinfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
