/*
 * Overrides BaseParser's parseJson to map the response onto an EditAddress with fastjson; a null
 * or zero-length response is not parsed and yields null.
 */
package com.brarorex.pf.wm.model.parse.person;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.person.EditAddress;

import org.json.JSONException;

public class EditAddressParse extends BaseParser<EditAddress>{

	@Override
	public EditAddress parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, EditAddress.class);
		}
		return null;
	}
}
