/*
 * Prints the raw response to standard output, then turns it into a MerchantFoods object with
 * fastjson; a null or empty string returns null without parsing.
 */
package com.brarorex.pf.wm.model.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.wm.model.BaseParser;
import com.brarorex.pf.wm.model.vo.main.MerchantFoods;

import org.json.JSONException;

public class MerchantFoodParse extends BaseParser<MerchantFoods> {
    @Override
    public MerchantFoods parseJson(String jsonString) throws JSONException {
    	System.out.println("merchantfoods---------"+jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            return JSON.parseObject(jsonString,MerchantFoods.class);
        }
        return null;
    }
}
