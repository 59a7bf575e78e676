/*
 * Bean of one dish line in an order: group, name, delivery date stamp, count and unit price. All
 * values are strings as received.
 */
package com.brarorex.pf.wm.model.vo.order;

import java.io.Serializable;

/**
 * 
 * @ClassName: OrderFood
 * @Description: 订单中的菜品
 *
 */
public class OrderFood implements Serializable {
	private static final long serialVersionUID = 1L;
	// 所属供货商分组, "4" 为商户
	private String group_id;
	private String sku_name;
	// 送餐日期, 时间戳(秒)
	private String sku_date;
	/**
	 * Count and price are text, so a line total needs both parsed. For example, "2" and "12.50"
	 * give 25.00. Empty or malformed text must be handled by the caller.
	 */
	private String num;
	private String price;

	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getSku_name() {
		return sku_name;
	}
	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}
	public String getSku_date() {
		return sku_date;
	}
	public void setSku_date(String sku_date) {
		this.sku_date = sku_date;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
