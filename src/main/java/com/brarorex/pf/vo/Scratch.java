/*
 * Holds the scratch promotion's state, id and two picture or page texts as four text fields on top
 * of BaseEntity.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Scratch-card promotion state: state "true" while a promotion runs; activityId tells
 * promotions apart, imgUrl is the card picture and actUrl the page it opens.
 */
public class Scratch extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Text, not boolean, so a running check compares with "true"; it is null until set, and null
	 * never equals "true".
	 */
	private String state;
	/**
	 * A text id, compared with equals to tell one promotion from the next.
	 */
	private String activityId;
	private String imgUrl;
	private String actUrl;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getActUrl() {
		return actUrl;
	}

	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}
}
