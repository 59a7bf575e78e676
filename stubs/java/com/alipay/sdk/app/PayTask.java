// Stand-in for the Alipay SDK's PayTask (not served by any registry): no payment is made. pay answers
// in the SDK's result format with resultStatus 6001 (the user cancelled), unless a test has set
// another answer with setResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String result = CANCELLED;

	public PayTask(Activity activity) {
	}

	/** For tests: the answer every later pay call gives (null restores the cancel answer). */
	public static void setResult(String answer) {
		result = answer == null ? CANCELLED : answer;
	}

	/**
	 * orderInfo is ignored in this stub, unlike the real SDK, which pays by it.
	 */
	public String pay(String orderInfo) {
		return result;
	}
}
