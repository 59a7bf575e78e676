/*
 * Serializable category node with public fields; cnum, id and parant_id are ints that default to
 * 0, and isleafnode defaults to false.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class CatagropLs implements Serializable {

	private static final long serialVersionUID = 1L;
	
    public String title;
    public String pic;
    public int cnum;
    public String categoriesAdvert;
    public int id;
    public int parant_id;
    public boolean isleafnode;
    public String sub_categories;


}
