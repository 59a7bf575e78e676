/*
 * Holds the label, amount and kind code of one product price, all as text with plain getters and
 * setters.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * One price of a product: key is its label (e.g. 参考价), value the amount; entityid "100" marks the
 * member price and "0" the reference price.
 */
public class Prices implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Compared as text: "100" and "0" are strings, so a check uses equals, not a numeric compare.
	 */
	private String entityid;
	private String key;
	private String value;

	public String getEntityid() {
		return entityid;
	}

	public void setEntityid(String entityid) {
		this.entityid = entityid;
	}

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
