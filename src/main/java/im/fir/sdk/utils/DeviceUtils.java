/*
 * Gathers facts about the host app and device for the SDK. getMetaData and getAppInfo read the
 * app's manifest data through PackageManager. getDeviceInfo calls the private helpers for root
 * status, total RAM and the debuggable flag, and queries system services for storage, free RAM,
 * orientation, device id, resolution and the top activity. It stores each value in DeviceInfo's
 * static fields, then copies those fields into a Bundle that JsonUtils.bundleToJson turns into the
 * returned JSON. Each getDeviceInfo call overwrites the DeviceInfo fields from the previous one.
 */
package im.fir.sdk.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

import im.fir.sdk.module.DeviceInfo;

import org.json.JSONObject;

public final class DeviceUtils {

    /**
     * Get Meta Information
     *
     * @param context - Your Activity href
     * @param metaKey -  The name you defined in the AndroidManifest.xml
     * @return the meta-data value as a string, or "" if it is missing
     */
    public static String getMetaData(Context context, String metaKey) {
        Object resultObj = null;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (null != ai && null != ai.metaData) {
                resultObj = ai.metaData.get(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("init FIRSdk error, please edit your secretKey or appid in Manifest");
            return "";
        }
        // Also reached when the app declares no meta-data at all, since resultObj then stays null;
        // a missing key and a missing package both log the same message and return "", so callers
        // cannot tell them apart.
        if (null == resultObj) {
            Logger2.error("init FIRSdk error, please edit your secretKey or appid in Manifest");
            return "";
        }
        // Non-string values are returned as their text, so an integer meta-data value of 12345
        // comes back as "12345".
        return resultObj.toString();
    }

    /**
     * 检测是否有root权限
     * @return 存在 su 文件时返回 true
     */
    private static boolean isRooted() {
        boolean isRoot = false;
        try {
            // Only these two su paths are checked; either one existing gives true. If the checks
            // throw, the exception is logged and false is returned.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                isRoot = false;
            } else {
                isRoot = true;
            }
        } catch (Exception e) {
            Logger2.debug(e.getMessage());
            e.printStackTrace();
        }
        return isRoot;
    }

    /**
     *
     * @param context 上下文对象
     * @return 包含版本名称、版本号和包名的 Bundle，获取失败时为 null
     */
    public static Bundle getAppInfo(Context context) {
        // Keys are version_Name, version_Code and package_Name. The result is null only when the
        // package lookup fails; if getPackageInfo returns null the Bundle is returned empty.
        Bundle bundle = new Bundle();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // A missing versionName is stored as the four-letter text "null", not as a null
                // value, and versionCode as decimal text, so 42 becomes "42".
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String version = "" + packageInfo.versionCode;
                String package_name = packageInfo.applicationInfo.packageName;
                bundle.putString("version_Name", versionName);
                bundle.putString("version_Code", version);
                bundle.putString("package_Name", package_name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(e.toString());
            bundle = null;
        }

        return bundle;
    }

    /**
     * 获取总内存信息
     *
     * @return 总内存大小（KB）
     */
    private static long getTotalMemory() {
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            // Only the first line of /proc/meminfo is read, which the parsing below takes to be
            // the total-memory line; the 8 is the reader's buffer size in characters.
            br = new BufferedReader(new FileReader(path), 8);
            String line;
            if ((line = br.readLine()) != null) {
                content = line;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The number is cut between the first ':' and the first 'k'; for "MemTotal:  3867000 kB"
        // the substring is "  3867000 ", trimmed to "3867000", so the result is 3867000 KB.
        int begin = content.indexOf(':');
        int end = content.indexOf('k');
        int totalMemroy = 0;
        content = content.substring(begin + 1, end).trim();
        totalMemroy = Integer.parseInt(content); // in KB
        return totalMemroy;
    }

    /**
     * 判断当前手机是否是debug包
     */
    private static boolean isDebuggable() {
        // Reads Build's is_debuggable field (any case). The result is true only if its value's
        // text is "true", ignoring case.
        boolean debug = false;
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            if (!field.getName().equalsIgnoreCase("is_debuggable")) {
                continue;
            }
            try {
                field.setAccessible(true);
                // When the matched field is static, Field.get ignores its argument, so the string
                // passed here has no effect.
                Object objStr = field.get("is_debuggable");
                String s = objStr.toString();
                debug = Boolean.parseBoolean(s);
                break;
            } catch (Exception e) {
                // A failed read leaves debug false and the loop goes on to any other field whose
                // name matches.
                Logger2.log("OsInfoUtil", e.toString());
            }
        }
        return debug;
    }

    /**
     * Get device info
     *
     * @param context
     * @return device info as JSON
     */
    public static JSONObject getDeviceInfo(Context context) {
        String os_type = "android";
        String os_version = Build.VERSION.RELEASE;
        boolean is_rooted = isRooted();
        // Sizes come from external storage when it is mounted and from the data directory
        // otherwise, in KB. With a 4096-byte block size and 1,000,000 blocks, total_space is
        // 4096000000 / 1024 = "4000000"; the products are long, so large volumes do not overflow
        // int.
        boolean isSdCardAvaliable = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        // 获取存储空间情况
        Bundle bundle1 = new Bundle();
        if (isSdCardAvaliable) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize(); // block的size
            long blockCount = sf.getBlockCount();// block数目
            long availCount = sf.getAvailableBlocks();
            bundle1.putString("total_space",
                    String.valueOf(blockCount * blockSize / 1024));// 总内存大小
            bundle1.putString("free_space",
                    String.valueOf(availCount * blockSize / 1024));// 可用内存大小
        } else {
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            bundle1.putString("total_space",
                    String.valueOf(blockCount * blockSize / 1024));
            bundle1.putString("free_space",
                    String.valueOf(availCount * blockSize / 1024));

            // This log divides by 1024 twice more to show megabytes; the stored values stay in KB.
            Logger2.debug("可用的block数目：:" + availCount + ",可用大小:"
                    + availCount * blockSize / 1024 / 1024 + "M");
        }

        String total_space = bundle1.getString("total_space");
        String free_space = bundle1.getString("free_space");

        // 获取内存相关信息
        Bundle bundle2 = new Bundle();
        // 通过getSystemService(ACTIVITY_SERVICE)来获得一个ActivityManager类的实例，用来获取手机的系统服务
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi); //获取系统运行的内存
        // availMem is in bytes; dividing by 1024 gives KB, the same unit getTotalMemory returns,
        // so free_ram and total_ram can be compared directly.
        long availMem = mi.availMem / 1024; // KB

        long totalMemroy = getTotalMemory();

        // 判断横竖屏
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Only values 0 and 1 are mapped, to portrait and landscape; any other value, such as 2 or
        // 3, leaves the orientation as the empty string.
        int orientation = windowManager.getDefaultDisplay().getOrientation();
        String isroBoolean = "";
        if (orientation == 0) {
            Logger2.debug("当前手机处于竖屏");

            isroBoolean = "portrait";
        } else if (orientation == 1) {
            Logger2.debug("当前手机处于横屏");
            isroBoolean = "landscape";
        }
        // 获取网络信息
        String Net_Type = NetworkUtil.getNetworkType(context);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws a SecurityException without the phone-state permission, and for
        // ordinary apps on Android 10 and later; the report then goes without a device id.
        String DEVICE_ID = null;
        try {
            DEVICE_ID = tm.getDeviceId();
        } catch (SecurityException e) {
            Logger2.log("DeviceUtils", e.toString());
        }

        // The values are kept in DeviceInfo's static fields, and the Bundle below reads them back
        // from there, so they stay available to other code after this method returns.
        DeviceInfo.osVersion = os_version;
        DeviceInfo.isRooted = is_rooted;
        DeviceInfo.totalSpace = total_space;
        DeviceInfo.freeSpace = free_space;
        DeviceInfo.freeRam = String.valueOf(availMem);
        DeviceInfo.orientation = isroBoolean;
        DeviceInfo.totalRam = String.valueOf(totalMemroy);
        DeviceInfo.networkType = Net_Type;
        DeviceInfo.deviceId = DEVICE_ID;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm1.getDefaultDisplay().getMetrics(dm);
        int j = dm.widthPixels; // 得到宽度
        int k = dm.heightPixels; // 得到高度

        // Width and height are joined with '*', so 1080 and 1920 give "1080*1920".
        DeviceInfo.resolution = j + "*" + k;

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName component = mActivityManager.getRunningTasks(1).get(0).topActivity;
        // 包名+类名
        String ClassNameString = component.getPackageName() + component.getShortClassName();
        DeviceInfo.className = ClassNameString;
        String brand = Build.BRAND;
        DeviceInfo.brand = brand;
        DeviceInfo.subBrand = Build.MODEL;

        boolean is_debuggable = isDebuggable();
        DeviceInfo.isDebuggable = is_debuggable;

        Bundle sBundle = new Bundle();
        sBundle.putString("os_version", DeviceInfo.osVersion);
        sBundle.putBoolean("is_rooted", DeviceInfo.isRooted);
        sBundle.putString("os_type", os_type);
        sBundle.putString("brand", DeviceInfo.brand);
        sBundle.putString("sub_brand", DeviceInfo.subBrand);
        sBundle.putString("total_space", DeviceInfo.totalSpace);
        sBundle.putString("free_space", DeviceInfo.freeSpace);
        sBundle.putString("free_ram", DeviceInfo.freeRam);
        // The orientation text is stored under the key portrait whatever its value, so a landscape
        // device sends portrait with the value "landscape".
        sBundle.putString("portrait", DeviceInfo.orientation);
        sBundle.putString("total_ram", DeviceInfo.totalRam);
        sBundle.putString("network_type", DeviceInfo.networkType);
        sBundle.putString("device_id", DeviceInfo.deviceId);
        sBundle.putString("resolution", DeviceInfo.resolution);
        sBundle.putString("class_name", DeviceInfo.className);
        sBundle.putBoolean("is_debuggable", DeviceInfo.isDebuggable);
        return JsonUtils.bundleToJson(sBundle);
    }
}
