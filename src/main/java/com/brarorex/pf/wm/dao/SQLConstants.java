/*
 * Holds the cart table name and its CREATE statement; id is the primary key, date and count are
 * integer columns, and the rest are text.
 */
package com.brarorex.pf.wm.dao;

public class SQLConstants {

	public final static  String CART_TABLE = "TBL_CART";

	public final static String CART_TABLE_CREATE = "CREATE TABLE " + CART_TABLE + "("
			+ "id text PRIMARY KEY, " + "sku_num text, "
			+ "sku_currect_num text, " + "sku_name text,"
			+ "sku_money text," + "date INT4," + "endTimeStr text,"+"count integer,provider_id text,group_id text"+");";
}
