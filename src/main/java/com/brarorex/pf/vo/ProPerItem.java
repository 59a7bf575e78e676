/*
 * Holds an id and a value as two text fields with plain getters and setters, both null until set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class ProPerItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
