/*
 * Implements parseJson by having fastjson fill an AllAddress from the response string; null or
 * empty input short-circuits to null, which every caller must be ready for.
 */
package com.brarorex.pf.wm.model.parse.person;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.person.AllAddress;

import org.json.JSONException;

public class AllAddressParse extends BaseParser<AllAddress>{

	@Override
	public AllAddress parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, AllAddress.class);
		}
		return null;
	}
}
