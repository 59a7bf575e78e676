/*
 * Reads a non-empty JSON string into an OrderFeedbackResult with fastjson's parseObject; a null or
 * empty string yields null without parsing.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.OrderFeedbackResult;

import org.json.JSONException;

public class OrderFeedbackParser extends BaseParser<OrderFeedbackResult>{

    @Override
    public OrderFeedbackResult parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString,OrderFeedbackResult.class);
        } else {
            return  null;
        }

    }
}
