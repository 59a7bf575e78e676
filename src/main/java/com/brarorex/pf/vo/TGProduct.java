/*
 * A serializable bean for one product row that keeps every field as text, so readers must parse
 * prices and the day count themselves and allow for null or non-numeric values.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A tuangou product of the list: sales_price is the price, price the original (or the amount paid
 * in the shop for a voucher); product_type "1" = a real product; count_down is in days.
 */
public class TGProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pic;
	private String price;
	/**
	 * Both prices are stored without any format check; code that compares or adds them must parse
	 * them first.
	 */
	private String sales_price;
	/**
	 * Tests against "1" are text matches, so a value such as "01" or " 1" would not count as a
	 * real product.
	 */
	private String product_type;
	/**
	 * This is a day count held as text, not a date, so it has to be parsed before any arithmetic.
	 */
	private String count_down;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSales_price() {
		return sales_price;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getCount_down() {
		return count_down;
	}

	public void setCount_down(String count_down) {
		this.count_down = count_down;
	}
}
