/*
 * Describes a city by id and name with its list of AreaLocation entries, and extends BaseEntity;
 * toString prints all three fields.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CityLocation extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	private String city_id;    //城市编号  

	private String city_name; // 城市名称

	/**
	 * Starts as an empty list, so getArea returns non-null unless setArea is handed null.
	 */
	private ArrayList<AreaLocation> area = new ArrayList<AreaLocation>();

	public CityLocation() {
		super();
	}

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

	public ArrayList<AreaLocation> getArea() {
		return area;
	}

	public void setArea(ArrayList<AreaLocation> area) {
		this.area = area;
	}

	@Override
	public String toString() {
		// Concatenating the list calls its toString, which prints each AreaLocation's own toString
		// in order.
		return "CityLocation [city_id=" + city_id + ", city_name=" + city_name
				+ ", area=" + area + "]";
	}
}
