/*
 * Serializable data holder for one activity list item, with public fields and a nested simpleDesc
 * that groups two named price entries, three extra price strings, a product title, a score and a
 * list of PricesLs.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitysItemLs implements Serializable {

	private static final long serialVersionUID = 1L;
	public String pic;
	public String place;
	public simpleDesc simpleDesc;
	public String title;
	public String value;
	public String url;
	public String type;
	public String id;
	public String endtime;
	public String product_title;
	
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
		 * Unlike the public fields beside it, this list has package access; it starts empty rather
		 * than null.
		 */
		List<PricesLs> prices = new ArrayList<PricesLs>();
	}
	
}
