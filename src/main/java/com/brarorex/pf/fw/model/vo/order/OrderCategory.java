/*
 * Plain serializable holder for one order filter, read and written only through its getters and
 * setters; neither value is checked, so either can be null until set.
 */
package com.brarorex.pf.fw.model.vo.order;

import java.io.Serializable;

/**
 * One order filter: the category name and the service category id sent back as catid.
 */
public class OrderCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String catname;
	private String service_catid;

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getService_catid() {
		return service_catid;
	}

	public void setService_catid(String service_catid) {
		this.service_catid = service_catid;
	}

}
