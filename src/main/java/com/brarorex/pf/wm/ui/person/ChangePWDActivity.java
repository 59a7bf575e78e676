/*
 * Sets a new password for the phone number passed in the "phone" extra. On submit, onClick checks
 * that the new password is not empty, passes CommonUtil.isValidPwd and matches the confirmation,
 * then posts it with stage "4" to a password-reset endpoint. When the reply has response text,
 * Message shows it, saves the phone as the stored user name, blanks the stored password, clears
 * the stored user id and closes the screen.
 */
package com.brarorex.pf.wm.ui.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.parse.personcenter.FindPasswordParser;
import com.brarorex.pf.wm.model.vo.person.Responses;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.CommonUtil;
import com.brarorex.pf.wm.overall.util.EmojiFilter;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;

import java.util.HashMap;

public class ChangePWDActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rel_back;
	private EditText edt_newpwd, edt_renewpwd;
	private TextView tv_comment;
	/**
	 * Stays null when the intent carries no "phone" extra.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		if(getIntent() != null){
			phone = getIntent().getStringExtra("phone");
		}
		init();
	}

	private void init() {
		rel_back = (RelativeLayout) findViewById(R.id.rel_back_changepwd);
		edt_newpwd = (EditText) findViewById(R.id.edt_newpwd_changepwd);
		edt_renewpwd = (EditText) findViewById(R.id.edt_renewpwd_changepwd);
		tv_comment = (TextView) findViewById(R.id.tv_comment_changepwd);
		rel_back.setOnClickListener(this);
		tv_comment.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_back_changepwd:
			finish();
			break;
		case R.id.tv_comment_changepwd:
			String newPasswordStr = edt_newpwd.getText().toString().trim();
			String confirmPasswordStr = edt_renewpwd.getText().toString()
					.trim();
			// The checks run in order and stop at the first failure, each with its own toast, so
			// empty input gets its own message before the format check.
			if (newPasswordStr.equals("")) {
				ToastUtil.show(this, "请输入新密码！");
				return;
			}
			// The toast describes the rule as 8 to 16 characters with at least two letters and two
			// digits; the check itself is done by CommonUtil.isValidPwd.
			if (!CommonUtil.isValidPwd(newPasswordStr)) {
				ToastUtil
						.show(this, "密码必须长度为8-16位，最少包含2个字符和2个数字！");
				return;
			}
			if (!newPasswordStr.equals(confirmPasswordStr)) {
				ToastUtil.show(this, "两次输入密码不一致！");
				return;
			}
			RequestVo reqVo = new RequestVo();
			 reqVo.requestUrl="https://pf.shop.example/api/user/findPassword";
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("phone", EmojiFilter.filterEmoji(phone));
			hm.put("stage", "4");
			hm.put("newpassword", EmojiFilter.filterEmoji(newPasswordStr));
			reqVo.reqMap = hm;
			reqVo.parserJson = new FindPasswordParser();
			// Message always calls getDataFromServer with true and 1, so of these arguments only
			// the index (0) has any effect.
			Message(true, 1, reqVo, 0);
			break;
		}
	}
	private void Message(Boolean addHeader, int type, RequestVo vo,
			final int index) {
		getDataFromServer(true, 1, vo, new DataCallback<Responses>(){
			@Override
			public void processData(Responses paramObject, boolean paramBoolean) {
				switch (index) {
				case 0:
					Responses rs = paramObject;
					// If the reply has no response text, the screen stays open and the stored
					// login data is left unchanged.
					if (rs != null && rs.getResponse() != null) {
						ToastUtil.show(ChangePWDActivity.this, rs.getResponse());
						MySharedPreferences.setString(ChangePWDActivity.this,
								MySharedPreferences.userName, phone);
						MySharedPreferences.setString(ChangePWDActivity.this,
								MySharedPreferences.password, "");
						// Blanking the password and clearing the user id ends the saved login; the
						// phone is kept as the stored user name.
						MySharedPreferences.clearUserid(ChangePWDActivity.this);
						finish();
					}
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "ChangePWDActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "ChangePWDActivity");
		super.onPause();
		StatService.onPause(this);
	}
}
