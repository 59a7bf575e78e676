/*
 * Collects an order feedback message and its pictures with plain getters and setters; nothing here
 * checks or limits the data.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Order feedback sent as the JSON "data" form field of an upload request; list holds the
 * attached pictures as JPEG bytes.
 */
public class OrderFeedback implements Serializable {
	private static final long serialVersionUID = 1L;
	private String oid;
	private String type;
	private String message;
	private String phonenum;
	/**
	 * Null until set. getList and setList hand over the same list object, so adding pictures to
	 * the returned list changes this feedback too, and each byte array can still be changed in
	 * place.
	 */
	private List<byte[]> list;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public List<byte[]> getList() {
		return list;
	}

	public void setList(List<byte[]> list) {
		this.list = list;
	}
}
