/*
 * Holds one tuangou order detail: the nested Gborder, a check number, the pay way text, the
 * receiver's address, name and phone, a remark and two button flags.
 */
package com.brarorex.pf.vo;

/**
 * Reply of /api/tuan/order/detail: the order (gborder), its receiver and which buttons to show.
 */
public class TGOrderDetail extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private Gborder gborder;
	/**
	 * Text; nothing here formats or checks it.
	 */
	private String checkNumber;
	private String payway;
	private String receiptaddress;
	/**
	 * The three receipt fields are separate strings, not an OrderdetailReceiveinfo object, so they
	 * are set and read one by one.
	 */
	private String receiptname;
	private String receiptphone;
	private String remark;
	/**
	 * false until set, so a detail that never sets it shows no pay button.
	 */
	private boolean pay_button;
	/**
	 * Has the same default as pay_button, and false means no cancel button.
	 */
	private boolean cancel_button;

	public Gborder getGborder() {
		return gborder;
	}

	public void setGborder(Gborder gborder) {
		this.gborder = gborder;
	}

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public String getReceiptaddress() {
		return receiptaddress;
	}

	public void setReceiptaddress(String receiptaddress) {
		this.receiptaddress = receiptaddress;
	}

	public String getReceiptname() {
		return receiptname;
	}

	public void setReceiptname(String receiptname) {
		this.receiptname = receiptname;
	}

	public String getReceiptphone() {
		return receiptphone;
	}

	public void setReceiptphone(String receiptphone) {
		this.receiptphone = receiptphone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isPay_button() {
		return pay_button;
	}

	public void setPay_button(boolean pay_button) {
		this.pay_button = pay_button;
	}

	public boolean isCancel_button() {
		return cancel_button;
	}

	public void setCancel_button(boolean cancel_button) {
		this.cancel_button = cancel_button;
	}
}
