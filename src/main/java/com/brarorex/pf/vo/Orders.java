/*
 * Holds one order row with its ids, shop, pay way, state codes, price and time, plus either a
 * product list or a list of per-shop parts held in the nested SubOrder. Both list fields start
 * null, so a reader checks the one that fits the order before iterating.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the order list. A paid order lists its products (orderproducts); a joint unpaid order
 * lists its shops' parts (picList). orderState 0 = can be cancelled; falg 1 = replied, 2 = viewed;
 * time sorts as text. checked is the screen's own mark.
 */
public class Orders implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderId;
	/**
	 * Three separate identifiers are kept, and none is derived from another here.
	 */
	private String parentid;
	private String showid;
	private String shopname;
	/**
	 * Null until set; the getter returns the stored list itself, not a copy.
	 */
	private List<OrderProducts> orderproducts;
	/**
	 * Named picList but holds SubOrder entries, each carrying its own list of picture texts.
	 */
	private List<SubOrder> picList;
	private String payModeid;
	/**
	 * payModeid and payMode are separate fields that nothing here keeps in step, so set both when
	 * changing the pay way.
	 */
	private String payMode;
	/**
	 * 0 until set, and 0 is the cancellable value, so an order whose state was never filled reads
	 * as cancellable.
	 */
	private int orderState;
	private String status;
	/**
	 * Text order works only while every value has the same layout: "9:05" sorts after "10:00"
	 * because '9' is greater than '1'.
	 */
	private String time;
	private String price;
	/**
	 * An int kept under this spelling; it is 0 until set, which is neither 1 nor 2.
	 */
	private int falg;
	private int payFlag;
	/**
	 * false by default, so a fresh order starts unchecked.
	 */
	private boolean checked;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getShowid() {
		return showid;
	}

	public void setShowid(String showid) {
		this.showid = showid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public List<OrderProducts> getOrderproducts() {
		return orderproducts;
	}

	public void setOrderproducts(List<OrderProducts> orderproducts) {
		this.orderproducts = orderproducts;
	}

	public List<SubOrder> getPicList() {
		return picList;
	}

	public void setPicList(List<SubOrder> picList) {
		this.picList = picList;
	}

	public String getPayModeid() {
		return payModeid;
	}

	public void setPayModeid(String payModeid) {
		this.payModeid = payModeid;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getFalg() {
		return falg;
	}

	public void setFalg(int falg) {
		this.falg = falg;
	}

	public int getPayFlag() {
		return payFlag;
	}

	public void setPayFlag(int payFlag) {
		this.payFlag = payFlag;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * A shop's part of a joint order: its order number, the shop and the product pictures.
	 */
	public static class SubOrder implements Serializable {
		private static final long serialVersionUID = 1L;
		private String showid;
		private String shopname;
		/**
		 * Picture texts for this shop's part, null until set and returned as the same list object.
		 */
		private List<String> pics;

		public String getShowid() {
			return showid;
		}

		public void setShowid(String showid) {
			this.showid = showid;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public List<String> getPics() {
			return pics;
		}

		public void setPics(List<String> pics) {
			this.pics = pics;
		}
	}
}
