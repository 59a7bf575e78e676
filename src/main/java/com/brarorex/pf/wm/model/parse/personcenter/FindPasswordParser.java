/*
 * Overrides parseJson to read the response into a Responses object through fastjson; a null or
 * zero-length string returns null and leaves fastjson uncalled.
 */
package com.brarorex.pf.wm.model.parse.personcenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.person.Responses;

import org.json.JSONException;

public class FindPasswordParser extends BaseParser<Responses> {

	@Override
	public Responses parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, Responses.class);
		}
		return null;
	}

}
