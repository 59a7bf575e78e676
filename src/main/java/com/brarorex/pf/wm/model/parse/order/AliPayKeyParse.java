/*
 * Overrides parseJson to turn response text into an AliPayKey with fastjson, returning null when
 * the text is null or zero length; whitespace-only text still reaches fastjson.
 */
package com.brarorex.pf.wm.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.order.AliPayKey;

import org.json.JSONException;

public class AliPayKeyParse extends BaseParser<AliPayKey> {

	@Override
	public AliPayKey parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, AliPayKey.class);
		}
		return null;
	}
}
