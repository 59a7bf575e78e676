/*
 * Holds the app's package name and version in static fields that the whole process shares. toJson
 * reads their values at the moment it is called, into a new object each time.
 */
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app part of a report. FIR and CrashHandler fill the fields just before calling toJson.
 */
public final class AppInfo {
    public static String packageName;
    public static String versionCode;
    public static String versionName;

    public static JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("package_name", packageName);
        json.put("version_code", versionCode);
        json.put("version_name", versionName);
        return json;
    }
}
