/*
 * Top-level cart snapshot. Totals and discount figures are kept as strings, and cartItems groups
 * entries into NewShopCarItemsBean holders, each listing NewShopCarItemBean lines. Two maps key
 * item lists and promotion lists by String. No accessor computes anything, so totals are not
 * recalculated when cartItems changes, and whoever fills the bean must keep the totals and the
 * lists in step.
 */
package com.brarorex.pf.vo;

import java.util.List;
import java.util.Map;

public class NewShopCarBean extends BaseEntity {
	  private static final long serialVersionUID = 1L;
	
	
	/**
	 * Every price, weight, amount and point figure below is text, and the bean never converts or
	 * checks it. A caller doing arithmetic must parse these values and handle null for any field
	 * that was never set.
	 */
	private String id;
	private String mid;
	private String totalWeight;
	private String totalAmount;
	private String totalPrice;
	private String discountPrice;
	private String totalPoint;
	private String userDiscountPrice;
	private String cartType;
	private String categoryDiscountPrice;
	private String articleDiscountPrice;
	/**
	 * Grouped cart entries, where each group carries its own list of item lines plus its seller
	 * and checked state.
	 */
	private List<NewShopCarItemsBean> cartItems;
	/**
	 * Maps a String key to the item lines it covers and sits beside globalPromotionMap. The bean
	 * does not enforce that the two maps share keys or sizes.
	 */
	private Map<String, List<NewShopCarItemBean>> globalPromotionCartItemAppMap;
	private Map<String, List<ShopPromotion>> globalPromotionMap;
	private String buyPrice;
	private String activityId;

	/**
	 * Leaves every field null, so lists and maps must be set before any caller iterates them.
	 */
	public NewShopCarBean(){

	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}


	public String getArticleDiscountPrice() {
		return articleDiscountPrice;
	}
	public void setArticleDiscountPrice(String articleDiscountPrice) {
		this.articleDiscountPrice = articleDiscountPrice;
	}
	
	public String getCartType() {
		return cartType;
	}
	public void setCartType(String cartType) {
		this.cartType = cartType;
	}
	public String getCategoryDiscountPrice() {
		return categoryDiscountPrice;
	}
	public void setCategoryDiscountPrice(String categoryDiscountPrice) {
		this.categoryDiscountPrice = categoryDiscountPrice;
	}
	public List<NewShopCarItemsBean> getCartItems() {
		return cartItems;
	}
	public void setCartItems(List<NewShopCarItemsBean> cartItems) {
		this.cartItems = cartItems;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getTotalWeight() {
		return totalWeight;
	}
	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}
	public String getUserDiscountPrice() {
		return userDiscountPrice;
	}
	public void setUserDiscountPrice(String userDiscountPrice) {
		this.userDiscountPrice = userDiscountPrice;
	}
	public Map<String, List<NewShopCarItemBean>> getGlobalPromotionCartItemAppMap() {
		return globalPromotionCartItemAppMap;
	}
	public void setGlobalPromotionCartItemAppMap(Map<String, List<NewShopCarItemBean>> globalPromotionCartItemAppMap) {
		this.globalPromotionCartItemAppMap = globalPromotionCartItemAppMap;
	}
	public Map<String, List<ShopPromotion>> getGlobalPromotionMap() {
		return globalPromotionMap;
	}
	public void setGlobalPromotionMap(Map<String, List<ShopPromotion>> globalPromotionMap) {
		this.globalPromotionMap = globalPromotionMap;
	}

	
}
