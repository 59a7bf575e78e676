/*
 * Holds the id, name, picture and price of one recommended product as text fields, each null until
 * set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A recommended product of the product page.
 */
public class Produce implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pic;
	/**
	 * Text, not a number, so a caller that compares or sums prices parses it first, for example
	 * "12.5" to 12.5.
	 */
	private String price;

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
}
