/*
 * Reads and checks a general key from the app's manifest metadata, sends a one-time activation
 * request, installs the crash handler and keeps a map of custom key-value pairs that crash reports
 * carry. init drives the sequence: initSdk validates the key and submits activation through
 * sendRequest and buildCrashData, and only then are the CrashHandler and the custom map created.
 * InitCallback records a successful activation in shared preferences, so later inits skip the
 * request. The version-check methods look up the package name and hand it to AppVersion.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.crash.CrashHandler;
import im.fir.sdk.data.ApiClient;
import im.fir.sdk.module.AppInfo;
import im.fir.sdk.module.CrashInfo;
import im.fir.sdk.utils.DeviceUtils;
import im.fir.sdk.utils.HashUtils;
import im.fir.sdk.utils.Logger2;
import im.fir.sdk.utils.SignUtils;
import im.fir.sdk.version.AppVersion;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point for the crash SDK. init must run before the custom key-value methods, because
 * globalMap is created only when init succeeds; before then a value added is dropped and there is
 * nothing to remove.
 */
public class FIR {


    /**
     * Read from the "BUG_HD_SDK_GENERAL_KEY" metadata only while still null, so a value assigned
     * before init wins; it is sent as "key" in every request body and signs the timestamp.
     */
    public static String GENERAL_KEY;
    public static String OID;
    public static String SDK_VERSION = "1.2.0";


    /**
     * Set only after a successful init; constructing it installs it as the default uncaught
     * exception handler.
     */
    private static CrashHandler handler;

    /**
     * 初始化信息从资源文件中获取
     * @param context 应用的Activity或Application
     */
    public static void init(Context context) {
        // Calling init again creates a second CrashHandler that chains to the first and replaces
        // globalMap with an empty map, dropping values added earlier.
        boolean flag=initSdk(context);
        if(flag){
            handler = new CrashHandler(context);
            globalMap = new HashMap();
        }else{
            Logger2.error("init sdk error");
        }


    }



    private static boolean initSdk(Context context) {
        if (GENERAL_KEY==null) {
            GENERAL_KEY=DeviceUtils.getMetaData(context, "BUG_HD_SDK_GENERAL_KEY");
        }
        if (GENERAL_KEY==null||GENERAL_KEY.equals("")||GENERAL_KEY.equals("YOUR_GENERAL_KEY")) {
            Logger2.error("Please enter your general_key,init error!");
            return false;
        }
        if (GENERAL_KEY==null) {
            Logger2.error("Please enter your general_key,init error!");
            return false;
        }
        // The key must hold at least 32 characters: its first 16, with "block" appended, are
        // hashed, and characters 16 to 31 of that hash must equal the key's characters 16 to 31.
        String part1 = GENERAL_KEY.substring(0,16);
        String part2 = GENERAL_KEY.substring(16,32);
        String temp = HashUtils.hash(part1 + "block");
        String unkown = temp.substring(16, 32);
        boolean result = part2.equals(unkown);
        if (!result) {
            Logger2.error("invaild general_key,init error!");
            return false;
        }

        // The request is only submitted here; init succeeds whatever its outcome.
        sendRequest(context);
        return true;
    }


    // send a simple request for init this sdk
    private static void sendRequest(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FIR_SDK", 0);
        // InitCallback sets "bughd" on a successful response, so activation is retried on each
        // init until one succeeds and is then skipped for this app's preferences.
        Boolean isSendSuccess=sharedPreferences.getBoolean("bughd", false);//从本地SharedPreferences中读取init状态判断是否发送post
        if (!isSendSuccess) {
            StringEntity entity;
            try {
                String params = buildCrashData(context);
                entity = new StringEntity(params);
                ApiClient.getInstance().reportActivation(context,entity,new InitCallback(context));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the activation body in the same shape as a crash report but without "request_id" or
     * "customize"; returns null if JSON building or the package lookup fails.
     */
    private static String buildCrashData(Context context) {
        JSONObject jsonObject;
        String json = null;
        try {
            JSONObject device = DeviceUtils.getDeviceInfo(context);
            // AppInfo's fields are static and shared; CrashHandler overwrites them again for each
            // crash report.
            AppInfo.packageName = context.getPackageName();//应用包名
            AppInfo.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode+"";
            AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            JSONObject app = AppInfo.toJson();
            // CrashInfo's fields are set only by CrashHandler.buildCrashReport, so this section
            // holds whatever they contain at call time.
            JSONObject crash = CrashInfo.toJson();//错误信息


            //用时间戳和generalkey加密
            long time = System.currentTimeMillis()/1000;
            String sign = SignUtils.sign(time + "", GENERAL_KEY);

            jsonObject = new JSONObject();
            jsonObject.put("app", app);
            jsonObject.put("crash", crash);
            jsonObject.put("device",device);
            jsonObject.put("ts", String.valueOf(time));
            jsonObject.put("key", GENERAL_KEY);
            jsonObject.put("sign", sign);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return json;
    }

    /*
     * 	增加自定义显示的键值对
     */
    public static void addCustomizeValue(String key, String value) {
        try {
            // A null value is stored as the string "null"; putting an existing key replaces its
            // earlier value.
            if(value == null){
                value = "null";
            }
            globalMap.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个自定义键值对
     * @param key 键
     */
    public static void removeCustomizeValue(String key){
        if(key==null){
            return;
        }
        // Before a successful init there is no map, and so nothing to remove.
        if(getCustomizeValue()==null){
            return;
        }
        Set<String> set=getCustomizeValue().keySet();
        if(set.contains(key)){
            getCustomizeValue().remove(key);
        }
    }

    /**
     * 删除所有的自定义键值对
     */
    public static void removeAllCustomizeValue(){
        if(getCustomizeValue()!=null){
            getCustomizeValue().clear();
        }
    }


    /**
     * Null until a successful init; getCustomizeValue returns this live map, so changes made
     * through it show up in later crash reports.
     */
    private static Map globalMap;
    public static Map getCustomizeValue() {
        return globalMap;
    }

    /**
     * 设置是否打印log
     * @param isDebug boolean
     */
    public static void setDebug(boolean isDebug) {
        // Switches Logger2's debug output for the whole process.
        Logger2.debugEnabled = isDebug;
    }


    /**
     * 检查应用商店中的版本
     * @param context Activity或Application
     * @param callback  版本检查回调
     */
    public static void checkForUpdateInAppStore(Context context,VersionCheckCallback callback){
        Bundle bundle = DeviceUtils.getAppInfo(context);
        // The app id is the package name that getAppInfo puts under "package_Name".
        String appId = bundle.getString("package_Name");
        AppVersion.checkStoreVersion(context,appId,callback);
    }


    /**
     * Like the app-store check, but also passes the caller's bundleId to
     * AppVersion.checkFIRVersion.
     */
    public static void checkForUpdateInFIR(Context context,String bundleId,VersionCheckCallback callback){
        Bundle bundle = DeviceUtils.getAppInfo(context);
        String appId = bundle.getString("package_Name");
        AppVersion.checkFIRVersion(context,appId,bundleId,callback);
    }






}
