/*
 * Shows one order's details, fetched from the server using the order id passed in the Intent and
 * the user id kept in shared preferences. onCreate reads both ids and binds the views, and
 * onResume then requests the data through setPostData and getNetData. getNetData switches between
 * loading, error and content views; a result of "1" hands the order to setSuccess, which fills the
 * texts and food list and calls setButton. setButton picks btn1's label from the order status and
 * payment method, and its click handler chooses the payment or show screen by that label.
 */
package com.brarorex.pf.wm.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.parse.order.OrderDetailParse;
import com.brarorex.pf.wm.model.vo.order.OrderDetail;
import com.brarorex.pf.wm.model.vo.order.OrderDetailNet;
import com.brarorex.pf.wm.model.vo.order.OrderFood;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.DateUtils;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.OrderStatusUtil;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.OrderDetailFoodAdapter;
import com.brarorex.pf.wm.ui.main.AddShowActivity;
import com.brarorex.pf.wm.ui.pay.PayAliActivity;
import com.brarorex.pf.wm.ui.pay.PayUPAcitvity;

import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity {
	private TextView tv_order_time,
	// 时间
			tv_order_num,
			// 订单编号
			tv_order_date,
			// 下单日期
			tv_order_status,
			// 订单状态
			tv_name,
			// 联系人
			tv_phone,
			// 联系电话
			tv_address,
			// 地址
			tv_price,
			// 价格
			tv_youhui, tv_yunfei, tv_order_provider;

	private LinearLayout rly_btn;
	/**
	 * userId starts empty and is replaced in onCreate from preferences, falling back to an empty
	 * string when none is stored.
	 */
	private String orderId, userId = "";
	private ScrollView scr_main;
	private ListView lv_food;
	private RelativeLayout errorView;
	private RelativeLayout rly_loading;
	/**
	 * Request code for the card payment screen, and the only request code that onActivityResult
	 * inspects.
	 */
	private final int REQ_CODE_UPPAY = 4;
	/**
	 * Used both as the payment method id meaning Alipay and as the request code when starting the
	 * Alipay screen.
	 */
	private final int ALIPAY = 1;
	private Button btn1, btn2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		userId = MySharedPreferences.getString(getApplicationContext(), MySharedPreferences.userId, "");
		getIntents();
		// init must run before any request, because getNetData changes the visibility of the views
		// it looks up.
		init();
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "OrderDetailActivity");
		super.onResume();
		StatService.onResume(this);
		// Fetching here rather than in onCreate reloads the order each time the screen returns
		// from the payment or show screens, so status and button stay current.
		getOrderDetail();
	}

	/**
	 * 刷新
	 *
	 * @param v
	 */
	public void refresh(View v) {
		getOrderDetail();
	}

	/**
	 * 获取订单详情的网络数据
	 */
	private void getOrderDetail() {
		RequestVo reqVo = setPostData();
		getNetData(reqVo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQ_CODE_UPPAY) {
			if (intent == null) {
				return;
			}
			Bundle bundle = intent.getExtras();
			// The extra holds "success", "fail" or "cancel", compared ignoring case; any other
			// value shows no message.
			String payResult = bundle.getString("pay_result");

			if (payResult.equalsIgnoreCase("success")) {
				ToastUtil.show(getApplicationContext(), "支付成功");
			} else if (payResult.equalsIgnoreCase("fail")) {
				ToastUtil.show(getApplicationContext(), "支付失败！");
			} else if (payResult.equalsIgnoreCase("cancel")) {
				ToastUtil.show(getApplicationContext(), "您取消了支付");
			}
		}
	}

	/**
	 * 请求网络数据
	 *
	 * @param reqVo
	 */
	protected void getNetData(RequestVo reqVo) {
		// Content and buttons stay hidden until a reply arrives; only setSuccess makes them
		// visible again, so an error or a non-"1" result leaves them hidden.
		rly_loading.setVisibility(View.VISIBLE);
		scr_main.setVisibility(View.GONE);
		rly_btn.setVisibility(View.GONE);
		getDataFromServer(1, reqVo, new DataCallback<OrderDetailNet>() {
			@Override
			public void processData(OrderDetailNet orderDetailNet, boolean success) {
				rly_loading.setVisibility(View.GONE);
				if (!success) {
					errorView.setVisibility(View.VISIBLE);
				} else {
					errorView.setVisibility(View.GONE);
					// "1" marks a successful lookup; any other result shows the server's message
					// instead.
					if (orderDetailNet.getResult().equals("1")) {
						OrderDetail orderDetail = orderDetailNet.getData();
						setSuccess(orderDetail);
					} else {
						ToastUtil.show(getApplicationContext(), orderDetailNet.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 加载数据
	 *
	 * @param orderDetail
	 */
	private void setSuccess(OrderDetail orderDetail) {
		rly_btn.setVisibility(View.VISIBLE);
		scr_main.setVisibility(View.VISIBLE);
		String stamp = orderDetail.getCreate_date();
		// create_date arrives as a timestamp string and is converted to a date before formatting,
		// and the same text fills both the heading and the order date line.
		String dateS = DateUtils.formatDate(DateUtils.stampToDate(stamp), 10);
		tv_order_time.setText(dateS + "订餐");
		tv_order_num.setText("订单编号：" + orderDetail.getOrder_code());
		tv_order_date.setText("下单日期：" + dateS);
		String status = OrderStatusUtil.getOrderStatusFrontName(orderDetail.getOrder_status_id());
		// The font tag colours only the status name, not the label before it.
		tv_order_status.setText(Html.fromHtml("订单状态：<font color=\"#f75f22\">" + status + "</font>"));
		tv_name.setText("联  系  人：" + orderDetail.getUser_name());
		tv_phone.setText("联系电话：" + orderDetail.getTel());
		tv_address.setText(orderDetail.getCity_name() + " " + orderDetail.getArea_name() + " " + orderDetail.getDelivery_address());
		tv_price.setText(Html.fromHtml("支付金额：<font color='#F75F22'>￥" + orderDetail.getNeed_pay() + "</font>"));
		tv_yunfei.setText("￥" + orderDetail.getShipping_fee());
		tv_youhui.setText("-￥" + orderDetail.getYh()); //优惠金额.
		// Only the first item in the order's list is checked: group id "4" shows the provider's
		// own name, and anything else shows the fixed name.
		if (orderDetail.getSku_order().get(0) != null && "4".equals(((OrderFood) orderDetail.getSku_order().get(0)).getGroup_id())) {
			//非速购私厨时显示
			tv_order_provider.setText("商户名称：" + orderDetail.getProvider_name());
		} else {
			tv_order_provider.setText("商户名称：速购私厨");
		}
		OrderDetailFoodAdapter adapter = new OrderDetailFoodAdapter(orderDetail.getSku_order(), this);
		lv_food.setAdapter(adapter);
		// 配置按钮
		setButton(orderDetail.getOrder_status_id(), orderDetail.getOrder_pay_id(), orderDetail.getIs_share());
	}

	/**
	 * 配置按钮
	 *
	 * @param orderStatusId 订单状态
	 * @param payId         1支付宝；4银联
	 * @param isShow        0没有晒单；1晒了
	 */
	private void setButton(int orderStatusId, final int payId, int isShow) {
		/*
		 * 订单状态：0待支付；20待收货；10完成
		 * */
		if (orderStatusId == 0) {
			// 待支付，显示支付
			if (payId == ALIPAY || payId == 4) {
				btn1.setText("去支付");
				btn1.setVisibility(View.VISIBLE);
			}
		} else if (orderStatusId == 20) {
			//待收货，显示晒单，如果没有晒单信息去晒单
			if (isShow == 0) {
				btn1.setText("去晒单");
				btn1.setVisibility(View.VISIBLE);
			} else {
				btn1.setVisibility(View.GONE);
			}

		} else if (orderStatusId == 10) {
			// Statuses other than 0, 20 and 10 leave btn1 as it was, hidden from init on the first
			// load.
			btn1.setVisibility(View.GONE);
		}
		// The listener is set on every load and decides by the button's current label, so the
		// labels set above and the one compared below must match exactly.
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String btnWord = btn1.getText().toString().trim();
				if ("去支付".equals(btnWord)) {
					// Method 1 opens the Alipay screen with request code 1, and method 4 opens the
					// card screen with code 4, whose result onActivityResult reports.
					if (payId == ALIPAY) {
						Intent i = new Intent();
						i.putExtra("orderId", orderId);
						i.setClass(getApplicationContext(), PayAliActivity.class);
						startActivityForResult(i, ALIPAY);
					} else if (payId == 4) {
						Intent i = new Intent();
						i.putExtra("orderId", orderId);
						i.setClass(getApplicationContext(), PayUPAcitvity.class);
						startActivityForResult(i, REQ_CODE_UPPAY);
					}
				} else {
					// 去晒单
					Intent i = new Intent();
					i.setClass(getApplicationContext(), AddShowActivity.class);
					i.putExtra("orderId", orderId);
					startActivity(i);
				}
			}
		});
	}

	/*
	 * 构造请求参数
	 */
	private RequestVo setPostData() {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		// The server expects the keys "userid" and "orderid"; the parser set below turns the reply
		// into the OrderDetailNet that getNetData's callback receives.
		hm.put("userid", userId);
		hm.put("orderid", orderId);
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.getOrderDetail;
		reqVo.parserJson = new OrderDetailParse();
		return reqVo;
	}

	/*
	 * 取消
	 */
	public void cancel(View v) {
		this.finish();
	}

	/*
	 * 初始化
	 */
	private void init() {
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);// 订单时间
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);// 订单编号
		tv_order_date = (TextView) findViewById(R.id.tv_order_date);// 下单日期
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);// 订单状态
		tv_name = (TextView) findViewById(R.id.tv_name);// 联系人
		tv_phone = (TextView) findViewById(R.id.tv_phone);// 联系电话
		tv_address = (TextView) findViewById(R.id.tv_address);// 联系地址
		tv_price = (TextView) findViewById(R.id.tv_price);// 支付金额
		rly_btn = (LinearLayout) findViewById(R.id.rly_btn);// 底部按钮
		scr_main = (ScrollView) findViewById(R.id.scr_main);
		errorView = (RelativeLayout) findViewById(R.id.rly_error);
		rly_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		tv_order_provider = (TextView) findViewById(R.id.tv_order_provider);
		lv_food = (ListView) findViewById(R.id.mlv_food);
		btn1 = (Button) findViewById(R.id.btn_order1);
		btn2 = (Button) findViewById(R.id.btn_order2);
		// Both buttons start hidden; btn2 is never shown, and setButton only ever reveals btn1.
		btn1.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);
	}

	/**
	 * 获取Intent传递的参数
	 */
	private void getIntents() {
		// This id is sent with the request and passed on to the payment and show screens.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "OrderDetailActivity");
		super.onPause();
		// Pairs with the StatService.onResume call so the statistics library can track time spent
		// on this screen.
		StatService.onPause(this);
	}
}
