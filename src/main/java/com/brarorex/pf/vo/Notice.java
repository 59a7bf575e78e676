/*
 * Carries an int state code and a text message. result is 0 until set, so a reply that never fills
 * it is never the notice case.
 */
package com.brarorex.pf.vo;

/**
 * Reply of /api/sysArg/getInfo: when result is 1, msg is the notice to show.
 */
public class Notice extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
