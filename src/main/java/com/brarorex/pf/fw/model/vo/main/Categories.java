/*
 * Wraps the list of Category under data, with no status fields (it does not extend PostBase) and
 * no logic beyond getters and setters.
 */
package com.brarorex.pf.fw.model.vo.main;

import java.io.Serializable;
import java.util.List;

/**
 * Categories response: the flat list of all categories (top level ones have parentid "0").
 */
public class Categories implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null if the response has no data key.
	 */
	private List<Category> data;

	public List<Category> getData() {
		return data;
	}

	public void setData(List<Category> data) {
		this.data = data;
	}

}
