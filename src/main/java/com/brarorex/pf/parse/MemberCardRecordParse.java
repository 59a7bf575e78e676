/*
 * Turns a non-empty JSON string into a MemberRecord with fastjson's parseObject; a null or empty
 * string returns null.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.MemberRecord;

import org.json.JSONException;

public class MemberCardRecordParse extends BaseParser<MemberRecord> {
    @Override
    public MemberRecord parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, MemberRecord.class);
        }else{
            return null;
        }
    }
}
