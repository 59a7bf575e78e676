/*
 * Serializable item record shaped like ActivitysItemLs but without a url field. Only place has
 * accessor methods, and the nested simpleDesc exposes its prices list publicly.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitysItemLs2 implements Serializable {

	private static final long serialVersionUID = 1L;
	public String pic;
	public String place;
	public simpleDesc simpleDesc;
	public String title;
	public String value;
	public String type;
	public String id;
	public String endtime;
	public String product_title;
	
	
	/**
	 * place is also public, so these accessors and direct field access read and write the same
	 * value.
	 */
	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public static class simpleDesc implements Serializable{
		
		public price1 price1;
		public price2 price2;
		
		public String product_title;
		public String score;
		
		public static class price1 implements Serializable{
			public int entityid;
			public String key;
			public String name;
			public String value;
		}
		public static class price2 implements Serializable{
			public int entityid;
			public String key;
			public String name;
			public String value;
		}
		public String prices3;
		public String prices4;
		public String prices5;
		/**
		 * Starts as an empty list, so it can be iterated without a null check unless it is
		 * replaced with null.
		 */
		public List<PricesLs> prices = new ArrayList<PricesLs>();
	}
	
}
