/*
 * Turns a JSON response into a Services object via fastjson, skipping the parse and returning null
 * when the string is null or empty.
 */
package com.brarorex.pf.fw.model.parse.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.main.Services;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class ServicesParse extends BaseParser<Services> {

	@Override
	public Services parseJson(String json) throws JSONException {
		Services param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, Services.class);
		}
		return param;
	}

}
