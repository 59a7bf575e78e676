/*
 * Starts a UnionPay payment for a given transaction number, using the UnionPay SDK's own
 * PayActivity.
 */
package com.brarorex.pf.wm.overall.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UPPay {


    /**
     * 启动银联支付
     *
     * @param tn tn
     */
    public static void uppay(Activity context, String tn) {
        UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, "00");
    }
}
