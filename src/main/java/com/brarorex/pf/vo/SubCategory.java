/*
 * Forms a category tree: each node holds an id, a title, a leaf flag and child nodes of its own
 * type.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A category node with its children. isleafnode is "true" or "false" and is read as a field.
 */
public class SubCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	/**
	 * Public with no accessors. As text, a leaf test compares it with "true", and null until set
	 * never matches.
	 */
	public String isleafnode;
	/**
	 * Null until set, so a walk over the children checks for null as well as for an empty list.
	 */
	private List<SubCategory> sub_categories;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<SubCategory> getSub_categories() {
		return sub_categories;
	}

	public void setSub_categories(List<SubCategory> sub_categories) {
		this.sub_categories = sub_categories;
	}
}
