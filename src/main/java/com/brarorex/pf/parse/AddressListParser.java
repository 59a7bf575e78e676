/*
 * Turns a non-empty JSON string into an AddressList with fastjson's parseObject, and returns null
 * when the string is null or empty.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.AddressList;

import org.json.JSONException;

public class AddressListParser extends BaseParser<AddressList>{

    @Override
    public AddressList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)){
            return JSON.parseObject(paramString, AddressList.class);
        }else{
            return null;
        }
    }
}
