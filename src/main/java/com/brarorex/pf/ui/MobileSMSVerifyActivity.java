/*
 * Checks the SMS code sent to the bound number before a new number can be entered. It receives the
 * captcha key and captcha text from MobileBindFragment and reuses them when the user asks for
 * another SMS. A 120-second countdown keeps the resend button disabled meanwhile. The typed code
 * is posted to the change-phone endpoint without a new number, and on a success reply
 * MobileNewActivity is opened with that code. The activity stores itself in a static field so
 * MobileNewActivity can finish it once the number is changed.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.ResultMessageParse;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.vo.ResultMessage;

import java.util.HashMap;

public class MobileSMSVerifyActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgvBack, imgvDel;
	private Button btnSure, btnReGetCode;
	private LinearLayout linSearch;
	private EditText etCode;
	private TextView tvMobile, tvTitle, tvContact;
	/**
	 * GUID and TuWenCode pair the captcha with its image key; phone is the bound number read from
	 * preferences.
	 */
	private String GUID, TuWenCode, content, clickTxt, phone;
	/**
	 * Set in onCreate so MobileNewActivity can close this screen after a successful change.
	 */
	public static MobileSMSVerifyActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievalpassword_mobile);
		context = this;
		GUID = getIntent().getStringExtra("GUID");
		TuWenCode = getIntent().getStringExtra("TuWenCode");
		phone = MySharedPreferences.getString(this, MySharedPreferences.userMobile, "");
		init();
		// The timer is created in init, so init must run before this start. The first SMS was
		// already requested by MobileBindFragment, so counting starts at once.
		timer.start();
	}

	private void init() {

		imgvBack = (ImageView) findViewById(R.id.back);
		imgvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title);
		linSearch = (LinearLayout) findViewById(R.id.search);
		tvTitle.setText("验证手机号");
		linSearch.setVisibility(View.GONE);
		tvMobile = (TextView) findViewById(R.id.mobile_tv_retrievalPasswordMobile);
		// Masked as in MobileBindFragment: 13812345678 shows as 138***5678.
		tvMobile.setText("验证码已发送至：" + phone.substring(0, 3) + "***" + phone.substring(7, phone.length()));
		etCode = (EditText) findViewById(R.id.code_et_retrievalPasswordMobile);
		btnSure = (Button) findViewById(R.id.sure_btn_retrievalPasswordMobile);
		btnSure.setOnClickListener(this);
		btnSure.setText("下一步");
		btnReGetCode = (Button) findViewById(R.id.regetcode_btn_retrievalPasswordMobile);
		btnReGetCode.setOnClickListener(this);
		imgvDel = (ImageView) findViewById(R.id.del_imgv_retrievalPasswordMobile);
		imgvDel.setOnClickListener(this);

		tvContact = (TextView) findViewById(R.id.contact_tv_retrievalPasswordMobile);
		tvContact.setVisibility(View.VISIBLE);
		content = "收不到验证码怎么办？您可以联系我们";
		clickTxt = "联系我们";
		SpannableStringBuilder spannable = new SpannableStringBuilder(content);

		int startIndex = content.indexOf(clickTxt);
		int endIndex = startIndex + clickTxt.length();

		spannable.setSpan(new ForegroundColorSpan(R.color.cl_orange_ff7701), startIndex,
				endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new TextClick(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvContact.setMovementMethod(LinkMovementMethod.getInstance());
		tvContact.setText(spannable);

		// 120000 ms counted down in 1000 ms steps, shown on and locking btnReGetCode.
		timer = new TimerCountIdent(120000, 1000, btnReGetCode);
	}

	private void getSMS() {
		// Starts the countdown again; its onTick disables the resend button until onFinish.
		timer.start();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://shop.example/api/common/sendMessageVerficationCode";
		// 设置请求参数
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("phone", phone);
		hm.put("type", "1");
		// tuwen
		hm.put("randomKey", GUID);
		// Reuses the captcha typed in MobileBindFragment with its key, since this screen shows no
		// captcha of its own.
		hm.put("graphicCode", TuWenCode);

		reqVo.reqMap = hm;
		reqVo.parserJson = new ResultMessageParse();
		getDataFromServer(1, false, reqVo, new DataCallback<ResultMessage>() {

			@Override
			public void processData(ResultMessage message, boolean isSuccess) {
				// Only failures are reported: a success reply is silent, and a null reply shows
				// nothing.
				if (message != null && !message.getResult()) {
					ToastUtils.show(MobileSMSVerifyActivity.this, message.getMsg());
				}
			}
		});
	}

	private void VerifyMobile() {

		// final so the callback below can pass the code on to MobileNewActivity.
		final String code = etCode.getText().toString().trim();
		if (code.equals("")) {
			ToastUtils.show(this, "验证码不能为空！");
		} else {
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://shop.example/api/phone/changePhone";
			// 设置请求参数
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("prePhone", phone);
			hm.put("type", "1");
			// No new number yet: this call only checks the code, and the same code travels on to
			// MobileNewActivity for the actual change.
			hm.put("code", code);

			reqVo.reqMap = hm;
			reqVo.parserJson = new FindPasswordParser();
			getDataFromServer(1, false, reqVo, new DataCallback<Responses>() {

				@Override
				public void processData(Responses responses, boolean isSuccess) {
					if (responses != null && responses.getResponse() != null) {
						// Success is recognised only by a fixed phrase in the server's text; any
						// other text is shown as the error.
						if (responses.getResponse().contains("检验成功")) {
							ToastUtils.show(MobileSMSVerifyActivity.this, responses.getResponse());
							Intent intent = new Intent(MobileSMSVerifyActivity.this, MobileNewActivity.class);
							// Sent under the Code key that MobileNewActivity reads in onCreate.
							intent.putExtra("Code", code);
							startActivity(intent);
						} else {
							ToastUtils.show(MobileSMSVerifyActivity.this, responses.getResponse());
						}
					}
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sure_btn_retrievalPasswordMobile:
				VerifyMobile();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.regetcode_btn_retrievalPasswordMobile:
				getSMS();
				break;
		}
	}

	private TimerCountIdent timer;

	/**
	 * Countdown that locks the given button and shows the remaining seconds on it, then unlocks it
	 * when time runs out.
	 */
	public class TimerCountIdent extends CountDownTimer {
		private TextView bnt;

		public TimerCountIdent(long millisInFuture, long countDownInterval,
							   TextView bnt) {
			super(millisInFuture, countDownInterval);
			this.bnt = bnt;
		}

		public TimerCountIdent(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Makes the button usable again and restores its white background and resend label.
			bnt.setClickable(true);
			bnt.setBackgroundColor(getResources().getColor(R.color.white));
			bnt.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bnt.setClickable(false);
			bnt.setBackgroundColor(getResources().getColor(R.color.cl_gray_d7d7d7));
			// Integer division drops the remainder, so 119600 ms shows as 119s.
			bnt.setText(millisUntilFinished / 1000 + "s");
		}
	}

	private class TextClick extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			Uri uri = Uri.parse("tel:4000000000");
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.cl_orange_ff7701));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further onTick and onFinish calls from touching the button after the activity is
		// gone.
		timer.cancel();
	}
}
