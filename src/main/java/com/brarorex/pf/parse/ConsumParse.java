/*
 * Maps a non-empty JSON string onto a Consum object with fastjson and returns null for a null or
 * empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Consum;

import org.json.JSONException;

public class ConsumParse extends BaseParser<Consum>{
    @Override
    public Consum parseJson(String param) throws JSONException {
        if (!TextUtils.isEmpty(param)) {
            return JSON.parseObject(param,Consum.class);
        }else{
            return null;
        }
    }
}
