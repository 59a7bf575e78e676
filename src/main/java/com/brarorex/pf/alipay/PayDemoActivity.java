/*
 * Runs an Alipay SDK payment for a signed order string taken from the launching intent, then hands
 * the outcome back and closes. onCreate reads the "sign" extra and, if it is non-empty, pay()
 * calls PayTask.pay on a new thread. The raw result string is posted to mHandler, which was
 * created on the main thread during construction, so its handling runs there. The handler parses
 * the status with PayResult, returns it to the caller as the "alipaycode" extra with RESULT_OK,
 * shows a toast, sets the static success_flag and finishes. On success it also finishes any
 * still-referenced confirm-order and order-detail screens.
 */
package com.brarorex.pf.alipay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brarorex.pf.ui.ConfirmOrderActivity;
import com.brarorex.pf.ui.OrderDetailActivity;
import com.brarorex.pf.ui.OrderListsActivity;

public class PayDemoActivity extends FragmentActivity{

	/**
	 * Tag in Message.what that marks a payment result; mHandler only acts on this value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private Intent intent;
	private String orderId,orderValue,sign;
	/**
	 * Set to 1 after a "9000" status and to 0 after any other status. Because it is static, it
	 * keeps its value after this activity finishes and can be read from any class.
	 */
	public static int success_flag = 0;
	 @SuppressWarnings("deprecation")
		@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		 @Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case SDK_PAY_FLAG:
			 {
					PayResult payResult = new PayResult((String)msg.obj);
					/**
					 * 对于支付result，最终是否支付成功以服务端的异步通知为准（小概率状态不准确），
					 * 在Demo中，我们以异步通知结果为准
					 */
					payResult.getResult();
					// The status string decides the branch below; it is also the only value
					// returned to the caller.
					final String resultStatus = payResult.getResultStatus();
					Intent i = new Intent();
					i.putExtra("alipaycode",resultStatus);
					// The result is set before any finish() call and for every status, so the
					// caller always receives the code, even on failure.
					PayDemoActivity.this.setResult(RESULT_OK, i);
					System.out.println("the resultStatus is " + resultStatus);
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档

					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(PayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(PayDemoActivity.this,OrderListsActivity.class);

						finish();
						
						// These static references are null when those screens were never opened,
						// so each one is checked before it is finished.
						if (ConfirmOrderActivity.con != null) {
							ConfirmOrderActivity.con.finish();
						}

						if (OrderDetailActivity.orederDetail != null) {
							OrderDetailActivity.orederDetail.finish();
						}
						// The flag is set after finish(); finish() only schedules the close, so
						// this line still runs.
						success_flag = 1;

					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayDemoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						success_flag = 0;
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						Toast.makeText(PayDemoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						success_flag = 0;

					}break;
			 }
			 default: break;
			 }
			 // Runs for every message, including unknown what values, so the screen always closes
			 // once a result arrives.
			 finish();
			 }
	 };
	 	@Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // This feature request comes before any content is attached to the window.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 intent = getIntent();
		 orderId =intent.getStringExtra("orderId1");
		 sign = intent.getStringExtra("sign");
			// When "sign" is missing or empty, no payment starts and no result is set.
			if (!TextUtils.isEmpty(sign))
			{			
				 pay(sign) ; 
		} 
		 
		 

	 }
	/**
	 * PayTask.pay blocks until the user finishes in the payment UI, so it runs on its own thread
	 * and sends its result back as a message instead of returning it.
	 */
	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayDemoActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				 msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Returns a fixed key="value" fragment naming RSA as the signing method; nothing in this class
	 * calls it.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
