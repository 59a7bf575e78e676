/*
 * A single delivery event, a date with its description.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * One step of an order's delivery.
 */
public class Logistics implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The date is kept as received text and is not parsed.
	 */
	private String date;
	private String info;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
