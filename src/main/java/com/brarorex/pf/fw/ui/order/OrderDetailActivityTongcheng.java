/*
 * Shows one order of a kind that has a second contact phone and address, goods and weight, passed
 * under the "order" extra, and lets the user pay it. It follows the same steps as
 * OrderDetailActivity: getIntents reads the order and pay id, init binds views from its own
 * layout, and setOrderData fills them and decides whether paying is allowed. changePayway and
 * payOrder choose and start the ali or yinlian pay screen for a result. onActivityResult turns a
 * successful result into PaySuccess, or a yinlian fail or cancel into a toast.
 */
package com.brarorex.pf.fw.ui.order;

import android.content.Intent;
import android.os.Bundle;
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

public class OrderDetailActivityTongcheng extends BaseActivity {
	private TextView title, service_name, order_no, order_post_time, order_type,
			order_pay_status, order_service_time, order_service_duration,
			order_other, order_service_phone, order_service_address,
			order_service_phone2,order_goods,order_weight,tv_fw_price,tv_order_btn
			,order_service_address2,pay_notice1,pay_notice3,pay_way;
	private FwOrder order;
	private ImageView pay_notice2,pay_tag;
	private RelativeLayout rly_change_payway;
	/**
	 * Defaults to "0" here, which setOrderData treats like "1". With an order present it is
	 * replaced by the order's pay id. "1" sends payOrder to PayAliActivity; any other value,
	 * including the picker's "4", sends it to PayUPAcitvity.
	 */
	private String payMode="0";
	/**
	 * Request codes for the two pay screens; onActivityResult checks the same numbers as the
	 * literals 1 and 2.
	 */
	private static final int PAY_ALI=1;
	private static final int PAY_YINLIAN=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fw_activity_order_detail_tongcheng);
		// Order matters: getIntents supplies order and payMode, and init supplies the views,
		// before setOrderData uses either.
		getIntents();
		init();
		setOrderData();
	}

	private void setOrderData() {
		if (order != null) {
			service_name.setText(order.getService_name());
			order_no.setText("订单编号：" + order.getOrder_sn());
			order_type.setText("服务类型：" + order.getCat_name());
			order_post_time.setText("下单时间：" + order.getAdd_time());
			order_pay_status.setText(order.getOrder_status_info());
			order_service_time.setText("服务时间：" + order.getBest_time());
			order_service_duration.setText("服务时长：" + order.getService_length());
			// Null and empty notes are treated alike and show the fixed no-special-requirements
			// text.
			if(order.getOrder_notes()!=null&&!"".equals(order.getOrder_notes())){
				order_other.setText("特殊要求：" + order.getOrder_notes());
			}else {
				order_other.setText("特殊要求：无特殊要求");	
			}
			order_service_phone.setText("联系电话：" + order.getTel());
			order_service_address.setText("联系地址：" + order.getDistrict() + " "
					+ order.getAddress());
			// The second phone and address are shown next to the first ones, each with the same
			// label text.
			order_service_phone2.setText("联系电话：" + order.getTel2());
			order_service_address2.setText("联系地址："+ order.getDistrict2() + " " + order.getAddress2());
			order_goods.setText("托运物品："+ order.getGoods());
			// The weight value is shown as the order returns it, with a fixed unit suffix added.
			order_weight.setText("重        量："+ order.getWeight()+" 公斤");
			tv_fw_price.setText("￥" + order.getOrder_amount());
			// For example, the default "0" or a pay id "1" both end as "1" with the ali label and
			// icon; "4" keeps its value and shows the yinlian label and icon.
			if("0".equals(payMode)||"1".equals(payMode)){
				payMode="1";
				pay_way.setText("支付宝支付");
				pay_tag.setImageResource(R.drawable.fw_paytag_ali);
			}else {
				pay_way.setText("银联在线支付");
				pay_tag.setImageResource(R.drawable.fw_paytag_yinlian);
			}
			// Paying is enabled only for the exact string "true". Any other value makes the
			// pay-way row and the button unclickable, paints the button with fw_un_click and hides
			// all three notices.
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
		// Builds a fresh two-entry list on each call: id "1" for the ali option and id "4" for the
		// yinlian option. District acts only as an id/name pair for the picker.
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
				// The chosen name is shown as given and its id is stored in payMode; any id other
				// than "1" gets the yinlian icon.
				pay_way.setText(districtName);
				payMode=districtId;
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
		// Only the order id is passed to the pay screen, under "orderId".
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
			// Ali result: success only when the "code" extra equals "9000"; other codes keep this
			// screen open silently.
			String str = data.getStringExtra("code");
			if ("9000".equals(str)) {
				Intent i = new Intent();
				// PaySuccess receives only the first phone and address; the second contact, goods
				// and weight are not passed on.
				i.putExtra("serviceName", order.getService_name());
				i.putExtra("address", order.getDistrict() + " "
						+ order.getAddress());
				i.putExtra("time", order.getBest_time());
				i.putExtra("phone", order.getTel());
				i.setClass(OrderDetailActivityTongcheng.this.getApplicationContext(),
						PaySuccess.class);
				OrderDetailActivityTongcheng.this.startActivity(i);
				// This screen finishes after PaySuccess is started, so it is no longer on the back
				// stack.
				OrderDetailActivityTongcheng.this.finish();
			}

		}
		// 银联回调
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// Yinlian result: pay_result is compared case-insensitively against success, fail and
			// cancel; any other value is ignored.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				Intent i = new Intent();
				i.putExtra("serviceName", order.getService_name());
				i.putExtra("address", order.getDistrict() + " " + order.getAddress());
				i.putExtra("time", order.getBest_time());
				i.putExtra("phone", order.getTel());
				i.setClass(OrderDetailActivityTongcheng.this.getApplicationContext(),
						PaySuccess.class);
				OrderDetailActivityTongcheng.this.startActivity(i);
				OrderDetailActivityTongcheng.this.finish();
			} else if (str.equalsIgnoreCase("fail")) {
				ToastUtil.show(OrderDetailActivityTongcheng.this.getApplicationContext(),
						"支付失败");
			} else if (str.equalsIgnoreCase("cancel")) {
				ToastUtil.show(OrderDetailActivityTongcheng.this.getApplicationContext(),
						"取消支付");
			}
		
		}
	}

	public void cancel(View v) {
		OrderDetailActivityTongcheng.this.finish();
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
		order_service_phone2 = (TextView) findViewById(R.id.order_service_phone2);
		order_goods = (TextView) findViewById(R.id.order_goods);
		order_weight = (TextView) findViewById(R.id.order_weight);
		tv_fw_price = (TextView) findViewById(R.id.tv_fw_price);
		tv_order_btn = (TextView) findViewById(R.id.tv_order_btn);
		order_service_address2 = (TextView) findViewById(R.id.order_service_address2);
		rly_change_payway = (RelativeLayout) findViewById(R.id.rly_change_pay);
		pay_notice1 = (TextView)findViewById(R.id.pay_notice1);
		pay_notice2 = (ImageView) findViewById(R.id.pay_notice2);
		pay_notice3 = (TextView)findViewById(R.id.pay_notice3);
		pay_tag = (ImageView) findViewById(R.id.pay_tag);
		pay_way = (TextView)findViewById(R.id.payway);
	}

	private void getIntents() {
		Intent i = this.getIntent();
		// Without the "order" extra, order stays null, no field is filled, and payMode keeps "0".
		if (i.hasExtra("order")) {
			order = (FwOrder) i.getSerializableExtra("order");
			payMode = order.getPay_id();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		StatService.onPause(this);
	}

}
