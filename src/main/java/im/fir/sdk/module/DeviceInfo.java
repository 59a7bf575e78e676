/*
 * Static holder of fourteen device facts that other code reads and writes directly. The two flags
 * start false and the text fields start null until something sets them.
 */
package im.fir.sdk.module;

/**
 * The device part of a report, filled by DeviceUtils.getDeviceInfo. Sizes are in KB.
 */
public final class DeviceInfo {
    public static String osVersion;
    public static boolean isRooted;
    public static String brand;
    public static String subBrand;
    public static String totalSpace;
    public static String freeSpace;
    public static String totalRam;
    public static String freeRam;
    public static String orientation;
    public static String networkType;
    public static String deviceId;
    public static String resolution;
    public static String className;
    public static boolean isDebuggable;
}
