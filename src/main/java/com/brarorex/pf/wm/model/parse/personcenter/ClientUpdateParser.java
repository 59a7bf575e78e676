/*
 * Implements parseJson by converting the response into a ClientUpdate with fastjson, returning
 * null instead whenever the response is null or empty, so a missing body never throws here.
 */
package com.brarorex.pf.wm.model.parse.personcenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.person.ClientUpdate;

import org.json.JSONException;

public class ClientUpdateParser extends BaseParser<ClientUpdate> {

	@Override
	public ClientUpdate parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, ClientUpdate.class);
		}
		return null;
	}

}
