/*
 * Converts a JSON string into a SubmitOrderSuccess through fastjson; a null or empty string yields
 * null and nothing is parsed.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.SubmitOrderSuccess;

import org.json.JSONException;

public class SubmitOrderParser extends BaseParser<SubmitOrderSuccess> {

	@Override
	public SubmitOrderSuccess parseJson(String json) throws JSONException {
		
		SubmitOrderSuccess subbmitOrder = null;
		
		if(!TextUtils.isEmpty(json))
		{
			
			subbmitOrder = JSON.parseObject(json, SubmitOrderSuccess.class);
				
		}
		return subbmitOrder;
	}

}
