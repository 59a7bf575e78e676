/*
 * Parses a non-empty JSON string into an OfflineCardBatchVOs object with fastjson; given a null or
 * empty string it returns null instead.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.OfflineCardBatchVOs;

import org.json.JSONException;

public class OfflineCardBothParse extends BaseParser<OfflineCardBatchVOs>{

    @Override
    public OfflineCardBatchVOs parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString,OfflineCardBatchVOs.class);
        }else{
            return null;
        }
    }
}
