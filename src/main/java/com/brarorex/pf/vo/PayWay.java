/*
 * Holds one pay way's id, text and type as strings with plain getters and setters.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A pay way: payway_id, its text desc, and paytype ("2" = usable for tuangou).
 */
public class PayWay implements Serializable {
	private static final long serialVersionUID = 1L;
	private String payway_id;
	private String desc;
	/**
	 * Text, so a test for the tuangou type compares with the string "2"; it is null until set.
	 */
	private String paytype;

	public String getPayway_id() {
		return payway_id;
	}

	public void setPayway_id(String payway_id) {
		this.payway_id = payway_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
}
