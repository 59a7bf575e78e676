/*
 * Builds an OrderList from response JSON with fastjson inside parseJson; a null or zero-length
 * response returns null, so callers see one null case for both inputs.
 */
package com.brarorex.pf.wm.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.order.OrderList;

import org.json.JSONException;

public class OrderListParse extends BaseParser<OrderList> {

	@Override
	public OrderList parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, OrderList.class);
		}
		return null;
	}
}
