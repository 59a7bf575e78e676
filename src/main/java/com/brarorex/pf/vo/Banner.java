/*
 * The carousel data of the home pages: a picture and title, plus a type, a value and an
 * activitytype that together decide where a tap leads.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Carousel entry of the shop and tuangou home pages. type is "special", "category" or "productid";
 * activitytype "1" marks a tuangou item whose value is the tuangou id.
 */
public class Banner implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String pic;
	/**
	 * Selects how value is read, for example as a special, a category or a product.
	 */
	private String type;
	/**
	 * A text field whose meaning is set by type and activitytype, for example the tuangou id when
	 * activitytype is "1".
	 */
	private String value;
	/**
	 * Text, not a number; "1" is the only value the class comment gives a meaning.
	 */
	private String activitytype;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}
}
