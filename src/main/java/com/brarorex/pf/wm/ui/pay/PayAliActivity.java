/*
 * Runs one payment for a single order through the Alipay SDK and hands the SDK's status code back
 * to the calling screen. onCreate reads the stored user id and the "orderId" extra, shows a
 * waiting dialog and asks the server for a payment string. When the server result is "1", pay()
 * gives that string to PayTask on a background thread, and the outcome returns through mHandler on
 * the main thread. mHandler puts the status under "code" in a RESULT_OK intent and closes; every
 * earlier exit closes without setting a result. The lock flag blocks the back key until the server
 * replies.
 */
package com.brarorex.pf.wm.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.brarorex.pf.wm.model.parse.order.AliPayKeyParse;
import com.brarorex.pf.wm.model.vo.order.AliPayKey;
import com.brarorex.pf.wm.model.vo.order.PayResult;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

public class PayAliActivity extends BaseActivity {
	// 标识是否成功
	public static int success_flag = 0;
	/**
	 * The what value marking the message that carries the SDK result string; mHandler ignores any
	 * other value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private String userId = "";
	private Intent intent;
	private String orderId;
	private WaitingDialog wd;
	/**
	 * Set in onCreate and cleared only when the server callback runs, so back is blocked while the
	 * payment string is fetched but not during the SDK call itself.
	 */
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
		wd = new WaitingDialog(this);
		wd.show();
		getNetData();
	}

	private void getNetData() {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userId);
		hm.put("orderid", orderId);
		hm.put("paycode", "alipay");
		reqVo.reqMap = hm;
		// The "paycode" entry picks the payment channel at this shared endpoint, here "alipay".
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.getPaycode;
		reqVo.parserJson = new AliPayKeyParse();
		getDataFromServer(1, reqVo, new DataCallback<AliPayKey>() {
			@Override
			public void processData(AliPayKey aliPayKey, boolean success) {
				// Unlocking and dismissing the dialog come first, so every branch below, success
				// or failure, leaves the screen closable.
				lock = false;
				wd.dismiss();
				if (!success) {
					finish();
				} else {
					// Only a result of "1" carries a usable key; any other result shows the
					// server's msg text and closes the screen.
					if (aliPayKey.getResult().equals("1")) {
						String key = aliPayKey.getKey();
						pay(key);
					} else {
						ToastUtil.show(getApplicationContext(),
								aliPayKey.getMsg());
						finish();
					}
				}
			}
		});
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(final String payInfo) {
		// PayTask.pay blocks until the user finishes paying, so it runs on its own thread and
		// posts its result instead of touching views there.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayAliActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// mHandler was created with no Looper argument while the activity was being built,
				// so handleMessage runs on the main thread, where setResult, the toast and finish
				// are called.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				System.out.println("the resultStatus is " + resultStatus);
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				Intent i = new Intent();
				// The status is returned whatever the outcome; the caller decides by the code, for
				// example "9000" for a completed payment.
				i.putExtra("code", payResult.getResultStatus());
				setResult(Activity.RESULT_OK, i);
				// Only statuses other than "9000" show a toast, with the text PayResult gives for
				// that code.
				if (!("9000".equals(payResult.getResultStatus()))) {
					ToastUtil.showShort(getApplicationContext(),
							payResult.getResultString(payResult
									.getResultStatus()));
				}
				finish();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reaches the default handling only once unlocked; every other key, and back while
		// locked, returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && !lock) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	@Override
	protected void onResume() {
		Log.i("速购私厨", "PayAliActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "PayAliActivity");
		super.onPause();
		StatService.onPause(this);
	}
}
