/*
 * Serializable group of ActivitysItemLs3 items with a plain string subCategories; the item list
 * starts empty rather than null.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitysLs3 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String floor;
	public String name;
	public String title;
	public String id;
	public String subCategories;
	public List<ActivitysItemLs3> li = new ArrayList<ActivitysItemLs3>();
	
}
