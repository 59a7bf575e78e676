/*
 * An invoice title with its content text and a description.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * An invoice title of the user; id "0" at checkout = no invoice.
 */
public class Invoice implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Text; the value "0" is reserved for no invoice at checkout.
	 */
	private String id;
	private String ititle;
	/**
	 * ititle is the title and icontext the content.
	 */
	private String icontext;
	private String desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItitle() {
		return ititle;
	}

	public void setItitle(String ititle) {
		this.ititle = ititle;
	}

	public String getIcontext() {
		return icontext;
	}

	public void setIcontext(String icontext) {
		this.icontext = icontext;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
