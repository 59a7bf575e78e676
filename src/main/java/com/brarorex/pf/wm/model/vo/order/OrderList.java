/*
 * Wraps a list of OrderItem values in its data field on top of BaseEntity.
 */
package com.brarorex.pf.wm.model.vo.order;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: OrderList
 * @Description: 用户订单列表
 *
 */
public class OrderList extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setData is called; getData returns the stored list itself, not a copy.
	 */
	private ArrayList<OrderItem> data;

	public ArrayList<OrderItem> getData() {
		return data;
	}

	public void setData(ArrayList<OrderItem> data) {
		this.data = data;
	}

	
}
