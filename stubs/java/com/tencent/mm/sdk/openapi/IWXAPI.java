// Stand-in for the old WeChat Open SDK's IWXAPI (com.tencent.mm.sdk, not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/**
	 * This stub's sendReq takes only a PayReq; the SDK's takes any BaseReq.
	 */
	boolean sendReq(PayReq req);

	/** Reads WeChat's answer from the Intent that started the app's entry screen and hands it on. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
