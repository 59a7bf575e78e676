/*
 * Thin wrappers over one static client, so every request shares its settings and thread pool; each
 * overload passes null where the caller gives no parameters.
 */
package com.brarorex.pf.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Asynchronous GET/POST through one shared loopj AsyncHttpClient; the handler's callbacks run on
 * the thread that created the handler. Headers are usually NetUtil.setHeader(context).
 */
public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, Header[] headers,
			AsyncHttpResponseHandler handler) {
		// No parameters: the URL is sent as given.
		client.get(context, url, headers, null, handler);
	}

	public static void get(Context context, String url, RequestParams params, Header[] headers,
			AsyncHttpResponseHandler handler) {
		client.get(context, url, headers, params, handler);
	}

	public static void post(Context context, String url, Header[] headers,
			AsyncHttpResponseHandler handler) {
		// The RequestParams cast selects the overload that takes params, so the request goes out
		// with no body and no content type.
		client.post(context, url, headers, (RequestParams) null, null, handler);
	}

	public static void post(Context context, String url, RequestParams params, Header[] headers,
			AsyncHttpResponseHandler handler) {
		client.post(context, url, headers, params, null, handler);
	}
}
