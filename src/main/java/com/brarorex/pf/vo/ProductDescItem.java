/*
 * Holds one key and value pair as text. The same shape serves both product specs and order totals,
 * and nothing here records which one it is.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A key / value row: a product spec or an order total.
 */
public class ProductDescItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
