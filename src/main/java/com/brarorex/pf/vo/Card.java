/*
 * Serializable coupon or card record with thirteen public string fields, each with a matching
 * getter and setter. Because the fields are public, the accessors and direct field access share
 * one value, and every field is null until set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class Card implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * status, type and the other fields are free-form strings; nothing here limits their values.
	 */
	public String status;
	public String type_argu;
	public String group;
	public String couponcard_id;
	public String use_desc;
	public String type;
	public String changecade;
	public String couponcard;
	public String card_number;
	public String card_type;
	/**
	 * price is a string, so it must be parsed before any sum or comparison.
	 */
	public String price;
	public String shopping;
	public String time_info;
	/**
	 * The accessors are not in field order and keep the underscore names, such as getType_argu and
	 * getCard_number.
	 */
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getType_argu() {
		return type_argu;
	}
	public void setType_argu(String type_argu) {
		this.type_argu = type_argu;
	}
	public String getShopping() {
		return shopping;
	}
	public void setShopping(String shopping) {
		this.shopping = shopping;
	}
	public String getCouponcard() {
		return couponcard;
	}
	public void setCouponcard(String couponcard) {
		this.couponcard = couponcard;
	}
	public String getChangecade() {
		return changecade;
	}
	public void setChangecade(String changecade) {
		this.changecade = changecade;
	}
	public String getCouponcard_id() {
		return couponcard_id;
	}
	public void setCouponcard_id(String couponcard_id) {
		this.couponcard_id = couponcard_id;
	}
	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	
	public String getUse_desc() {
		return use_desc;
	}
	public void setUse_desc(String use_desc) {
		this.use_desc = use_desc;
	}
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public String getTime_info() {
		return time_info;
	}
	public void setTime_info(String time_info) {
		this.time_info = time_info;
	}
	
	
}
