/*
 * A top-level category with its title, picture and sub-categories.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String pic;
	/**
	 * Declared as ArrayList rather than List, so only an ArrayList can be set here.
	 */
	private ArrayList<SubCategory> sub_categories;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<SubCategory> getSub_categories() {
		return sub_categories;
	}

	public void setSub_categories(ArrayList<SubCategory> sub_categories) {
		this.sub_categories = sub_categories;
	}
}
