/*
 * Serializable item record with public string fields, in which simpleDesc is a plain string and
 * theme_introduction is an extra field.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class ActivitysItemLs3 implements Serializable {

	private static final long serialVersionUID = 1L;
	public String pic;
	public String place;
	public String simpleDesc;
	public String title;
	public String value;
	public String type;
	public String url;
	public String endtime;
	public String product_title;
	public String theme_introduction;
	
}
