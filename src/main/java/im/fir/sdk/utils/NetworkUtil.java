/*
 * Names the network the device is using right now, as text taken from the connectivity service's
 * active network.
 */
package im.fir.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    /**
     * "WIFI", the mobile network's kind (e.g. "LTE", "HSPA", "EDGE"), another connection's type
     * name, or "NONE" when not connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, and a network that is still connecting all give
        // the same NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // A mobile network whose subtype name is null or empty falls back to its type name, for
        // example "MOBILE".
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
                && info.getSubtypeName().length() > 0) {
            return info.getSubtypeName();
        }
        return info.getTypeName();
    }
}
