/*
 * Holds one order exactly as the response gives it: nineteen String fields and a nested Can
 * object, each with a plain getter and setter and no checks or conversion. Because every value is
 * text, comparing pay_id with "1" or "4", doing arithmetic on order_amount or reading the time
 * fields as dates falls to the code that reads them. Can is a static nested class, so it needs no
 * FwOrder instance and is Serializable by itself with its own serialVersionUID.
 */
package com.brarorex.pf.fw.model.vo.order;

import java.io.Serializable;

/**
 * One service order. pay_id is the payment method ("1" Alipay, "4" UnionPay); the second contact
 * (tel2, district2, address2) and goods / weight are filled for same-city delivery orders only.
 * can tells which actions the order allows.
 */
public class FwOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * orderid and order_sn are two separate identifiers, both kept as strings; each getter returns
	 * whatever the response filled in.
	 */
	private String orderid;
	private String order_sn;
	private String service_name;
	private String cat_name;
	/**
	 * Text such as "120.00"; parse it before summing or comparing, since as strings "9" sorts
	 * after "10".
	 */
	private String order_amount;
	/**
	 * Ready-made status text for display; the actions allowed on the order come from can, not from
	 * this text.
	 */
	private String order_status_info;
	/**
	 * Compare with "1".equals(pay_id), because == on strings tests identity, not content.
	 */
	private String pay_id;
	/**
	 * add_time and best_time are strings in whatever format the server sends, and nothing here
	 * parses them.
	 */
	private String add_time;
	private String best_time;
	private String service_length;
	private String order_notes;
	private String tel;
	/**
	 * tel, district and address form the first contact, and the fields ending in 2 mirror them for
	 * the second.
	 */
	private String district;
	private String address;
	private String tel2;
	private String district2;
	private String address2;
	private String goods;
	private String weight;
	/**
	 * Null when the response has no can object, so check it before reading any flag.
	 */
	private Can can;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_status_info() {
		return order_status_info;
	}

	public void setOrder_status_info(String order_status_info) {
		this.order_status_info = order_status_info;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBest_time() {
		return best_time;
	}

	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}

	public String getService_length() {
		return service_length;
	}

	public void setService_length(String service_length) {
		this.service_length = service_length;
	}

	public String getOrder_notes() {
		return order_notes;
	}

	public void setOrder_notes(String order_notes) {
		this.order_notes = order_notes;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getDistrict2() {
		return district2;
	}

	public void setDistrict2(String district2) {
		this.district2 = district2;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public Can getCan() {
		return can;
	}

	public void setCan(Can can) {
		this.can = can;
	}

	/**
	 * The actions the user may take on the order; each flag is "true" or "false".
	 */
	public static class Can implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Each flag is a String; "true".equals(cancel) is false for null, for "false" and for any
		 * other text, so a missing flag means the action is not offered.
		 */
		private String cancel;
		private String refund;
		private String pay;
		private String confirm;
		private String comment;

		public String getCancel() {
			return cancel;
		}

		public void setCancel(String cancel) {
			this.cancel = cancel;
		}

		public String getRefund() {
			return refund;
		}

		public void setRefund(String refund) {
			this.refund = refund;
		}

		public String getPay() {
			return pay;
		}

		public void setPay(String pay) {
			this.pay = pay;
		}

		public String getConfirm() {
			return confirm;
		}

		public void setConfirm(String confirm) {
			this.confirm = confirm;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}

}
