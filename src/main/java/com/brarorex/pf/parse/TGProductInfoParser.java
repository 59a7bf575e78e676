/*
 * Decodes JSON text into a TGProductInfo with fastjson; null or empty text returns null without
 * parsing.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.TGProductInfo;

import org.json.JSONException;

public class TGProductInfoParser extends BaseParser<TGProductInfo> {

	@Override
	public TGProductInfo parseJson(String json) throws JSONException {
		
		TGProductInfo drugIndexInfo = null;
		
		if(!TextUtils.isEmpty(json))
		{
			drugIndexInfo = JSON.parseObject(json, TGProductInfo.class);
		}
		return drugIndexInfo;
	}

}
