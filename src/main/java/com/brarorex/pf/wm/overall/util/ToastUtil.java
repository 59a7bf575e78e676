/*
 * Shows short on-screen messages. One overload reuses a single Toast so rapid calls replace each
 * other.
 */
package com.brarorex.pf.wm.overall.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Created once with the first caller's context and kept for the life of the process.
     */
    private static Toast mToast = null;

    public static void show(Context context, String info) {
        if (mToast != null) {
            // Updating the existing toast makes a new message replace the one on screen instead of
            // queueing behind it.
            mToast.setText(info);
        } else {
            mToast = Toast.makeText(context,
                    info, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
    public static void showShort(Context context, String info){
        Toast.makeText(context,
                info, Toast.LENGTH_SHORT).show();
    }

    /**
     * info is a string resource id here, and the toast uses the long duration.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context,
                info, Toast.LENGTH_LONG).show();
    }

}
