/*
 * Drives the second step of phone sign-up, where the user enters the SMS code, a password and a
 * one-time username. The screen reads the phone number and licence value from its launch intent.
 * It can request a new SMS, which starts a 120-second countdown that locks the resend button. The
 * send time is kept in shared preferences, so onResume can pick the countdown up again. On a valid
 * form it posts registration; a result with a user id replaces all stored preferences with the new
 * account and closes the sign-up and login screens. Two hint lines carry a red phrase, and tapping
 * the first one opens the dialer.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.RegisterParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.DateUtils;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.vo.UserInfo;

import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 类描述：手机注册第二步
 */
public class RegisterMobileActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btnReGet,btnSure;
	private EditText etPwd,etCode,etUserName;
	private TextView tvMobile,tvContact,tvContact2;
	private LinearLayout linTip;
	private RelativeLayout back,search;
	private TextView title;
	
	private Context context;
	private String phone;
	/**
	 * Read from the "accredit" extra and sent unchanged as the "license" parameter of the
	 * registration request.
	 */
	private String accredit;
	private String GUID;
	private String code;
	
	/**
	 * Holds the most recent countdown; each new one replaces this reference, and onDestroy cancels
	 * whichever is current.
	 */
	private TimerCountIdent timer;
	private String content,clickTxt;//显示文字，点击文字
	private String content2,clickTxt2;//显示文字，点击文字
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_register_new);
		context = this;
		// The "mobile" extra must be present and at least seven characters long, because getSMS
		// masks it with substring(0,3) and substring(7).
		phone = getIntent().getStringExtra("mobile");
		accredit = getIntent().getStringExtra("accredit");
		GUID = getIntent().getStringExtra("GUID");
		code = getIntent().getStringExtra("code");
		init();
	}
	
	private void init(){
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("完善信息");
		search = (RelativeLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		
		linTip = (LinearLayout) findViewById(R.id.tip_lin_register2);
		tvMobile = (TextView) findViewById(R.id.mobile_tv_register2);
		// The "code sent to" tip stays hidden until a send request in getSMS succeeds.
		linTip.setVisibility(View.GONE);
		
		etCode = (EditText) findViewById(R.id.code_et_register2);
		btnReGet = (Button) findViewById(R.id.regetcode_btn_register2);
		etPwd = (EditText) findViewById(R.id.pwd_et_register2);
		etUserName = (EditText) findViewById(R.id.username_et_register2);
		tvContact = (TextView) findViewById(R.id.contact_tv_register2);
		tvContact2 = (TextView) findViewById(R.id.contact2_tv_register2);
		btnSure = (Button) findViewById(R.id.sure_btn_register2);
		
		btnReGet.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		contact();
		contact2();
		
	}
	
	/**
	 * 显示带点击功能的文本处理
	 */
	private void contact(){
		content = "收不到验证码？您可以联系我们";
		clickTxt = "联系我们";
		SpannableStringBuilder spannable  = new SpannableStringBuilder(content);
		// The span range comes from finding clickTxt inside content: the 14-character text ends
		// with the 4-character phrase, so startIndex is 10 and endIndex is 14.
		int startIndex = content.indexOf(clickTxt);
		int endIndex = startIndex +clickTxt.length();
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_red_ec0000)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The same range gets both a colour span and a TextClick span, so tapping the red phrase
		// opens the dialer.
		spannable.setSpan(new TextClick(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvContact.setMovementMethod(LinkMovementMethod.getInstance());//防止点击无效
		tvContact.setText(spannable);
	}
	
	/**
	 * 显示带点击功能的文本处理
	 */
	private void contact2(){
		content2 = "请谨慎填写用户名，只有一次设置机会并不可修改";
		clickTxt2 = "不可修改";
		SpannableStringBuilder spannable  = new SpannableStringBuilder(content2);
		// Same span layout as contact: here the 4-character phrase starts at index 18 of the
		// 22-character text, so the range is 18 to 22.
		int startIndex = content2.indexOf(clickTxt2);
		int endIndex = startIndex +clickTxt2.length();
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_red_ec0000)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new TextClick(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvContact2.setText(spannable);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a countdown whose send time was saved in preferences carries on
		// with the seconds it has left.
		deffDate();
	}
	
	private void deffDate(){
		// codeTime holds the send time in epoch milliseconds as a string; the default "0" gives a
		// very large difference, so no timer starts if no code was ever sent.
		int second = DateUtils.dateDiffSecond(
				Long.parseLong(MySharedPreferences.getString(this, MySharedPreferences.codeTime,"0")), (new Date()).getTime());
		// Example: a code sent 30 s ago gives second = 30, so a 90,000 ms countdown ticks once a
		// second; at 120 s or more the button is left as it is.
		if(second < 120){
			timer = new TimerCountIdent((120-second)*1000,1000, btnReGet);
			timer.start();				
		}
	}
	
	//获取手机短信
	private void getSMS(){
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://pf.mall.example/api/ndsregist/message";
		HashMap<String,String> hm = new HashMap<String,String>();
		hm.put("phone", phone);
		reqVo.reqMap = hm;
		reqVo.parserJson = new FindPasswordParser();
		// Only a non-null response string counts as success; any other outcome leaves the button
		// and the tip unchanged.
		getDataFromServer(1, false, reqVo, new DataCallback<Responses>() {
			
			@Override
			public void processData(Responses result, boolean paramBoolean) {
				if(result != null){
					if(result.getResponse() != null){
						// The 120-second lock matches the window deffDate checks, and the send
						// time is saved straight after it so that a resumed screen can restore the
						// countdown.
						timer = new TimerCountIdent(120000,1000, btnReGet);
						timer.start();
						MySharedPreferences.setString(context, MySharedPreferences.codeTime,(new Date()).getTime()+"");
						// Keeps the first three characters and everything from index 7 on, e.g.
						// "12345678901" shows as "123***8901".
						tvMobile.setText("验证码已发送至："+phone.substring(0, 3)+"***"+phone.substring(7, phone.length()));
						linTip.setVisibility(View.VISIBLE);
						ToastUtils.show(RegisterMobileActivity.this, result.getResponse());
					}
				}
			}
		});
	}
	
	//点击继续，注册
	private void Register(final String code,String username, final String Pwd){
		// Posts the phone, SMS code, login id, password and licence; success is signalled only by
		// a non-null user id in the parsed UserInfo.
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://pf.mall.example/api/ndsregist/register";
		HashMap<String,String> hm = new HashMap<String,String>();
		hm.put("phone", phone);
		hm.put("code", code);
		hm.put("loginid",username);
		hm.put("password", Pwd);
		hm.put("license", accredit);
		reqVo.reqMap = hm;
		reqVo.parserJson = new RegisterParser();
		getDataFromServer(1, false, reqVo, new DataCallback<UserInfo>() {
			
			@Override
			public void processData(UserInfo result, boolean paramBoolean) {
				if(result != null){
					if(result.getUserid() != null){
						// Stored preferences are wiped first, so no value from an earlier account
						// is left beside the new session, password, level, experience, sign-in and
						// network fields.
						MySharedPreferences.clearAll(context);
						MySharedPreferences.setString(context, MySharedPreferences.userId, result.getUserid());
						MySharedPreferences.setString(context, MySharedPreferences.userSession, result.getUsersession());
						MySharedPreferences.setString(context, MySharedPreferences.password, Pwd);
						MySharedPreferences.setString(context, MySharedPreferences.userName, result.getUsername());
						MySharedPreferences.setString(context, MySharedPreferences.level, result.getLevel());
						MySharedPreferences.setString(context, MySharedPreferences.currentExp, result.getCurrentExp());
						MySharedPreferences.setString(context, MySharedPreferences.upExp, result.getUpExp());
						// getSignInfo() is used directly, so the parser must supply sign info
						// whenever it returns a user id.
						MySharedPreferences.setString(context, MySharedPreferences.status, result.getSignInfo().getStatus());
						MySharedPreferences.setString(context, MySharedPreferences.days, result.getSignInfo().getDays());
						MySharedPreferences.setString(context, MySharedPreferences.exp, result.getSignInfo().getExp());
						MySharedPreferences.setString(context, MySharedPreferences.userMobile, result.getUserPhone());
						MySharedPreferences.setString(context, MySharedPreferences.unique, result.getUnique());
						MySharedPreferences.setString(context, MySharedPreferences.userGroupId, result.getUserGroupId());
						MySharedPreferences.setString(context, MySharedPreferences.remoteipaddr, result.getRemoteipaddr());
						MySharedPreferences.setString(context, MySharedPreferences.response, result.getResponse());
						ToastUtils.show(context, "注册完成！");
						// Closes this screen, the earlier registration step and the login screen
						// through their static context fields, which takes the user out of the
						// whole sign-up flow.
						RegisterMobileActivity.this.finish();
						Register1Activity.context.finish();
						LoginActivity.mContext.finish();
					}
				}
			}
		});
	}
	
	//校验数据是否合法
	private void valiteData(){
		// The checks run in a fixed order and stop at the first failure with a single toast: code,
		// password presence, password format, username presence, then username format. Register is
		// called only when all of them pass.
		String code = etCode.getText().toString().trim();
		String Pwd = etPwd.getText().toString().trim();
		String username= etUserName.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			ToastUtils.show(context, "验证码不能为空！");
		}else if(TextUtils.isEmpty(Pwd)){
			ToastUtils.show(context, "密码不能为空！");
		}else if(!CommonUtil.isValidPwd(Pwd)){
			ToastUtils.show(context, "密码格式不正确，请重新输入！");
		}else if(TextUtils.isEmpty(username)){
			ToastUtils.show(context, "用户名不能为空！");
		}else if(!CommonUtil.isValidUserName(username)){
			ToastUtils.show(context, "用户名格式不正确，请重新输入！");
		}else{
			Register(code,username, Pwd);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.regetcode_btn_register2:
			getSMS();
			break;
		case R.id.sure_btn_register2:
			valiteData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks that would otherwise keep updating btnReGet after the
		// screen is destroyed.
		if(timer != null){
			timer.cancel();
		}
	}
	//点击事件
		private class TextClick extends ClickableSpan {
			/**
			 * Uses ACTION_DIAL, which opens the dialer with a fixed number already filled in and
			 * places no call by itself.
			 */
			@Override
			public void onClick(View widget) {
				Uri uri = Uri.parse("tel:4000123456");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				// Overrides the default link styling without calling super, so the phrase is drawn
				// red and has none of ClickableSpan's default underline.
				ds.setColor(getResources().getColor(R.color.cl_red_ec0000));
			}
		}
		//计时进度器
		public class TimerCountIdent extends CountDownTimer {
			/**
			 * Only the three-argument constructor assigns this field, and every timer in this
			 * class is built with btnReGet.
			 */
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
				// Makes the resend button clickable again and restores its normal background, text
				// colour and label.
				bnt.setClickable(true);
				bnt.setBackgroundResource(R.drawable.btn_pay);
				bnt.setTextColor(getResources().getColor(R.color.white));
				bnt.setText("重新获取");
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Each tick disables the button and shows the whole seconds left, e.g. 89,500 ms
				// remaining displays "89s".
				bnt.setClickable(false);
				bnt.setBackgroundColor(context.getResources().getColor(R.color.white)); 
				bnt.setTextColor(getResources().getColor(R.color.cl_gray_888888));
				bnt.setText(millisUntilFinished / 1000 + "s");
			}
		}

}
