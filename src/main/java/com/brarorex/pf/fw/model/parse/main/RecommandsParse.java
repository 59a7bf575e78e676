/*
 * Converts a JSON string into Recommands using fastjson; callers must handle a null result, which
 * comes back for null or empty input.
 */
package com.brarorex.pf.fw.model.parse.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.main.Recommands;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class RecommandsParse extends BaseParser<Recommands> {

	@Override
	public Recommands parseJson(String json) throws JSONException {
		Recommands param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, Recommands.class);
		}
		return param;

	}

}
