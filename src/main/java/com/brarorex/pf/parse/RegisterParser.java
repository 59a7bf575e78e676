/*
 * Maps a non-empty JSON string onto a UserInfo object with fastjson; null or empty input returns
 * null without parsing.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.UserInfo;

import org.json.JSONException;

public class RegisterParser extends BaseParser<UserInfo>{

    @Override
    public UserInfo parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, UserInfo.class);
        }else{
            return null;
        }
    }
}
