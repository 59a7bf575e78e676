/*
 * Holds the same data as Banner, but in a mixed form.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Carousel entry of the customised home page (IndexLs.carousels). type is "special", "category" or
 * "productid"; activitytype "1" marks a tuangou item. Callers read id, title and value as fields.
 */
public class BannerLs implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id, title and value are public and have no accessors, so callers read and write them
	 * directly.
	 */
	public String id;
	public String title;
	public String value;
	/**
	 * pic, type and activitytype are private and are reached only through the accessors below.
	 */
	private String pic;
	private String type;
	private String activitytype;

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

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}
}
