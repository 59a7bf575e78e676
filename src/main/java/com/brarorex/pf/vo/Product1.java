/*
 * Holds one listed product with its two prices, flags, prompt text, sale labels and stock count.
 * The prices and flags are text; only stock is an int.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A product of a special (/api/special) or of the sales list (/api/sales). price is the original
 * price, seckillPrice the offer price; zeroLimit "1" = sold at 0; membership "1" = members' price;
 * stock 0 = sold out.
 */
public class Product1 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String product_id;
	private String name;
	private String pic;
	private String pic270;
	private String price;
	/**
	 * Both prices are text and nothing here compares them, so a screen showing a saving parses
	 * each, for example "59.00" against "39.00".
	 */
	private String seckillPrice;
	/**
	 * A string flag that is null until set, so it equals "1" only when it was set that way.
	 */
	private String zeroLimit;
	private String membership;
	private String promptMessage;
	/**
	 * Null until set; the getter returns the stored list, not a copy.
	 */
	private List<SaleItem> saleInfo;
	/**
	 * Public as well as reached through getStock and setStock, so code may write it directly. Both
	 * ways touch the same int, which is 0, the sold-out value, until set.
	 */
	public int stock;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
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

	public String getPic270() {
		return pic270;
	}

	public void setPic270(String pic270) {
		this.pic270 = pic270;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSeckillPrice() {
		return seckillPrice;
	}

	public void setSeckillPrice(String seckillPrice) {
		this.seckillPrice = seckillPrice;
	}

	public String getZeroLimit() {
		return zeroLimit;
	}

	public void setZeroLimit(String zeroLimit) {
		this.zeroLimit = zeroLimit;
	}

	public String getMembership() {
		return membership;
	}

	public void setMembership(String membership) {
		this.membership = membership;
	}

	public String getPromptMessage() {
		return promptMessage;
	}

	public void setPromptMessage(String promptMessage) {
		this.promptMessage = promptMessage;
	}

	public List<SaleItem> getSaleInfo() {
		return saleInfo;
	}

	public void setSaleInfo(List<SaleItem> saleInfo) {
		this.saleInfo = saleInfo;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
