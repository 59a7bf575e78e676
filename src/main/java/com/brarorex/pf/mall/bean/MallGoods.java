/*
 * Plain serializable holder; the price is kept as text, so it is shown as given and any arithmetic
 * needs parsing first.
 */
package com.brarorex.pf.mall.bean;

import java.io.Serializable;

/**
 * A goods cell of a shop's grid: title and price.
 */
public class MallGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String price;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
