/*
 * Plain serializable holder for a newly created order; the amount is kept as text, not a number,
 * so any arithmetic needs the caller to parse it first.
 */
package com.brarorex.pf.fw.model.vo.order;

import java.io.Serializable;

/**
 * The order just created: its id and the amount to pay.
 */
public class OrderResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderid;
	private String order_amount;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

}
