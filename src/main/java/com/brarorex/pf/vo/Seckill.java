/*
 * Holds the id, picture, title and price of one flash-sale product as text fields with plain
 * getters and setters.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A seckill (flash sale) product of the home page.
 */
public class Seckill implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pic;
	private String title;
	/**
	 * Text, so it is shown as received, and any sum or compare needs parsing first.
	 */
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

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
