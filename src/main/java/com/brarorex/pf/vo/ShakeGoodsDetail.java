/*
 * Holds the detail of one prize on top of BaseEntity: title, kind, claim state, explanation,
 * place, validity text and win time.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Detail of a shake prize (/api/shooks/wonDetail): type is the prize kind, valid its validity text.
 */
public class ShakeGoodsDetail extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private int type;
	/**
	 * A text claim state, compared as a string and null until set.
	 */
	private String issend;
	private String explain;
	private String place;
	/**
	 * Free text, not a date. Nothing here parses it, unlike createtime, which is already held as a
	 * Date.
	 */
	private String valid;
	/**
	 * Returned as the stored object, not a copy.
	 */
	private Date createtime;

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

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
