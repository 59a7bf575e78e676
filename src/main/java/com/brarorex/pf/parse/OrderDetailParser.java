/*
 * Builds an OrderDetail from a non-empty JSON string through fastjson, and returns null when the
 * string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.OrderDetail;

import org.json.JSONException;

public class OrderDetailParser extends BaseParser<OrderDetail> {

    @Override
    public OrderDetail parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, OrderDetail.class);
        } else {
            return null;
        }
    }
}
