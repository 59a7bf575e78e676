/*
 * Adds a price list and a read-only accessor for the inherited memberprice field, which the parent
 * must leave visible to this subclass.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * The product_simpledesc object of a product detail, read through getters, with its price list.
 */
public class ProductSimpleDesc extends ListLs.product_simpledesc {
	private static final long serialVersionUID = 1L;
	private List<Prices> prices;

	public String getMemberprice() {
		return memberprice;
	}

	public List<Prices> getPrices() {
		return prices;
	}

	public void setPrices(List<Prices> prices) {
		this.prices = prices;
	}
}
