/*
 * Deserializes a non-empty JSON string into a PayTransNumber object with fastjson; for null or
 * empty input it skips parsing and returns null.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.PayTransNumber;

import org.json.JSONException;

public class PayTransNumberParser extends BaseParser<PayTransNumber>{
    @Override
    public PayTransNumber parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, PayTransNumber.class);
        }
        else {
            return null;
        }

    }
}
