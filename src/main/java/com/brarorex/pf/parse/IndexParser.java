/*
 * Maps a non-empty JSON string to an Index object with fastjson, and returns null for a null or
 * empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Index;

import org.json.JSONException;

public class IndexParser extends BaseParser<Index> {

	@Override
	public Index parseJson(String paramString) throws JSONException {
		if (!TextUtils.isEmpty(paramString)) {
			return JSON.parseObject(paramString, Index.class);
		} else {
			return null;
		}
	}

}
