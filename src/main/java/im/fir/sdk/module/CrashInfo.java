/*
 * Holds the current crash's hash, message and trace in static fields. toJson copies them into a
 * new object on every call, under the keys hash, message and stack_trace.
 */
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The crash part of a report. Fields still null (no crash yet) are left out, so the object is empty.
 */
public final class CrashInfo {
    public static String hash;
    public static String message;
    public static String stackTrace;

    public static JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("hash", hash);
        json.put("message", message);
        json.put("stack_trace", stackTrace);
        return json;
    }
}
