/*
 * Lets a signed-in user change the password. It checks the two fields, then posts the old and new
 * password to the updatepass endpoint through BaseActivity.getDataFromServer. When the reply
 * carries a message, it shows that message, clears the stored user id and password, and closes
 * both this screen and SettingActivity.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ChangePwdActivity extends BaseActivity implements  View.OnClickListener {

	private Context mContext;
	private TextView title;
	private RelativeLayout back;

	private EditText etPwd,etNewPwd;
	private Button btnSure;
	
	private RelativeLayout search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd_setting);
		mContext = this;
		init();
	}
	private void init() {
		back=(RelativeLayout)findViewById(R.id.back);
		back.setOnClickListener(this);

		title=(TextView)findViewById(R.id.title);
		title.setText("修改密码");

		search=(RelativeLayout)findViewById(R.id.search);
		search.setVisibility(View.GONE);
		
		etPwd=(EditText)findViewById(R.id.pwd_et_changepwd);
		etNewPwd=(EditText)findViewById(R.id.newpwd_et_changepwd);
		btnSure=(Button)findViewById(R.id.sure_btn_changepwd);
		
		back.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.sure_btn_changepwd:
				changePwd();
				break;
		}
	}
	private void changePwd() {
		// Trimmed first, so input made only of spaces counts as empty.
		String oldPwd=etPwd.getText().toString().trim();
		String newPwd=etNewPwd.getText().toString().trim();
		// Checks run in order, and the first failure shows a toast and sends nothing.
		if(oldPwd.equals("")){
			ToastUtils.show(mContext, "请输入您的旧密码！");
		}else if(newPwd.equals("")){
			ToastUtils.show(mContext, "请输入您的新密码！");
		}else if(!CommonUtil.isValidPwd(newPwd)){
            ToastUtils.show(mContext, "密码必须长度为8-16位，最少包含2个字符和2个数字！");
        }else{
			RequestVo reqVo=new RequestVo();
			reqVo.requestUrl="http://api.market.example/api/user/updatepass";
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("oldpassword", oldPwd);
			hm.put("password", newPwd);
			// The screen has a single new-password field, so the same value is also sent as
			// confirm.
			hm.put("confirm", newPwd);
			reqVo.reqMap=hm;
			reqVo.parserJson=new FindPasswordParser();
			getDataFromServer(1, true, reqVo,new DataCallback<Responses>() {
				public void processData(Responses paramObject, boolean paramBoolean) {
					if(paramObject!=null){
					Responses res=paramObject;
					// Nothing happens unless the parsed reply has a non-null message, and that
					// message is shown whatever its content.
					if(res.getResponse() != null){
						ToastUtils.show(mContext,res.getResponse()) ;
						// Clearing the stored id and password drops the local sign-in once the
						// change is accepted.
						MySharedPreferences.clearUserid(mContext);
						MySharedPreferences.setString(mContext, MySharedPreferences.password, "");
						finish();
						// SettingActivity.mContext is a static reference to the settings screen,
						// finished here as well so both screens close together.
						SettingActivity.mContext.finish();
					}
					}
				}
			});
		}
	}
}
