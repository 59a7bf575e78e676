/*
 * Builds a GetCoupons object from a non-empty JSON string with fastjson's parseObject, and returns
 * null when the string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.GetCoupons;

import org.json.JSONException;

public class GetCouponParse extends BaseParser<GetCoupons> {
    @Override
    public GetCoupons parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, GetCoupons.class);
        }
        else {
            return null;
        }
    }
}
