/*
 * Sets or changes the pay password, confirmed by an SMS code sent to the user's phone. When the
 * view is created, the fragment asks the server whether a pay password exists. An exact "not set"
 * reply shows the entry form (body); any other reply shows vbody, and changeCode can then switch
 * to the form with change wording. Both requests go through the host's DataListener. The field
 * which records the last request made (0 for the SMS code, 1 for the password), so getData knows
 * whether to read the result as Responses or BaseEntity. A 120-second countdown locks the get-code
 * button after a code is requested.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.GetErrorParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.V;
import com.brarorex.pf.vo.BaseEntity;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

import org.apache.http.Header;

public class SafetyZhifuFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private View baseView;
	private Button sure, getCheckCode, changeCode;
	private EditText phoneNum, checkCode, payPassword, confirmPayPassword;
	/**
	 * Countdown bound to the get-code button; created in initView and cancelled in onDestroy.
	 */
	private TimerCountIdent timer;
	private String SmsCode;
	/**
	 * body holds the phone, code and password form; vbody is shown instead when the server reports
	 * that a pay password already exists.
	 */
	private LinearLayout body, vbody;
	/**
	 * True only when the valipay reply matches the "not set" text exactly.
	 */
	private boolean showface;
	private TextView redTip, phoneT, pass1T, pass2T;
	private DataListener listener;

	/**
	 * 0 after a get-code click, 1 after sure or changeCode; getData branches on it, so it must be
	 * set before the matching request is handed off.
	 */
	private int which;
	/**
	 * Kept as a field so the dialog button's listener can dismiss it.
	 */
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.safety_zhifu, null);
		mContext = getActivity();
		initView();
		return baseView;
	}

	/**
	 * 初始化时把listener与对应的Activity绑定
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.listener = (DataListener) activity;
	}

	private void initView() {
		phoneNum = (EditText) baseView.findViewById(R.id.phoneNum);

		checkCode = (EditText) baseView.findViewById(R.id.checkCode);
		payPassword = (EditText) baseView.findViewById(R.id.payPassword);
		confirmPayPassword = (EditText) baseView.findViewById(R.id.confirmPayPassword);

		getCheckCode = (Button) baseView.findViewById(R.id.getCheckCodeBtn);
		getCheckCode.setOnClickListener(this);
		// 120 * 1000 ms in total with a tick every 1000 ms; onTick shows the whole seconds left,
		// and onFinish makes the button usable again.
		timer = new TimerCountIdent(120 * 1000, 1000, getCheckCode);//添加计时器
		sure = (Button) baseView.findViewById(R.id.sure);
		sure.setOnClickListener(this);

		body = (LinearLayout) V.f(baseView, R.id.body);
		vbody = (LinearLayout) V.f(baseView, R.id.vbody);
		changeCode = (Button) V.f(baseView, R.id.changeCode);
		changeCode.setOnClickListener(this);

		redTip = (TextView) V.f(baseView, R.id.redTips);
		phoneT = (TextView) V.f(baseView, R.id.phoneText);
		pass1T = (TextView) V.f(baseView, R.id.pass1Text);
		pass2T = (TextView) V.f(baseView, R.id.pass2Text);

		// The headers from NetUtil.setHeader go with the check. Only onSuccess is overridden, so
		// on a failed request both sections keep the visibility the layout gives them.
		Header h[] = NetUtil.setHeader(mContext);
		HttpUtil.get(getActivity(), "http://pf.shop.example/api/valipay", h, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.e("/api/valipay", content);
						// Only an exact text match selects the form; any other body, including an
						// empty one, shows vbody instead.
						if (!TextUtils.isEmpty(content) && content.equals("您还没有设置支付密码！")) {
							showface = true;
						} else {
							showface = false;
						}

						if (showface) {
							body.setVisibility(View.VISIBLE);
							// Puts focus on the phone field, because it is the first thing the
							// form needs.
							phoneNum.requestFocus();
							vbody.setVisibility(View.GONE);
						} else {
							body.setVisibility(View.GONE);
							vbody.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// Set before validation, so even a rejected attempt marks the next result as a
			// password reply.
			which = 1;
			String phone = phoneNum.getText().toString().trim();
			String code = checkCode.getText().toString().trim();
			String payPwd = payPassword.getText().toString().trim();
			String confirmPayPwd = confirmPayPassword.getText().toString().trim();

			// Only the first failing check is reported, in this order: empty phone, phone format,
			// code, password, confirmation, and finally whether the two passwords match.
			if (phone.equals("")) {
				ToastUtils.show(mContext, "请输入您的手机号码！");
			} else if (!CommonUtil.isValidMobiNumber(phone)) {
				ToastUtils.show(mContext, "您输入的手机号码格式不正确！");
			} else if (code.equals("")) {
				// The code is only checked for being non-empty; whether it is right is decided by
				// the server, which receives it as "keyword".
				ToastUtils.show(mContext, "短信校验码不能为空");
			} else if (payPwd.equals("")) {
				ToastUtils.show(mContext, "请输入支付密码！");
			} else if (confirmPayPwd.equals("")) {
				ToastUtils.show(mContext, "请再次输入支付密码！");
			} else if (!payPwd.equals(confirmPayPwd)) {
				ToastUtils.show(mContext, "密码输入不一致请重新输入");
			} else {
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = "http://pf.shop.example/api/paypassword/update";
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("keyword", code);
				hm.put("phone", phone);
				hm.put("payPassword", payPwd);
				hm.put("confirmPayPassword", confirmPayPwd);
				// User id and session come from shared preferences and default to an empty string
				// when none is stored.
				hm.put("Userid",MySharedPreferences.getString(mContext, MySharedPreferences.userId, ""));
				hm.put("Usersession",MySharedPreferences.getString(mContext,MySharedPreferences.userSession, ""));
				// The fixed values "safety" and "1" are sent as they stand.
				hm.put("flag", "safety");
				hm.put("code", "1");
				reqVo.reqMap = hm;
				// getData case 1 casts the result to BaseEntity, so this parser's output must be
				// of that type.
				reqVo.parserJson = new GetErrorParser();
				listener.Message(1, true, reqVo, 2);
			}
			break;
		case R.id.getCheckCodeBtn:
			// Marks the next result as the SMS reply, which getData case 0 reads as Responses.
			which = 0;
			String phone1 = phoneNum.getText().toString().trim();
			if (phone1.equals("")) {
				ToastUtils.show(mContext, "手机号不能为空");
			} else if (!CommonUtil.isValidMobiNumber(phone1)) {
				ToastUtils.show(mContext, "请输入正确的11位手机号码");
			} else {
				RequestVo reqVo1 = new RequestVo();
				reqVo1.requestUrl = "http://pf.shop.example/api/regist/message";
				HashMap<String, String> hm1 = new HashMap<String, String>();
				hm1.put("phone", phone1);
				// The fixed values "2" are sent as they stand.
				hm1.put("type", "2");
				hm1.put("code", "2");
				reqVo1.reqMap = hm1;
				reqVo1.parserJson = new FindPasswordParser();
				listener.Message(1, true, reqVo1, 2);
				// The timer starts as soon as the request is handed off, not when a reply arrives,
				// so the button locks even if sending later fails.
				timer.start();
			}
			break;
		case R.id.changeCode:
			// Only the labels and the visible section change; sure still posts to the same update
			// endpoint.
			which = 1;
			body.setVisibility(View.VISIBLE);
			vbody.setVisibility(View.GONE);
			redTip.setVisibility(View.GONE);
			phoneNum.requestFocus();

			phoneT.setText("请输入您已绑定的手机号");
			pass1T.setText("请输入新的支付密码");
			pass2T.setText("请再输入一遍新的支付密码");

			break;
		default:
			break;
		}
	}

	/**
	 * Drives the countdown label and styling of a TextView (Button is a subclass). As an inner
	 * class it can call the fragment's getResources.
	 */
	public class TimerCountIdent extends CountDownTimer {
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
			// Restores the clickable state and the normal styling, and shows the retry label.
			bnt.setClickable(true);
			bnt.setBackgroundResource(R.drawable.other_bg);
			bnt.setTextColor(getResources().getColor(R.color.white));
			bnt.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button stays unclickable on every tick, so a second code cannot be requested
			// until the countdown ends.
			bnt.setClickable(false);
			bnt.setBackgroundResource(R.drawable.login_btn);
			bnt.setTextColor(getResources().getColor(R.color.cl_gray_888888));
			// Integer division drops the remainder: for example, 59,400 ms left shows "59s".
			bnt.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void onResume() {
		super.onResume(); // 统计时长
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 当获取结果时回调该方法
	 * @param obj
	 */
	public void getData(Object obj) {
		// Any value other than 0 or 1 ignores the result.
		switch (which) {
		case 0:
			if (obj != null) {
				Responses res = (Responses) obj;
				if (res.getResponse() != null) {
					// A numeric reply counts as a sent code and is stored; any other text is taken
					// as a server message and shown as it is.
					if (MyTimeUtils.isNum(res.getResponse())) {
						SmsCode = res.getResponse();
						ToastUtils.show(mContext, "短信已发送");
					} else {
						ToastUtils.show(mContext, res.getResponse());
					}
				}
			}
			break;
		case 1:
			if (obj != null) {
				BaseEntity res = (BaseEntity) obj;
				// Only the exact success text opens the confirmation dialog; its button closes the
				// host activity.
				if (res.getResponse() != null
						&& res.getResponse().equals("更新成功！")) {
					dialog = new Dialog(getActivity(), R.style.CustomDialog);

					View view = LayoutInflater.from(mContext).inflate(
							R.layout.dialog_address_error, null);
					int swidth = view.getWidth();
					int sheight = view.getHeight();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swidth, sheight);
					lp.width = (int) (swidth * 0.9);
					lp.gravity = Gravity.CENTER_VERTICAL;
					view.setLayoutParams(lp);
					dialog.setContentView(view);
					Button know = (Button) view.findViewById(R.id.call);
					TextView phone = (TextView) view.findViewById(R.id.phone);
					phone.setText("支付密码已设置成功，若忘记密码可重新修改");
					know.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
							}
							// Closes the host activity once the user acknowledges the dialog.
							getActivity().finish();
						}
					});
					dialog.show();
				} else if (res.getError().getText() != null) {
					ToastUtils.show(mContext, res.getError().getText());
				} else {
					if (res.getResponse() != null) {
						ToastUtils.show(mContext, res.getResponse());
					}
				}
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the button and resources after the fragment
		// is destroyed.
		timer.cancel();
	}
}
