/*
 * Reads a non-empty JSON string into a GroupInfoList object through fastjson; for a null or empty
 * string it returns null without parsing.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.GroupInfoList;

import org.json.JSONException;

public class GroupInfoListParser extends BaseParser<GroupInfoList>{

    @Override
    public GroupInfoList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, GroupInfoList.class);
        }else{
            return null;
        }
    }
}
