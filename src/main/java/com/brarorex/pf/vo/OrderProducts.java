/*
 * Holds only the picture of one ordered product as text, which is null until set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A product of an order in the order list (only its picture is shown).
 */
public class OrderProducts implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
