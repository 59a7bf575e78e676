/*
 * Implements BaseParser's parseJson by reading the response into a MakeOrder through fastjson's
 * field mapping; if the response is null or empty, null comes back instead.
 */
package com.brarorex.pf.wm.model.parse.cart;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.order.MakeOrder;

import org.json.JSONException;

public class MakeOrderParse extends BaseParser<MakeOrder> {

	@Override
	public MakeOrder parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, MakeOrder.class);
		}
		return null;
	}
}
