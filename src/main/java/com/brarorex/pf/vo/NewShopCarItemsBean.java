/*
 * One group within the cart: a list of NewShopCarItemBean lines with a seller id, seller name and
 * checked flag, plus the same promotion maps found on single lines and on the cart. It is the
 * element type of NewShopCarBean.cartItems.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 购物车商品
 *
 */
public class NewShopCarItemsBean implements Serializable{
	/**
	 * The item lines of this group, which are distinct from cartItems below.
	 */
	private List<NewShopCarItemBean> cartItem;
	private boolean checked;
	private String sellerId;
	private String sellerName;
	/**
	 * Shares its name with the list on NewShopCarBean but is typed String here, so getCartItems on
	 * this class returns text, not lines.
	 */
	private String cartItems;

	private Map<String, List<NewShopCarItemBean>> promotionCartItemAppMap;
	private Map<String, List<ShopPromotion>> promotionAttributeMap;



	public String getCartItems() {
		return cartItems;
	}

	public void setCartItems(String cartItems) {
		this.cartItems = cartItems;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public List<NewShopCarItemBean> getCartItem() {
		return cartItem;
	}

	public void setCartItem(List<NewShopCarItemBean> cartItem) {
		this.cartItem = cartItem;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public Map<String, List<NewShopCarItemBean>> getPromotionCartItemAppMap() {
		return promotionCartItemAppMap;
	}

	public void setPromotionCartItemAppMap(Map<String, List<NewShopCarItemBean>> promotionCartItemAppMap) {
		this.promotionCartItemAppMap = promotionCartItemAppMap;
	}

	public Map<String, List<ShopPromotion>> getPromotionAttributeMap() {
		return promotionAttributeMap;
	}

	public void setPromotionAttributeMap(Map<String, List<ShopPromotion>> promotionAttributeMap) {
		this.promotionAttributeMap = promotionAttributeMap;
	}
}
