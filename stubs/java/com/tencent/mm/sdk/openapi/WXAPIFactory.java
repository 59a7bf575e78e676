// Stand-in for the old WeChat Open SDK's WXAPIFactory (com.tencent.mm.sdk, not served by any
// registry): the API it gives behaves as on a device without WeChat: nothing is registered, no request
// is sent (sendReq answers false), so nothing is paid and no result comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Log.w("WXAPI", "WeChat is not available: pay request " + req.prepayId + " not sent");
				return false;
			}
		};
	}
}
