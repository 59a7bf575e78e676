/*
 * Adds the slot number to the banner fields it inherits.
 */
package com.brarorex.pf.vo;

/**
 * One of the six home-page ad slots; place (1-6) names the slot. type and activitytype route a
 * tap as for BannerLs, plus type "website" (value is the URL).
 */
public class Advertisement extends Banner {
	private static final long serialVersionUID = 1L;
	/**
	 * An int, so it is 0 when never set, which lies outside the slots 1 to 6.
	 */
	private int place;

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}
}
