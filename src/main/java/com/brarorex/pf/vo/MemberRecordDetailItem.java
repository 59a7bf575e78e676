/*
 * Holds one line of a member's purchase record: item name, quantity, amount spent, discount amount
 * and current points. Every value is a string reached through its get/set pair.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class MemberRecordDetailItem extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Amounts and counts are kept as text, so sums or comparisons need parsing first.
	 */
	private String goods_name; // 商品名称
	private String goods_count; // 商品数量
	private String cust_xfje; // 消费金额
	private String cust_zkje; // 折扣金额
	private String cust_curjf; // 当前积分

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getCust_xfje() {
		return cust_xfje;
	}

	public void setCust_xfje(String cust_xfje) {
		this.cust_xfje = cust_xfje;
	}

	public String getCust_zkje() {
		return cust_zkje;
	}

	public void setCust_zkje(String cust_zkje) {
		this.cust_zkje = cust_zkje;
	}

	public String getCust_curjf() {
		return cust_curjf;
	}

	public void setCust_curjf(String cust_curjf) {
		this.cust_curjf = cust_curjf;
	}

	/**
	 * Prints the five fields in declared order inside brackets after a label, and shows "null" for
	 * any field not yet set.
	 */
	@Override
	public String toString() {
		return "MemberRecordItem [goods_name=" + goods_name + ", goods_count="
				+ goods_count + ", cust_xfje=" + cust_xfje + ", cust_zkje="
				+ cust_zkje + ", cust_curjf=" + cust_curjf + "]";
	}

}
