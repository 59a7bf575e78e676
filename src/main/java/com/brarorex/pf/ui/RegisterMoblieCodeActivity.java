/*
 * Handles SMS-password phone registration. The screen shows the phone number passed in by the
 * caller and a field for the password sent by SMS. A 120-second countdown starts at once and keeps
 * the resend button disabled until it ends; each successful resend starts it again. Registering
 * chains two requests: first a registration call, then, if that returns a user id, a login with
 * the same phone and password. A successful login replaces all stored preferences with the new
 * session and opens MainActivity.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.RegisterParser;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.vo.UserInfo;

import java.util.HashMap;

/**
 * 手机注册短信验证码页面
 */
public class RegisterMoblieCodeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private LinearLayout search;
	private Button register;
	private EditText  password;
	private Context mContext;
	private Button resend;
	private TextView sencond;
	/**
	 * One timer instance serves the whole screen: it is started in onCreate, restarted after each
	 * successful resend and cancelled in onDestroy.
	 */
	private MyCountDown mCountDown;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_mobile_code);
		mContext = this;
		// The countdown starts before init binds the views; CountDownTimer delivers ticks through
		// a handler message, so the first onTick runs after onCreate has returned.
		mCountDown = new MyCountDown(120000,1000);
		mCountDown.start();
		if(getIntent()!=null){
			phone = getIntent().getStringExtra("phone");
		}
		init();
	}
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.quite_register);
		search = (LinearLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		
		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);
		password = (EditText) findViewById(R.id.password);
		resend = (Button) findViewById(R.id.resend);
		resend.setOnClickListener(this);
		// Resend stays disabled until the first 120-second countdown finishes.
		resend.setClickable(false);
		sencond = (TextView) findViewById(R.id.second);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.resend:
			
			RequestVo reqVo = new RequestVo();
			HashMap<String,String> hm = new HashMap<String,String>();
			hm.put("phone", phone);
			hm.put("type", "2");//type = 2：手机注册
			reqVo.requestUrl = "http://pf.mall.example/api/send-message";
			reqVo.reqMap = hm;
			reqVo.parserJson = new FindPasswordParser();
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
				
				@Override
				public void processData(Responses result, boolean paramBoolean) {
					// On a non-null response string the same timer instance is started again,
					// which runs the full 120 seconds once more.
					if(result != null && result.getResponse() != null){
						ToastUtils.show(mContext, "短信验证码已发送到您的手机！");
						mCountDown.start();
					}
				}
			});
			break;
		case R.id.register:
			
			// The field named password holds the SMS password the user received; an empty value
			// stops here with a toast and sends no request.
			final String passwordStr = password.getText().toString().trim();
			if(passwordStr.equals("")){
				ToastUtils.show(mContext, "请输入您收到的短信密码！");
				break;
			}
			RequestVo reqVo1 = new RequestVo();
			reqVo1.requestUrl = "http://pf.mall.example/api/user/moblienum";
			HashMap<String,String> hm1 = new HashMap<String,String>();
			hm1.put("phone", phone);
			hm1.put("password", passwordStr);
			reqVo1.reqMap = hm1;
			reqVo1.parserJson = new RegisterParser();
			// The login request is nested inside this callback, so it runs only after registration
			// returns a user id, and it reuses the phone as the account.
			getDataFromServer(1, true, reqVo1, new DataCallback<UserInfo>() {
				
				@Override
				public void processData(UserInfo result, boolean paramBoolean) {
					if(result != null && result.getUserid()!= null){
						ToastUtils.show(mContext, "手机号码注册成功！");
						//请求登录接口
						RequestVo reqVo2 = new RequestVo();
						reqVo2.requestUrl = "http://pf.mall.example/api/user/login";
						HashMap<String,String> hm2 = new HashMap<String,String>();
						hm2.put("account", phone);
						hm2.put("password", passwordStr);
						reqVo2.reqMap = hm2;
						reqVo2.parserJson = new RegisterParser();
						getDataFromServer(1, true, reqVo2, new DataCallback<UserInfo>() {
							
							@Override
							public void processData(UserInfo result,
									boolean paramBoolean) {
								if(result != null && result.getUserid()!= null){
									// Preferences are cleared and rewritten from the login result
									// before MainActivity opens; this screen itself is not
									// finished here.
									MySharedPreferences.clearAll(mContext);
									MySharedPreferences.setString(mContext, MySharedPreferences.userName, result.getUsername());
									MySharedPreferences.setString(mContext, MySharedPreferences.password, passwordStr);
									MySharedPreferences.setString(mContext, MySharedPreferences.userId, result.getUserid());
									MySharedPreferences.setString(mContext, MySharedPreferences.userSession, result.getUsersession());
									MySharedPreferences.setString(mContext, MySharedPreferences.picUrl, result.getPicUrl());
									Intent intent = new Intent(mContext,MainActivity.class);
									startActivity(intent);
								}
							}
						});
					}
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCountDown !=null){
			mCountDown.cancel();
		}
	}
	
	class MyCountDown extends CountDownTimer{

		public MyCountDown(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// At the end, the label shows zero seconds and resend becomes clickable again.
			sencond.setText("您可以在0秒后重新请求");
			resend.setClickable(true);
			mCountDown.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			// Example: with 45,300 ms left the label shows 45 seconds; every tick also keeps
			// resend disabled.
			sencond.setText("您可以在"+millisUntilFinished / 1000+"秒后重新请求");
			resend.setClickable(false);
		}
		
	}

}
