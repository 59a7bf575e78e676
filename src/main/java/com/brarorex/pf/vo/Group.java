/*
 * Adds setters for the inherited pic, place, title and value fields.
 */
package com.brarorex.pf.vo;

/**
 * A tuangou category {title, value (the category id), pic, place}: an ActivitysItem that screens
 * also build themselves.
 */
public class Group extends ActivitysItem {
	private static final long serialVersionUID = 1L;

	/**
	 * Each setter writes the parent's field directly; type has no setter.
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
