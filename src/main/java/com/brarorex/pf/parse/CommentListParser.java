/*
 * Turns a non-empty JSON string into a CommentList with fastjson's parseObject, returning null for
 * a null or empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.CommentList;

import org.json.JSONException;

public class CommentListParser extends BaseParser<CommentList>{

    @Override
    public CommentList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, CommentList.class);
        }else{
            return null;
        }
    }
}
