/*
 * "About us" screen. It shows the app version read from shared preferences and two collapsible
 * text sections, service promise and payment methods. Tapping each section's row toggles it and
 * flips its arrow icon. Other rows open AboutActivity, CommonProblemActivity or the dialer. Back
 * closes the screen after a 400 ms delay.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.util.MySharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this activity, used as the context for shared preferences.
	 */
	Context mContext;

	private RelativeLayout back, about, comment_properment,search;
	private ImageView arraw2,arraw3,imgvNds;
    private TextView title,versionName,servicePlanDetail,paywayDetail;
    private RelativeLayout servicePlan,payway,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		mContext = this;
		init();
	}
    private void init() {
    	back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("关于我们");
		search = (RelativeLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
    	about = (RelativeLayout) findViewById(R.id.about);
    	about.setOnClickListener(this);
    	comment_properment = (RelativeLayout) findViewById(R.id.comment_properment);
		comment_properment.setOnClickListener(this);
		versionName = (TextView) findViewById(R.id.versionName);
		// With no stored version the empty default makes this read just "V".
		versionName.setText("V"+MySharedPreferences.getString(mContext, MySharedPreferences.appVersion, ""));
		servicePlanDetail = (TextView) findViewById(R.id.servicePlanDetail);
		// Html.fromHtml turns each &nbsp; into a non-breaking space for the indent and each <br/>
		// into a line break.
		servicePlanDetail.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;服务承诺：<br/>&nbsp;&nbsp;&nbsp;&nbsp;示例商城商品质优价低、服务放心满意，同时承诺所售商品均为正品行货。如客户在购买示例商城商品确认收货后发现不是正品，应将质检部门出具的鉴定证明连同商品原件寄回至示例商城，核实并认定属实后，示例商城将无条件全额退款。"));
		paywayDetail = (TextView) findViewById(R.id.paywayDetail);
		paywayDetail.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;（一）货到付款<br/>&nbsp;&nbsp;&nbsp;&nbsp;现金支付、POS机刷卡支付、亲情卡支付三种支付方式。<br/>&nbsp;&nbsp;&nbsp;&nbsp;（二）网上支付<br/>&nbsp;&nbsp;&nbsp;&nbsp;银联在线支付。"));
		servicePlan = (RelativeLayout) findViewById(R.id.servicePlan);
		servicePlan.setOnClickListener(this);
		payway = (RelativeLayout) findViewById(R.id.payway);
		payway.setOnClickListener(this);
		arraw2 = (ImageView) findViewById(R.id.arraw2);
		arraw3 = (ImageView) findViewById(R.id.arraw3);
		phone = (RelativeLayout) findViewById(R.id.phone);
		phone.setOnClickListener(this);
		imgvNds = (ImageView) findViewById(R.id.nds_imgv_more);
		
	}
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.back:
			// A new java.util.Timer is created per back tap; finish() runs on its background
			// thread 400 ms later.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
					
				@Override
				public void run() {
					MoreActivity.this.finish();
				}
			}, 400);
			 
			break;
		case R.id.phone:
			Uri uri = Uri.parse("tel:4000000000");
			Intent intent = new Intent(Intent.ACTION_DIAL,uri);
			startActivity(intent);
			break;
		case R.id.payway:
			// Toggles the section: if visible it is hidden with a right arrow, otherwise shown
			// with a down arrow; the starting state comes from the layout.
			if(paywayDetail.getVisibility() == View.VISIBLE){
				paywayDetail.setVisibility(View.GONE);
				arraw3.setImageResource(R.drawable.icon_arrow_right);
			}else{
				paywayDetail.setVisibility(View.VISIBLE);
				arraw3.setImageResource(R.drawable.icon_arrow_bottom);
			}
			break;
		case R.id.about:
			 // Reuses the intent local declared in the phone case, since all cases of a switch
			 // share one scope; it is assigned here before use.
			 intent = new Intent(this, AboutActivity.class);
			 startActivity(intent);

			break;
		case R.id.comment_properment:
			 intent = new Intent(this, CommonProblemActivity.class);
			 startActivity(intent);

			break;
		case R.id.servicePlan:
			if(servicePlanDetail.getVisibility() == View.VISIBLE){
				servicePlanDetail.setVisibility(View.GONE);
				arraw2.setImageResource(R.drawable.icon_arrow_right);
			}else{
				servicePlanDetail.setVisibility(View.VISIBLE);
				arraw2.setImageResource(R.drawable.icon_arrow_bottom);
			}
			break;

		}
    }
}
