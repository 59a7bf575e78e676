/*
 * Holds a single discount price as text, null until set and returned as stored.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class ProductDiscountObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String discountPrice;

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
}
