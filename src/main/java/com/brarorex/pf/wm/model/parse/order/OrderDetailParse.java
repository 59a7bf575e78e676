/*
 * Implements BaseParser's parseJson by deserializing an OrderDetailNet from the response through
 * fastjson; a null or empty reply gives null rather than a parse attempt.
 */
package com.brarorex.pf.wm.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.order.OrderDetailNet;

import org.json.JSONException;

public class OrderDetailParse extends BaseParser<OrderDetailNet> {

	@Override
	public OrderDetailNet parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, OrderDetailNet.class);
		}
		return null;
	}
}
