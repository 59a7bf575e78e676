/*
 * Reads a non-empty JSON string into a ProductList with fastjson; for a null or empty string no
 * parsing happens and null is returned.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ProductList;

import org.json.JSONException;

public class ProductListParser extends BaseParser<ProductList> {

    @Override
    public ProductList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, ProductList.class);
        }else{
            return null;
        }
    }
}
