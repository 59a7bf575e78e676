/*
 * Serializable group of ActivitysItemLs2 items in which subCategories is a list of CatagropLs;
 * both lists start empty, not null.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitysLs2 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String floor;
	public String name;
	public String title;
	public String id;
	public List<ActivitysItemLs2> li = new ArrayList<ActivitysItemLs2>();
	public List<CatagropLs> subCategories = new ArrayList<CatagropLs>();
	
}
