/*
 * Reads an address-list response into FwAddresses with fastjson; an empty or null string never
 * reaches the parser and yields a null result.
 */
package com.brarorex.pf.fw.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.order.FwAddresses;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class FwAddressesParse extends BaseParser<FwAddresses> {

	@Override
	public FwAddresses parseJson(String json) throws JSONException {
		FwAddresses param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, FwAddresses.class);
		}
		return param;
	}

}
