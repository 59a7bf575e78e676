/*
 * Holds a special's picture, text and product page. The products sit one level down in the nested
 * Products class, not on this class.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /api/special (a special: its picture, text and products) and of /api/sales.
 */
public class SpecialList extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String pic;
	private String describe;
	/**
	 * Null until set, so reading home_product_list needs a null check on this object first.
	 */
	private Products products;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public Products getProducts() {
		return products;
	}

	public void setProducts(Products products) {
		this.products = products;
	}

	/**
	 * One page of the special's products and their total count.
	 */
	public static class Products implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Null until set; the getter returns the stored list itself.
		 */
		private List<Product1> home_product_list;
		/**
		 * Counts products over all pages, is 0 until set and does not depend on the loaded list's
		 * size: 45 total with 20 loaded, for example.
		 */
		private int total_count;

		public List<Product1> getHome_product_list() {
			return home_product_list;
		}

		public void setHome_product_list(List<Product1> home_product_list) {
			this.home_product_list = home_product_list;
		}

		public int getTotal_count() {
			return total_count;
		}

		public void setTotal_count(int total_count) {
			this.total_count = total_count;
		}
	}
}
