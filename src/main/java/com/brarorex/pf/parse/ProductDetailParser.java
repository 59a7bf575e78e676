/*
 * Builds a ProductDetail from a non-empty JSON string via fastjson's parseObject, and returns null
 * when the string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ProductDetail;

import org.json.JSONException;

public class ProductDetailParser extends BaseParser<ProductDetail>{

    @Override
    public ProductDetail parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, ProductDetail.class);
        }else{
            return null;
        }
    }
}
