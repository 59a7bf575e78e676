/*
 * Parses a non-empty JSON string into an OfflineCardSimpleVos object with fastjson, and hands back
 * null when given a null or empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.OfflineCardSimpleVos;

import org.json.JSONException;

public class CardCouponParse extends BaseParser<OfflineCardSimpleVos> {

    @Override
    public OfflineCardSimpleVos parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, OfflineCardSimpleVos.class);
        }
        else {
            return null;
        }
    }
}
