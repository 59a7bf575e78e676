/*
 * Holds one cart item kept on the device, with SKU, quantity, date, name and price as strings
 * beside a separate int count and provider fields. It has no logic beyond accessors and is
 * Serializable with a fixed version id.
 */
package com.brarorex.pf.wm.model.vo.cart;

import java.io.Serializable;

/**
 * 购物车商品信息（本地）
 */
public class CartFood implements Serializable{

	/**
	 * Fixed at 1 so serialized instances stay readable after field changes; change it only when
	 * old serialized data must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 数据库Id
	
	private String sku_num; // SkuId

	private String sku_currect_num; // 购物车商品数量

	private String date;

	private String sku_name; // sku名称

	private String sku_money; // sku价格

	private String endTimeStr;
	
	/**
	 * Kept apart from sku_currect_num; nothing here keeps the int and the string quantity in step.
	 */
	private int count;
	
	private String provider_id;
	
	private String group_id;
	
	/**
	 * Leaves every String field null and count at 0 until the setters run.
	 */
	public CartFood() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSku_num() {
		return sku_num;
	}

	public void setSku_num(String sku_num) {
		this.sku_num = sku_num;
	}

	public String getSku_currect_num() {
		return sku_currect_num;
	}

	public void setSku_currect_num(String sku_currect_num) {
		this.sku_currect_num = sku_currect_num;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSku_name() {
		return sku_name;
	}

	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}

	public String getSku_money() {
		return sku_money;
	}

	public void setSku_money(String sku_money) {
		this.sku_money = sku_money;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	/**
	 * Static accessor for the serialization constant, not a per-item value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getProvider_id() {
		return provider_id;
	}

	public void setProvider_id(String provider_id) {
		this.provider_id = provider_id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
}
