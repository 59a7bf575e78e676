/*
 * Parses a JSON string into a SuGouTip with fastjson, returning null for null or empty input.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.SuGouTip;

import org.json.JSONException;

public class SuGouTipsParser extends BaseParser<SuGouTip> {
    @Override
    public SuGouTip parseJson(String json) throws JSONException {

        // Every call logs this fixed message at info level, before the input is checked.
        Log.i("SuGouTips-----------------------", "数据为空!");
        SuGouTip suGouTips = null;

        if (!TextUtils.isEmpty(json)) {
            Log.i("SuGouTips-----------------------", json);
            suGouTips = JSON.parseObject(json, SuGouTip.class);
        }
        return suGouTips;
    }
}
