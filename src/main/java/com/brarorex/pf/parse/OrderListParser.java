/*
 * Converts a non-empty JSON string into an OrderList via fastjson, and returns null for a null or
 * empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.OrderList;

import org.json.JSONException;

public class OrderListParser extends BaseParser<OrderList>{

    @Override
    public OrderList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString,OrderList.class);
        }else{
            return null;
        }
    }
}
