/*
 * Wraps android.util.Log under one tag. Every level except errors is gated on a single static
 * switch.
 */
package im.fir.sdk.utils;

import android.util.Log;

/**
 * The SDK's log. Errors are always written; debug and info only after FIR.setDebug(true).
 */
public final class Logger2 {
    private static final String TAG = "FIR";
    /**
     * Public and static, so one setting governs every caller in the process. It is false by
     * default, which means a fresh process logs errors only.
     */
    public static boolean debugEnabled = false;

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * Writes at verbose level, under the caller's tag instead of the SDK's.
     */
    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
