/*
 * Adds get and post overloads that take a FIRResultCallback. Each overload wraps the callback in a
 * new loopj response handler and hands it to the inherited method, so sending and threading stay
 * with loopj and only the reporting changes.
 */
package im.fir.sdk.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import im.fir.sdk.callback.FIRResultCallback;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * The SDK's HTTP client: loopj's AsyncHttpClient, with requests that report to a FIRResultCallback.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public void get(String url, RequestParams params, FIRResultCallback callback) {
        get(url, params, toHandler(callback));
    }

    public void post(Context context, String url, HttpEntity entity, String contentType, FIRResultCallback callback) {
        post(context, url, entity, contentType, toHandler(callback));
    }

    private static AsyncHttpResponseHandler toHandler(final FIRResultCallback callback) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                callback.start();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                // A null body reaches the callback as an empty string, so onSuccess never gets
                // null.
                callback.onSuccess(content == null ? "" : content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // A body, when present, is sent in place of the error. Otherwise the error's
                // toString is sent, or the text "null" when the error is null as well.
                callback.onFailure(content != null ? content : String.valueOf(error), statusCode);
            }

            @Override
            public void onFinish() {
                callback.finish();
            }
        };
    }
}
