/*
 * Registers an account by email. It validates the user name, email and password (entered twice),
 * then posts them to the register endpoint. If the reply carries a user id, it immediately logs in
 * with the same account and password, replaces everything in MySharedPreferences with the new
 * session data, clears the form and opens MainActivity. The login request is started only from
 * inside the register callback, so the two calls always run in that order. The top-right button
 * switches to mobile registration and closes this screen.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.RegisterParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.UserInfo;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	
	private ImageView back;//返回
	
	private LinearLayout search;//右上角手机注册
	private TextView title;
	private TextView tvRight;

	private EditText userName;//用户名
	private EditText password;//密码
	private EditText confirmPassword;//确定密码
	private EditText email;//邮箱
	
	private Button register_btn;
	
	/**
	 * Holds this activity so the nested anonymous callbacks, where this means the callback, can
	 * still show toasts and write preferences.
	 */
	private Context mContext;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mContext=this;
		init();
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		title=(TextView) findViewById(R.id.title);
		title.setText("邮箱注册");
		
		tvRight = (TextView) findViewById(R.id.right_tv);
		tvRight.setText("手机注册");
		
		search=(LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(this);
		
		register_btn=(Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		
		userName=(EditText) findViewById(R.id.userName);
		email=(EditText) findViewById(R.id.email);
		password=(EditText) findViewById(R.id.password);
		confirmPassword=(EditText) findViewById(R.id.confirmPassword);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.search://手机注册
			Intent intent =new Intent(this,RegisterMobileActivity.class);
			startActivity(intent);
			// Finishing here means pressing back on the mobile screen does not return to email
			// registration.
			finish();
			break;
		case R.id.register_btn://邮箱注册
			// The values are trimmed and declared final so both server callbacks can reuse them;
			// leading or trailing spaces in a password are dropped before it is sent.
			final String userNameStr=userName.getText().toString().trim();
			final String emailStr =email.getText().toString().trim();
			final String passwordStr =password.getText().toString().trim();
			final String confirmPasswordStr =confirmPassword.getText().toString().trim();
			
			// Each failed check shows one toast and returns from onClick, so later checks do not
			// run.
			if(userNameStr.equals("")){
				ToastUtils.show(mContext,"用户名不能为空！");
				return;
			}
			if (!CommonUtil.isValidUserName(userNameStr)) {
				//判断用户名是否符合规格
				ToastUtils.show(mContext,"用户名由小写英文字母、数字、中文或下划线组成，不能以数字开头，在4-20字符之间！");
				return;
			}

			if(emailStr.equals("")){
				ToastUtils.show(mContext,"邮箱不能为空！");
				return;
			}
			if (!CommonUtil.isValidEmail(emailStr)) {
				//判断邮箱是否符合规格
				ToastUtils.show(mContext,"邮箱格式不正确！");
				return;
			}
			
			
			// The password is only checked for being non-empty and matching its confirmation;
			// there are no length or character rules here.
			if(passwordStr.equals("")){
				ToastUtils.show(mContext,"密码不能为空！"); 
				return;
			}
			if(confirmPasswordStr.equals("")){
				ToastUtils.show(mContext,"请再次输入密码！");
				return;
			}
			if(!confirmPasswordStr.equals(passwordStr)){
				ToastUtils.show(mContext,"两次输入密码不一致！");
				return;
			}
			
			
			//邮箱注册
			RequestVo vo = new RequestVo();
			vo.requestUrl = "http://api.shop.example/api/user/register";
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("account", userNameStr);
			hm.put("email", emailStr);
			hm.put("password", passwordStr);
			vo.reqMap = hm;
			// The same parser handles both the register and the login replies, each yielding a
			// UserInfo.
			vo.parserJson = new RegisterParser();
			
			
			super.getDataFromServer(1, true, vo,
					new DataCallback<UserInfo>() {
						@Override
						public void processData(UserInfo userInfo,
								boolean paramBoolean) {
							// Success is judged only by a non-null user id; any other reply is
							// ignored without a message and leaves the form filled.
							if (userInfo != null&&userInfo.getUserid()!=null) {
								ToastUtils.show(mContext,
										getString(R.string.zhucechenggong));
								
								//注册成功后自动登录
								RequestVo reqVo = new RequestVo();
								// Login uses the account and password just typed, not anything
								// returned by registration.
								reqVo.requestUrl = "http://api.shop.example/api/user/login";
								HashMap<String, String> hm = new HashMap<String, String>();
								hm.put("account", userNameStr);
								hm.put("password", passwordStr);
								reqVo.reqMap = hm;
								reqVo.parserJson = new RegisterParser();
								getDataFromServer(1, true, reqVo,
										new DataCallback<UserInfo>() {
											@Override
											public void processData(
													UserInfo paramObject,
													boolean paramBoolean) {
												if (paramObject != null&&paramObject.getUserid()!=null) {
													
													// Clearing first ensures no values from a previous
													// account remain mixed with the new session.
													MySharedPreferences.clearAll(mContext);
													// 在xml中存储userSession,用户名密码
													MySharedPreferences.setString(mContext, MySharedPreferences.userName,
															paramObject.getUsername());
													// The locally typed password is stored, because the
													// login reply is not read for it.
													MySharedPreferences.setString(mContext, MySharedPreferences.password,
															passwordStr);
													MySharedPreferences.setString(mContext, MySharedPreferences.userId,
															paramObject.getUserid());
													MySharedPreferences.setString(mContext, MySharedPreferences.userSession,
															paramObject.getUsersession());
													MySharedPreferences.setString(mContext, MySharedPreferences.picUrl,
															paramObject.getPicUrl());
													
													//清空输入框
													userName.setText("");
													password.setText("");
													email.setText("");
													confirmPassword.setText("");
												
													//跳转去主页index
													Intent intent =new Intent(mContext, MainActivity.class);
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
}
