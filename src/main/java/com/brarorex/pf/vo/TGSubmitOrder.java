/*
 * A bean for the submit reply. statuscode is a primitive int, so on an instance whose setter was
 * never called it reads 0.
 */
package com.brarorex.pf.vo;

/**
 * Reply of /api/submit/tuan: statuscode 0 = order made (orderid); message is shown.
 */
public class TGSubmitOrder extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int statuscode;
	private String message;
	/**
	 * Only read orderid when statuscode is 0; for other codes the message is what matters.
	 */
	private String orderid;

	public int getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
