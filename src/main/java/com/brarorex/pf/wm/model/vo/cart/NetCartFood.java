/*
 * Carries a cart line as the server reports it: an area-scoped SKU id, an int quantity and an int
 * stock flag, all null or zero until set.
 */
package com.brarorex.pf.wm.model.vo.cart;

import java.io.Serializable;

/**
 * 购物车商品信息（网络)
 */
public class NetCartFood implements Serializable{

	private static final long serialVersionUID = 1L;

	private String skuAreaId;
	
	private int num;
	
	/**
	 * Any value other than 1, including the default 0, gets no special meaning here.
	 */
	private int beyond;// 1 表示超出库存

	public NetCartFood() {
		super();
	}

	public String getSkuAreaId() {
		return skuAreaId;
	}

	public void setSkuAreaId(String skuAreaId) {
		this.skuAreaId = skuAreaId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getBeyond() {
		return beyond;
	}

	public void setBeyond(int beyond) {
		this.beyond = beyond;
	}
}
