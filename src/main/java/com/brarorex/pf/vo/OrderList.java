/*
 * Holds one page of orders, the joint unpaid list and a total, each stored and read back as is,
 * with no paging logic here.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/jointorders and /api/orders: one page of orders; nopaylist holds the joint
 * unpaid orders.
 */
public class OrderList extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private List<Orders> orders_list;
	private List<Orders> nopaylist;
	/**
	 * Counts orders over all pages, not the size of orders_list, and is 0 until set.
	 */
	private int total_count;

	public List<Orders> getOrders_list() {
		return orders_list;
	}

	public void setOrders_list(List<Orders> orders_list) {
		this.orders_list = orders_list;
	}

	public List<Orders> getNopaylist() {
		return nopaylist;
	}

	public void setNopaylist(List<Orders> nopaylist) {
		this.nopaylist = nopaylist;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
