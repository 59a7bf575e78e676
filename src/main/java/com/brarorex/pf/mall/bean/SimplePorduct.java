/*
 * Plain serializable holder for one shop product with no logic; the nested ShowPrice and the
 * promotion and sale-tag objects are held by reference, so any of them can be null until set.
 */
package com.brarorex.pf.mall.bean;

import com.brarorex.pf.vo.Promotion;
import com.brarorex.pf.vo.SaleItem;

import java.io.Serializable;
import java.util.List;

/**
 * A product of a seller's shop: id, title, the shown price, the 270px picture, a prompt, whether
 * it can be sold, its promotion flags (membership "1" = members' price) and sale tags.
 */
public class SimplePorduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	/**
	 * Null until set, so reading the price value needs a null check on this object first.
	 */
	private ShowPrice showPrice;
	private String pic270;
	private String promptMessage;
	/**
	 * A primitive, so it reads false when never set.
	 */
	private boolean sellable;
	private Promotion promotion;
	/**
	 * The list passed in is held as is, not copied.
	 */
	private List<SaleItem> saleInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ShowPrice getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(ShowPrice showPrice) {
		this.showPrice = showPrice;
	}

	public String getPic270() {
		return pic270;
	}

	public void setPic270(String pic270) {
		this.pic270 = pic270;
	}

	public String getPromptMessage() {
		return promptMessage;
	}

	public void setPromptMessage(String promptMessage) {
		this.promptMessage = promptMessage;
	}

	public boolean isSellable() {
		return sellable;
	}

	public void setSellable(boolean sellable) {
		this.sellable = sellable;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}

	public List<SaleItem> getSaleInfo() {
		return saleInfo;
	}

	public void setSaleInfo(List<SaleItem> saleInfo) {
		this.saleInfo = saleInfo;
	}

	/**
	 * The price shown for the product.
	 */
	public static class ShowPrice implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * A double, so display code decides the rounding; it is 0.0 when never set.
		 */
		private double priceValue;

		public double getPriceValue() {
			return priceValue;
		}

		public void setPriceValue(double priceValue) {
			this.priceValue = priceValue;
		}
	}
}
