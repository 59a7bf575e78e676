/*
 * Sends the SDK's network requests through one shared AsyncHttpClient held by a lazily created
 * single instance. The constructor sets, for every request, a 10-second timeout, an SDK version
 * header and unencoded URLs. Crash and activation reports are posted as JSON to fixed collector
 * URLs, while version lookups are GET requests whose URL is chosen by requestType. Each result is
 * delivered to the caller's FIRResultCallback.
 */
package im.fir.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import im.fir.sdk.FIR;
import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.http.AsyncHttpClient;

import org.apache.http.entity.StringEntity;

public final class ApiClient {
    AsyncHttpClient client = new AsyncHttpClient();
    private static ApiClient instance;

    private ApiClient() {
        client.setTimeout(10000);
        client.addHeader("HTTP_FIR_SDK_VERSION", FIR.SDK_VERSION);
        // With encoding off, appId and userToken are placed into the URL exactly as passed in.
        client.setURLEncodingEnabled(false);
    }

    private void postJson(Context context, String url, StringEntity entity, FIRResultCallback responseHandler) {
        client.post(context, url, entity, "application/json", responseHandler);
    }

    public static ApiClient getInstance() {
        if (null == instance) {
            instance = new ApiClient();
        }
        return instance;
    }

    public final void reportCrash(Context context, StringEntity entity, FIRResultCallback responseHandler) {
        String url = "https://collector.example/crashes";
        postJson(context, url, entity, responseHandler);
    }

    public final void getAppVersion(FIRResultCallback responseHandler, String appId, String userToken, int requestType) {
        String url = "";
        switch (requestType) {
            case 0:
                if (!TextUtils.isEmpty(userToken)) {
                    // %1s only sets a minimum width of one, so a non-empty appId is inserted
                    // unchanged; the token query is added only when userToken is non-empty.
                    url += String.format("https://apps.example/api/v2/app/version/%1s", appId) + "?token=" + userToken;
                } else {
                    url += String.format("https://apps.example/api/v2/app/version/%1s", appId);
                }
                break;
            case 1:
                url = String.format("https://www.wandoujia.com/apps/%s?json", appId);
        }

        client.get(url, null, responseHandler);
    }

    public final void reportActivation(Context context, StringEntity entity, FIRResultCallback responseHandler) {
        String url = "https://collector.example/actived";
        postJson(context, url, entity, responseHandler);
    }
}
