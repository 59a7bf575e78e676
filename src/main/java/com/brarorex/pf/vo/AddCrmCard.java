/*
 * The reply to adding a CRM card, with the server's result code, its message and, on success, the
 * user record as text.
 */
package com.brarorex.pf.vo;

/**
 * Reply of /api/crmcard/add: result 1 = card added (userMain is then the user JSON to store),
 * 4 = the phone must be changed first; msg is the text to show.
 */
public class AddCrmCard extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * An int, so it is 0 when never set, which is neither of the documented codes.
	 */
	private int result;
	private String msg;
	/**
	 * Holds JSON as a plain string, so it must be parsed separately before it is stored.
	 */
	private String userMain;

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

	public String getUserMain() {
		return userMain;
	}

	public void setUserMain(String userMain) {
		this.userMain = userMain;
	}
}
