/*
 * Base for response parsers: checkResponse returns null when the response is null or its result
 * field is "0", otherwise that result text. Subclasses supply parseJson.
 */
package com.brarorex.pf.wm.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类Parser
 */
public abstract class BaseParser<T> {
    public String checkResponse(String response) throws JSONException {
        if (response == null) {
            return null;
        }

        JSONObject json = new JSONObject(response);
        String msg = json.getString("result");
        if (msg == null || msg.equals("0")) {
            return null;
        } else {
            return msg;
        }
    }
    public abstract T parseJson(String response) throws JSONException;
}
