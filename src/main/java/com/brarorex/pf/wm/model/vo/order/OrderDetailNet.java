/*
 * Wraps a single OrderDetail in its data field on top of BaseEntity; data stays null until setData
 * is called.
 */
package com.brarorex.pf.wm.model.vo.order;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * 
 * @ClassName: OrderDetailNet
 * @Description: 订单详情
 *
 */
public class OrderDetailNet extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderDetail data;
	public OrderDetail getData() {
		return data;
	}
	public void setData(OrderDetail data) {
		this.data = data;
	}
	
}
