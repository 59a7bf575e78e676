/*
 * Turns a JSON response into a BaseEntity with fastjson, mapping fields by name; a null or empty
 * string returns null without parsing.
 */
package com.brarorex.pf.wm.model.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.BaseParser;

import org.json.JSONException;

public class BaseEntityParser extends BaseParser<BaseEntity>  {
    @Override
    public BaseEntity parseJson(String jsonString) throws JSONException {
        if (!TextUtils.isEmpty(jsonString)) {
            return JSON.parseObject(jsonString, BaseEntity.class);
        }
        return null;
    }
}
