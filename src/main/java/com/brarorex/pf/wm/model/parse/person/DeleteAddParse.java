/*
 * Parses the response only into the base BaseEntity type, so fastjson drops any keys that type has
 * no property for; null or empty input returns null.
 */
package com.brarorex.pf.wm.model.parse.person;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.BaseParser;

import org.json.JSONException;

public class DeleteAddParse extends BaseParser<BaseEntity> {

	@Override
	public BaseEntity parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, BaseEntity.class);
		}
		return null;
	}
	
}
