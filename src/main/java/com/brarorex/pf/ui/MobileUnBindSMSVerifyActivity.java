/*
 * Second step of the phone verification flow. It receives the phone number, random key and graphic
 * code from the intent and starts a 120-second countdown on the resend button. The user can resend
 * the SMS code with those same values, or submit the typed code to the validate endpoint. A
 * response containing "检验成功" stores the phone in shared preferences, then closes both this screen
 * and the earlier MobileVerifyActivity through its static reference. The contact line carries a
 * clickable span that opens the dialer.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.Toast;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.ResultMessageParse;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.vo.ResultMessage;

import java.util.HashMap;

public class MobileUnBindSMSVerifyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgvBack;
    private TextView tvTitle;
    private LinearLayout linSearch;
    private TextView tvMobile;
    private EditText etCode;
    private Button btnSure;
    private Button btnReGetCode;
    private TextView tvContact;
    private String content;
    private String phone;
    private String GUID;
    private String TuWenCode;
    /**
     * Created at the end of init(), so onCreate must call init() before timer.start(); onDestroy
     * cancels it.
     */
    private TimerCountIdent timer ;
    private String  clickTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrievalpassword_mobile);
        // These extras are put by MobileVerifyActivity only after its SMS send request returned a
        // true result.
        phone = getIntent().getStringExtra("phone");
        GUID = getIntent().getStringExtra("GUID");
        TuWenCode = getIntent().getStringExtra("TuWenCode");
        init();
        // Counting starts at once because a code was just sent by the previous screen.
        timer.start();
    }
    private void init(){
    	imgvBack = (ImageView) findViewById(R.id.back);
    	imgvBack.setOnClickListener(this);
    	tvTitle = (TextView) findViewById(R.id.title);
    	linSearch = (LinearLayout) findViewById(R.id.search);
    	tvTitle.setText("验证手机号");
    	linSearch.setVisibility(View.GONE);
    	tvMobile = (TextView) findViewById(R.id.mobile_tv_retrievalPasswordMobile);
    	tvMobile.setText("验证码已发送至："+phone);
    	etCode = (EditText) findViewById(R.id.code_et_retrievalPasswordMobile);
    	btnSure = (Button) findViewById(R.id.sure_btn_retrievalPasswordMobile);
    	btnSure.setOnClickListener(this);
    	btnSure.setText("完成");
    	btnReGetCode = (Button) findViewById(R.id.regetcode_btn_retrievalPasswordMobile);
    	btnReGetCode.setOnClickListener(this);
    	tvContact = (TextView) findViewById(R.id.contact_tv_retrievalPasswordMobile);
    	tvContact.setVisibility(View.VISIBLE);
    	content = "收不到验证码怎么办？您可以联系我们";
    	clickTxt = "联系我们";
    	SpannableStringBuilder spannable = new SpannableStringBuilder(content);
		// clickTxt sits at the end of content, so the span covers its last four characters; if
		// clickTxt stopped occurring in content, indexOf would return -1 and setSpan would throw.
		int indexStartClick = content.indexOf(clickTxt);
		int indexEndClick = indexStartClick + clickTxt.length();
		
		spannable.setSpan(new ForegroundColorSpan(R.color.cl_orange_ff7701), indexStartClick, indexEndClick,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new TextClick(), indexStartClick, indexEndClick,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what routes taps to the ClickableSpan; without it
		// TextClick.onClick never fires.
		tvContact.setMovementMethod(LinkMovementMethod.getInstance());
		tvContact.setText(spannable);
    	// 120000 ms total with 1000 ms ticks; the button shows whole seconds left, e.g. 45500 ms
    	// remaining displays "45s".
    	timer = new TimerCountIdent(120000,1000,btnReGetCode);
    }
    private void getSMS(){
    	// start() restarts the full 120-second countdown, and onTick makes the button unclickable
    	// again for that time.
    	timer.start();
    	RequestVo reqVo = new RequestVo();
    	reqVo.requestUrl = "https://api.shop.example/api/common/sendMessageVerficationCode";
    	
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("phone", phone);
		hm.put("type", "1");
		// Reuses the key and graphic code from the first send, so the server can match them to the
		// same captcha image.
		hm.put("randomKey", GUID);
		hm.put("graphicCode", TuWenCode);
		reqVo.reqMap = hm;
		reqVo.parserJson = new ResultMessageParse();
		// The server message is shown whether the send succeeded or not; only a null result is
		// ignored.
		getDataFromServer(1, false, reqVo, new DataCallback<ResultMessage>() {

			@Override
			public void processData(ResultMessage data, boolean ispull) {
				if (data != null) {
					ToastUtils.show(MobileUnBindSMSVerifyActivity.this, data.getMsg());
					
				}
			}

		});
    }
    private void VerifyMobile(){
    	String checkCodeStr = etCode.getText().toString().trim();
		// Input is trimmed first, so whitespace-only input counts as empty and sends no request.
		if (checkCodeStr.equals("")) {
			ToastUtils.show(MobileUnBindSMSVerifyActivity.this, "请输入短信效验码！");
		}else {
			RequestVo reqVo = new RequestVo();
	    	reqVo.requestUrl = "https://api.shop.example/api/phone/validate";
	    	
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("phone", phone);
			hm.put("type", "1");
			hm.put("code", checkCodeStr);
			reqVo.reqMap = hm;
			reqVo.parserJson = new FindPasswordParser();
			getDataFromServer(1, false, reqVo, new DataCallback<Responses>() {

				@Override
				public void processData(Responses data, boolean ispull) {
					if (data != null) {
						Responses res = data;
						if (res.getResponse() != null) {
							// Success is detected by a substring of the response text; any other
							// text is shown to the user as the error.
							if (res.getResponse().contains("检验成功")) {
								MySharedPreferences.setString(MobileUnBindSMSVerifyActivity.this, MySharedPreferences.userMobile, phone);
								Toast.makeText(MobileUnBindSMSVerifyActivity.this, "设置成功！", 3000).show();
								// Closing the previous screen too means the user does not land
								// back on the phone-entry step.
								if (MobileVerifyActivity.context != null) {
									MobileVerifyActivity.context.finish();
								}
								finish();
							}else {
								ToastUtils.show(MobileUnBindSMSVerifyActivity.this, res.getResponse());
							}
						}
					}
				}

			});
		}
    }
    /**
     * Countdown for the resend button: each tick greys it out, disables it and shows the seconds
     * left; onFinish re-enables it with a white background and "重新获取". The three-argument
     * constructor supplies the button.
     */
    public class TimerCountIdent extends CountDownTimer{
		private TextView bnt;
		public TimerCountIdent(long millisInFuture, long countDownInterval,TextView bnt) {
			super(millisInFuture, countDownInterval);
			this.bnt = bnt;
		}
		public TimerCountIdent(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		public void onFinish() {
			bnt.setClickable(true);
			bnt.setBackgroundColor(getResources().getColor(R.color.white));
			bnt.setText("重新获取");
		}
		public void onTick(long millisUntilFinished) {
			bnt.setClickable(false);
			bnt.setBackgroundColor(getResources().getColor(R.color.cl_gray_d7d7d7));
			bnt.setText(millisUntilFinished / 1000 +"s");
		}
	}
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.regetcode_btn_retrievalPasswordMobile:
			getSMS();
			break;
		case R.id.sure_btn_retrievalPasswordMobile:
			VerifyMobile();
			break;

		}
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// Cancelling stops further ticks from updating the button after the activity is destroyed.
    	timer.cancel();
    }
    private class TextClick extends ClickableSpan {
    	
		@Override
		public void onClick(View widget) {
			// 拨打客服电话
			Uri uri = Uri.parse("tel:4000000000");
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super is not called, so the default link styling (link colour and underline) is not
			// applied; only the text colour is set.
			ds.setColor(getResources().getColor(R.color.cl_orange_ff7701));
		}

	}
}
