/*
 * Turns a JSON response into an AreaLocations object with fastjson, mapping fields by name; a null
 * or empty string returns null without parsing.
 */
package com.brarorex.pf.wm.model.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.main.AreaLocations;

import org.json.JSONException;

public class AreaLocationParse  extends BaseParser<AreaLocations> {
    @Override
    public AreaLocations parseJson(String jsonString) throws JSONException {
        if (!TextUtils.isEmpty(jsonString)) {
            return JSON.parseObject(jsonString, AreaLocations.class);
        }
        return null;
    }
}
