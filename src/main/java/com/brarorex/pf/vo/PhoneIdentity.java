/*
 * Holds an int state code and a message. result is 0 until set, which is neither 1, 103 nor 100 to
 * 102, so an unfilled reply matches no known case.
 */
package com.brarorex.pf.vo;

/**
 * Reply of the CRM phone checks (/api/crmregister/message, /api/crmregister/validate,
 * /api/crmcard/message): result is the state code (1 or 103 = code sent / phone checked, 100-102 =
 * cases explained by msg).
 */
public class PhoneIdentity extends BaseEntity {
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
