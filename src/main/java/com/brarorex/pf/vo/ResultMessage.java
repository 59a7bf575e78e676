/*
 * Holds a success flag and a message, and result is false until set.
 */
package com.brarorex.pf.vo;

/**
 * Reply of the SMS / pre-register calls: result true = accepted; msg is shown either way.
 */
public class ResultMessage extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private boolean result;
	private String msg;

	/**
	 * A boolean getter named getResult rather than isResult.
	 */
	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
