/*
 * Lets a member unbind a membership card by entering a phone number, the card number and an SMS
 * verification code. Tapping the get-code button checks the phone number, starts a two-minute
 * countdown that locks that button, and asks the server to send a code. Tapping the confirm button
 * checks all three fields and sends them to the unbind endpoint. The result is shown in a dialog,
 * and on success the stored member id is cleared. The countdown is shared state between the click
 * handler and onDestroy, which cancels it.
 */
package com.brarorex.pf.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.BindCardParser;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.V;
import com.brarorex.pf.vo.BindCardBean;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

/**
 * 解绑
 * 
 */
public class UnBindCardActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private EditText phone;
	private EditText code, cardNum;
	private TextView title;
	private LinearLayout search;
	private Button sure;
	private Button send;
	/**
	 * Countdown bound to the get-code button; it is created once in init and restarted on each
	 * valid request.
	 */
	private TimerCountIdent timer;
	private Context mContext;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbindcard_activity);
		mContext = this;
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("解除绑定");
		search = (LinearLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		send = (Button) findViewById(R.id.getCode);
		send.setOnClickListener(this);
		// 120000 ms ticking every 1000 ms locks the button for two minutes and updates its label
		// once a second.
		timer = new TimerCountIdent(120000, 1000, send);
		sure = (Button) V.f(this, R.id.sureBtn);
		sure.setOnClickListener(this);
		phone = (EditText) V.f(this, R.id.phone);
		code = (EditText) V.f(this, R.id.verificationCode);
		cardNum = (EditText) V.f(this, R.id.cardNum);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.getCode:
			String mobilePhoneNoStr = phone.getText().toString().trim();
			if (mobilePhoneNoStr.equals("")) {
				ToastUtils.show(mContext, "手机号不能为空");
				return;
			}
			if (!CommonUtil.isValidMobiNumber(mobilePhoneNoStr)) {
				ToastUtils.show(mContext, "请输入正确的11位手机号码");
				return;
			}
			// The countdown starts before the request is sent, so the button stays locked even if
			// sending fails; only onFinish makes it clickable again.
			timer.start();
			
			// 网络请求
			RequestVo reqVo = new RequestVo();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", mobilePhoneNoStr);
			params.put("type", String.valueOf(2));
			reqVo.requestUrl = "http://api.shop.example/api/regist/message";
			reqVo.reqMap = params;
			reqVo.parserJson = new FindPasswordParser();
			getDataFromServer(1, true, reqVo,
					new DataCallback<Responses>() {
						@Override
						public void processData(Responses result, boolean hasError) {
							if (result != null && result.getResponse() != null) {
								// A numeric response counts as a sent SMS and shows a fixed
								// message; any other text is shown to the user as the server's
								// reason.
								if (MyTimeUtils.isNum(result.getResponse())) {
									ToastUtils.show(mContext,"短信已发送");
								} else {
									ToastUtils.show(mContext, result.getResponse());
								}
							}

						}
					});
			break;
		case R.id.sureBtn:
			// The fields are checked in order phone, card number, code, and the first empty one
			// stops the request with its own message.
			if (TextUtils.isEmpty(phone.getText().toString().trim())) {
				ToastUtils.show(mContext, "请输入手机号码！");
				return;
			}
			if (TextUtils.isEmpty(cardNum.getText().toString().trim())) {
				ToastUtils.show(mContext, "您输入的会员卡号错误，请重新输入");
				return;
			}
			if (TextUtils.isEmpty(code.getText().toString().trim())) {
				ToastUtils.show(mContext, "校验码不能为空！");
				return;
			}
			RequestVo reqVos = new RequestVo();
			String phoneStr = phone.getText().toString().trim();
			String codeStr = code.getText().toString().trim();
			String cardid = cardNum.getText().toString().trim();
			// All three values go in the query string, each passed through Uri.encode so
			// characters such as & or + cannot break the query; reqMap stays empty.
			reqVos.requestUrl = "http://api.shop.example/api/bindcard/unbund" + "?" + "phone=" + Uri.encode(phoneStr)
					+ "&code=" + Uri.encode(codeStr)+"&cardid="+Uri.encode(cardid);
			HashMap<String, String> param = new HashMap<String, String>();
			reqVos.reqMap = param;
			reqVos.parserJson = new BindCardParser();
			getDataFromServer(0, true, reqVos,
					new DataCallback<BindCardBean>() {
						@Override
						public void processData(BindCardBean result, boolean hasError) {
							if (result != null && result.isResult() == true) {
								// The returned user info replaces the stored copy only when the
								// server sends one.
								if (result.getUserMain() != null) {
									MySharedPreferences.setString(mContext,
											MySharedPreferences.userInfo, result.getUserMain());
								}
								dialog = new Dialog(UnBindCardActivity.this, R.style.CustomDialog);
								View view = LayoutInflater.from(mContext).inflate(
										R.layout.dialog_address_error, null);
								int w = view.getWidth();
								int h = view.getHeight();
								LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
										w, h);
								// The dialog content takes 60% of the inflated view's width, e.g.
								// w = 500 gives 300, cast down to an int.
								viewParams.width = (int) (w * 0.6);
								viewParams.gravity = Gravity.CENTER_VERTICAL;

								view.setLayoutParams(viewParams);
								dialog.setContentView(view);

								Button know = (Button) view.findViewById(R.id.call);
								// This local phone shadows the phone field; here it is the
								// dialog's message text, not the input box.
								TextView phone = (TextView) view.findViewById(R.id.phone);
								phone.setText("您的会员卡已经成功解除绑定");
								know.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (dialog != null) {
											dialog.dismiss();
										}
										// After a successful unbind, closing the dialog also
										// closes this screen.
										finish();
									}
								});
								dialog.show();
								// Clearing the stored member id marks the account as having no
								// bound card.
								MySharedPreferences.setString(mContext,
										MySharedPreferences.crmMemberId,"");
							} else if(result != null && result.getErrorMsg() != null && result.getErrorMsg().length() > 0){
								ToastUtils.show(mContext, result.getErrorMsg());
							}else {
								dialog = new Dialog(UnBindCardActivity.this, R.style.CustomDialog);
								View view = LayoutInflater.from(mContext).inflate(
										R.layout.dialog_address_error, null);
								int w = view.getWidth();
								int h = view.getHeight();
								LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
										w, h);
								viewParams.width = (int) (w * 0.6);
								viewParams.gravity = Gravity.CENTER_VERTICAL;

								view.setLayoutParams(viewParams);
								dialog.setContentView(view);

								Button know = (Button) view.findViewById(R.id.call);
								TextView phone = (TextView) view.findViewById(R.id.phone);
								phone.setText("解绑失败");
								know.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// On failure the dialog only closes, so the user stays on
										// this screen with the entered values and can try again.
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								});
								dialog.show();
							}
						}
					});
			
			
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from updating the button after the activity is
		// gone.
		timer.cancel();
	}

	/**
	 * CountDownTimer that locks a button and shows the seconds left, then unlocks it and sets a
	 * retry label when time runs out.
	 */
	public class TimerCountIdent extends CountDownTimer {
		private TextView button;

		public TimerCountIdent(long millisInFuture, long countDownInterval,
				TextView button) {
			super(millisInFuture, countDownInterval);
			this.button = button;
		}

		public TimerCountIdent(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时结束
			button.setClickable(true);
			button.setBackgroundResource(R.drawable.other_bg);
			button.setTextColor(getResources().getColor(R.color.white));
			button.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			// Making the button unclickable on every tick keeps repeated taps from starting more
			// SMS requests during the countdown.
			button.setClickable(false);
			button.setBackgroundResource(R.drawable.login_btn);
			button.setTextColor(getResources().getColor(R.color.cl_gray_888888));
			// Integer division drops the remainder, e.g. 119400 ms left shows "119s".
			button.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
