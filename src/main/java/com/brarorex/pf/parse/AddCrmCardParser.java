/*
 * Maps a non-empty JSON response string onto an AddCrmCard through fastjson; a null or empty
 * string yields null instead of an object.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.AddCrmCard;

import org.json.JSONException;

public class AddCrmCardParser extends BaseParser<AddCrmCard>{

    @Override
    public AddCrmCard parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)){
            return JSON.parseObject(paramString,AddCrmCard.class);
        }
        else {
            return null;
        }

    }
}
