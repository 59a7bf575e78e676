/*
 * Turns a JSON string into a ShopCarList through fastjson.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.ShopCarList;

import org.json.JSONException;

public class ShopcarListParser extends BaseParser<ShopCarList>{
    @Override
    public ShopCarList parseJson(String json) throws JSONException {
        ShopCarList shopCarList = null;
        // A null or zero-length string never reaches fastjson; the method then returns null.
        if (!TextUtils.isEmpty(json)) {
            shopCarList = JSON.parseObject(json, ShopCarList.class);
        }
        return shopCarList;
    }
}
