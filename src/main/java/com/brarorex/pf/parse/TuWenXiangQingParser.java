/*
 * Fills a TuWenXiangQing from a JSON object string through fastjson; when the string is null or
 * empty no parsing happens and null comes back.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.TuWenXiangQing;

import org.json.JSONException;

public class TuWenXiangQingParser extends BaseParser<TuWenXiangQing> {

	@Override
	public TuWenXiangQing parseJson(String json) throws JSONException {
		
		TuWenXiangQing tuwenxiangqing = null;
		if(!TextUtils.isEmpty(json))
		{
			
			tuwenxiangqing = JSON.parseObject(json, TuWenXiangQing.class);
		}
		return tuwenxiangqing;
	}

}
