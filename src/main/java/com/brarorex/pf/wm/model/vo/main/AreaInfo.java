/*
 * Plain bean of the chosen city and area, each kept as an id and a display name. The class is
 * serializable, so it can be stored or passed whole.
 */
package com.brarorex.pf.wm.model.vo.main;

import java.io.Serializable;

/**
 * The city and area the user picked; also kept in the preferences.
 */
public class AreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids and names are set separately, so nothing keeps a name matched to its id.
	 */
	private String city_id;
	private String city_name;
	private String area_id;
	private String area_name;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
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
}
