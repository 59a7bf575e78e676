/*
 * Parses a non-empty JSON string into a ProductDesc object with fastjson; a null or empty string
 * returns null instead.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ProductDesc;

import org.json.JSONException;

public class ProductDescParser extends BaseParser<ProductDesc>{

    @Override
    public ProductDesc parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString,ProductDesc.class);
        }else{
            return null;
        }
    }
}
