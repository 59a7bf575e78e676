/*
 * Two text values sent as the payment choice of a checkout request.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The payway part of the checkout / submit request: amount = the rebate amount used, other = the
 * pay way id.
 */
public class ConfirmPayWay implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Text that holds a number, used for the rebate.
	 */
	private String amount;
	private String other;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
