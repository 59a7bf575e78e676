/*
 * The category reply: the category list plus a total count.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

public class Categories extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Category> categories_pictext;
	/**
	 * An int, so it is 0 when the reply does not set it.
	 */
	private int total_count;

	public List<Category> getCategories_pictext() {
		return categories_pictext;
	}

	public void setCategories_pictext(List<Category> categories_pictext) {
		this.categories_pictext = categories_pictext;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
