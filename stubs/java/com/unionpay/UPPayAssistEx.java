// Stand-in for the UnionPay UPPay plugin's UPPayAssistEx (not served by any registry): no payment is
// made. startPayByJAR opens the plugin's PayActivity for a result, and that activity answers
// pay_result "cancel", unless a test has set another answer with setPayResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** The request code the plugin's result comes back with in onActivityResult. */
	public static final int REQUEST_CODE = 10;

	private static volatile String payResult = "cancel";

	/** For tests: "success", "fail" or "cancel" (null restores "cancel"). */
	public static void setPayResult(String result) {
		payResult = result == null ? "cancel" : result;
	}

	public static String getPayResult() {
		return payResult;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivityClass);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
