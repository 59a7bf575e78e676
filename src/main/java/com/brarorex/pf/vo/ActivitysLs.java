/*
 * Serializable group record extending BaseEntity, holding floor, name, title, id, a subCategories
 * string and a list of ActivitysItemLs items.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitysLs extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String floor;
	public String name;
	public String title;
	public String id;
	public String subCategories;
	public List<ActivitysItemLs> li = new ArrayList<ActivitysItemLs>();
	
}
