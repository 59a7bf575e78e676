/*
 * Builds the FwMain home-page model from JSON with fastjson, returning null without parsing when
 * the string is null or empty.
 */
package com.brarorex.pf.fw.model.parse.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.main.FwMain;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class FwMainParse extends BaseParser<FwMain> {

	@Override
	public FwMain parseJson(String json) throws JSONException {
		FwMain param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, FwMain.class);
		}
		return param;
	}

}
