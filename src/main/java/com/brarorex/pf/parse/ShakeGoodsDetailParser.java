/*
 * Decodes a JSON object string into a ShakeGoodsDetail via fastjson, giving null for a null or
 * empty string rather than an empty object.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ShakeGoodsDetail;

import org.json.JSONException;

public class ShakeGoodsDetailParser extends BaseParser<ShakeGoodsDetail> {
    @Override
    public ShakeGoodsDetail parseJson(String json) throws JSONException {
        ShakeGoodsDetail info = null;
        if (!TextUtils.isEmpty(json)) {
            info = JSON.parseObject(json,ShakeGoodsDetail.class);
        }
        return info;
    }

}
