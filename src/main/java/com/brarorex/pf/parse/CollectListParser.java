/*
 * Converts a non-empty JSON string into a CollectList through fastjson; a null or empty string
 * gives null rather than an empty list object.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.CollectList;

import org.json.JSONException;

public class CollectListParser extends BaseParser<CollectList>{

    @Override
    public CollectList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, CollectList.class);
        }else{
            return null;
        }
    }
}
