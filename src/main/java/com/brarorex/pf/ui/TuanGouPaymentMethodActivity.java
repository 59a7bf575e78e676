/*
 * Shows a group-buy order's product, price and delivery details, lets the user pick a payment
 * method and starts the payment. The order fields arrive as Intent extras in onCreate, and
 * initView fills the views from them. If the caller passes no method, the method list is fetched
 * from the server into list and offered through DialogPayWay, which reports the choice back
 * through doExec into payId. The pay buttons read payId to choose a payment path. onActivityResult
 * and onResume both react to a finished payment by disabling the buttons and setting the result
 * for the calling screen.
 */
package com.brarorex.pf.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.interfaces.DialogListener;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.PayTransNumberParser;
import com.brarorex.pf.parse.TGPayWayParser;
import com.brarorex.pf.pay.UPPay;
import com.brarorex.pf.util.Constant;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.PayTransNumber;
import com.brarorex.pf.vo.PayWay;
import com.brarorex.pf.vo.TGPayWay;
import com.brarorex.pf.widget.DialogPayWay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 跳转到团购支付方式选择页面
 *
 */
public class TuanGouPaymentMethodActivity extends BaseActivity implements View.OnClickListener, DialogListener{
	private Context mContext;
	private Button back, rightBtn, payment, otherPayment;
	private TextView title, productName, productOldPrice, productPrice, sjrtv, phoneNotv, addresstv, messagetv, productNum, totalPrice, otherPhoneNotv, otherMessagetv, xianjiatv, yuanjiatv, zonge;
	private RelativeLayout payway, otherPayway;
	private TextView paywaytv, otherPaywaytv;
	/**
	 * Starts empty and is filled only by the server callback in initView, so a dialog opened
	 * before that response arrives shows no methods.
	 */
	List<PayWay> list = new ArrayList<PayWay>();
	DialogPayWay dialog;
	/**
	 * payId is the selected method id; it is set by doExec or by the payId extra, and the pay
	 * buttons compare it with "51000" and "200".
	 */
	private String proName, oldPrice, price, proNum, sjrStr, phoneNo, address, message, proType, orderId, payId;
	/**
	 * Order total computed once in initView; it is both displayed and sent as the price when
	 * paying through the "200" path.
	 */
	private float money;
	private View view1, view2;
	/**
	 * Preset method name and id from the Intent; a non-empty tvPayWay locks the method choice.
	 */
	private String tvPayWay, tvPayId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou_payment_method);
		mContext = this;

		proName = getIntent().getStringExtra("proName");
		oldPrice = getIntent().getStringExtra("oldPrice"); //原价
		price = getIntent().getStringExtra("price"); //现价
		proNum = getIntent().getStringExtra("proNum");
		sjrStr = getIntent().getStringExtra("sjrStr");
		phoneNo = getIntent().getStringExtra("phoneNo");
		address = getIntent().getStringExtra("address");
		message = getIntent().getStringExtra("message");
		proType = getIntent().getStringExtra("proType");
		orderId = getIntent().getStringExtra("orderId");

		tvPayWay = getIntent().getStringExtra("payWay");
		tvPayId = getIntent().getStringExtra("payId");

		initView();
	}

	private void initView() {
		yuanjiatv = (TextView) findViewById(R.id.yuanjiatv);
		xianjiatv = (TextView) findViewById(R.id.xianjiatv);
		zonge = (TextView) findViewById(R.id.zonge);
		payment = (Button) findViewById(R.id.payment);
		payment.setOnClickListener(this);
		otherPayment = (Button) findViewById(R.id.otherPayment);
		otherPayment.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.zhifufangshixuanze));
		productName = (TextView) findViewById(R.id.productName); //商品名称
		productName.setText(proName);
		productOldPrice = (TextView) findViewById(R.id.productOldPrice);
		// Setting the flags replaces the paint's existing flags, so anti-aliasing is added back
		// alongside the strike-through for the old price.
		productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		productOldPrice.setText("￥"+oldPrice);
		productPrice = (TextView) findViewById(R.id.productPrice); //商品现价
		productPrice.setText("￥"+price);
		productNum = (TextView) findViewById(R.id.productNum); //商品数量
		productNum.setText(proNum);
		totalPrice = (TextView) findViewById(R.id.totalPrice); //商品总价
		// Quantity times current price, narrowed to float; for example proNum "3" and price "12.5"
		// give 37.5, shown as "￥37.5". A non-numeric proNum or price throws NumberFormatException
		// here, inside onCreate.
		money = (float) (Integer.parseInt(proNum)*Double.parseDouble(price));
		totalPrice.setText("￥"+money);
		sjrtv = (TextView) findViewById(R.id.sjrtv); //收件人
		if (sjrStr != null) {
			sjrtv.setText(sjrStr);
		}
		otherPhoneNotv = (TextView) findViewById(R.id.otherPhoneNotv);
		if (phoneNo != null ) {
			otherPhoneNotv.setText(phoneNo);
		}
		phoneNotv = (TextView) findViewById(R.id.phoneNotv);
		if (phoneNo != null ) {
			phoneNotv.setText(phoneNo);
		}
		addresstv = (TextView) findViewById(R.id.addresstv);
		if (address != null) {
			addresstv.setText(address);
		}
		otherMessagetv = (TextView) findViewById(R.id.otherMessagetv);
		if (message != null) {
			otherMessagetv.setText(message);
		}
		messagetv = (TextView) findViewById(R.id.messagetv);
		if (message != null) {
			messagetv.setText(message);
		}

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		// proType must not be null. "1" shows the original and current price; any other value
		// shows the in-store layout and hides the original price.
		if (proType.equals("1")) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);

			yuanjiatv.setVisibility(View.VISIBLE); //原价
			productOldPrice.setVisibility(View.VISIBLE);
			xianjiatv.setText("现价");
			zonge.setText("应付金额:");
			productOldPrice.setText("￥"+oldPrice);
			productPrice.setText("￥"+price);
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);

			yuanjiatv.setVisibility(View.GONE); //原价
			productOldPrice.setVisibility(View.GONE);
			xianjiatv.setText("到店价");
			zonge.setText("到店应付总额:");
			productOldPrice.setText("￥"+oldPrice);
			// Any oldPrice that parses to zero, such as "0.00", is shown as "￥ 0" instead of its
			// raw text; totalPrice still shows money, which comes from price.
			if (Float.parseFloat(oldPrice) == 0) {
				productPrice.setText("￥ 0");
			} else {
				productPrice.setText("￥"+oldPrice);
			}
		}

		payway = (RelativeLayout) findViewById(R.id.payway);
		payway.setOnClickListener(this);
		otherPayway = (RelativeLayout) findViewById(R.id.otherPayway);
		otherPayway.setOnClickListener(this);
		// setOnClickListener makes the view clickable again, so it has to be disabled after the
		// listener is set.
		otherPayway.setEnabled(false);
		otherPayway.setClickable(false);
		paywaytv = (TextView) findViewById(R.id.paywaytv);
		otherPaywaytv = (TextView) findViewById(R.id.otherPaywaytv);
		otherPaywaytv.setText("0元团购");

		// 未传入支付方式时从服务器获取可选列表
		if (TextUtils.isEmpty(tvPayWay)) {
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://mall.example/api/payway";
			reqVo.parserJson = new TGPayWayParser();
			// A null result leaves the list as it was; otherwise its contents are replaced by the
			// server's methods.
			getDataFromServer(0, true, reqVo, new DataCallback<TGPayWay>() {
				@Override
				public void processData(TGPayWay paramObject, boolean paramBoolean) {
					if(paramObject != null){
						list.clear();
						list.addAll(paramObject.getList());
					}
				}
			});
		} else {
			// With a preset method, both pickers are disabled and payId is taken from the extra,
			// so payment can start at once.
			payway.setEnabled(false);
			otherPayway.setEnabled(false);
			paywaytv.setText(tvPayWay);
			payId = tvPayId;
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		if (payId != null) {
			if (payId.equals("200")) {
				// The static success_flag is read on every resume, so coming back from
				// PayDemoActivity with flag 1 locks both buttons and reports "success" to the
				// caller.
				if (PayDemoActivity.success_flag == 1) {
					payment.setBackgroundResource(R.drawable.unable_btn);
					payment.setClickable(false);
					otherPayment.setBackgroundResource(R.drawable.unable_btn);
					otherPayment.setClickable(false);
					Log.e("支付宝", "支付成功-------" + PayDemoActivity.success_flag);
					Intent intent = new Intent();
					intent.putExtra("payResult", "success");
					setResult(Constant.TuanGouOrderDetail_RESULT, intent);
				} else if (PayDemoActivity.success_flag == 0){
					payway.setEnabled(false);
					otherPayway.setEnabled(false);
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.payway: // 支付方式第一种
				// Both pickers open the same dialog over the same list; the choice comes back
				// through doExec.
				dialog = new DialogPayWay(mContext, list);
				dialog.setListener(this);
				dialog.show();
				break;
			case R.id.otherPayway: // 支付方式第二种，0元团购
				dialog = new DialogPayWay(mContext, list);
				dialog.setListener(this);
				dialog.show();
				break;
			case R.id.otherPayment: // 支付
				if(TextUtils.isEmpty(payId)) {
					ToastUtils.show(mContext, "请选择支付方式！");
					return;
				}

				// This button starts payment only for id "51000"; any other selected id does
				// nothing here.
				if (payId.equals("51000")){
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = "http://mall.example/api/newPay";
					HashMap<String, String> hm = new HashMap<String,String>();
					hm.put("paymodeid", payId);
					hm.put("orderid", orderId);
					reqVo.reqMap = hm;
					reqVo.parserJson = new PayTransNumberParser();
					getDataFromServer(1, true, reqVo, new DataCallback<PayTransNumber>() {
						@Override
						public void processData(PayTransNumber paramObject, boolean paramBoolean) {
							// A response without a bank order id is ignored with no message; an
							// empty one shows a failure toast instead.
							if (paramObject != null && paramObject.getBankOrderId() != null) {
								String tn = paramObject.getBankOrderId();
								if(TextUtils.isEmpty(tn)) {
									ToastUtils.show(mContext, "交易流水号获取失败！");
								} else {
									UPPay.uppay(TuanGouPaymentMethodActivity.this, tn);
								}
							}
						}
					});
				}
				break;

			case R.id.payment: // 支付
				if(TextUtils.isEmpty(payId)) {
					ToastUtils.show(mContext, "请选择支付方式！");
					return;
				}

				// "51000" gets a transaction number from the server and passes it to UPPay.uppay,
				// whose result returns through onActivityResult.
				if (payId.equals("51000")){
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = "http://mall.example/api/newPay";
					HashMap<String, String> hm = new HashMap<String,String>();
					hm.put("paymodeid", payId);
					hm.put("orderid", orderId);
					reqVo.reqMap = hm;
					reqVo.parserJson = new PayTransNumberParser();
					getDataFromServer(1, true, reqVo, new DataCallback<PayTransNumber>() {
						@Override
						public void processData(PayTransNumber paramObject, boolean paramBoolean) {
							if (paramObject != null && paramObject.getBankOrderId() != null) {
								String tn = paramObject.getBankOrderId();
								if(TextUtils.isEmpty(tn)) {
									ToastUtils.show(mContext, "交易流水号获取失败！");
								} else {
									UPPay.uppay(TuanGouPaymentMethodActivity.this, tn);
								}
							}
						}
					});

				} else if (payId.equals("200")) {
					// 支付宝支付方式
					System.out.println("alipay way");
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = "http://mall.example/api/newPay";
					HashMap<String, String> hm = new HashMap<String,String>();
					hm.put("paymodeid", payId);
					hm.put("orderid", orderId);
					// Only this path sends the amount, as the text of the float money, for example
					// "37.5".
					hm.put("price", String.valueOf(money));
					reqVo.reqMap = hm;
					reqVo.parserJson = new PayTransNumberParser();
					getDataFromServer(1, true, reqVo, new DataCallback<PayTransNumber>() {
						@Override
						public void processData(PayTransNumber paramObject, boolean paramBoolean) {
							// The response is checked for a bank order id, but the payrec id is
							// what gets used, and it is sent to PayDemoActivity as that screen's
							// orderId.
							if (paramObject != null && paramObject.getBankOrderId() != null) {
								String payrecId = paramObject.getPayrecId();
								String sign = paramObject.getSign();
								if(TextUtils.isEmpty(payrecId)) {
									ToastUtils.show(mContext, "交易流水号获取失败！");
								} else {
									// 跳转到支付宝方式
									Intent intent = new Intent(mContext, PayDemoActivity.class);
									intent.putExtra("orderId", payrecId);
									// Passed as a float extra, not as text.
									intent.putExtra("orderValue", money);
									intent.putExtra("sign", sign);
									mContext.startActivity(intent);
								}
							}
						}
					});
				}
				break;
		}
	}

	@Override
	public void doExec(String name, String id) {
		// Called by DialogPayWay with the chosen method; replacing payId decides which branch the
		// pay buttons take.
		paywaytv.setText(name);
		payId = id;
	}

	@Override
	public void jump() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		        /*
		    * 处理银联支付完成后的回调函数
		    */
		if (data == null)
			return;
		String msg = "";
		// Runs for every non-null result, so the method can't be changed after any result,
		// including fail or cancel.
		payway.setEnabled(false);
		otherPayway.setEnabled(false); //点击按钮后其他按钮不可点击
	    /*
	     * 支付控件返回字符串:success、fail或cancel
	     */
		String str = data.getExtras().getString("pay_result");
		// A pay_result other than success, fail or cancel leaves msg empty, and the dialog shows
		// no message.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			// The paid orderId is recorded in the shared Constant.list before the buttons are
			// locked.
			Constant.list.add(orderId);
			payment.setBackgroundResource(R.drawable.unable_btn);
			payment.setClickable(false);
			otherPayment.setBackgroundResource(R.drawable.unable_btn);
			otherPayment.setClickable(false);
			Intent intent = new Intent();
			intent.putExtra("payResult", "success");
			setResult(Constant.TuanGouOrderDetail_RESULT, intent);
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "您取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}
}
