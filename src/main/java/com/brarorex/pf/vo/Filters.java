/*
 * An id and name pair for one entry of a filter menu.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A filter choice (sort order, category or area) of the list screens.
 */
public class Filters implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id is the value sent back in the request, name is the label shown.
	 */
	private String id;
	private String name;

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
}
