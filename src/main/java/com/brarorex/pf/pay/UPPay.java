/*
 * Starts a UnionPay payment for transaction number tn, launching the SDK's PayActivity from the
 * given activity.
 */
package com.brarorex.pf.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UPPay {

	public static void uppay(Activity context, String tn) {
		UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null,tn,"00");
	}
	
}
