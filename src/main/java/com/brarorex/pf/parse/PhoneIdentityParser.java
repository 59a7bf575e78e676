/*
 * Maps a non-empty JSON string onto a PhoneIdentity through fastjson, and gives null back when the
 * string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.PhoneIdentity;

import org.json.JSONException;

public class PhoneIdentityParser extends BaseParser<PhoneIdentity> {

    @Override
    public PhoneIdentity parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString,PhoneIdentity.class);
        }else{
            return null;
        }
    }
}
