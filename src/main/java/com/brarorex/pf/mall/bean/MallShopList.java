/*
 * Groups two MallShop lists, hot and today, behind plain accessors that store and return the list
 * given.
 */
package com.brarorex.pf.mall.bean;

import java.util.List;

public class MallShopList {

	private List<MallShop> hot;
	private List<MallShop> today;

	public List<MallShop> getHot() {
		return hot;
	}

	public void setHot(List<MallShop> hot) {
		this.hot = hot;
	}

	public List<MallShop> getToday() {
		return today;
	}

	public void setToday(List<MallShop> today) {
		this.today = today;
	}
}
