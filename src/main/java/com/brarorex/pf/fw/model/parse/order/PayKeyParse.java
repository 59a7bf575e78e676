/*
 * Maps a JSON string onto a PayKey object with fastjson, returning null when the input is null or
 * empty.
 */
package com.brarorex.pf.fw.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.order.PayKey;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class PayKeyParse extends BaseParser<PayKey> {

	@Override
	public PayKey parseJson(String json) throws JSONException {
		PayKey param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, PayKey.class);
		}
		return param;
	}

}
