/*
 * Response of order submission: the result envelope plus the created order's id, held as text and
 * null until set.
 */
package com.brarorex.pf.wm.model.vo.order;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * 
 * @ClassName: MakeOrder
 * @Description: 提交订单结果
 *
 */
public class MakeOrder extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
