/*
 * has_next is a String, not a boolean, so callers compare it with "true" rather than test it
 * directly.
 */
package com.brarorex.pf.fw.model.vo.main;

import java.io.Serializable;

/**
 * Paging info of a list response; has_next is "true" while more pages follow.
 */
public class PageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String has_next;

	public String getHas_next() {
		return has_next;
	}

	public void setHas_next(String has_next) {
		this.has_next = has_next;
	}

}
