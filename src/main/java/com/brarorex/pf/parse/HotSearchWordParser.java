/*
 * Reads a JSON array of arrays into HotSearchWords, with one HotSearchWord list per outer element,
 * kept in order; null or empty input returns null.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.HotSearchWord;
import com.brarorex.pf.vo.HotSearchWords;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HotSearchWordParser extends BaseParser<HotSearchWords> {

    @Override
    public HotSearchWords parseJson(String paramString) throws JSONException {
        HotSearchWords hsw = new HotSearchWords();
        List<List<HotSearchWord>> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(paramString)) {
            JSONArray jsonArray = new JSONArray(paramString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString gives the element's JSON text, which fastjson parses again, so
                // [[{},{}],[{}]] yields two lists of sizes 2 and 1, and [] yields no lists.
                String str = jsonArray.getString(i);
                List<HotSearchWord> list = JSON.parseArray(str, HotSearchWord.class);
                lists.add(list);
            }
            hsw.setLists(lists);
            return hsw;
        } else {
            return null;
        }
    }
}
