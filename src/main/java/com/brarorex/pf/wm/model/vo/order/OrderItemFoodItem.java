/*
 * Extends OrderFood with the merchant name, so a list row can show which merchant each dish came
 * from.
 */
package com.brarorex.pf.wm.model.vo.order;

/**
 * 
 * @ClassName: OrderItemFoodItem
 * @Description: 订单列表中的菜品, 另带商家名称
 *
 */
public class OrderItemFoodItem extends OrderFood {
	private static final long serialVersionUID = 1L;
	private String provider_name;

	public String getProvider_name() {
		return provider_name;
	}
	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}
}
