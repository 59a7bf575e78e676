/*
 * Adds nothing to ProductDescItem and only gives these rows their own type.
 */
package com.brarorex.pf.vo;

/**
 * A key / value row of the checkout's goods-info list.
 */
public class Temp extends ProductDescItem {
	private static final long serialVersionUID = 1L;
}
