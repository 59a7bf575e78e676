/*
 * Builds a TGOrderDetail from JSON text via fastjson's parseObject.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.TGOrderDetail;

import org.json.JSONException;

public class TGOrderDetailParser extends BaseParser<TGOrderDetail>{
	
	@Override
	public TGOrderDetail parseJson(String json) throws JSONException {
		
		TGOrderDetail tgOrderDetailResult = null;
		
		// Null and empty text are not parsed, and the method returns null for them.
		if(!TextUtils.isEmpty(json))
		{
			tgOrderDetailResult = JSON.parseObject(json, TGOrderDetail.class);
		}
		return tgOrderDetailResult;
	}

}
