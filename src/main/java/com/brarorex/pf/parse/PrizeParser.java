/*
 * Turns a non-empty JSON string into a Prize with fastjson's parseObject, returning null for a
 * null or empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Prize;

import org.json.JSONException;

public class PrizeParser extends BaseParser<Prize>{

    @Override
    public Prize parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)){
            return JSON.parseObject(paramString,Prize.class);
        }else{
            return null;
        }
    }
}
