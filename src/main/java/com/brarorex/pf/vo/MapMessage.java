/*
 * Carries two status texts, one about stock and one about sale, as one serializable object.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class MapMessage implements Serializable{

	private static final long serialVersionUID = 1L;


	/**
	 * Both messages are null until set, and the constructor assigns neither.
	 */
	public String stock_message;

	public String sell_message;

	public MapMessage() {
		super();
	}

	public String getStock_message() {
		return stock_message;
	}

	public void setStock_message(String stock_message) {
		this.stock_message = stock_message;
	}

	public String getSell_message() {
		return sell_message;
	}

	public void setSell_message(String sell_message) {
		this.sell_message = sell_message;
	}
	
	

}
