/*
 * Fetches a payment key for the order named in the launching intent, then runs the Alipay SDK's
 * PayTask with it and hands the outcome back to the caller. onCreate shows a waiting dialog and
 * calls getNetData. Its callback either closes the activity or passes the key to pay. pay runs the
 * SDK call on a new thread and posts the raw result string to mHandler. mHandler parses the string
 * on the main thread, sets the result extras and finishes. The lock field keeps the back key from
 * working until the server has answered.
 */
package com.brarorex.pf.fw.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.brarorex.pf.fw.model.parse.order.PayKeyParse;
import com.brarorex.pf.fw.model.vo.order.PayKey;
import com.brarorex.pf.fw.model.vo.order.PayResult;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

/**
 * 支付宝支付
 */
public class PayAliActivity extends BaseActivity {
	/**
	 * The Message.what value that the pay thread posts and mHandler matches on.
	 */
	private static final int SDK_PAY_FLAG = 1;
	public static int success_flag = 0;
	/**
	 * True from onCreate until the key request's callback runs; while true, onKeyDown swallows the
	 * back key.
	 */
	private boolean lock;
	private String orderId;
	private Intent intent;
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
		hm.put("orderid", orderId);
		hm.put("paycode", "alipay");
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.pay;
		reqVo.parserJson = new PayKeyParse();

		getDataFromServer(1, reqVo,
				new DataCallback<PayKey>() {
					@Override
					public void processData(PayKey aliPayKey, boolean paramBoolean) {
						// The lock is cleared and the dialog dismissed before the outcome is
						// checked, so the failure, error and success paths all release the back
						// key.
						lock = false;
						wd.dismiss();
						// On failure the activity closes without calling setResult, so the caller
						// receives the platform default RESULT_CANCELED.
						if (!paramBoolean) {
							finish();
							return;
						}

						// Comparing from the literal keeps a null status from throwing; any status
						// but "success" shows the server's status_info and closes.
						if ("success".equals(aliPayKey.getStatus())) {
							// 调取支付方法
							final String key = aliPayKey.getData().getKey();
							pay(key);
						} else {
							ToastUtil.show(getApplicationContext(), aliPayKey.getStatus_info());
							finish();
						}
					}
				});
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 */
	public void pay(final String payInfo) {
		// The SDK call runs on its own thread, and its result comes back to the main thread only
		// as a Message to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayAliActivity.this);
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created in a field initializer, so the handler is bound to the main thread's looper and
	 * setResult, the toast and finish run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				Intent i = new Intent();
				// "code" holds the raw result status and "msg" holds the readable text that
				// getResultString derives from it.
				i.putExtra("code", payResult.getResultStatus());
				i.putExtra("msg",
						payResult.getResultString(payResult.getResultStatus()));
				// RESULT_OK is set for every SDK outcome, so callers must read the "code" extra to
				// tell them apart. A status of "9000" closes silently, and any other status also
				// shows the "msg" text as a toast.
				setResult(RESULT_OK, i);
				if(!"9000".equals(payResult.getResultStatus())) {
					ToastUtil.showShort(getApplicationContext(), payResult.getResultString(payResult.getResultStatus()));
				}
				finish();
			}
			default:

				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press reaches default handling only after the lock clears. While the lock is set,
		// and for any non-back key, the method returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && !lock)
			return super.onKeyDown(keyCode, event);
		else
			return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Paired with StatService.onPause below so the statistics library can measure time on this
		// page.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}
}
