/*
 * Runs one WeChat payment as its own activity. onCreate reads a PayTransNumber from the
 * "wechatpay" extra, registers a receiver for the RESULT action, then sends a PayReq built from it
 * through the WeChat SDK. When that broadcast arrives, the receiver returns its "resultCode" as
 * the int extra "wechatpay" with RESULT_OK and finishes; onDestroy unregisters the receiver.
 */
package com.brarorex.pf.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.brarorex.pf.vo.PayTransNumber;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPay extends Activity{
	
	/**
	 * Broadcast action carrying the payment outcome; the sender must use this exact string.
	 */
	public static String RESULT = "WechatPayResult"; 
	private WeChatPay context;
	private PayTransNumber wechatpay;
	private MessageReceiver mMessageReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		wechatpay = (PayTransNumber)getIntent().getSerializableExtra("wechatpay");
		// Registered before the request goes out, so a result broadcast cannot arrive unheard.
		registerMessageReceiver();  // used for receive msg
		WXPay(context, wechatpay);
	}

	private void WXPay(Context context,PayTransNumber							payTransNumber) {
		
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = payTransNumber.getPartnerid();
		req.prepayId = payTransNumber.getPrepayid();
		req.nonceStr = payTransNumber.getNonceStr();
		req.timeStamp = payTransNumber.getTimestamp();
		req.packageValue = payTransNumber.getPackageStr();
		req.sign = payTransNumber.getSign();
		msgApi.sendReq(req);
	}

    private void registerMessageReceiver() {
    mMessageReceiver = new MessageReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(RESULT);
    // On Android 13 and later the receiver is registered as not exported, so only broadcasts from
    // this app reach it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
        registerReceiver(mMessageReceiver, filter);
    }
    }
    
    //receives the WeChat pay result broadcast and returns it to the caller
		public class MessageReceiver extends BroadcastReceiver {
		
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals(RESULT)){
					Intent i = new Intent();
					// A broadcast lacking "resultCode" is reported as 1.
					i.putExtra("wechatpay", intent.getIntExtra("resultCode", 1));
					WeChatPay.this.setResult(RESULT_OK, i);
					finish();
				}
				
			}
		}


	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would leak.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}
