/*
 * Holds one prize record: id, title, an int kind, a text claim state and the win time as a Date.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A prize in the shake records (/api/shooks/wonList): issend "0" not yet claimed, "1" claimed
 * (a record with "-1" opens no detail); type is the prize kind (0-2); createtime is when it was won.
 */
public class ShakeGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private int type;
	/**
	 * Text, so the "0", "1" and "-1" states are compared as strings; null until set matches none
	 * of them.
	 */
	private String issend;
	/**
	 * The same Date object is handed in and out, so changing it through the getter changes this
	 * record.
	 */
	private Date createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
