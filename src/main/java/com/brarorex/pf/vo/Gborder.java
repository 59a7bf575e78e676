/*
 * The order part of a tuangou order detail: the product's name, picture and prices, the quantity
 * and total, the pay state, the creation time, a message, and whether the item is a voucher. Every
 * value except virtualProduct is kept as text, prices included, so any sum or comparison has to
 * parse them first.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * The order of a tuangou order detail; virtualProduct = a voucher, not a shipped product.
 */
public class Gborder implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Text whose values are not interpreted here.
	 */
	private String payState;
	private String name;
	private String pic;
	private String price;
	/**
	 * A primitive boolean, so it is false when never set and the order is then treated as a
	 * shipped product.
	 */
	private boolean virtualProduct;
	private String message;
	/**
	 * count and totalprice are text, and totalprice is not recomputed from count and price.
	 */
	private String count;
	private String totalprice;
	private String createtime;
	/**
	 * The name keeps its doubled P, and the getter and setter follow the same spelling.
	 */
	private String marketPprice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isVirtualProduct() {
		return virtualProduct;
	}

	public void setVirtualProduct(boolean virtualProduct) {
		this.virtualProduct = virtualProduct;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getMarketPprice() {
		return marketPprice;
	}

	public void setMarketPprice(String marketPprice) {
		this.marketPprice = marketPprice;
	}
}
