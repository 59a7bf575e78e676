/*
 * Holds an order's summary fields as public strings with matching accessors. Amount, status,
 * creation time and pay mode are all text, so no numeric, date or status check happens here.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class OrderdetailInfo implements Serializable{
	  private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are public and start null, and the accessors add no logic. Reading order_amount
	 * directly or through getOrder_amount gives the same value.
	 */
	public String order_amount;
	public String order_aliascode;
	public String order_status;
	public String order_creattime;
	public String order_paymode;
	public String remark_msg;
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getOrder_aliascode() {
		return order_aliascode;
	}
	public void setOrder_aliascode(String order_aliascode) {
		this.order_aliascode = order_aliascode;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_creattime() {
		return order_creattime;
	}
	public void setOrder_creattime(String order_creattime) {
		this.order_creattime = order_creattime;
	}
	public String getOrder_paymode() {
		return order_paymode;
	}
	public void setOrder_paymode(String order_paymode) {
		this.order_paymode = order_paymode;
	}
	public String getRemark_msg() {
		return remark_msg;
	}
	public void setRemark_msg(String remark_msg) {
		this.remark_msg = remark_msg;
	}
	
}
