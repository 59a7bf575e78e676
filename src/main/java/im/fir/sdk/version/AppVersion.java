/*
 * Both checks go through the shared ApiClient instance and pass the caller's callback along. They
 * differ only in the request type and the token. Neither one uses its context argument.
 */
package im.fir.sdk.version;

import android.content.Context;

import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.data.ApiClient;

/**
 * Asks a version endpoint for the app's latest version; the callback gets the response body.
 */
public final class AppVersion {

    /** The app's page in the app store (ApiClient request type 1). */
    public static void checkStoreVersion(Context context, String appId, VersionCheckCallback callback) {
        ApiClient.getInstance().getAppVersion(callback, appId, null, 1);
    }

    /** The FIR version endpoint (ApiClient request type 0), with the token when it is not empty. */
    public static void checkFIRVersion(Context context, String appId, String userToken, VersionCheckCallback callback) {
        ApiClient.getInstance().getAppVersion(callback, appId, userToken, 0);
    }
}
