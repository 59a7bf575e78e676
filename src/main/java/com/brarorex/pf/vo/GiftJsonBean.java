/*
 * The gifts picked for one cart row under one rule, sent as JSON.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Gifts chosen for one rule of one cart row, sent as JSON to /api/shoppingCart/addPresent.
 */
public class GiftJsonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * cartId and ruleId together select the row and the rule that the gifts apply to.
	 */
	private String cartId;
	private String ruleId;
	/**
	 * Each entry is a present id with its amount.
	 */
	private List<Item> list;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public List<Item> getList() {
		return list;
	}

	public void setList(List<Item> list) {
		this.list = list;
	}
}
