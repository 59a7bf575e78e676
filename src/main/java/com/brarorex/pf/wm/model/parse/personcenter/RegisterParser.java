/*
 * Implements BaseParser's parseJson by mapping the response onto a UserInfo with fastjson; null or
 * empty input gives null, so callers must check before using the user data.
 */
package com.brarorex.pf.wm.model.parse.personcenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.person.UserInfo;

import org.json.JSONException;

public class RegisterParser extends BaseParser<UserInfo> {

	@Override
	public UserInfo parseJson(String response) throws JSONException {
		if(!TextUtils.isEmpty(response)){
			return JSON.parseObject(response, UserInfo.class);
		}
		return null;
	}

}
