/*
 * Receives the result WeChat delivers for a pay request, forwards it inside the app as a
 * broadcast, then closes. It shows nothing itself.
 */
package com.brarorex.pf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarorex.pf.pay.WeChatPay;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands the result of a pay request to this screen of the app; it passes the result on to
 * WeChatPay as the "WechatPayResult" broadcast (resultCode: 0 paid, -2 cancelled, else failed).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If handleIntent returns false, onResp is never called, so the screen is closed here.
		if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent result = new Intent(WeChatPay.RESULT);
		// setPackage limits delivery to receivers in this app.
		result.setPackage(getPackageName());
		result.putExtra("resultCode", resp.errCode);
		sendBroadcast(result);
		finish();
	}
}
