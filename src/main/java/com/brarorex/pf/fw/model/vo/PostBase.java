/*
 * Holds the two envelope strings with plain getters and setters, and subclasses such as Services
 * add their payload fields. It is Serializable with a fixed serialVersionUID of 1, so instances
 * can be put into an Intent or a Bundle.
 */
package com.brarorex.pf.fw.model.vo;

import java.io.Serializable;

/**
 * The FW response envelope: status is "success" when the call worked, otherwise status_info holds
 * the message to show. Responses with a payload extend this and add their data field.
 */
public class PostBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String status_info;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_info() {
		return status_info;
	}

	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}

}
