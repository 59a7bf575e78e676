/*
 * Parses a JSON string into a PostBase with fastjson; a null or empty string is not parsed, and
 * the method returns null.
 */
package com.brarorex.pf.fw.model.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.PostBase;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class PostBaseParse extends BaseParser<PostBase> {

	@Override
	public PostBase parseJson(String json) throws JSONException {
		PostBase param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, PostBase.class);
		}
		return param;
	}

}
