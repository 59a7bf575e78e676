/*
 * Maps a JSON object string onto a ResultMessage through fastjson and returns it.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ResultMessage;

import org.json.JSONException;

public class ResultMessageParse extends BaseParser<ResultMessage> {

	@Override
	public ResultMessage parseJson(String json) throws JSONException {
		ResultMessage resultMessage = null;
		
		// Null and empty input skip parsing, so the method returns null.
		if(!TextUtils.isEmpty(json))
		{
			
			resultMessage = JSON.parseObject(json, ResultMessage.class);
		}
		return resultMessage;
	}

}
