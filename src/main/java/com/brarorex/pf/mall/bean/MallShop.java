/*
 * Adds no fields or methods to its parent.
 */
package com.brarorex.pf.mall.bean;

/**
 * A product of a shop's "today" or "hot" list (/api/shop/commend): the same fields as SimplePorduct.
 */
public class MallShop extends SimplePorduct {
	private static final long serialVersionUID = 1L;
}
