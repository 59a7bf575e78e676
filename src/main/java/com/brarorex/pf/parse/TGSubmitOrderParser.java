/*
 * Maps a JSON string onto a TGSubmitOrder using fastjson, returning null when the string is null
 * or has no characters.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.TGSubmitOrder;

import org.json.JSONException;

public class TGSubmitOrderParser extends BaseParser<TGSubmitOrder> {

	@Override
	public TGSubmitOrder parseJson(String json) throws JSONException {
		
		TGSubmitOrder submitOrder = null;
		
		if(!TextUtils.isEmpty(json))
		{
			submitOrder = JSON.parseObject(json, TGSubmitOrder.class);
		}
		return submitOrder;
	}
}
