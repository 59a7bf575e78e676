/*
 * One gift and its amount in a gift request.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class Item implements Serializable {
	private static final long serialVersionUID = 1L;
	private String presentId;
	/**
	 * The amount is text, as it is sent in the JSON request.
	 */
	private String amount;

	public String getPresentId() {
		return presentId;
	}

	public void setPresentId(String presentId) {
		this.presentId = presentId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
