/*
 * Reads a JSON string into a ShakeState with fastjson.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ShakeState;

import org.json.JSONException;

public class ShakeStateParser extends BaseParser<ShakeState>{
    @Override
    public ShakeState parseJson(String json) throws JSONException {

        ShakeState shakeState = null;

        // Keeps null and empty strings away from fastjson; in either case the method returns null,
        // so callers must check.
        if (!TextUtils.isEmpty(json)) {
            shakeState = JSON.parseObject(json, ShakeState.class);
        }

        return shakeState;
    }
}
