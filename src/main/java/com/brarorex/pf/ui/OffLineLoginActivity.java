/*
 * Handles sign-in for offline members by phone. Typing an 11-character number enables the SMS-code
 * button, and getIdentifying asks the server to send a code, starting a 120-second countdown on
 * that button. postData then submits the phone and code for validation. Server result codes are
 * routed to showMyDialog, which can switch the screen from code entry to password entry. login
 * posts the account and password, stores the returned user fields in shared preferences, fires two
 * cart requests and, after a one-second handler delay, opens MainActivity. The static watchTurn
 * flag is shared by the text watcher and the countdown, so typing cannot re-enable the button
 * while the countdown runs.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.PhoneIdentityParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.DialogTwoBtn;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.PhoneIdentity;
import com.brarorex.pf.vo.UserInfo;
import com.brarorex.pf.widget.DialogCallPhone;
import com.brarorex.pf.widget.Dialog_1Txt_2Btn;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class OffLineLoginActivity extends BaseActivity implements View.OnClickListener {

	private Button back;

	private TextView title;

	private TextView tv_phone_notice;

	private Button btn_identifying;

	private Button btn_confirm;

	private EditText edt_phone;

	private EditText edt_identifying;

	private DialogTwoBtn dialogNotice;

	/**
	 * Created once in init, started when a code request returns 103, and cancelled by the "更换手机"
	 * action and in onDestroy.
	 */
	private TimerCountIdent timer;

	private MyHandler handler = new MyHandler();

	/**
	 * Progress HUD shown during login. Null means none is showing, so a repeated login tap does
	 * not stack a second HUD; each path that dismisses it also sets it back to null.
	 */
	private ProgressHUD dialog;

	/**
	 * Acts only on what 0x100, which login posts one second after a successful response: it closes
	 * the HUD, toasts, opens MainActivity and finishes this screen. Other codes are ignored.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0x100) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				ToastUtils.show(mContext, "登录成功！");
				Intent i = new Intent();
				i.setClass(mContext, MainActivity.class);
				startActivity(i);
				finish();
			}
		}
	}

	private Context mContext;

	private Dialog_1Txt_2Btn dialogCoupon2Btn;

	private LinearLayout part_ident;

	private EditText edt_pwd;

	private Button btn_login;

	private LinearLayout part_pwd;

	/**
	 * True while no countdown runs: onTick sets it false, and onFinish and the "更换手机" action set
	 * it true. Being static, it outlives this activity instance.
	 */
	public static boolean watchTurn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_login);
		mContext = this;
		init();
	}

	private void init() {
		back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);

		title = (TextView) this.findViewById(R.id.title);
		title.setText("线下会员登录");

		tv_phone_notice=(TextView) this.findViewById(R.id.textView0);

		edt_phone = (EditText) this.findViewById(R.id.phone);
		edt_identifying = (EditText) this.findViewById(R.id.edt_identifying);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		btn_identifying = (Button) this.findViewById(R.id.btn_identifying);
		btn_identifying.setOnClickListener(this);
		btn_identifying.setClickable(false);

		part_ident = (LinearLayout)findViewById(R.id.part_ident);
		part_pwd = (LinearLayout)findViewById(R.id.part_pwd);
		edt_pwd = (EditText)findViewById(R.id.edt_pwd);
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		// The password section starts hidden; only the left buttons of the 100 and 101 dialogs
		// reveal it.
		part_pwd.setVisibility(View.GONE);
		// 默认120秒，想要更改时间，可以再此设置
		timer = new TimerCountIdent(120000, 1000, btn_identifying);

		// Reset here because the static value may still be false from an earlier instance, since
		// cancel() in onDestroy does not run onFinish.
		watchTurn = true;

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
				// Exactly 11 characters enables the button and any other length disables it, even
				// mid-countdown. At length 11 during a countdown (watchTurn false), the button
				// keeps the disabled look onTick gave it.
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
	}

	/**
	 * Opens password retrieval without finishing, so Back returns to this screen.
	 */
	public void forgetpwd(View v){
		Intent intent=new Intent(OffLineLoginActivity.this,RetrievalPasswordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * checkInput and login fill these fields, and postData's dialog listener reads them later when
	 * the user taps "去验证".
	 */
	private String phoneString, identitying, password;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_identifying:
			getIdentifying();
			break;
		case R.id.btn_confirm:
			postData();
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks for an empty value, then the mobile format, before requesting. The callback routes
	 * the reply: an "error" response shows the server text, 103 starts the countdown, other
	 * results go to showMyDialog, and a null object shows a network error.
	 */
	private void getIdentifying() {
		String mobilePhoneNoStr = edt_phone.getText().toString().trim();
		if (mobilePhoneNoStr.equals("")) {
			ToastUtils.show(mContext, "手机号不能为空");
			return;
		}

		if (!CommonUtil.isValidMobiNumber(mobilePhoneNoStr)) {
			ToastUtils.show(mContext, "请输入正确的11位手机号码");
			return;
		}

		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("phone", mobilePhoneNoStr);
		reqVo.requestUrl = "http://shop.example/api/crmregister/message";
		reqVo.reqMap = hm;
		reqVo.parserJson = new PhoneIdentityParser();
		getDataFromServer(1, true, reqVo,
				new DataCallback<PhoneIdentity>() {
					@Override
					public void processData(PhoneIdentity paramObject,
							boolean paramBoolean) {
						if (paramObject != null) {
							if (paramObject.getResponse().equals("error")) {
								ToastUtils.show(mContext, paramObject
										.getError().getText());
							} else if (paramObject.getResult() == 103) {
								timer.start();
								ToastUtils
										.show(mContext, "手机短信验证码已经发送");
							} else {
								showMyDialog(paramObject.getResult(),
										paramObject.getMsg());
							}
						} else {
							ToastUtils.show(mContext, "网络错误");
						}
					}
				});
	}

	/**
	 * After validation, a 103 result opens a confirm dialog. Its left action forwards phone and
	 * code to OfflineMemeberCheckActivity and finishes; its right action only closes the dialog.
	 * Other results follow the same routing as getIdentifying.
	 */
	private void postData() {
		if (!checkInput()) {
			return;
		}

		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("phone", phoneString);
		hm.put("code", identitying);
		reqVo.requestUrl = "http://shop.example/api/crmregister/validate";
		reqVo.reqMap = hm;
		reqVo.parserJson = new PhoneIdentityParser();
		getDataFromServer(1, true, reqVo,new DataCallback<PhoneIdentity>() {
					@Override
					public void processData(PhoneIdentity paramObject,boolean paramBoolean) {
						if (paramObject != null) {
							if (paramObject.getResponse().equals("error")) {
								ToastUtils.show(mContext, paramObject.getError().getText());
							} else if (paramObject.getResult() == 103) {
								dialogCoupon2Btn = new Dialog_1Txt_2Btn(OffLineLoginActivity.this, paramObject.getMsg(),"去验证","取消",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent i = new Intent();
												i.putExtra("phone",phoneString);
												i.putExtra("code",identitying);
												i.setClass(mContext, OfflineMemeberCheckActivity.class);
												startActivity(i);
												dialogCoupon2Btn.dismiss();
												finish();
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialogCoupon2Btn.dismiss();
											}
										});
								// Showing a dialog on a finishing activity's window can throw a
								// BadTokenException, so it is shown only while this activity is
								// alive.
								if (!OffLineLoginActivity.this.isFinishing()) {
									dialogCoupon2Btn.show();
								}
							} else {
								showMyDialog(paramObject.getResult(),paramObject.getMsg());
							}
						} else {
							ToastUtils.show(mContext, "网络错误");
						}
					}
				});
	}

	/**
	 * 给body传参的检查
	 */
	private boolean checkInput() {
		// Stores the trimmed values in the shared fields, so the request and the later dialog
		// action use the same phone and code.
		phoneString = edt_phone.getText().toString().trim();
		if (phoneString == null || "".equals(phoneString)) {
			ToastUtils.show(OffLineLoginActivity.this, "请输入手机号");
			return false;
		}
		identitying = edt_identifying.getText().toString().trim();
		if (identitying == null || "".equals(identitying)) {
			ToastUtils.show(OffLineLoginActivity.this, "请输入验证码");
			return false;
		}
		return true;
	}

	/**
	 * Builds a two-button notice with the server message, and the result code picks the labels and
	 * actions. For 100, left switches to password mode and right resets the code flow. For 101,
	 * left switches to password mode and clears the phone. For 102, left opens registration. Any
	 * other code gets listeners with empty bodies.
	 */
	private void showMyDialog(int result, final String msg){
		dialogNotice = new DialogTwoBtn(OffLineLoginActivity.this);
		dialogNotice.setNoticeText(msg);
		DialogTwoBtn.BtnListener btnListener;
		switch (result) {
			case 100:
				dialogNotice.setBtnText("返回登录","更换手机");
				btnListener = new DialogTwoBtn.BtnListener() {
					@Override
					public void clickRight() {
						// Clearing the phone fires afterTextChanged with length 0, and that
						// disables the code button.
						edt_phone.setText("");
						edt_identifying.setText("");
						dialogNotice.dismiss();
						btn_identifying.setText("获取短信校验码");
						// cancel() does not call onFinish, so the label above and watchTurn below
						// are reset by hand.
						timer.cancel();
						watchTurn = true;
					}

					@Override
					public void clickLeft() {
						part_ident.setVisibility(View.GONE);
						part_pwd.setVisibility(View.VISIBLE);
						btn_identifying.setVisibility(View.GONE);
						dialogNotice.dismiss();
						// Drops any phone-only input type so that a user name can be typed in the
						// same field.
						edt_phone.setInputType(InputType.TYPE_CLASS_TEXT);
						tv_phone_notice.setText("请输入用户名或手机号");
					}
				};
				break;
			case 101:
				dialogNotice.setBtnText("去登录","取消");
				btnListener = new DialogTwoBtn.BtnListener() {
					@Override
					public void clickRight() {
						dialogNotice.dismiss();
					}

					@Override
					public void clickLeft() {
						part_ident.setVisibility(View.GONE);
						part_pwd.setVisibility(View.VISIBLE);
						btn_identifying.setVisibility(View.GONE);
						edt_phone.setText("");
						dialogNotice.dismiss();
					}
				};
				break;
			case 102:
				dialogNotice.setBtnText("去注册新用户","取消");
				btnListener = new DialogTwoBtn.BtnListener() {
					@Override
					public void clickRight() {
						dialogNotice.dismiss();
					}

					@Override
					public void clickLeft() {
						Intent i = new Intent();
						i.setClass(OffLineLoginActivity.this, RegisterMobileActivity.class);
						startActivity(i);
						finish();
					}
				};
				break;
			default:
				dialogNotice.setBtnText("去登录","取消");
				btnListener = new DialogTwoBtn.BtnListener() {
					@Override
					public void clickRight() {

					}

					@Override
					public void clickLeft() {

					}
				};
				break;
		}
		dialogNotice.setListener(btnListener);
		dialogNotice.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that onTick no longer updates views of this destroyed activity.
		timer.cancel();
		if (dialogCoupon2Btn != null)
			dialogCoupon2Btn.dismiss();
		}

	/**
	 * Disables bnt on every tick and shows the whole seconds left. Integer division truncates, so
	 * 119500 ms left shows "119秒后重新获取".
	 */
	public class TimerCountIdent extends CountDownTimer {

		private Button bnt;

		/**
		 * 
		 * @param millisInFuture
		 *            倒计时的毫秒数
		 * @param countDownInterval
		 *            间隔时间（这里为1000毫秒，1秒）
		 */
		public TimerCountIdent(long millisInFuture, long countDownInterval,
				Button bnt) {
			super(millisInFuture, countDownInterval);
			this.bnt = bnt;
		}

		public TimerCountIdent(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button only if the phone field still holds 11 characters. Otherwise
			// it stays disabled until the text watcher sees 11.
			if (edt_phone.getText().toString().trim().length() == 11) {
				bnt.setClickable(true);
				bnt.setBackgroundResource(R.drawable.add_to_shopcar);
			}
			bnt.setText("获取短信校验码");
			watchTurn = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bnt.setClickable(false);
			bnt.setBackgroundResource(R.drawable.unable_btn);
			bnt.setText(millisUntilFinished / 1000 + "秒后重新获取");
			watchTurn = false;
		}

	}

	/**
	 * Shows the call dialog and nothing else.
	 */
	public void toCall(View v) {
		DialogCallPhone callphone = new DialogCallPhone(mContext);
		callphone.show();
	}

	/**
	 * 登录成功后，执行购物车刷新操作
	 */
	private void refreshCar() {
		// Posts with the headers built by NetUtil and only logs the outcome; the response body is
		// not used.
		Header[] header = NetUtil.setHeader(mContext);

		HttpUtil.post(mContext, "https://shop.example/api/shoppingCart/refreshCar", header,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error) {
						System.err.println("refreshCar fail");
					}

					@Override
					public void onSuccess(String content) {
						System.err.println("refreshCar success");
					}

				});
	}

	/**
	 * Sends carState "100" with the same headers. The handler overrides nothing, so the response
	 * is ignored.
	 */
	private void getShopCar() {
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		params.put("carState", "100");
		HttpUtil.post(mContext, "https://shop.example/api/shoppingCart/show",
				params, header, new AsyncHttpResponseHandler() {
				});
	}

	/**
	 * Rejects an empty account or password, then posts the credentials. It shows the HUD and, on
	 * success, saves the user data and schedules the switch to MainActivity.
	 */
	private void login() {
		phoneString = edt_phone.getText().toString().trim();
		password = edt_pwd.getText().toString().trim();
		if (phoneString.equals("")) {
			ToastUtils.show(mContext, "用户名不能为空！");
			return;
		}

		if (password.equals("")) {
			ToastUtils.show(mContext, "密码不能为空！");
			return;
		}

		Header[] header = NetUtil.setHeader(mContext);

		RequestParams params = new RequestParams();

		// The account goes through MyTimeUtils.toGBKString before being sent, and phoneString
		// keeps the converted value afterwards.
		phoneString = MyTimeUtils.toGBKString(phoneString);

		params.put("account", phoneString);

		params.put("password", password);

		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}

		HttpUtil.post(mContext, "http://shop.example/api/user/login",
				params, header, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;

						System.err.println("the login content is received");
						try {
							UserInfo paramObject = JSON.parseObject(content,
									UserInfo.class);

							// A parsed object with a non-null userid counts as success; everything
							// else falls to the error branch.
							if (paramObject != null
									&& paramObject.getUserid() != null) {
								MySharedPreferences.setString(mContext,
										MySharedPreferences.userName,
										paramObject.getUsername());

								MySharedPreferences.setString(mContext,
										MySharedPreferences.userId,
										paramObject.getUserid());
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

								// These three reads need a non-null sign info. If it is null, the
								// exception is caught below after the earlier preferences were
								// already written, so MainActivity is never opened.
								MySharedPreferences.setString(mContext,
										MySharedPreferences.status, paramObject
												.getSignInfo().getStatus());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.days, paramObject
												.getSignInfo().getDays());
								MySharedPreferences.setString(mContext,
										MySharedPreferences.exp, paramObject
												.getSignInfo().getExp());

								MySharedPreferences.setString(mContext,
										MySharedPreferences.crmMemberId,
										paramObject.getCrmMemberId());

								MySharedPreferences.setBoolean(mContext,
										MySharedPreferences.autoLogin, true);

								// The plain password is stored, together with the whole raw
								// response a few lines below.
								MySharedPreferences.setString(mContext,
										MySharedPreferences.password, password);

								MySharedPreferences.setString(mContext,
										MySharedPreferences.userInfo, content);

								refreshCar();
								getShopCar();
								// The handler delays the screen switch by one second, so the two
								// cart requests are sent before MainActivity opens.
								handler.sendEmptyMessageDelayed(0x100, 1000);
							} else {
								// A failed login without an "error" response shows nothing to the
								// user.
								if (paramObject != null
										&& paramObject.getResponse().equals(
												"error")) {
									ToastUtils.show(mContext, paramObject
											.getError().getText());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Closes the HUD on transport failure so the user can try again.
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}
				});

		// A separate Timer clears the HUD after 2 seconds whether or not a response has arrived.
		// The local name hides the countdown field of the same name.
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

}
