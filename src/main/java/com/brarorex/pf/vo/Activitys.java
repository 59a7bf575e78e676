/*
 * A named block of the old home page that holds its items in li.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

public class Activitys implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * The block's entries, each an ActivitysItem.
	 */
	private List<ActivitysItem> li;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ActivitysItem> getLi() {
		return li;
	}

	public void setLi(List<ActivitysItem> li) {
		this.li = li;
	}
}
