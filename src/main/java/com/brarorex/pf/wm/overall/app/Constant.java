/*
 * Holds app-wide integer codes for request outcomes, list loading states and upgrade progress,
 * plus a few mutable static values shared across the app. Codes from different groups reuse the
 * same numbers; for example, REQUEST_SUCCESS and UPGRADE_FINISH are both 0. A code therefore only
 * means something alongside the group that sent it.
 */
package com.brarorex.pf.wm.overall.app;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    // 网络请求返回成功失败
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = 1;
    public static final int REQUEST_TIMEOUT = 2;
    public static final int INTERNET_EXCEPTION = 3;

    public static final int REQUEST_CODE_9 = 9;
    public static final int RESULT_CODE_10 = 10;
    public static final int REQUEST_CODE_11 = 11;
    public static final int RESULT_CODE_12 = 12;

    /**
     * Values 4 to 8 fill the gap between the request codes 0–3 and 9–12, so these and the request
     * codes never share a number.
     */
    public static final int LISTVIEW_ACTION_REFRESH = 4;
    public static final int LISTVIEW_ACTION_SCROLL = 5;
    public static final int LISTVIEW_DATA_MORE = 6;
    public static final int LISTVIEW_DATA_FULL = 7;
    public static final int LISTVIEW_DATA_LOADING = 8;


    // log开关
    public static boolean log = true;

    public static final int UPGRADE_FINISH = 0;
    public static final int UPGRADE_ERROR_LOCAL = 1;
    public static final int UPGRADE_ERROR_REMOTE = 2;
    public static final int UPGRADE_LATEST = 3;
    public static final int UPGRADE_DOWN = 4;
    public static final int UPGRADE_LOADING = 5;
    public static final int UPGRADE_OVER = 6;
    public static final int UPGRADE_EXIT = 7;

    public static long DOWNLOAD_ID = 0;
    public static String DOWNLOAD_FILENAME = "";

    /**
     * This is one ArrayList shared by every user of the class, so a change made anywhere is seen
     * everywhere.
     */
    public static List<String> list = new ArrayList<String>();

    /**
     * The path is computed once, when the class loads, from the external storage directory
     * reported at that moment.
     */
    public static final String APP_IMAGE_PATH = Environment
            .getExternalStorageDirectory() + "/Android/data/com.brarorex.nds/image";
    public static String APP_ID = "";
}
