/*
 * Shows one order passed under the "order" extra and lets the user pay it through one of two pay
 * screens. getIntents reads the order and its pay id into payMode, init binds the views, and
 * setOrderData fills them, in that order. setOrderData maps pay id "0" or "1" to the ali option
 * and anything else to the yinlian option. It allows paying only when the order's can().getPay()
 * is "true". changePayway lets the user switch payMode, payOrder starts the matching pay screen
 * for a result, and onActivityResult opens PaySuccess on success or shows a toast for a failed or
 * canceled yinlian payment.
 */
package com.brarorex.pf.fw.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.order.FwOrder;
import com.brarorex.pf.fw.model.vo.personal.District;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.ui.pay.PayAliActivity;
import com.brarorex.pf.fw.ui.pay.PayUPAcitvity;
import com.brarorex.pf.fw.view.DistrictDialog;
import com.brarorex.pf.wm.overall.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
	private TextView title, service_name, order_no, order_post_time, order_type,
			order_pay_status, order_service_time, order_service_duration,
			order_other, order_service_phone, order_service_address,
			tv_fw_price,tv_order_btn,pay_way,pay_notice1,pay_notice3;
	private RelativeLayout rly_change_payway;
	private FwOrder order;
	private ImageView pay_notice2,pay_tag;
	/**
	 * Pay choice kept as a string id. getIntents overwrites it with the order's pay id,
	 * setOrderData normalizes it, and changePayway sets it to "1" or "4". payOrder routes "1" to
	 * PayAliActivity and every other value to PayUPAcitvity.
	 */
	private String payMode="1";
	/**
	 * Request codes for the two pay screens; onActivityResult compares against the literals 1 and
	 * 2, which equal these constants.
	 */
	private static final int PAY_ALI=1;
	private static final int PAY_YINLIAN=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fw_activitiy_order_detail);
		// getIntents must set order and payMode before setOrderData reads them, and init must find
		// the views before setOrderData writes to them.
		getIntents();
		init();
		setOrderData();
	}

	private void setOrderData() {
		// Without an order every view keeps its layout text and the pay controls keep their layout
		// state.
		if (order != null) {
			service_name.setText(order.getService_name());
			order_no.setText("订单编号：" + order.getOrder_sn());
			order_type.setText("服务类型：" + order.getCat_name());
			order_post_time.setText("下单时间：" + order.getAdd_time());
			order_pay_status.setText("" + order.getOrder_status_info());
			order_service_time.setText("服务时间：" + order.getBest_time());
			order_service_duration.setText("服务时长：" + order.getService_length());
			// A null or empty note both fall back to the fixed no-special-requirements text.
			if(order.getOrder_notes()!=null&&!"".equals(order.getOrder_notes())){
				order_other.setText("特殊要求：" + order.getOrder_notes());
			}else {
				order_other.setText("特殊要求：无特殊要求");	
			}
			order_service_phone.setText("联系电话：" + order.getTel());
			order_service_address.setText("联系地址：" + order.getDistrict() + " "
					+ order.getAddress());

			tv_fw_price.setText("￥" + order.getOrder_amount());
			// For example, pay id "0" is rewritten to "1", so payOrder and the tag icon agree on
			// the ali path. Pay id "4", or any other value, is kept as is and shows the yinlian
			// label and icon.
			if("0".equals(payMode)||"1".equals(payMode)){
				payMode="1";
				pay_way.setText("支付宝支付");
				pay_tag.setImageResource(R.drawable.fw_paytag_ali);
			}else {
				pay_way.setText("银联在线支付");
				pay_tag.setImageResource(R.drawable.fw_paytag_yinlian);
			}
			// Only the exact string "true" enables paying. Any other value, including null, makes
			// the pay-way row and the pay button unclickable, greys the button and hides the three
			// notices.
			if ("true".equals(order.getCan().getPay())) {
				rly_change_payway.setClickable(true);
				pay_notice1.setVisibility(View.VISIBLE);
				pay_notice2.setVisibility(View.VISIBLE);
				pay_notice3.setVisibility(View.VISIBLE);
				tv_order_btn.setClickable(true);
				tv_order_btn.setBackgroundResource(R.color.fw_title);
			} else {
				rly_change_payway.setClickable(false);
				tv_order_btn.setClickable(false);
				pay_notice1.setVisibility(View.GONE);
				pay_notice2.setVisibility(View.GONE);
				pay_notice3.setVisibility(View.GONE);
				tv_order_btn.setBackgroundResource(R.color.fw_un_click);
			}
		}
	}

	public void changePayway(View v) {
		// The list is rebuilt on each call, and District serves only as an id/name pair for the
		// picker. Id "1" is the ali option and id "4" the yinlian option.
		List<District> districtList = new ArrayList<District>();
		District district1 = new District();
		district1.setId("1");
		district1.setName("支付宝支付");
		District district2 = new District();
		district2.setId("4");
		district2.setName("银联在线支付");
		districtList.add(district1);
		districtList.add(district2);
		
		DistrictDialog.DistrictListener listener = new DistrictDialog.DistrictListener() {

			@Override
			public void onDistrictChoose(String districtName, String districtId) {
				// The picked name is shown as given and its id becomes payMode; only id "1" gets
				// the ali icon, so "4" falls to the yinlian icon.
				pay_way.setText(districtName);
				payMode = districtId;
				if("1".equals(payMode)){
					pay_tag.setImageResource(R.drawable.fw_paytag_ali);
				}else {
					pay_tag.setImageResource(R.drawable.fw_paytag_yinlian);
				}
			}
		};
		DistrictDialog dialog = new DistrictDialog(this, districtList, listener);
		dialog.show();
	}

	public void payOrder(View v) {
		Intent i=new Intent();
		// The pay screens receive nothing but the order id under "orderId".
		i.putExtra("orderId", order.getOrderid());
		if("1".equals(payMode)){
			i.setClass(this, PayAliActivity.class);
			startActivityForResult(i, PAY_ALI);
		}else{
			i.setClass(this, PayUPAcitvity.class);
			startActivityForResult(i, PAY_YINLIAN);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付宝回调
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Ali result: only a "code" extra equal to "9000" counts as success; any other code
			// leaves this screen open with no message.
			String str = data.getStringExtra("code");
			if ("9000".equals(str)) {
				// PaySuccess gets the service name, the district and address joined by one space,
				// the service time and the phone.
				Intent i = new Intent();
				i.putExtra("serviceName", order.getService_name());
				i.putExtra("address", order.getDistrict() + " "
						+ order.getAddress());
				i.putExtra("time", order.getBest_time());
				i.putExtra("phone", order.getTel());
				i.setClass(OrderDetailActivity.this.getApplicationContext(),
						PaySuccess.class);
				OrderDetailActivity.this.startActivity(i);
				// Finishing removes this detail screen from the back stack once PaySuccess is
				// shown.
				OrderDetailActivity.this.finish();
			}

		}
		// 银联回调
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// Yinlian result: pay_result is compared against success, fail and cancel ignoring
			// case, so "SUCCESS" also counts; any other value does nothing.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				Intent i = new Intent();
				i.putExtra("serviceName", order.getService_name());
				i.putExtra("address", order.getDistrict() + " " + order.getAddress());
				i.putExtra("time", order.getBest_time());
				i.putExtra("phone", order.getTel());
				i.setClass(OrderDetailActivity.this.getApplicationContext(),
						PaySuccess.class);
				OrderDetailActivity.this.startActivity(i);
				OrderDetailActivity.this.finish();
			} else if (str.equalsIgnoreCase("fail")) {
				ToastUtil.show(OrderDetailActivity.this.getApplicationContext(),
						"支付失败");
			} else if (str.equalsIgnoreCase("cancel")) {
				ToastUtil.show(OrderDetailActivity.this.getApplicationContext(),
						"取消支付");
			}
		}
	}

	public void cancel(View v) {
		OrderDetailActivity.this.finish();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tv_fw_title);
		title.setText("订单详情");
		service_name = (TextView) findViewById(R.id.service_name);
		order_no = (TextView) findViewById(R.id.order_no);
		order_post_time = (TextView) findViewById(R.id.order_post_time);
		order_type = (TextView) findViewById(R.id.order_type);
		order_pay_status = (TextView) findViewById(R.id.order_pay_status);
		order_service_time = (TextView) findViewById(R.id.order_service_time);
		order_service_duration = (TextView) findViewById(R.id.order_service_duration);
		order_other = (TextView) findViewById(R.id.order_other);
		order_service_phone = (TextView) findViewById(R.id.order_service_phone);
		order_service_address = (TextView) findViewById(R.id.order_service_address);
		tv_fw_price = (TextView) findViewById(R.id.tv_fw_price);
		tv_order_btn = (TextView) findViewById(R.id.tv_order_btn);
		rly_change_payway = (RelativeLayout) findViewById(R.id.rly_change_pay);
		pay_notice1 = (TextView)findViewById(R.id.pay_notice1);
		pay_notice2 = (ImageView) findViewById(R.id.pay_notice2);
		pay_notice3 = (TextView)findViewById(R.id.pay_notice3);
		pay_tag = (ImageView) findViewById(R.id.pay_tag);
		pay_way = (TextView)findViewById(R.id.payway);
	}

	private void getIntents() {
		Intent i = this.getIntent();
		// With no "order" extra, order stays null and payMode keeps its default "1".
		if (i.hasExtra("order")) {
			order = (FwOrder) i.getSerializableExtra("order");
			// The order's pay id replaces the default; setOrderData normalizes it right after.
			payMode = order.getPay_id();
			Log.e("payId", payMode);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		StatService.onPause(this);
	}

}
