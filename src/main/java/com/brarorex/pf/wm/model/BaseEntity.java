/*
 * Holds the two keys common to every reply; the response classes of this module add their own
 * data.
 */
package com.brarorex.pf.wm.model;

import java.io.Serializable;

/**
 * The envelope of every takeaway response: result "1" means success, anything else a failure
 * whose text is in msg.
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text, so callers compare it with the string "1".
	 */
	private String result;
	private String msg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
