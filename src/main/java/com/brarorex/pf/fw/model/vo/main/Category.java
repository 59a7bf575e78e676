/*
 * A serializable bean for one category record, with every property held as a String and set or
 * read only through its getters and setters.
 */
package com.brarorex.pf.fw.model.vo.main;

import java.io.Serializable;

public class Category implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable only while this value and the field layout
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String catid;
	private String parentid;
	private String catname;
	private String parimageentid;
	private String description;

	/**
	 * Every value is text, so numeric ids must be parsed before arithmetic or numeric comparison.
	 */
	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getParimageentid() {
		return parimageentid;
	}

	public void setParimageentid(String parimageentid) {
		this.parimageentid = parimageentid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
