/*
 * A serializable pair of product name and stock state. stockState is a plain int, so a row whose
 * setter was never called reads 0, which is neither of the two listed states.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Cart item that failed the stock check before checkout; stockState 1 = sold out,
 * 2 = not enough stock.
 */
public class ValidCar implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;
	private int stockState;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getStockState() {
		return stockState;
	}

	public void setStockState(int stockState) {
		this.stockState = stockState;
	}
}
