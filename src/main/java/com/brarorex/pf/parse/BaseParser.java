/*
 * Base for the response parsers: subclasses map a JSON string to their own T, and checkResponse
 * returns the top-level response string, or null for null input or an error value.
 */
package com.brarorex.pf.parse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
    public abstract T parseJson(String paramString) throws JSONException;

    public String checkResponse(String paramString) throws JSONException {
        if (paramString == null) {
            return null;
        }
        String s = new JSONObject(paramString).getString("response");
        if (s == null || s.equals("error")) {
            return null;
        }
        return s;
    }
}
