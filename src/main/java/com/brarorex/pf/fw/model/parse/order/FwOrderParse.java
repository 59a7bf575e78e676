/*
 * Parses an orders response into FwOrders through fastjson; for null or empty input the method
 * returns null instead of an object.
 */
package com.brarorex.pf.fw.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.order.FwOrders;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class FwOrderParse extends BaseParser<FwOrders> {

	@Override
	public FwOrders parseJson(String json) throws JSONException {
		FwOrders param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, FwOrders.class);
		}
		return param;
	}

}
