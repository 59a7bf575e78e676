/*
 * Gives read-only access to the inherited pic, place, title, type and value fields; Group adds the
 * matching setters.
 */
package com.brarorex.pf.vo;

/**
 * Item of an activity block of the old home page (Index.activitys); the same fields as
 * ActivitysItemLs, read through getters.
 */
public class ActivitysItem extends ActivitysItemLs {
	private static final long serialVersionUID = 1L;

	public String getPic() {
		return pic;
	}

	public String getPlace() {
		return place;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
