/*
 * Reads a non-empty JSON string into a ClientUpdate object with fastjson, and returns null when
 * the string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ClientUpdate;

import org.json.JSONException;

public class ClientUpdateParser extends BaseParser<ClientUpdate>{

    @Override
    public ClientUpdate parseJson(String paramString) throws JSONException
    {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, ClientUpdate.class);
        }else{
            return null;
        }
    }
}
