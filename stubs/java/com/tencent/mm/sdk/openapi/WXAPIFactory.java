// Stand-in for the old WeChat Open SDK's WXAPIFactory (com.tencent.mm.sdk, not served by any
// registry): nothing is paid. sendReq answers as WeChat does, by starting the app's
// <package>.wxapi.WXPayEntryActivity with the result, which is "cancelled" (errCode -2) unless a test
// has set another answer with setAnswer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static final int CANCELLED = -2;
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static volatile int answer = CANCELLED;

	/** For tests: the errCode every later pay request is answered with (null restores "cancelled"). */
	public static void setAnswer(Integer errCode) {
		answer = errCode == null ? CANCELLED : errCode;
	}

	/**
	 * appId and checkSignature are ignored in this stub, and registerApp always answers true; the
	 * SDK uses them to register with WeChat and to verify its signature.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Intent entry = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				entry.putExtra(ERR_CODE, answer);
				entry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(entry);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, CANCELLED);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
