/*
 * Maps a non-empty JSON string to a CardList via fastjson's parseObject; null or empty input
 * returns null without any parsing.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.CardList;

import org.json.JSONException;

public class CardListParser extends BaseParser<CardList> {

    @Override
    public CardList parseJson(String paramString) throws JSONException {
        if (!TextUtils.isEmpty(paramString)) {
            return JSON.parseObject(paramString, CardList.class);
        }
        else {
            return null;
        }
    }
}
