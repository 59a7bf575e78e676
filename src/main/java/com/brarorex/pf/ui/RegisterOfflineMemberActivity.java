/*
 * Runs a screen where the user enters a phone number, an SMS code, an ID card number and an
 * address to apply for a new card. On creation it asks the server for a notice text and shows it
 * only when the reply's result is 1. The phone field's text watcher and the TimerCountMember
 * countdown share the static watchTurn flag to decide whether the SMS code button can be pressed.
 * That button is enabled only for an 11-character phone entry while no countdown runs. Submitting
 * runs checkInput, which fills the four string fields that postData then sends, and the reply's
 * result code picks the dialog that showMyDialog shows.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.AddCrmCardParser;
import com.brarorex.pf.parse.NoticeParser;
import com.brarorex.pf.parse.PhoneIdentityParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.IdCardUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.DialogOneBtn;
import com.brarorex.pf.view.DialogTwoBtn;
import com.brarorex.pf.vo.AddCrmCard;
import com.brarorex.pf.vo.Notice;
import com.brarorex.pf.vo.PhoneIdentity;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Title: RegisterOfflineMemberActivity<br>
 * Description:线下申请新卡界面<br>
 * 
 */
public class RegisterOfflineMemberActivity extends BaseActivity implements
		View.OnClickListener {

	private Button back;
	private Context mContext;
	private TextView title;

	private Button btn_identifying;
	private Button btn_confirm;
	private EditText edt_phone;
	private EditText edt_identifying;
	private EditText edt_id;
	private EditText edt_address;
	private TextView notice;

	private String phoneString;
	private String idString;
	private String addressString;
	private String identitying;

	/**
	 * Static, so every instance of this screen shares it. True means no countdown is running and
	 * the phone watcher may enable the code button. onTick and a successful send set it false;
	 * init, onFinish and the change-phone dialog action set it true.
	 */
	public static boolean watchTurn;

	private TimerCountMember timer; // 倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_member);
		mContext = this;
		init();

		getNoitice();
	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("申请新卡");

		btn_identifying = (Button) findViewById(R.id.btn_identifying);
		btn_identifying.setOnClickListener(this);
		// Starts disabled because the phone field starts empty; the phone watcher or onFinish
		// turns it back on.
		btn_identifying.setClickable(false);
		// 120000 ms with 1000 ms ticks gives a two-minute wait, with the button label updated
		// about once a second.
		timer = new TimerCountMember(120000, 1000, btn_identifying);
		watchTurn = true;

		edt_phone = (EditText) findViewById(R.id.phone);
		edt_identifying = (EditText) findViewById(R.id.edt_identifying);
		edt_id = (EditText) findViewById(R.id.edt_id);
		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_address.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				50) });
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		edt_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the length is checked here; getIdentifying checks the number's format on
				// click. During a countdown, reaching 11 characters enables nothing because
				// watchTurn is false. Any other length still disables the button and greys it,
				// even mid-countdown.
				if (s.length() == 11) {
					if (watchTurn) {
						btn_identifying
								.setBackgroundResource(R.drawable.add_to_shopcar);
						btn_identifying.setClickable(true);
					}
				} else {
					btn_identifying
							.setBackgroundResource(R.drawable.unable_btn);
					btn_identifying.setClickable(false);
				}
			}
		});

		notice = (TextView) findViewById(R.id.tv_notice);
		notice.setVisibility(View.GONE);
	}

	private void getNoitice() {

		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("sysArgument", "crm718Tip_add");
		reqVo.requestUrl = "http://pf.shop.example/api/sysArg/getInfo";
		reqVo.reqMap = hm;
		reqVo.parserJson = new NoticeParser();
		getDataFromServer(1, true, reqVo, new DataCallback<Notice>() {
			@Override
			public void processData(Notice data, boolean flag) {
				// A null reply leaves the notice hidden, as init set it.
				if (data != null) {
					if (data.getResponse().equals("error")) {
						notice.setVisibility(View.GONE);
					} else {
						if (data.getResult() == 1) {
							notice.setVisibility(View.VISIBLE);
							notice.setText(data.getMsg());
						} else {
							notice.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Accepts an insertion only when all of its characters are digits or x/X. Otherwise it returns
	 * "", which drops the whole inserted text rather than only the bad characters.
	 */
	public static class IdCardFilter implements InputFilter {

		public IdCardFilter() {

		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			if (!source.toString().matches("([0-9]|x|X)*")) {
				return "";
			}
			return source;
		}
	}

	/**
	 * 计时（验证码获取）
	 * 
	 */
	public class TimerCountMember extends CountDownTimer {

		private Button bnt;

		public TimerCountMember(long millisInFuture, long countDownInterval,
				Button bnt) {
			super(millisInFuture, countDownInterval);
			this.bnt = bnt;
		}

		public TimerCountMember(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		// 计时完毕时触发
		@Override
		public void onFinish() {
			// The phone is checked again because it may have been edited during the countdown; the
			// label and flag are reset either way.
			if (edt_phone.getText().toString().trim().length() == 11) {
				bnt.setClickable(true);
				bnt.setBackgroundResource(R.drawable.add_to_shopcar);
			}
			bnt.setText("获取短信校验码");
			watchTurn = true;
		}

		// 计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			bnt.setClickable(false);
			bnt.setBackgroundResource(R.drawable.unable_btn);
			// Integer division of the remaining time, for example 119500 ms shows as 119.
			bnt.setText(new StringBuilder().append(
					millisUntilFinished / 1000).append("秒后重新获取").toString());
			watchTurn = false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		// 获取验证码
		case R.id.btn_identifying:
			getIdentifying();
			break;
		// 提交
		case R.id.btn_confirm:
			postData();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends nothing when checkInput fails; the string fields it sends were set by that checkInput
	 * call just before.
	 */
	private void postData() {
		if (checkInput()) {
			RequestVo reqVo = new RequestVo();
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("phone", phoneString);
			hm.put("code", identitying);
			hm.put("customerId", idString);
			hm.put("customerAddress", addressString);
			reqVo.requestUrl = "http://pf.shop.example/api/crmcard/add";
			reqVo.reqMap = hm;
			reqVo.parserJson = new AddCrmCardParser();

			getDataFromServer(1, true, reqVo, new DataCallback<AddCrmCard>() {
				@Override
				public void processData(AddCrmCard data, boolean flag) {
					if (data != null) {
						if (data.getResponse().equals("error")) {
							ToastUtils.show(mContext, data.getError()
									.getText());
						} else {
							// The dialog shows for any non-error reply, but user info is stored
							// only when the result is 1 and user data came back.
							showMyDialog(data.getResult(), data.getMsg());
							if (data.getResult() == 1
									&& data.getUserMain() != null) {
								MySharedPreferences.setString(mContext,
										MySharedPreferences.userInfo,
										data.getUserMain());
							}
						}
					} else {
						ToastUtils.show(mContext, "网络错误");
					}
				}
			});
		}
	}

	/**
	 * Result 1 finishes the activity when its dialog is dismissed, whether by the button or any
	 * other way. Result 4 offers to change the phone number. Every other result only shows the
	 * message.
	 */
	protected void showMyDialog(int result, String msg) {
		switch (result) {
		// 操作成功提示后关闭掉Activity
		case 1:
			final DialogOneBtn dialog = new DialogOneBtn(this);
			dialog.setNoticeText(msg);
			DialogOneBtn.BtnListener listener = new DialogOneBtn.BtnListener() {

				@Override
				public void click() {
					dialog.dismiss();
				}
			};
			dialog.getDialog().setOnDismissListener(
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							RegisterOfflineMemberActivity.this.finish();
						}
					});
			dialog.setListener(listener);
			dialog.setBtnText("确认");
			dialog.show();
			break;

		// 手机号需更换的提示
		case 4:
			final DialogTwoBtn dialogNotice = new DialogTwoBtn(this);
			dialogNotice.setNoticeText(msg);
			dialogNotice.setBtnText("更换手机", "取消");
			DialogTwoBtn.BtnListener btnListener = new DialogTwoBtn.BtnListener() {

				@Override
				public void clickRight() {
					dialogNotice.dismiss();
				}

				@Override
				public void clickLeft() {
					// Clearing the phone text fires the watcher, which disables and greys the code
					// button because the length is now 0.
					edt_phone.setText("");
					edt_identifying.setText("");
					dialogNotice.dismiss();
					btn_identifying.setText("获取短信校验码");
					// Cancelling stops onFinish from running, so the label and watchTurn have to
					// be reset here by hand.
					timer.cancel();
					watchTurn = true;
				}
			};
			dialogNotice.setListener(btnListener);
			dialogNotice.show();
			break;
		default:
			final DialogOneBtn d2 = new DialogOneBtn(this);
			d2.setNoticeText(msg);
			DialogOneBtn.BtnListener l2 = new DialogOneBtn.BtnListener() {

				@Override
				public void click() {
					d2.dismiss();
				}
			};
			d2.setListener(l2);
			d2.setBtnText("确认");
			d2.show();
			break;
		}
	}

	/**
	 * Fields are checked in order: phone, code, ID, address. The first failure shows a toast and
	 * stops the check. The result is true only when all are present, the ID passes IdCardUtil and
	 * the address has no blocked term. An empty address passes, because no blocked term can match
	 * an empty string.
	 */
	private boolean checkInput() {
		boolean flag;
		flag = false;

		phoneString = edt_phone.getText().toString().trim();
		if (phoneString == null || "".equals(phoneString)) {
			ToastUtils.show(this, "请输入手机号");
		} else {
			identitying = edt_identifying.getText().toString().trim();
			if (identitying == null || "".equals(identitying)) {
				ToastUtils.show(this, "请输入验证码");
			} else {
				idString = edt_id.getText().toString().trim();
				// Upper-casing turns a trailing x into X before the ID check and before sending.
				idString = idString.toUpperCase();
				if (idString == null || "".equals(idString)) {
					ToastUtils.show(this, "请输入身份证号");
				} else if (!IdCardUtil.isIDCard(idString)) {
					ToastUtils.show(this, "请输入正确的身份证号");
				} else {
					addressString = edt_address.getText().toString().trim();
					// A true result means a blocked term was found; sqlValidate has already shown
					// its own toast.
					if (sqlValidate(addressString)) {
					} else {
						flag = true;
					}

				}
			}
		}

		return flag;
	}

	// 过滤敏感字符,防止sql注入
	protected boolean sqlValidate(String str) {
		// Lower-casing makes the matching ignore case.
		str = str.toLowerCase();
		String badStr = "'|and|exec|execute|insert|select|delete|update|count|drop|*|%|chr|mid|master|truncate|"
				+ "char|declare|sitename|net user|xp_cmdshell|;|or|+|like'|and|exec|execute|insert|create|drop|"
				+ "table|from|grant|use|group_concat|column_name|"
				+ "information_schema.columns|table_schema|union|where|select|delete|update|order|by|count|*|"
				+ "chr|mid|master|truncate|char|declare|or|;|--|+|like|//|%"; // 过滤掉的sql关键字
		// The list is split on the literal pipe and contains repeats, so the first hit in list
		// order sets the message.
		String[] badStrs = badStr.split("\\|");
		for (int i = 0; i < badStrs.length; i++) {
			// A keyword counts only as a whole word, so "or" in "tower" passes.
			String bad = badStrs[i].matches("[a-z_. ]+") ? "\\b" + Pattern.quote(badStrs[i]) + "\\b"
					: Pattern.quote(badStrs[i]);
			if (Pattern.compile(bad).matcher(str).find()) {
				// The message names the term as written in the list, not the text the user typed.
				ToastUtils.show(this, "地址中请不要输入 " + badStrs[i]);
				return true;
			}
		}
		return false;
	}

	/**
	 * Closes the screen, the same as the back button.
	 */
	public void toBinding(View view) {
		finish();
	}

	/**
	 * 获取短信验证码
	 * 
	 */
	private void getIdentifying() {

		String mobilePhoneNoStr = edt_phone.getText().toString().trim();

		// An empty number gets its own message before the format check by CommonUtil.
		if (mobilePhoneNoStr.equals("")) {
			ToastUtils.show(mContext, "手机号不能为空");
		} else if (!CommonUtil.isValidMobiNumber(mobilePhoneNoStr)) {
			ToastUtils.show(mContext, "请输入正确的11位手机号码");
		} else {
			RequestVo reqVo = new RequestVo();
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("phone", mobilePhoneNoStr);
			hm.put("type", String.valueOf(2));
			hm.put("code", "0");
			reqVo.requestUrl = "http://pf.shop.example/api/crmcard/message";
			reqVo.reqMap = hm;
			reqVo.parserJson = new PhoneIdentityParser();
			getDataFromServer(1, true, reqVo, new DataCallback<PhoneIdentity>() {
				@Override
				public void processData(PhoneIdentity data, boolean flag) {
					// A null reply or a null response field does nothing: no toast, and the button
					// keeps its state.
					if (data != null && data.getResponse() != null) {
						if (data.getResult() == 1) {
							// The countdown starts only when the server confirms sending. Other
							// results go to showMyDialog, where result 4 offers a phone change.
							timer.start();
							watchTurn = false;
							ToastUtils.show(mContext, "短信已发送");
						} else {
							showMyDialog(data.getResult(), data.getMsg());
						}
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks, which would otherwise keep updating the button and the
		// static watchTurn after this screen is gone.
		timer.cancel();
	}

}
