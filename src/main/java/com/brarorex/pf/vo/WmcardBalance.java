/*
 * A one-field bean that keeps the balance as text, so callers parse it and allow for null before
 * doing sums.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The user's account balance at checkout.
 */
public class WmcardBalance implements Serializable {
	private static final long serialVersionUID = 1L;
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
