/*
 * Deserializes a JSON object into a ShakeUserInfo using fastjson's name-based field mapping,
 * returning null whenever the input string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ShakeUserInfo;

import org.json.JSONException;

public class ShakeUserInfoParser extends BaseParser<ShakeUserInfo>{
    @Override
    public ShakeUserInfo parseJson(String json) throws JSONException {

        ShakeUserInfo shakeUserInfo = null;

        if (!TextUtils.isEmpty(json)) {
            shakeUserInfo = JSON.parseObject(json, ShakeUserInfo.class);
        }

        return shakeUserInfo;
    }
}
