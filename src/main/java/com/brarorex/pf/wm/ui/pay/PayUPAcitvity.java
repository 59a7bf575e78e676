/*
 * Pays one order through the "upop" channel. onCreate reads the stored user id and the "orderId"
 * extra, shows a waiting dialog and requests a transaction number from the same endpoint the
 * Alipay screen uses. On a result of "1", UPPay.uppay starts the payment, and the screen stays
 * open until onActivityResult passes back whatever intent it receives as RESULT_OK. As in
 * PayAliActivity, lock blocks the back key until the server replies.
 */
package com.brarorex.pf.wm.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.wm.model.parse.order.AliPayKeyParse;
import com.brarorex.pf.wm.model.vo.order.AliPayKey;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.pay.UPPay;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

public class PayUPAcitvity extends BaseActivity {
	// 标识是否成功
			public static int success_flag = 0;
			private String userId = "";
			private Intent intent;
			private String orderId;
			private WaitingDialog wd;
			private boolean lock;// ture时无法关闭界面

			@SuppressWarnings("deprecation")
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				lock = true;
				userId = MySharedPreferences.getString(getApplicationContext(),
						MySharedPreferences.userId, "");
				intent = getIntent();
				orderId = intent.getStringExtra("orderId");
				wd = new WaitingDialog(PayUPAcitvity.this);
				wd.show();
				getNetData();
			}

			private void getNetData() {
				RequestVo reqVo = new RequestVo();
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("userid", userId);
				hm.put("orderid", orderId);
				// The reply is parsed with the same parser as the Alipay key, and its key field
				// holds the transaction number given to UPPay.uppay.
				hm.put("paycode", "upop");
				reqVo.reqMap = hm;
				reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.getPaycode;
				reqVo.parserJson = new AliPayKeyParse();
				getDataFromServer(1, reqVo, new DataCallback<AliPayKey>() {
					@Override
					public void processData(AliPayKey upPayKey, boolean success) {
						lock = false;
						wd.dismiss();
						if (!success) {
							finish();
						} else {
							if (upPayKey.getResult().equals("1")) {
								String tn = upPayKey.getKey();
								// The screen is not closed on this path; it closes only when
								// onActivityResult runs.
								UPPay.uppay(PayUPAcitvity.this, tn);
							} else {
								ToastUtil.show(getApplicationContext(),
										upPayKey.getMsg());
								finish();
							}
						}

					}
				});
			}

	/**
	 * 银联支付终端返回签名验证结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Neither requestCode nor resultCode is checked: any returned intent, including null, is
		// forwarded as RESULT_OK, and the screen closes.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reaches the default handling only after the server reply has cleared lock; every
		// other case returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && !lock) {
			return super.onKeyDown(keyCode, event);
		}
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
