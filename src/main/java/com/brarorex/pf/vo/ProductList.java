/*
 * Holds one page of Product entries and a total as they were set; nothing here relates the total
 * to the page size.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/newProductlist: one page of products (slp) and the total count.
 */
public class ProductList extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the getter returns this list itself.
	 */
	private List<Product> slp;
	private int total_count;

	public List<Product> getSlp() {
		return slp;
	}

	public void setSlp(List<Product> slp) {
		this.slp = slp;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
