/*
 * Maps a JSON response onto a Categories object through fastjson; input that TextUtils.isEmpty
 * reports empty, null included, gives a null result.
 */
package com.brarorex.pf.fw.model.parse.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.main.Categories;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class CategoriesParse extends BaseParser<Categories> {

	@Override
	public Categories parseJson(String json) throws JSONException {
		Categories param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, Categories.class);
		}
		return param;
	}

}
