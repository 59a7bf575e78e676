/*
 * Base type that the SDK's requests report to. A subclass must implement all four methods, even
 * ones it ignores, because none of them has a default body.
 */
package im.fir.sdk.callback;

/**
 * Result of one request made through {@link im.fir.sdk.http.AsyncHttpClient}: start, then either
 * onSuccess with the response body or onFailure with the error text and HTTP status (0 when no
 * response came), then finish. Called on the thread that made the request when it has a Looper.
 */
public abstract class FIRResultCallback {

    public abstract void start();

    public abstract void onSuccess(String string);

    public abstract void onFailure(String errorMsg, int StateCode);

    public abstract void finish();
}
