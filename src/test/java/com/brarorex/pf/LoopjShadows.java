/*
 * Replaces two loopj methods under Robolectric. Each shadow method does one extra step and then
 * runs the original code through a reflector whose methods are marked @Direct. Those direct calls
 * bypass the shadow, so calling through never loops back into it. The two interfaces at the end
 * declare those calls.
 */
package com.brarorex.pf;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.os.Message;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Shadows of loopj 1.4.4 (registered in robolectric.properties) that keep its answers from being lost on this
 * host, where Robolectric runs the main looper only when a test idles it.
 */
public final class LoopjShadows {

	private LoopjShadows() {
	}

	/**
	 * Keeps a response handler reachable while a message of it waits for the main looper: loopj holds it only
	 * weakly, so a collection meanwhile drops the answer.
	 */
	@Implements(AsyncHttpResponseHandler.class)
	public static class ShadowResponseHandler {
		/**
		 * Strong references to handlers that have a message waiting. The list is synchronized
		 * because posting and handling may run on different threads.
		 */
		private static final List<Object> WAITING = Collections.synchronizedList(new ArrayList<Object>());

		@RealObject
		private AsyncHttpResponseHandler real;

		@Implementation
		protected void sendMessage(Message message) {
			// The handler is added before the message is posted, so it is held from the moment the
			// message can be queued. A handler with two messages waiting appears twice.
			WAITING.add(real);
			reflector(DirectHandler.class, real).sendMessage(message);
		}

		@Implementation
		protected void handleMessage(Message message) {
			// List.remove drops one occurrence, so a handler stays held until its last waiting
			// message has been handled.
			WAITING.remove(real);
			reflector(DirectHandler.class, real).handleMessage(message);
		}
	}

	/**
	 * Gives each request its own context over the client's one: with them all sharing it, httpclient 4.5 (which
	 * stands in for the device's) can take the connection of a request beside it, already released.
	 */
	@Implements(AsyncHttpClient.class)
	public static class ShadowClient {
		@RealObject
		private AsyncHttpClient real;

		@Implementation
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			// A BasicHttpContext built over the shared context keeps each request's own attributes
			// in the new child context. Lookups the child lacks still fall back to the client's
			// context.
			return reflector(DirectClient.class, real).sendRequest(client, new BasicHttpContext(httpContext),
					uriRequest, contentType, responseHandler, context);
		}
	}

	@ForType(AsyncHttpResponseHandler.class)
	interface DirectHandler {
		@Direct
		void sendMessage(Message message);

		@Direct
		void handleMessage(Message message);
	}

	@ForType(AsyncHttpClient.class)
	interface DirectClient {
		@Direct
		RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context);
	}
}
