/*
 * Builds a Categories object from a non-empty JSON string with fastjson; the result stays null
 * when the string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Categories;

import org.json.JSONException;

public class CategoryParser extends BaseParser<Categories> {
	public CategoryParser(boolean paramBoolean) {
	}

	@Override
	public Categories parseJson(String paramString) throws JSONException {
		Categories c = null;
		if (!TextUtils.isEmpty(paramString)) {
			c = JSON.parseObject(paramString, Categories.class);
		}
		return c;
	}

}
