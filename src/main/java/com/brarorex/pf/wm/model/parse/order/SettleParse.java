/*
 * Overrides parseJson so that fastjson maps the response onto a Settle; when the string is null or
 * empty, the method returns null without calling fastjson.
 */
package com.brarorex.pf.wm.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.order.Settle;

import org.json.JSONException;

public class SettleParse extends BaseParser<Settle> {

	@Override
	public Settle parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, Settle.class);
		}
		return null;
	}
}
