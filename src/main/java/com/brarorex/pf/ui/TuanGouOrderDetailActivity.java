/*
 * Loads one group-buy order by the id passed in the intent, fills the detail layout from the
 * parsed result, and lets the user pay, cancel, send feedback or call. onCreate registers a
 * broadcast receiver, reads orderId, then initView binds the views and starts the first fetch. The
 * fetch callback keeps the parsed detail in tempOrderDetail and caches the fields that payBtn
 * later passes as extras to the payment screen. Cancelling posts the order id and reloads on a
 * non-null reply, a "groupOrderDetail" broadcast reloads after two seconds, and a successful
 * payment result disables the pay button.
 */
package com.brarorex.pf.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.TGOrderDetailParser;
import com.brarorex.pf.util.Constant;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Gborder;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.vo.TGOrderDetail;
import com.brarorex.pf.widget.DialogCallPhone;

import java.util.HashMap;

public class TuanGouOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Button payBtn, back, rightBtn, feedback; 
	private Button cancelOrder, callphone;
	private TextView ddzetv,payway, otherPayway, address, shr, message, phoneNo,
			otherMessage, totalPrice, checkNumber, createtime, orderNo,
			orderState, name, price, count, title, txt_tuan_order;
	private ImageView pic;
	private LinearLayout rel_order_msg;
	private View view1, view2;
	private Context mContext;

	private BrarorexApplication mApplication;
	/**
	 * Cached from the latest loaded detail and handed to the payment screen; the receipt and
	 * remark fields are only overwritten when non-null, so a reload that omits them keeps the
	 * earlier values.
	 */
	private String proNameStr, oldPriceStr, priceStr, proNumStr, proTypeStr,
			sjrStr, phoneNoStr, addressStr, messageStr;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou_order_detail);
		mContext = this;
		mApplication = BrarorexApplication.mApplication;
		// Registered before the first fetch and paired with unregisterReceiver in onDestroy, so a
		// retry broadcast arriving during the initial load still triggers a reload.
		register();
		orderId = getIntent().getStringExtra("orderId");
		initView();
	}

	private void initView() {
		ddzetv = (TextView) findViewById(R.id.ddzetv);
		payBtn = (Button) findViewById(R.id.payBtn);
		payBtn.setOnClickListener(this);
		cancelOrder = (Button) findViewById(R.id.cancelOrder);
		cancelOrder.setOnClickListener(this);
		payway = (TextView) findViewById(R.id.payway);
		otherPayway = (TextView) findViewById(R.id.otherPayway);
		address = (TextView) findViewById(R.id.address);
		shr = (TextView) findViewById(R.id.shr);
		message = (TextView) findViewById(R.id.message);
		phoneNo = (TextView) findViewById(R.id.phoneNo);
		otherMessage = (TextView) findViewById(R.id.otherMessage);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		checkNumber = (TextView) findViewById(R.id.checkNumber);
		createtime = (TextView) findViewById(R.id.createtime);
		orderNo = (TextView) findViewById(R.id.orderNo);
		orderState = (TextView) findViewById(R.id.orderState);
		pic = (ImageView) findViewById(R.id.pic);
		name = (TextView) findViewById(R.id.name);
		price = (TextView) findViewById(R.id.price);
		count = (TextView) findViewById(R.id.count);
		feedback = (Button) findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		callphone = (Button) findViewById(R.id.callphone);
		callphone.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.tuangoudingdanxiangqing));
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		txt_tuan_order = (TextView) findViewById(R.id.txt_tuan_order);
		rel_order_msg = (LinearLayout) findViewById(R.id.rel_order_msg);
		// The first load shows the progress dialog; initView must run first because the callback
		// writes into every bound view.
		getOrderDetail(true);
	}

	/**
	 * isShow goes to getDataFromServer as its show flag: true for the first load and after a
	 * cancel, false for the broadcast retry, which has already opened its own progress dialog.
	 */
	private void getOrderDetail(boolean isShow) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://api.shop.example/api/tuan/order/detail?gid=" + orderId;
		reqVo.parserJson = new TGOrderDetailParser();
		getDataFromServer(0, isShow, reqVo,
				new DataCallback<TGOrderDetail>() {

					@Override
					public void processData(TGOrderDetail paramObject,
							boolean paramBoolean) {

						// Stops whichever dialog is open, including the one started by
						// RetryRequest.
						stopProgressDialog();
						// Stored even when null, so a failed load makes later payBtn clicks do
						// nothing.
						tempOrderDetail = paramObject;
						if (paramObject != null) {
							
							// "2" marks a virtual (voucher) product, "1" a physical one
							if (paramObject.getGborder() != null
									&& paramObject.getGborder().isVirtualProduct()) {
								proTypeStr = "2";
								view1.setVisibility(View.GONE);
								view2.setVisibility(View.VISIBLE);
								payBtn.setBackgroundResource(R.drawable.quehuo);
								payBtn.setClickable(false);
								payBtn.setEnabled(false);
							} else {
								proTypeStr = "1";
								payBtn.setBackgroundResource(R.drawable.add_to_shopcar);
								payBtn.setClickable(true);
								payBtn.setEnabled(true);
								view1.setVisibility(View.VISIBLE);
								view2.setVisibility(View.GONE);
							}
							
							if (paramObject.getGborder() != null) {
								Gborder localgborderInfo = paramObject.getGborder();
								orderNo.setText(localgborderInfo.getId());
								orderState.setText(localgborderInfo.getPayState());
								
								proNameStr = localgborderInfo.getName();
								name.setText(proNameStr);

								mApplication.imageLoader.displayImage(
										localgborderInfo.getPic(), pic);
								priceStr = localgborderInfo.getPrice();
								price.setText("￥" + priceStr);
								
								if (localgborderInfo.isVirtualProduct()) {
									// Worked example: a price of "0.00" parses to 0 and shows "￥
									// 0/券", while "12.5" shows "￥12.5/券".
									if(Float.parseFloat(priceStr) == 0) {
										price.setText("￥ 0/券");
									} else {
										price.setText("￥" + priceStr + "/券");
									}
								}
									
								// Covers both null and empty messages, hiding the whole message
								// row.
								if (TextUtils.isEmpty(localgborderInfo
										.getMessage())) {
									rel_order_msg.setVisibility(View.GONE);
								} else {
									rel_order_msg.setVisibility(View.VISIBLE);
									txt_tuan_order.setText(localgborderInfo
											.getMessage());
								}
								proNumStr = localgborderInfo.getCount();
								// For example a count of "3" displays as "共3件".
								count.setText("共" + proNumStr + "件");
								totalPrice.setText("￥"
										+ localgborderInfo.getTotalprice());
								createtime.setText(localgborderInfo
										.getCreatetime());
								oldPriceStr = localgborderInfo
										.getMarketPprice();
								// Only virtual orders relabel the total; physical orders keep the
								// label from the layout.
								if (localgborderInfo.isVirtualProduct()) {
									ddzetv.setText("到店总额");
								} 

							}
							checkNumber.setText(paramObject.getCheckNumber());
							// With no pay method, only otherPayway gets "0元团购"; payway keeps
							// whatever text it already had.
							if (paramObject.getPayway() != null) {
								payway.setText(paramObject.getPayway());
								otherPayway.setText(paramObject.getPayway());

							} else {
								otherPayway.setText("0元团购");
							}
							
							if (paramObject.getReceiptaddress() != null) {
								addressStr = paramObject.getReceiptaddress();
								address.setText(addressStr);
							}
							if (paramObject.getReceiptname() != null) {
								sjrStr = paramObject.getReceiptname();
								shr.setText(sjrStr);
							}
							if (paramObject.getReceiptphone() != null) {
								phoneNoStr = paramObject.getReceiptphone();
								phoneNo.setText(phoneNoStr);
							}
							if (paramObject.getRemark() != null) {
								messageStr = paramObject.getRemark();
								message.setText(messageStr);
								otherMessage.setText(messageStr);
							}
							// An id in the shared Constant.list keeps the pay button unclickable
							// regardless of isPay_button; once the server reports no pay button
							// the id is dropped, so later loads follow isPay_button alone.
							if (Constant.list.contains(orderId)) {
								payBtn.setBackgroundResource(R.drawable.unable_btn);
								payBtn.setClickable(false);
								if(!paramObject.isPay_button()) {
									if(Constant.list.contains(orderId)) {
										Constant.list.remove(orderId);
									}
								}
							 
							} else {
								if(!paramObject.isPay_button()) {
									payBtn.setBackgroundResource(R.drawable.unable_btn);
									payBtn.setClickable(false);
								}
							}

							// Unlike the pay button, the cancel button follows isCancel_button in
							// both directions on every load.
							if(paramObject.isCancel_button()) {
								cancelOrder.setBackgroundResource(R.drawable.add_to_shopcar);
								cancelOrder.setClickable(true);
							} else {
								cancelOrder.setBackgroundResource(R.drawable.unable_btn);
								cancelOrder.setClickable(false);
							}
							
						}
					}

				});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.callphone:
			// Opens the call dialog; it needs no order data, so it works before the detail loads.
			DialogCallPhone call = new DialogCallPhone(mContext);
			call.show();
			break;
		case R.id.cancelOrder:
			RequestVo reqVo = new RequestVo();
			// Request code 1 with the order id as the only form field; only a reply with non-null
			// response text shows a toast and reloads the detail, otherwise the screen is left as
			// it was.
			reqVo.requestUrl = "https://api.shop.example/api/orderCancel";
			reqVo.parserJson = new FindPasswordParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("orderid", orderId);
			reqVo.reqMap = hm;
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
						@Override
						public void processData(Responses paramT, boolean paramBoolean) {
							if (paramT != null
									&& paramT.getResponse() != null) {
								ToastUtils.show(mContext, paramT.getResponse());
								getOrderDetail(true);
							}
						}

					});
			
			break;
			
		case R.id.payBtn:
			// Nothing can be paid until a detail holding the order has loaded.
			if (tempOrderDetail == null || tempOrderDetail.getGborder() == null) {
				break;
			}
			Intent intent = new Intent(mContext,
					TuanGouPaymentMethodActivity.class);
			intent.putExtra("proName", proNameStr);
			intent.putExtra("oldPrice", oldPriceStr);
			intent.putExtra("price", priceStr);
			intent.putExtra("proNum", proNumStr);
			intent.putExtra("proType", proTypeStr);
			intent.putExtra("sjrStr", sjrStr);
			intent.putExtra("phoneNo", phoneNoStr);
			intent.putExtra("address", addressStr);
			intent.putExtra("message", messageStr);
			intent.putExtra("orderId", orderId);
			// Maps the displayed pay method to the payment screen's terms: "银联在线支付" becomes "银联支付"
			// with payId "51000", "支付宝在线支付" becomes "支付宝" with payId "200", and anything else,
			// empty included, sends an empty payWay and no payId.
			if (TextUtils.isEmpty(tempOrderDetail.getPayway())) {
				intent.putExtra("payWay", "");
			} else if (tempOrderDetail.getPayway().equals("银联在线支付")) {
				intent.putExtra("payWay", "银联支付");
				intent.putExtra("payId", "51000");
			} else if (tempOrderDetail.getPayway().equals("支付宝在线支付")) {
				intent.putExtra("payWay", "支付宝");
				intent.putExtra("payId", "200");
			} else {
				intent.putExtra("payWay", "");
			}

			// The outcome comes back through onActivityResult under this request code.
			startActivityForResult(intent,
					Constant.TuanGouOrderDetail_REQUST);
			break;
		case R.id.feedback:
			Intent feedbackIntent = new Intent(
					mContext,
					OrderFeedbackActivity.class);
			feedbackIntent.putExtra("oid", orderId);
			// Sends whatever the order number view shows, which is the layout's text until a
			// detail has loaded.
			feedbackIntent.putExtra("orderNo", orderNo.getText().toString());
			startActivity(feedbackIntent);
			break;

		default:
			break;
		}
	}

	private RetryRequest retryRequest;

	/**
	 * The filter matches only the "groupOrderDetail" action, so RetryRequest receives nothing
	 * else.
	 */
	private void register() {
		retryRequest = new RetryRequest();
		IntentFilter filter = new IntentFilter();
		filter.addAction("groupOrderDetail");
		registerReceiver(retryRequest, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(retryRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying payResult "success" disables the button, and only its
		// clickability and background change; the next reload of a physical order re-enables it
		// unless the server or Constant.list says otherwise.
		if (requestCode == Constant.TuanGouOrderDetail_REQUST
				&& resultCode == Constant.TuanGouOrderDetail_RESULT) {
			if (data != null) {
				if (!TextUtils.isEmpty(data.getStringExtra("payResult"))
						&& data.getStringExtra("payResult").equals("success")) {
					payBtn.setBackgroundResource(R.drawable.unable_btn);
					payBtn.setClickable(false);
				}
			}
		}

	}

	/**
	 * Null until the first load completes and replaced by every reload, including with null on
	 * failure.
	 */
	private TGOrderDetail tempOrderDetail;

	/**
	 * Reacts to the "groupOrderDetail" broadcast by scheduling a quiet reload of this order.
	 */
	class RetryRequest extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("groupOrderDetail")) {
				// The dialog opens at once while the reload waits 2000 ms; getOrderDetail(false)
				// then avoids opening a second dialog, and its callback closes this one.
				startProgressDialog();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getOrderDetail(false);
					}
				}, 2000);
			}
		}

	}
}
