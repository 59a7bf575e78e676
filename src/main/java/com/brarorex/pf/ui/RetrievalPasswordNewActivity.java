/*
 * Final step of password recovery: it sends the phone and code from the previous screen, the new
 * password and an optional consignee name to the retrievePassword endpoint with stage 4. The
 * boolean flag extra decides whether the consignee row is shown and required. On success it saves
 * the new password in shared preferences and shows the server message. It then finishes
 * RetrievalPasswordActivity, RetrievalPasswordMobileSMSVerifyActivity and itself through their
 * static context fields.
 */
package com.brarorex.pf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

/**
 * 找回密码设置新密码页面
 */
public class RetrievalPasswordNewActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView imgvBack;
	private TextView tvTitle;
	private LinearLayout linSearch;

	private RelativeLayout relUserName;
	private EditText etUserName;
	private ImageView imgvDel;
	private EditText etNewPassword;
	private ImageView imgvEye;
	private Button btnSure;

	public static RetrievalPasswordNewActivity context;//上下文环境
	private String phoneNumStr;//手机号
	private String codeNumStr;//验证码
	/**
	 * Boxed, but always assigned from getBooleanExtra with default false, so it is never null
	 * after onCreate.
	 */
	private Boolean flag;//是否需要验证收货人
	/**
	 * Tracks the eye toggle state; the trace is in onClick.
	 */
	private Boolean showPassword = false;//密码显示

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Static handle read by other screens; it keeps this instance until another instance
		// replaces it.
		context = this;
		setContentView(R.layout.retrievalpassword_newpassword);

		phoneNumStr = this.getIntent().getStringExtra("phone");
		codeNumStr = this.getIntent().getStringExtra("code");
		flag = this.getIntent().getBooleanExtra("flag", false);

		init();
	}

	private void init()
	{
		imgvBack = (ImageView)findViewById(R.id.back);
		imgvBack.setOnClickListener(this);

		tvTitle = (TextView)findViewById(R.id.title);
		linSearch = (LinearLayout)findViewById(R.id.search);
		tvTitle.setText("设置密码");
		linSearch.setVisibility(View.GONE);

		relUserName = (RelativeLayout)findViewById(R.id.account_rel_retrievalPasswordNewPassword);
		etUserName = (EditText)findViewById(R.id.account_et_retrievalPasswordNewPassword);
		imgvDel = (ImageView)findViewById(R.id.del_imgv_retrievalPasswordNewPassword);

		etNewPassword = (EditText)findViewById(R.id.newpassword_et_retrievalPasswordNewPassword);//新密码
		imgvEye = (ImageView)findViewById(R.id.eye_imgv_retrievalPasswordNewPassword);

		imgvDel.setOnClickListener(this);
		imgvEye.setOnClickListener(this);

		btnSure = (Button)findViewById(R.id.sure_btn_retrievalPasswordNewPassword);
		btnSure.setOnClickListener(this);
		btnSure.setBackgroundResource(R.drawable.btn_orange);

		// When flag is false the row is hidden, so the user cannot type a consignee and the
		// field's text is sent as is.
		if (this.flag) {//有需要验证，显示用户名区域
			relUserName.setVisibility(View.VISIBLE);
		} else {//隐藏
			relUserName.setVisibility(View.GONE);
		}
	}

	//设置新密码
	private void setNewPassword()
	{
		String userNameStr = etUserName.getText().toString().trim();
		// Trimmed, so leading or trailing spaces never become part of the password that is sent
		// and saved.
		final String newPasswordStr = etNewPassword.getText().toString().trim();

		// The consignee check comes first and applies only when flag is true. After it, the
		// password must be non-empty and pass CommonUtil.isValidPwd. Each failure shows its own
		// toast and sends nothing.
		if (flag) {
			if (TextUtils.isEmpty(userNameStr)) {
				ToastUtils.show(RetrievalPasswordNewActivity.this, "收货人姓名不能为空！");
				return;
			}
		}
		if (TextUtils.isEmpty(newPasswordStr)) {
			ToastUtils.show(RetrievalPasswordNewActivity.this, "新密码不能为空！");
			return;
		}

		if (!CommonUtil.isValidPwd(newPasswordStr)) {
			ToastUtils.show(RetrievalPasswordNewActivity.this, "密码必须长度为8-16位，最少包含2个字符和2个数字！");
			return;
		}

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://pf.shop.example/api/user/retrievePassword";
		HashMap<String, String> hm = new HashMap<String, String>();

		//4：设置新密码
		hm.put("phone", phoneNumStr);
		hm.put("code", codeNumStr);
		hm.put("newpassword", newPasswordStr);
		// Sent even when flag is false; then it is the trimmed text of the hidden field, normally
		// empty.
		hm.put("consignee", userNameStr);
		hm.put("stage", "4");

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
						//设置本地保存密码
						MySharedPreferences.setString(RetrievalPasswordNewActivity.this,MySharedPreferences.password, newPasswordStr);

						//关闭之前的页面
						ToastUtils.show(RetrievalPasswordNewActivity.this, (String)responses.getResponse());
						// Each earlier screen is finished only if its static field is non-null.
						if(RetrievalPasswordActivity.context != null ) {
							RetrievalPasswordActivity.context.finish();
						}
						if(RetrievalPasswordMobileSMSVerifyActivity.context != null) {
							RetrievalPasswordMobileSMSVerifyActivity.context.finish();
						}
						RetrievalPasswordNewActivity.this.finish();
					} else {
						ToastUtils.show(RetrievalPasswordNewActivity.this, (String) responses.getResponse());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back://返回
				this.finish();
				break;
			case R.id.del_imgv_retrievalPasswordNewPassword://删除
			{//清空用户名
				// Clears only the consignee field; the password is left untouched.
				etUserName.setText("");
			}
			break;
			case R.id.eye_imgv_retrievalPasswordNewPassword://密码显示隐藏
				// showPassword starts false, so the first tap sets PasswordTransformationMethod to
				// mask the text and flips the flag to true. The next tap applies
				// HideReturnsTransformationMethod to reveal the text and flips it back to false.
				if (showPassword) {
					etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				showPassword = !showPassword;
				break;
			case R.id.sure_btn_retrievalPasswordNewPassword://保存
				this.setNewPassword();
				break;
		}
	}
}
