/*
 * Shows a registration-info screen with two panels: a form for phone, store name, user name and
 * address, and a read-only panel showing the entered values. The confirm button copies the form
 * text into the read-only panel and switches panels. A notice line contains a clickable phrase
 * that opens the phone dialer.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;

public class InfoSettingActivity  extends BaseActivity implements View.OnClickListener
{

	private TextView title;
	private RelativeLayout back;
	private RelativeLayout search;
	
	private TextView tvContact;
	private String clickTxt2;
	private String content2;

	private EditText etPhone,etStoreName,etUserName,etAddressInfo;
	private TextView tvPhoned,tvStored,tvUsernamed,tvAddressed;
	private RelativeLayout relAddress;
	private Button btnSure;
	private LinearLayout linUnRegister;
	private LinearLayout linRegistered;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_setting);
		init();
	}
	/**
	 * This screen hides the header's search area and sets its own title.
	 */
	private void init(){
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("注册信息");
		search = (RelativeLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		
		linUnRegister = (LinearLayout) findViewById(R.id.unregister_lin_infosetting);
		etPhone = (EditText) findViewById(R.id.phone_et_infosetting);
		etStoreName = (EditText) findViewById(R.id.storename_et_infosetting);
		etUserName = (EditText) findViewById(R.id.username_et_infosetting);
		etAddressInfo = (EditText) findViewById(R.id.addressinfo_et_infosetting);
		relAddress = (RelativeLayout) findViewById(R.id.address_rel_infosetting);
		relAddress.setOnClickListener(this);
		tvContact = (TextView) findViewById(R.id.contact_tv_infosetting);
		btnSure = (Button) findViewById(R.id.sure_btn_infosetting);
		btnSure.setOnClickListener(this);
		
		linRegistered = (LinearLayout) findViewById(R.id.registered_lin_infosetting);
		tvPhoned = (TextView) findViewById(R.id.phoned_tv_infosetting);
		tvStored = (TextView) findViewById(R.id.stored_tv_infosetting);
		tvUsernamed = (TextView) findViewById(R.id.usernamed_tv_infosetting);
		tvAddressed = (TextView) findViewById(R.id.addressed_tv_infosetting);
		contact2();
		
		
		
		
	}
	private class TextClick extends ClickableSpan {

		@Override
		public void onClick(View widget) {

			// ACTION_DIAL only opens the dialer with the number filled in and places no call.
			Uri uri = Uri.parse("tel:" + "4000000000");
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super is not called, so the phrase is drawn in the chosen color without the default
			// link underline.
			ds.setColor(getResources().getColor(R.color.cl_red_ec0000));
		}

	}

	private void contact2() {
		content2 = "注：基本信息只有一次设置机会并不可修改";
		clickTxt2 = "不可修改";

		SpannableStringBuilder spannable = new SpannableStringBuilder(content2);
		// The span is found by position. Example: the phrase starts at index 15 of the
		// 19-character notice, giving the range 15 to 19.
		int startIndex = content2.indexOf(clickTxt2);
		int endIndex = startIndex + clickTxt2.length();
		spannable.setSpan(new ForegroundColorSpan(R.color.cl_red_ec0000),
				startIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new TextClick(), startIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod, taps would never reach the ClickableSpan.
		tvContact.setMovementMethod(LinkMovementMethod.getInstance());
		tvContact.setText(spannable);
	
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure_btn_infosetting:
			// Copies the entered values into the registered view and swaps the panels; nothing is sent.
			tvPhoned.setText(etPhone.getText());
			tvStored.setText(etStoreName.getText());
			tvUsernamed.setText(etUserName.getText());
			tvAddressed.setText(etAddressInfo.getText());
			// The form is hidden after confirming, so the values cannot be edited again from this
			// screen.
			linUnRegister.setVisibility(View.GONE);
			linRegistered.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
	
}
