/*
 * Parses a JSON object string into a prizeList instance with fastjson; callers get null when the
 * string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.prizeList;

import org.json.JSONException;

public class ShakeGoodsListParser extends BaseParser<prizeList> {
    @Override
    public prizeList parseJson(String json) throws JSONException {
        prizeList info = null;
        if (!TextUtils.isEmpty(json)) {
            info = JSON.parseObject(json,prizeList.class);
        }
        return info;
    }

}
