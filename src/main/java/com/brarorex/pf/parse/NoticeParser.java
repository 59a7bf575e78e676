/*
 * Maps a non-empty JSON string onto a Notice with fastjson, returning null for a null or empty
 * string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Notice;

import org.json.JSONException;

public class NoticeParser extends  BaseParser<Notice>{

    @Override
    public Notice parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)){
            return JSON.parseObject(paramString,Notice.class);
        }else{
            return null;
        }
    }
}
