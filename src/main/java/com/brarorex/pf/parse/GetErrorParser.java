/*
 * Maps a non-empty JSON string onto a BaseEntity with fastjson, so only the fields BaseEntity
 * declares are filled; null or empty input returns null.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.BaseEntity;

import org.json.JSONException;

public class GetErrorParser extends BaseParser<BaseEntity> {

    @Override
    public BaseEntity parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString,BaseEntity.class);
        }else{
            return null;
        }
    }
}
