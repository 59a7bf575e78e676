/*
 * Parses JSON into a TuangouWlfIndex via fastjson.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.TuangouWlfIndex;

import org.json.JSONException;

public class TuangouWlfIndexParser extends BaseParser<TuangouWlfIndex> {

	@Override
	public TuangouWlfIndex parseJson(String json) throws JSONException {
		
		TuangouWlfIndex drugIndexInfo = null;
		
		// TextUtils.isEmpty treats null and "" alike, so both produce a null return.
		if(!TextUtils.isEmpty(json))
		{
			drugIndexInfo = JSON.parseObject(json, TuangouWlfIndex.class);
		}
		return drugIndexInfo;
	}

}
