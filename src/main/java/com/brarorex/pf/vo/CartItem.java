/*
 * Has no fields apart from its serialization id, so reading it keeps no item data.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * An item of the old cart (ShoppingCarts.cartItems); no screen reads its fields.
 */
public class CartItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
