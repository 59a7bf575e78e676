/*
 * Converts a non-empty JSON string into a RecommendProduct object through fastjson, and hands back
 * null when given a null or empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.RecommendProduct;

import org.json.JSONException;

public class RecommendProductParser extends BaseParser<RecommendProduct>{

    @Override
    public RecommendProduct parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return  JSON.parseObject(paramString,RecommendProduct.class);
        }else{
            return null;
        }
    }
}
