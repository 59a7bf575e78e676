/*
 * Copies a Bundle's entries, or a Map, into a new org.json object.
 */
package im.fir.sdk.utils;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * One JSON field per Bundle entry. Null values are left out.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // Each value goes to put as it is stored. A value that put rejects, such as a NaN
                // double, is logged and skipped, and the remaining keys are still copied.
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                Logger2.error(e.toString());
            }
        }
        return json;
    }

    public static JSONObject toJson(Map map) {
        return new JSONObject(map);
    }
}
