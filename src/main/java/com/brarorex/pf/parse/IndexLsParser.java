/*
 * Logs the raw JSON string at info level, then maps it onto an IndexLs with fastjson; null or
 * empty input skips both steps and returns null.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.IndexLs;

import org.json.JSONException;

public class IndexLsParser extends BaseParser<IndexLs> {

	@Override
	public IndexLs parseJson(String paramString) throws JSONException {
		if (!TextUtils.isEmpty(paramString)) {
			Log.i("数据...........", paramString);
			return JSON.parseObject(paramString, IndexLs.class);
		} else {
			return null;
		}
	}

}
