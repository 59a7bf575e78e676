/*
 * Builds a Scratch object from a JSON string using fastjson's parseObject.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Scratch;

import org.json.JSONException;

public class ScratchParser extends BaseParser<Scratch> {
    @Override
    public Scratch parseJson(String json) throws JSONException {

        Scratch scratch = null;

        // Only non-empty input is parsed; null or "" returns null to the caller.
        if (!TextUtils.isEmpty(json)) {
            scratch = JSON.parseObject(json, Scratch.class);
        }

        return scratch;
    }
}
