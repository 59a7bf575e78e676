/*
 * Fetches a payment key for the order in the launching intent, using the "upop" pay code, and
 * starts the payment through UPPay.uppay. The payment's outcome arrives in onActivityResult, which
 * passes its Intent straight back to this activity's caller. A waiting dialog and the lock field
 * cover the server round trip, and the back key does nothing until it finishes. Server failure or
 * a non-"success" status closes the activity early.
 */
package com.brarorex.pf.fw.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.fw.model.parse.order.PayKeyParse;
import com.brarorex.pf.fw.model.vo.order.PayKey;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.wm.overall.pay.UPPay;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

/**
 * 银联支付
 */
public class PayUPAcitvity extends BaseActivity {
	private String orderId, userId = "";
	private Intent intent;
	private boolean lock;
	public static int success_flag = 0;
	private WaitingDialog wd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		lock = true;
		intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		wd = new WaitingDialog(this);
		wd.show();
		getNetData();
	}

	private void getNetData() {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userId);
		hm.put("orderid", orderId);
		hm.put("paycode", "upop");
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.pay;
		reqVo.parserJson = new PayKeyParse();

		getDataFromServer(1, reqVo,
				new DataCallback<PayKey>() {
					@Override
					public void processData(PayKey upPayKey, boolean paramBoolean) {
						// Unlocking happens first so that every callback path lets the back key
						// work again.
						lock = false;
						wd.dismiss();
						// The activity closes without setResult, so the caller sees
						// RESULT_CANCELED.
						if (!paramBoolean) {
							finish();
							return;
						}
						if ("success".equals(upPayKey.getStatus())) {
							// 调取支付方法
							final String key = upPayKey.getData().getKey();
							// Control passes to UPPay, and the outcome only returns through
							// onActivityResult.
							UPPay.uppay(PayUPAcitvity.this, key);
						} else {
							ToastUtil.show(getApplicationContext(), upPayKey.getStatus_info());
							finish();
						}
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code and result code is forwarded as RESULT_OK with the same data Intent,
		// so callers must inspect the extras to learn the outcome.
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is ignored while the key request is pending, and other keys skip super as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && !lock)
			return super.onKeyDown(keyCode, event);
		else
			return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}
}
