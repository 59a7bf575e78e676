/*
 * Converts a JSON response into a ScanCodeResult with fastjson, which fills fields by matching
 * property names.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ScanCodeResult;

import org.json.JSONException;

public class ScanCodeParser extends BaseParser<ScanCodeResult>{
    @Override
    public ScanCodeResult parseJson(String json) throws JSONException {
        ScanCodeResult scanCodeResult = null;
        // TextUtils.isEmpty covers both null and "", leaving the result null.
        if (!TextUtils.isEmpty(json)) {
            scanCodeResult = JSON.parseObject(json,ScanCodeResult.class);
        }
        return scanCodeResult;
    }
}
