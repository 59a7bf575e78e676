/*
 * Keeps one shared SharedPreferences handle, opened lazily from the application context, for
 * storing login, user and area data under fixed key names. Every getter and setter first makes
 * sure the handle exists, so callers need no prior setup. Area data is spread over four separate
 * string entries. The two clear methods blank chosen user entries rather than removing them.
 */
package com.brarorex.pf.wm.overall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarorex.pf.wm.model.vo.main.AreaInfo;

public class MySharedPreferences {

    /**
     * Cached by the first call to getInstance and reused for the life of the process.
     */
    private static SharedPreferences mSharedPreferences = null;

    /**
     * These keys are public and non-final, so reassigning one changes which entry every method
     * reads and writes.
     */
    public static String userName = "userName";
    public static String password = "password";
    public static String userId = "userId";
    public static String userSession = "userSession";
    public static String osVersion = "osVersion";
    public static String appVersion = "appVersion";
    public static String appVersionName = "appVersionName";
    public static String autoLogin = "autoLogin";
    public static String picUrl = "";
    public static String lead = "lead";
    public static String currentExp = "currentExp";
    public static String upExp = "upExp";
    public static String level = "level";
    public static String status = "status";
    public static String days = "days";
    public static String exp = "exp";
    public static String areainfo = "areainfo";
    public static String uuid="uuid";




    public static SharedPreferences getInstance(Context mContext) {
        if (mSharedPreferences == null) {
            // Uses the application context so the cached handle does not hold a reference to an
            // Activity.
            mSharedPreferences = mContext.getApplicationContext().getSharedPreferences("brarorex", Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static void setString(Context context, String key, String value) {
        if (mSharedPreferences == null) {
            MySharedPreferences.getInstance(context);
        }
        // commit() writes synchronously on the calling thread. A method making several calls
        // therefore does one disk write per key.
        mSharedPreferences.edit().putString(key, value).commit();
    }


    public static void setBoolean(Context context, String key, boolean value) {
        if (mSharedPreferences == null) {
            MySharedPreferences.getInstance(context);
        }
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String value) {
        if (mSharedPreferences == null) {
            MySharedPreferences.getInstance(context);
        }
        return mSharedPreferences.getString(key, value);
    }

    /**
     * Despite its name, this overload reads a boolean via getBoolean. The boolean default selects
     * it over the String version.
     */
    public static boolean getString(Context context, String key, boolean value) {
        if (mSharedPreferences == null) {
            MySharedPreferences.getInstance(context);
        }
        return mSharedPreferences.getBoolean(key, value);
    }
    /**
     * Reads the four area entries, each defaulting to "" when absent. It always returns a new
     * AreaInfo and never null.
     */
    public static AreaInfo getAreainfo(Context context){
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.setCity_id(getString(context,"City_id",""));
        areaInfo.setCity_name(getString(context,"City_name",""));
        areaInfo.setArea_id(getString(context,"Area_id",""));
        areaInfo.setArea_name(getString(context,"Area_name",""));
        return areaInfo;
    }

    /**
     * A null areainfo blanks all four area entries, so a later getAreainfo returns an AreaInfo
     * with all fields empty.
     */
    public static void setAreainfo(Context context,AreaInfo areainfo){
        if(areainfo!=null) {
            setString(context, "City_id", areainfo.getCity_id());
            setString(context, "City_name", areainfo.getCity_name());
            setString(context, "Area_id", areainfo.getArea_id());
            setString(context, "Area_name", areainfo.getArea_name());
        }else {
            setString(context, "City_id", "");
            setString(context, "City_name", "");
            setString(context, "Area_id", "");
            setString(context, "Area_name", "");

        }
    }
    /**
     * Blanks session and profile entries but keeps userName and password. The area entries,
     * autoLogin and uuid are not touched.
     */
    public static void clearUserid(Context context){
        setString(context,userId,"");
        setString(context,userSession,"");
        setString(context,picUrl,"");
        setString(context,level,"");
        setString(context,currentExp,"");
        setString(context,upExp,"");
        setString(context,status,"");
        setString(context,days,"");
        setString(context,exp,"");
    }
    /**
     * Same as clearUserid, and also blanks password and userName.
     */
    public static void clearAll(Context context){
        setString(context,userId,"");
        setString(context,userSession,"");
        setString(context,password,"");
        setString(context,userName,"");
        setString(context,picUrl,"");
        setString(context,level,"");
        setString(context,currentExp,"");
        setString(context,upExp,"");
        setString(context,status,"");
        setString(context,days,"");
        setString(context,exp,"");
    }
}
