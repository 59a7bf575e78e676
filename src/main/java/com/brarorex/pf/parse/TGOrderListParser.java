/*
 * Parses a JSON object string into a TGOrderList with fastjson, or returns null if the string is
 * null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.TGOrderList;

import org.json.JSONException;

public class TGOrderListParser extends BaseParser<TGOrderList> {

	@Override
	public TGOrderList parseJson(String json) throws JSONException {
		
		TGOrderList tgOrderList = null;
		
		if(!TextUtils.isEmpty(json))
		{
			tgOrderList = JSON.parseObject(json, TGOrderList.class);
		}
		return tgOrderList;
	}
}
