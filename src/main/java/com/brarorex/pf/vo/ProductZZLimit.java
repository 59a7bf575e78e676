/*
 * Holds one int limit amount with a plain getter and setter; it is 0 until set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class ProductZZLimit implements Serializable {
	private static final long serialVersionUID = 1L;
	private int limitAmount;

	public int getLimitAmount() {
		return limitAmount;
	}

	public void setLimitAmount(int limitAmount) {
		this.limitAmount = limitAmount;
	}
}
