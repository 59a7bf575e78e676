/*
 * Turns a JSON response into a ShowFoods object with fastjson, mapping fields by name; a null or
 * empty string returns null without parsing.
 */
package com.brarorex.pf.wm.model.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.main.ShowFoods;

import org.json.JSONException;

public class ShowFoodParse  extends BaseParser<ShowFoods> {
    @Override
    public ShowFoods parseJson(String jsonString) throws JSONException {
        if (!TextUtils.isEmpty(jsonString)) {
            return JSON.parseObject(jsonString,ShowFoods.class);
        }
        return null;
    }
}
