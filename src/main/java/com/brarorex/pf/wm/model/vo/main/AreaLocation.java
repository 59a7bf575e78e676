/*
 * Bean of one area's ids, name and circle. Every value is held as the string received, so any use
 * as a number needs parsing first.
 */
package com.brarorex.pf.wm.model.vo.main;

import java.io.Serializable;

/**
 * One delivery area of a city: its centre (latitude, longitude) and radius in metres, as text.
 */
public class AreaLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city_id;

	private String area_id;

	private String area_name;

	/**
	 * Kept as text. A caller comparing it with a position must parse it and deal with empty or
	 * malformed text itself.
	 */
	private String latitude;

	private String longitude;

	/**
	 * The radius is also text, so a distance check needs the same parsing and the same handling of
	 * bad input.
	 */
	private String radius;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}
}
