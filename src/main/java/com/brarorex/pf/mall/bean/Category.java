/*
 * Plain serializable holder of two strings with no checks; both start null and keep whatever the
 * setters are given.
 */
package com.brarorex.pf.mall.bean;

import java.io.Serializable;

/**
 * A hot column of a seller's shop page: its id and title.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;
	private String columnid;
	private String title;

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
