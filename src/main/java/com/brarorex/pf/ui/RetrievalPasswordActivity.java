/*
 * Starts password recovery from a single account field that may hold an email address or a mobile
 * number. An email goes to the server and, on success, opens the email-confirmation screen. A
 * mobile number is only checked locally and handed to the SMS verification screen. The static
 * context field exposes the running instance so the email screen can finish this one.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

/**
 * Title: RetrievalPasswordActivity<br>
 * Description:找回密码界面<br>
 * 
 */
public class RetrievalPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView imgvBack;

	private TextView tvTitle;
	private LinearLayout linSearch;

	private ImageView imgvDel;
	private TextView tvAccount;
	private EditText etAccount;
	private Button btnSure;
	private TextView tvContact;

	/**
	 * Set in onCreate so RetrievalPasswordEmailActivity can close this screen when its confirm
	 * button is pressed.
	 */
	public static RetrievalPasswordActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievalpassword);
		context = this;
		init();
	}

	/**
	 * 初始化控件、设置点击事件
	 * 
	 */
	private void init() {
		imgvBack = (ImageView) findViewById(R.id.back);
		imgvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title);
		linSearch = (LinearLayout) findViewById(R.id.search);
		tvTitle.setText("找回密码");
		linSearch.setVisibility(View.GONE);

		imgvDel = (ImageView) findViewById(R.id.del_imgv_retrievalPassword);
		imgvDel.setOnClickListener(this);

		tvAccount = (TextView) findViewById(R.id.account_tv_retrievalPassword);
		etAccount = (EditText) findViewById(R.id.account_et_retrievalPassword);
		tvAccount.setText("账号");
		etAccount.setHint("手机号/邮箱");

		btnSure = (Button) findViewById(R.id.sure_btn_retrievalPassword);
		// The next button is always clickable; all checks happen when it is pressed.
		btnSure.setBackgroundResource(R.drawable.btn_orange);
		btnSure.setOnClickListener(this);
		btnSure.setClickable(true);
		btnSure.setText("下一步");

		tvContact = (TextView) findViewById(R.id.zenmeban_tv_retrievalPassword);
		tvContact.setVisibility(View.VISIBLE);
	}

	/**
	 * 验证用户输入的内容是手机号还是邮箱，并弹出相关提示
	 * 
	 */
	private void switchMobileOrEmail() {
		// Email format is tried before mobile format. Text matching neither is cleared with a
		// toast, and empty text only triggers a toast.
		String account = etAccount.getText().toString().trim();
		if (!TextUtils.isEmpty(account)) {
			if (CommonUtil.isValidEmail(account)) {
				// 获取通过邮件获取申请找回密码
				getEmailSMS();
			} else if (CommonUtil.isValidMobiNumber(account)) {
				// 获取通过手机申请找回密码
				getMobileSMS();
			} else {
				ToastUtils.show(RetrievalPasswordActivity.this, "您输入的内容不正确，请重新输入！");
				etAccount.setText("");
			}
		} else {
			ToastUtils.show(RetrievalPasswordActivity.this,"输入的内容不能为空，请重新输入！");
		}
	}

	/**
	 * 通过邮箱申请找回密码
	 * 
	 */
	private void getEmailSMS() {
		// Repeats the empty and format checks done by the caller, then posts the email with stage
		// 2.
		final String emailStr = etAccount.getText().toString().trim();
		if (emailStr.equals("")) {
			ToastUtils.show(RetrievalPasswordActivity.this, "请输入您注册时的email地址！");
		} else if (!CommonUtil.isValidEmail(emailStr)) {
			ToastUtils.show(RetrievalPasswordActivity.this, "您输入的email格式不正确！");
		} else {

			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://pf.shop.example/api/user/retrievePassword";
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("email", emailStr);
			hm.put("stage", String.valueOf(2));
			reqVo.reqMap = hm;

			reqVo.parserJson = new FindPasswordParser();
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
				@Override
				public void processData(Responses data, boolean flag) {

					// Opens the email screen with the address only when the parsed flag is true.
					// Otherwise the server's response text is shown, and a null result does
					// nothing.
					if (data != null && Boolean.valueOf(data.isflag)) {
						Intent intent = new Intent(
								RetrievalPasswordActivity.this,
								RetrievalPasswordEmailActivity.class);
						intent.putExtra("email", emailStr);
						startActivity(intent);
					} else if (data != null) {
						ToastUtils.show(RetrievalPasswordActivity.this, data
								.getResponse());
					}
				}
			});

		}
	}

	/**
	 * 通过手机申请找回密码
	 * 
	 */
	private void getMobileSMS() {
		// Makes no request here; the verified number is passed on as the "phone" extra.
		final String phoneNumStr = etAccount.getText().toString().trim();
		if (phoneNumStr.equals("")) {
			ToastUtils.show(RetrievalPasswordActivity.this, "请输入您的手机号码！");
		} else if (!CommonUtil.isValidMobiNumber(phoneNumStr)) {
			ToastUtils.show(RetrievalPasswordActivity.this,
					"您输入的手机号码格式不正确！");
		} else {
			Intent intent = new Intent(this,
					RetrievalPasswordMobileSMSVerifyActivity.class);
			intent.putExtra("phone", phoneNumStr);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.del_imgv_retrievalPassword:
			// 清空edittext内容
			etAccount.setText("");
			break;
		case R.id.sure_btn_retrievalPassword:
			switchMobileOrEmail();
			break;
		default:
			break;
		}
	}
}
