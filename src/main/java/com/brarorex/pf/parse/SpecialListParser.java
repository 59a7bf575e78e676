/*
 * Maps JSON text onto a SpecialList with fastjson and returns it, or returns null when the text is
 * null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.SpecialList;

import org.json.JSONException;

public class SpecialListParser extends BaseParser<SpecialList> {
    @Override
    public SpecialList parseJson(String json) throws JSONException {
        SpecialList specialList = null;
        if (!TextUtils.isEmpty(json)) {
            specialList = JSON.parseObject(json, SpecialList.class);
        }
        return specialList;
    }
}
