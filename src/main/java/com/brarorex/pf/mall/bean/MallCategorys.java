/*
 * Holds one list of SimplePorduct items, stored and returned as the same reference with no copy or
 * null check.
 */
package com.brarorex.pf.mall.bean;

import java.util.List;

public class MallCategorys {

	private List<SimplePorduct> simpleProductList;

	public List<SimplePorduct> getSimpleProductList() {
		return simpleProductList;
	}

	public void setSimpleProductList(List<SimplePorduct> simpleProductList) {
		this.simpleProductList = simpleProductList;
	}
}
