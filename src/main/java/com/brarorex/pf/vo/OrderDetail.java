/*
 * Gathers an order's detail view into one object. Receiver info, order info, product lines,
 * statistics and logistics entries are nested objects, alongside flat strings for payment,
 * invoice, shop, remark and message. Every nested object and list is created at construction, so a
 * new instance returns no null from those getters until a setter passes null. All fields are
 * public, and the accessors read and write the same fields, so callers may bypass them.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetail extends BaseEntity implements Serializable{
	  private static final long serialVersionUID = 1L;
	
	/**
	 * Created eagerly so that filling code can set values on the nested objects directly without
	 * creating them first.
	 */
	public OrderdetailReceiveinfo orderdetail_receiveinfo = new OrderdetailReceiveinfo();
	public OrderdetailInfo orderdetail_info = new OrderdetailInfo();
	/**
	 * Starts as an empty list. The getter returns the field itself, so adding products to the
	 * returned list changes this instance.
	 */
	public List<OrderdetailProduct> orderdetail_productlist = new ArrayList<OrderdetailProduct>();
	public OrderdetailStatistics orderdetail_statistics = new OrderdetailStatistics();
	/**
	 * pay_button and cancel_button are plain text with no default, and this class derives neither
	 * from order_status nor from any other field.
	 */
	public String pay_button;
	public String cancel_button;
	/**
	 * Also starts as an empty list, which the getter returns directly.
	 */
	public List<Logistics> logistics = new ArrayList<Logistics>();
	public String paymodeid;
	public String orderid;
	public String transNumber;
	public String invoice_title;
	public String invoice_context;
	public String shopname;
	public String deliveryRemark;
	public String message;

	/**
	 * message is a top-level field separate from remark_msg in OrderdetailInfo, and this class
	 * does not link the two.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTransNumber() {
		return transNumber;
	}

	public void setTransNumber(String transNumber) {
		this.transNumber = transNumber;
	}

	public String getInvoice_title() {
		return invoice_title;
	}
	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}
	public String getInvoice_context() {
		return invoice_context;
	}
	public void setInvoice_context(String invoice_context) {
		this.invoice_context = invoice_context;
	}
	public OrderdetailReceiveinfo getOrderdetail_receiveinfo() {
		return orderdetail_receiveinfo;
	}
	public void setOrderdetail_receiveinfo(OrderdetailReceiveinfo orderdetail_receiveinfo) {
		this.orderdetail_receiveinfo = orderdetail_receiveinfo;
	}
	public OrderdetailInfo getOrderdetail_info() {
		return orderdetail_info;
	}
	public void setOrderdetail_info(OrderdetailInfo orderdetail_info) {
		this.orderdetail_info = orderdetail_info;
	}
	public List<OrderdetailProduct> getOrderdetail_productlist() {
		return orderdetail_productlist;
	}
	public void setOrderdetail_productlist(List<OrderdetailProduct> orderdetail_productlist) {
		this.orderdetail_productlist = orderdetail_productlist;
	}
	public OrderdetailStatistics getOrderdetail_statistics() {
		return orderdetail_statistics;
	}
	public void setOrderdetail_statistics(OrderdetailStatistics orderdetail_statistics) {
		this.orderdetail_statistics = orderdetail_statistics;
	}
	public String getPay_button() {
		return pay_button;
	}
	public void setPay_button(String pay_button) {
		this.pay_button = pay_button;
	}
	public String getCancel_button() {
		return cancel_button;
	}
	public void setCancel_button(String cancel_button) {
		this.cancel_button = cancel_button;
	}
	public List<Logistics> getLogistics() {
		return logistics;
	}
	public void setLogistics(List<Logistics> logistics) {
		this.logistics = logistics;
	}
	public String getPaymodeid() {
		return paymodeid;
	}
	public void setPaymodeid(String paymodeid) {
		this.paymodeid = paymodeid;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getDeliveryRemark() {
		return deliveryRemark;
	}

	public void setDeliveryRemark(String deliveryRemark) {
		this.deliveryRemark = deliveryRemark;
	}

}
