/*
 * Converts a non-empty JSON string to a GroupList with fastjson's parseObject, and yields null for
 * a null or empty string.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.GroupList;

import org.json.JSONException;

public class GroupListParser extends BaseParser<GroupList> {

    @Override
    public GroupList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, GroupList.class);
        }else{
            return null;
        }
    }
}
