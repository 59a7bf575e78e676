/*
 * Parses a non-empty JSON string into a Responses object with fastjson; a null or empty string
 * returns null instead.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Responses;

import org.json.JSONException;

public class FindPasswordParser extends BaseParser<Responses> {

    @Override
    public Responses parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, Responses.class);
        }else{
            return null;
        }
    }
}
