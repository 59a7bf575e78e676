/*
 * One product line at checkout, with its picture, name, unit price, quantity and seller.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A product line of the checkout page.
 */
public class CheckoutProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pic;
	private String name;
	/**
	 * Price and number are text, so a line total needs both parsed first.
	 */
	private String price;
	private String number;
	/**
	 * Which seller the line belongs to, which lets lines be grouped by seller.
	 */
	private String sellerid;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSellerid() {
		return sellerid;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}
}
