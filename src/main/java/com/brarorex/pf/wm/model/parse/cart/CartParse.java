/*
 * Overrides BaseParser's parseJson to map a response string onto a Cart with fastjson; a null or
 * empty string skips parsing and returns null.
 */
package com.brarorex.pf.wm.model.parse.cart;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.cart.Cart;

import org.json.JSONException;

public class CartParse extends BaseParser<Cart> {

	@Override
	public Cart parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, Cart.class);
		}
		return null;
	}
}
