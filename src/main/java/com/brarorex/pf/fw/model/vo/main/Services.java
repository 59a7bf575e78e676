/*
 * Extends PostBase, so status and status_info sit next to the data list and pageinfo in one
 * response object.
 */
package com.brarorex.pf.fw.model.vo.main;

import com.brarorex.pf.fw.model.vo.PostBase;

import java.io.Serializable;
import java.util.List;

/**
 * Services list response: PostBase fields, one page of services and the paging info (key
 * "pageinfo").
 */
public class Services extends PostBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Service> data;
	/**
	 * Declared as the base PageInfo, so only has_next can be read through it.
	 */
	private PageInfo pageinfo;

	public List<Service> getData() {
		return data;
	}

	public void setData(List<Service> data) {
		this.data = data;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}

}
