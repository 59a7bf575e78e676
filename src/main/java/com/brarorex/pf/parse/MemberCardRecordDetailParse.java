/*
 * Deserializes a non-empty JSON string into a MemberRecordDetail via fastjson, and gives back null
 * when the string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.MemberRecordDetail;

import org.json.JSONException;

public class MemberCardRecordDetailParse extends BaseParser<MemberRecordDetail> {
    @Override
    public MemberRecordDetail parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, MemberRecordDetail.class);
        }else{
            return null;
        }
    }
}
