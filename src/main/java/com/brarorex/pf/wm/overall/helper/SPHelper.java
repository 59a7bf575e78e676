/*
 * Wraps one SharedPreferences file, "kitchen" by default or a named one, with a single Editor
 * created in the constructor and reused by every write. Each put, remove and clear commits
 * synchronously before returning. Booleans and numbers are stored as strings, and the typed
 * getters parse them back, returning the caller's default when a key is missing, empty or does not
 * parse. Values written here should therefore be read through these getters or getString.
 */
package com.brarorex.pf.wm.overall.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class SPHelper {
    private final static String TAG = "SPHelper";
    private SharedPreferences sp;
    /**
     * One Editor for the lifetime of the helper; every writing method ends with commit, so no edit
     * stays pending between calls.
     */
    private SharedPreferences.Editor editor;

    public SPHelper(Context context) {
        // MODE_PRIVATE limits the file to this app.
        this.sp = context.getSharedPreferences("kitchen", Context.MODE_PRIVATE);
        this.editor = this.sp.edit();
    }

    public SPHelper(Context context,String spName) {
        this.sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        this.editor = this.sp.edit();
    }

    /**
     * <br>功能简述:批量把String类型的键值对存到默认SharedPreferences配置文件
     * map 要存入的键值对
     */
    public void putMap(Map<String, String> map) {
        Log.i(TAG, "SPHelper.put methed into...");
        // All entries go into a single commit.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
    /**
     * <br>功能简述:批量读取默认配置文件中String类型的键值对
     */
    public Map<String, String> getMap(Map<String, String> map) {
        Log.i(TAG, "SPHelper.get methed into...");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            map.put(entry.getKey(), this.sp.getString(entry.getKey(), "NULL"));
        }
        return map;
    }

    // 存取Boolean型数据
    public Boolean getBoolean(String key,boolean defValue){
        // An absent key reads as "", which leads to defValue.
        String str = sp.getString(key, "");
        if(!TextUtils.isEmpty(str)){
            try {
                // Boolean.valueOf gives true only for "true" in any letter case, so a stored "yes"
                // reads as false rather than defValue.
                return Boolean.valueOf(str);
            }catch (Exception e){}
        }
        return defValue;
    }

    public void putBoolean(String key,boolean defValue){
        // Stored as "true" or "false"; the parameter named defValue is the value written.
        editor.putString(key, String.valueOf(defValue));
        editor.commit();
    }

    // 存取float型数据
    public float getFloat(String key,float defValue){
        String str = sp.getString(key, "");
        if(!TextUtils.isEmpty(str)){
            try {
                // For example, "1.5" gives 1.5 and "abc" falls back to defValue.
                return Float.parseFloat(str);
            } catch (NumberFormatException e) {}
        }
        return defValue;
    }

    public void putFloat(String key,float defValue){
        editor.putString(key, String.valueOf(defValue));
        editor.commit();
    }

    // 存取int型数据
    public int getInt(String key,int defValue){
        String str = sp.getString(key, "");
        // The pattern allows only an optional minus and digits, so "-42" parses while "+5", " 5"
        // and "4.0" give defValue.
        if(!TextUtils.isEmpty(str)&&str.matches("-?[0-9]+")){
            return Integer.valueOf(str);
        }
        return defValue;
    }

    public void putInt(String key,int defValue){
        editor.putString(key, String.valueOf(defValue));
        editor.commit();
    }

    // 存取long型数据
    public long getLong(String key,long defValue){
        String str = sp.getString(key, "");
        // Same digit-only check as getInt, applied to long values.
        if(!TextUtils.isEmpty(str)&&str.matches("-?[0-9]+")){
            return Long.valueOf(str);
        }
        return defValue;
    }

    public void putLong(String key,long defValue){
        editor.putString(key, String.valueOf(defValue));
        editor.commit();
    }

    public String getString(String key,String defValue){
        // Keys written by the typed putters come back in their text form, such as "12" or "true".
        return this.sp.getString(key, defValue);
    }

    public void putString(String key,String defValue){
        editor.putString(key, defValue);
        editor.commit();
    }

    /**
     * <br>功能简述:删除默认SharedPreferences配置文件中指定的键值对
     */
    public void remove(Map<String, String> map) {
        Log.i(TAG, "SPHelper.remove methed into...");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.remove(entry.getKey());
        }
        editor.commit();
    }
    /**
     * <br>功能简述:删除默认SharedPreferences配置文件中指定的键值对
     */
    public void remove(String key) {
        Log.i(TAG, "SPHelper.remove methed into...");
        editor.remove(key);
        editor.commit();
    }


    /**
     * <br>功能简述:清空默认SharedPreferences配置文件
     */
    public void clear() {
        Log.i(TAG, "SPHelper.clear methed into...");
        // Removes every key in this file, including keys not written through this helper.
        editor.clear();
        editor.commit();
    }

    /**
     * Key names shared with callers for user and version values.
     */
    public static String userId = "userId";

    public static String userSession = "userSession";

    public static String osVersion = "osVersion";

    public static String appVersion = "appVersion";

}
