/*
 * Second step of password recovery: it takes the phone and username from the starting Intent, lets
 * the user request an SMS code and submit it, then opens RetrievalPasswordNewActivity with the
 * phone, the entered code and the server's hasOrder value. Both requests post to the same
 * retrievePassword endpoint and differ by the stage field: 1 sends a code and 3 checks it.
 * TimerCountIdent runs a two-minute resend countdown on the resend button. The send time is saved
 * in shared preferences so that onResume can continue the countdown when the screen is shown
 * again.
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
import com.brarorex.pf.util.DateUtils;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.Date;
import java.util.HashMap;

/**
 * 找回密码验证手机号页面
 */
public class RetrievalPasswordMobileSMSVerifyActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView imgvBack;
	private TextView tvTitle;
	private LinearLayout linSearch;

	private TextView tvMobile;//手机号
	private TextView tvName;//用户名
	private EditText etCode;//验证码
	private Button btnSure;//确定
	private Button btnReGetCode;//重新获取验证码
	private String phone;//手机号
	private String username;//用户名
	/**
	 * Holds the latest created instance; RetrievalPasswordNewActivity calls finish on it after the
	 * password has been reset.
	 */
	public static RetrievalPasswordMobileSMSVerifyActivity context;//上下文环境
	private TextView tvContact;//验证手机号提示
	private String content;//提示语句
	private String clickTxt;//点击文本

	/**
	 * Only the most recently started countdown is kept here, and onDestroy cancels just this one.
	 */
	private TimerCountIdent timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;// 初始化上下文
		setContentView(R.layout.retrievalpassword_mobile);
		// phone must be present and at least 7 characters long, since init masks it with
		// substring(0, 3) and substring(7).
		phone = this.getIntent().getStringExtra("phone");
		username = this.getIntent().getStringExtra("username");

		init();
	}

	private void init()
	{
		imgvBack = (ImageView)findViewById(R.id.back);
		imgvBack.setOnClickListener(this);

		tvTitle = (TextView)findViewById(R.id.title);
		linSearch = (LinearLayout)findViewById(R.id.search);
		tvTitle.setText("验证手机号");
		linSearch.setVisibility(View.GONE);

		tvMobile = (TextView) this.findViewById(R.id.mobile_tv_retrievalPasswordMobile);
		// Keeps the first three characters and everything from index 7 on, e.g. 12345678901
		// becomes 123***8901; the view stays hidden until a code is sent successfully.
		tvMobile.setText("验证码已发送至：" + phone.substring(0, 3) + "***" + phone.substring(7, phone.length()));

		tvName = (TextView) this.findViewById(R.id.name_tv_retrievalPasswordMobile);
		tvName.setVisibility(View.GONE);

		tvMobile.setVisibility(View.GONE);
		etCode = (EditText) this.findViewById(R.id.code_et_retrievalPasswordMobile);

		btnSure = (Button) this.findViewById(R.id.sure_btn_retrievalPasswordMobile);
		btnSure.setOnClickListener(this);
		btnSure.setText("下一步");

		btnReGetCode = (Button) this.findViewById(R.id.regetcode_btn_retrievalPasswordMobile);
		btnReGetCode.setOnClickListener(this);

		//点击文本
		tvContact = (TextView) this.findViewById(R.id.contact_tv_retrievalPasswordMobile);
		tvContact.setVisibility(View.VISIBLE);

		//联系客服
		content = getResources().getString(R.string.yanzhengshoujihaotishi);
		clickTxt = "联系客服";
		SpannableStringBuilder spannable = new SpannableStringBuilder(content);
		// The string resource must contain the clickable text, since indexOf returns -1 otherwise
		// and the span range would start below zero.
		int startIndex = content.indexOf(clickTxt);
		int endIndex = startIndex + clickTxt.length();
		spannable.setSpan(new ForegroundColorSpan(R.color.cl_orange_ff7701), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new TextClick(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod routes taps inside the text to the ClickableSpan; without it
		// TextClick.onClick never fires.
		tvContact.setMovementMethod(LinkMovementMethod.getInstance());
		tvContact.setText(spannable);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so coming back to this screen within two minutes of a send
		// restarts the countdown with only the remaining time.
		deffDate();
	}

	private void deffDate(){
		int diff = 0;

		// The saved send time is a millisecond timestamp stored as a string, and a missing value
		// falls back to "0".
		diff = (int)DateUtils.dateDiffSecond(Long.parseLong(MySharedPreferences.getString(this, MySharedPreferences.codeTime, "0")),
				new Date().getTime());

		// 120 is the resend window in seconds. Example: a code sent 30 s ago gives diff 30, so the
		// timer runs for (120 - 30) * 1000 = 90000 ms.
		if (diff < 120)  {
			//继续计时
			timer = new TimerCountIdent((120 - diff) * 1000, 1000, btnReGetCode);
			timer.start();
		}
	}

	/**
	 * 重新获取短信验证码
	 */
	private void getSMS()
	{
		//重新获取手机验证码
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://pf.shop.example/api/user/retrievePassword";
		HashMap<String, String> hm = new HashMap<String, String>();

		//1：发送短信验证手机
		hm.put("phone", phone);
		// Stage 1 asks the server to send an SMS code to phone.
		hm.put("stage", "1");

		reqVo.reqMap = hm;
		reqVo.parserJson = new FindPasswordParser();

		this.getDataFromServer(1, false, reqVo, new DataCallback<Responses>()
		{

			@Override
			public void processData(Responses paramObject, boolean paramBoolean)
			{
				// A null result or a null response body is ignored without any message to the
				// user.
				if (null != paramObject && null != paramObject.getResponse()) {
					Responses responses = (Responses)paramObject;
					if (Boolean.valueOf(responses.isflag)) {
						tvMobile.setVisibility(View.VISIBLE);

						// On success the response body is the username linked to the phone and is
						// shown in tvName; on failure the same body is shown as the error text.
						username = (String)responses.getResponse();
						tvName.setText("对应用户名：" + username);
						tvName.setVisibility(View.VISIBLE);

						ToastUtils.show(RetrievalPasswordMobileSMSVerifyActivity.this, "短信验证码正发送到您的手机...");

						//发送短信验证码成功
						timer = new TimerCountIdent(2 * 60 * 1000, 1000, btnReGetCode);
						timer.start();

						// Records the send time so deffDate can resume the countdown in onResume.
						MySharedPreferences.setString(RetrievalPasswordMobileSMSVerifyActivity.this, MySharedPreferences.codeTime, (new Date().getTime()) + "");

					} else {
						ToastUtils.show(RetrievalPasswordMobileSMSVerifyActivity.this, (String) responses.getResponse());
					}
				}
			}
		});
	}

	/**
	 * 手机验证
	 */
	private void VerifyMobile()
	{
		final String checkCodeStr = etCode.getText().toString().trim();
		// An empty or whitespace-only code stops here without a request.
		if (checkCodeStr.equals("")) {
			ToastUtils.show(RetrievalPasswordMobileSMSVerifyActivity.this, "请输入短信效验码！");
		} else {
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://pf.shop.example/api/user/retrievePassword";
			HashMap<String, String> hm = new HashMap<String, String>();

			//3：验证验证码
			hm.put("phone", phone);
			hm.put("stage", "3");
			// Stage 3 checks the code against phone; the same code is passed on so the next screen
			// can send it again with stage 4.
			hm.put("code", checkCodeStr);

			reqVo.reqMap = hm;
			reqVo.parserJson = new FindPasswordParser();

			this.getDataFromServer(1, false, reqVo, new DataCallback<Responses>()
			{

				@Override
				public void processData(Responses paramObject, boolean paramBoolean)
				{
					if (null != paramObject && null != paramObject.getResponse()) {
						Responses responses = (Responses)paramObject;
						//验证成功
						if (Boolean.valueOf(responses.isflag)) {
							Intent intent = new Intent(RetrievalPasswordMobileSMSVerifyActivity.this, RetrievalPasswordNewActivity.class);
							intent.putExtra("phone", phone);
							intent.putExtra("code", checkCodeStr);
							// RetrievalPasswordNewActivity reads hasOrder as a boolean extra named
							// flag and uses it to decide whether a consignee name is also
							// required.
							intent.putExtra("flag", responses.getHasOrder());
							// This screen is not finished here; it stays in the back stack until
							// the next screen finishes it after a successful reset.
							startActivity(intent);
						} else {
							ToastUtils.show(RetrievalPasswordMobileSMSVerifyActivity.this, (String) responses.getResponse());
						}
					}
				}
			});
		}
	}

	/**
	 * 自定义文本点击事件
	 */
	private class TextClick extends ClickableSpan
	{

		@Override
		public void onClick(View widget)
		{
			//联系客服电话
			Uri uri = Uri.parse("tel:4000000000");
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			// Replaces ClickableSpan's default drawing, so the link is drawn in orange without the
			// default underline or link color.
			ds.setColor(getResources().getColor(R.color.cl_orange_ff7701));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back://返回
				this.finish();
				break;
			case R.id.regetcode_btn_retrievalPasswordMobile://重新获取
				this.getSMS();
				break;
			case R.id.sure_btn_retrievalPasswordMobile://下一步
				this.VerifyMobile();
				break;
			default:
				break;
		}
	}

	/**
	 * 定义CountDownTimer类
	 * 参数1：给实例化时给出定义持续的时间，用毫秒(ms)表示，千万不要用秒，那就疯了
	 * 参数2：给实例化时给出定义OnTick回调方法被调用的时间间隔，用毫秒(ms)表示，千万不要用秒，那就疯了
	 */
	public class TimerCountIdent extends CountDownTimer
	{
		/**
		 * Only the three-argument constructor sets this field, and that is the constructor this
		 * activity uses; onTick and onFinish dereference it.
		 */
		private TextView button;
		public TimerCountIdent(long millisInFuture, long countDownInterval, TextView button)
		{
			super(millisInFuture, countDownInterval);
			this.button = button;
		}

		public TimerCountIdent(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		//计时过程中，按钮不能点击，且显示秒数
		@Override
		public void onTick(long millisUntilFinished)
		{
			button.setClickable(false);
			button.setBackgroundColor(getResources().getColor(R.color.cl_gray_d7d7d7));
			// Integer division truncates, e.g. 119500 ms left shows "119s".
			button.setText(millisUntilFinished / 1000 + "s");
		}

		//计时结束，按钮恢复点击，还原显示及背景色
		@Override
		public void onFinish()
		{
			// Makes the button clickable again after every tick has disabled it.
			button.setClickable(true);
			button.setBackgroundColor(getResources().getColor(R.color.white));
			button.setText("重新获取");
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (timer != null) {
			// Stops pending ticks from updating the button after the activity is gone.
			timer.cancel();
		}
	}
}
