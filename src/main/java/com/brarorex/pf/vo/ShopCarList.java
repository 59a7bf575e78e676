/*
 * Holds the old cart reply as a single list of ShoppingCarts, which is null until set.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/shopping-cart (the old cart).
 */
public class ShopCarList extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private List<ShoppingCarts> shoppingCarts;

	public List<ShoppingCarts> getShoppingCarts() {
		return shoppingCarts;
	}

	public void setShoppingCarts(List<ShoppingCarts> shoppingCarts) {
		this.shoppingCarts = shoppingCarts;
	}
}
