/*
 * Runs the login screen. It checks the typed account and password, posts them to the login
 * endpoint and, when the reply carries a user id, saves the user profile, sign-in data and
 * password in MySharedPreferences for other screens. A successful login also sends a cart refresh
 * and a cart-list request, then queues message 256 to myHandler, which a second later dismisses
 * the progress dialog, shows a toast and closes the activity. The shared dialog field is created
 * only when it is null, and every path that dismisses it sets it back to null, so a later attempt
 * can show a new one.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private myHandler handler;
	private RelativeLayout back, search;// 返回键
	private TextView title;
	private ProgressHUD dialog;
	private EditText userName, password;
	private TextView forgot_pwd, moblie_reg;
	private Button login;
	/**
	 * Set in onCreate; every preferences, toast and HTTP call in this class uses it as the
	 * Context.
	 */
	public static LoginActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;
		init();
	}

	private void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.login);
		search = (RelativeLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		forgot_pwd = (TextView) findViewById(R.id.forgot_pwd);
		forgot_pwd.setOnClickListener(this);
		moblie_reg = (TextView) findViewById(R.id.register_pwd);
		moblie_reg.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);
		// A no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread via onCreate, so handleMessage can show toasts and call finish.
		handler = new myHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns and refills both fields from the values the success
		// path saved; with an empty-string default, a first launch shows empty fields.
		String username = MySharedPreferences.getString(mContext,
				MySharedPreferences.userName,"");
		String pwd = MySharedPreferences.getString(mContext,
				MySharedPreferences.password,"");
		if(username != null && pwd != null){
			userName.setText(username);
			password.setText(pwd);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.forgot_pwd:// 忘记密码
			Intent intent = new Intent(this, RetrievalPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login:// 登录
			// Trimming makes whitespace-only input count as empty, so the checks below reject it
			// and break out of the switch before any request is sent.
			String userNameStr = userName.getText().toString().trim();
			String passwordStr = password.getText().toString().trim();
			if (userNameStr.equals("")) {
				ToastUtils.show(mContext, "用户名不能为空！");
				break;
			}
			if (passwordStr.equals("")) {
				ToastUtils.show(mContext, "密码不能为空！");
				break;
			}
			NewLogin(userNameStr, passwordStr);
			break;
		case R.id.register_pwd:// 注册
			Intent intent1 = new Intent(this, Register1Activity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	private void NewLogin(String userNameStr, String passwordStr) {
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		// The account goes through MyTimeUtils.toGBKString, while the trimmed password is sent
		// unchanged.
		params.put("account", MyTimeUtils.toGBKString(userNameStr));
		params.put("password", passwordStr);
		// A dialog is shown only when none is showing, so repeated taps reuse the one already
		// open.
		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}
		HttpUtil.post(mContext, "http://mall.example/api/user/login", params, header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						try {
							// The raw body is saved before parsing, so an error reply is also
							// stored under userInfo; the success branch stores it again at its
							// end.
							MySharedPreferences.setString(mContext,
									MySharedPreferences.userInfo, content);
							
							UserInfo paramObject = JSON.parseObject(content,UserInfo.class);
							// A non-null user id is the only success test; otherwise a response
							// value of "error" shows the server's error text, and any other reply
							// does nothing.
							if (paramObject != null && paramObject.getUserid() != null) {
								MySharedPreferences.setString(mContext,
										MySharedPreferences.userName, paramObject.getUsername());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.userMobile, paramObject.getUserPhone());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.userId, paramObject.getUserid());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.userSession,
										paramObject.getUsersession());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.picUrl,
										paramObject.getPicUrl());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.level,
										paramObject.getLevel());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.currentExp,
										paramObject.getCurrentExp());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.upExp,
										paramObject.getUpExp());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.status,
										paramObject.getSignInfo().getStatus());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.days,
										paramObject.getSignInfo().getDays());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.exp,
										paramObject.getSignInfo().getExp());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.crmMemberId,
										paramObject.getCrmMemberId());
								// The trimmed password is saved so that onResume can prefill it
								// next time.
								MySharedPreferences.setString(mContext,
										MySharedPreferences.password, passwordStr);
								refreshCar();
								getShopCar();
								// myHandler acts on this message after 1000 ms, and that path
								// closes the screen.
								handler.sendEmptyMessageDelayed(256, 1000);
								
								MySharedPreferences.setString(mContext,
										MySharedPreferences.userInfo, content);
							} else if (paramObject != null && paramObject.getResponse().equals("error")) {
								ToastUtils.show(mContext, paramObject.getError().getText());
							}

						} catch (Exception e) {
							// Any exception from parsing or reading the reply is only printed, so
							// the dialog is gone but no message is shown.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// A failed request only dismisses the dialog; the user gets no toast.
						super.onFailure(arg0, arg1, arg2, arg3);
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}
				});
		// Dismisses the dialog 2000 ms after the request is sent, whatever the outcome, so it does
		// not stay open if no callback arrives by then.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}
		}, 2000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the activity is destroyed, for example when back
		// is pressed during a request.
		if (dialog != null)
			dialog.dismiss();

	}

	// 刷新购物车
	private void refreshCar() {
		Header[] header = NetUtil.setHeader(mContext);
		// Sends no parameters and only logs the outcome.
		HttpUtil.post(mContext, "https://mall.example/api/shoppingCart/refreshCar",
				header, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						System.err.println("refreshCar success");
					}

					@Override
					public void onFailure(Throwable error) {
						System.err.println("refreshCar fail");
					}
				});
	}

	// 请求购物车列表
	private void getShopCar() {
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		params.put("carState", "100");
		// The handler is empty, so the cart list reply is discarded here.
		HttpUtil.post(mContext, "https://mall.example/api/shoppingCart/show", params,
				header, new AsyncHttpResponseHandler() {});
	}
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the code queued by the login success path is handled; other messages are
			// ignored.
			if (msg.what == 256) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				ToastUtils.show(mContext, "登录成功！");
				finish();
			}
		}
	}
}
