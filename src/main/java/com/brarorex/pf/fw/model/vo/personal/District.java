/*
 * Plain serializable pair of strings with no checks; both start null and keep whatever the setters
 * are given.
 */
package com.brarorex.pf.fw.model.vo.personal;

import java.io.Serializable;

/**
 * One choice in the DistrictDialog list: an id and the name shown (a district, or a payment
 * method when the dialog is reused for that).
 */
public class District implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
