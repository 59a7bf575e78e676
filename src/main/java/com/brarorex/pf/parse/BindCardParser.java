/*
 * Deserializes a non-empty JSON string into a BindCardBean using fastjson; for a null or empty
 * string it skips parsing and returns null.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.BindCardBean;

import org.json.JSONException;

public class BindCardParser extends BaseParser<BindCardBean> {

    @Override
    public BindCardBean parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, BindCardBean.class);
        } else {
            return null;
        }
    }
}
