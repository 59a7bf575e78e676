/*
 * Deserializes a non-empty JSON string into a ConfirmOrder via fastjson; with a null or empty
 * string nothing is parsed and null is returned.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ConfirmOrder;

import org.json.JSONException;

public class ConfirmOrderParser extends BaseParser<ConfirmOrder>{

    @Override
    public ConfirmOrder parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString,ConfirmOrder.class);
        }else{
            return null;
        }
    }
}
