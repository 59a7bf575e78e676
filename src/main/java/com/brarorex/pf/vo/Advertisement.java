package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * One of the six home-page ad slots; place (1-6) names the slot. type and activitytype route a
 * tap as for BannerLs, plus type "website" (value is the URL).
 */
public class Advertisement implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String pic;
	private String type;
	private String value;
	private String activitytype;
	private int place;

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

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}
}
