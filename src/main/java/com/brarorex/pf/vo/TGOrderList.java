/*
 * A plain bean holding one page of orders plus two counters; it has only getters and setters with
 * no checks, so a page may carry a null orders list.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/tuan/order/list: one page of tuangou orders.
 */
public class TGOrderList extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private List<TGOrder> orders;
	private int count;
	/**
	 * Neither counter is tied to orders.size() in this class; whatever calls the setters decides
	 * both values.
	 */
	private int total_count;

	public List<TGOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<TGOrder> orders) {
		this.orders = orders;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
