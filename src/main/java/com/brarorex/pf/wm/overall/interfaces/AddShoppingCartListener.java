/*
 * Callback for putting an item in the cart, given its image view and start location.
 */
package com.brarorex.pf.wm.overall.interfaces;

import android.widget.ImageView;

/**
 * 添加购物车
 */
public interface AddShoppingCartListener {

    void addShopcart(ImageView shopcartImg, int[] start_location, Object model);
}
