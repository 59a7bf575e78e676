/*
 * Bean of one order's detail data, which arrives nested in a reply rather than as an envelope
 * itself. It holds the codes, the receiver's contact and address, the money amounts and the dishes
 * in sku_order. Status and payment are ints, while amounts stay strings, so any money arithmetic
 * needs parsing first.
 */
package com.brarorex.pf.wm.model.vo.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: OrderDetail
 * @Description: 订单详情数据
 *
 */
public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Only the display code is held here; unlike OrderItem, this class has no order_id field.
	 */
	private String order_code;
	// 下单时间, 时间戳(秒)
	private String create_date;
	/**
	 * Plain ints that stay 0 until set. What each value means is defined by the server, not by
	 * this class.
	 */
	private int order_status_id;
	private int order_pay_id;
	/**
	 * An int flag, as in OrderItem, telling whether the order was already shown (晒单). It is 0
	 * until set.
	 */
	private int is_share;
	// 收货人, 电话, 地址
	private String user_name;
	private String tel;
	private String city_name;
	private String area_name;
	private String delivery_address;
	/**
	 * The amount to pay, the shipping fee and the discount are text. Convert them before adding or
	 * comparing: as strings, "9.00" sorts after "10.00".
	 */
	private String need_pay;
	private String shipping_fee;
	// 优惠金额
	private String yh;
	private String provider_name;
	/**
	 * Dishes of the order, each an OrderFood. The list is null until set, so callers check it
	 * before iterating.
	 */
	private ArrayList<OrderFood> sku_order;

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
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public String getDelivery_address() {
		return delivery_address;
	}
	public void setDelivery_address(String delivery_address) {
		this.delivery_address = delivery_address;
	}
	public String getNeed_pay() {
		return need_pay;
	}
	public void setNeed_pay(String need_pay) {
		this.need_pay = need_pay;
	}
	public String getShipping_fee() {
		return shipping_fee;
	}
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public String getYh() {
		return yh;
	}
	public void setYh(String yh) {
		this.yh = yh;
	}
	public String getProvider_name() {
		return provider_name;
	}
	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}
	public ArrayList<OrderFood> getSku_order() {
		return sku_order;
	}
	public void setSku_order(ArrayList<OrderFood> sku_order) {
		this.sku_order = sku_order;
	}
}
