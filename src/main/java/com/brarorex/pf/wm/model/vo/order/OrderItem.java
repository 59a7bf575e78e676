/*
 * Bean of one row in the order list: ids, creation stamp, amount to pay, status and payment ints,
 * the share flag and the dishes. The dishes are OrderItemFoodItem, so each one also carries its
 * merchant's name.
 */
package com.brarorex.pf.wm.model.vo.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: OrderItem
 * @Description: 订单列表中的一条订单
 *
 */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both the id and the display code are kept here. OrderDetail has only the code.
	 */
	private String order_id;
	private String order_code;
	// 下单时间, 时间戳(秒)
	private String create_date;
	private String need_pay;
	/**
	 * Plain ints that stay 0 until set; what each value means comes from the server.
	 */
	private int order_status_id;
	private int order_pay_id;
	// 是否已晒单
	private int is_share;
	/**
	 * Null until set. Callers must tell a missing list apart from an empty one before iterating.
	 */
	private ArrayList<OrderItemFoodItem> sku_order;

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_code() {
		return order_code;
	}
	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getNeed_pay() {
		return need_pay;
	}
	public void setNeed_pay(String need_pay) {
		this.need_pay = need_pay;
	}
	public int getOrder_status_id() {
		return order_status_id;
	}
	public void setOrder_status_id(int order_status_id) {
		this.order_status_id = order_status_id;
	}
	public int getOrder_pay_id() {
		return order_pay_id;
	}
	public void setOrder_pay_id(int order_pay_id) {
		this.order_pay_id = order_pay_id;
	}
	public int getIs_share() {
		return is_share;
	}
	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}
	public ArrayList<OrderItemFoodItem> getSku_order() {
		return sku_order;
	}
	public void setSku_order(ArrayList<OrderItemFoodItem> sku_order) {
		this.sku_order = sku_order;
	}
}
