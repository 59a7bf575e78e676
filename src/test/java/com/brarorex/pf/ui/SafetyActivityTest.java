/*
 * Tests the account settings screens against a stub server with a logged-in user. They cover
 * changing the login password, binding or changing the phone, setting a payment password and the
 * one-time registration info form. `settings()` reaches `SettingActivity` through the home
 * screen's personal-centre gear, while `safety()` starts `SafetyActivity` directly. `boundPhone()`
 * writes one phone to both the stub user and preferences, and tests that need an already-bound
 * phone call it before opening a screen. Results are checked on stub user fields and through
 * `pref()`.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.ui.AccountScreens.answered;
import static com.brarorex.pf.ui.AccountScreens.captcha;
import static com.brarorex.pf.ui.AccountScreens.pref;
import static com.brarorex.pf.ui.AccountScreens.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** Settings: the login password (2.8), the bound phone (2.9), the payment password (2.10), the registration info (2.12). */
@RunWith(AppTestRunner.class)
public class SafetyActivityTest {

	private static final String PHONE = "13800138000";

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
		// Every test starts logged in. This password is the old one the change tests type.
		user = Screens.loggedIn(server, "zhangwei", "shop2024ab");
	}

	/** The user's phone as the server and the login know it. */
	private void boundPhone() {
		// The phone is set on both the stub user and preferences, so the server and the screens
		// see the same bound phone.
		user.mobile = PHONE;
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userMobile, PHONE);
	}

	private SettingActivity settings() {
		MainActivity main = launchHome();
		click(main, R.id.sugouRelative);
		// After `sugouRelative` is clicked, the fragment in `tab_content` is the personal centre,
		// and its `back` view is the settings gear.
		Fragment me = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		me.getView().findViewById(R.id.back).performClick();
		return start(SettingActivity.class, nextStarted(SettingActivity.class));
	}

	private SafetyActivity safety() {
		return start(SafetyActivity.class);
	}

	@Test
	public void changingThePasswordEndsTheLogin() {
		SettingActivity settings = settings();
		click(settings, R.id.changepwd_rel_settingnds);
		ChangePwdActivity change = start(ChangePwdActivity.class, nextStarted(ChangePwdActivity.class));
		// An empty form is refused before any request. A wrong old password is then refused by the
		// server.
		click(change, R.id.sure_btn_changepwd);
		toast("请输入您的旧密码！");
		type(change, R.id.pwd_et_changepwd, "shop2024xx");
		type(change, R.id.newpwd_et_changepwd, "new2024pw");
		click(change, R.id.sure_btn_changepwd);
		toast("原密码错误");
		type(change, R.id.pwd_et_changepwd, "shop2024ab");
		click(change, R.id.sure_btn_changepwd);
		toast("密码修改成功，请重新登录");

		// After the change, the server drops the session and the stored user id is cleared. Both
		// screens finish, so the user must log in again.
		assertEquals("new2024pw", user.password);
		assertNull(user.session);
		assertEquals("", pref(MySharedPreferences.userId));
		assertTrue(change.isFinishing() && settings.isFinishing());
	}

	@Test
	public void theSafetyTabChangesThePasswordAndOpensTheLogin() {
		SafetyActivity safety = safety();
		// `xiugei` opens the password form inside `SafetyActivity`. The mismatch between new and
		// confirm is caught locally.
		click(safety, R.id.xiugei);
		type(safety, R.id.oldPassword, "shop2024ab");
		type(safety, R.id.newPassword, "new2024pw");
		type(safety, R.id.confirmNewPassword, "new2024px");
		click(safety, R.id.sure);
		toast("两次输入的密码不一致！");
		type(safety, R.id.confirmNewPassword, "new2024pw");
		click(safety, R.id.sure);
		// Success here opens `LoginActivity` as well as finishing the screen.
		nextStarted(LoginActivity.class);
		toast("密码修改成功，请重新登录");
		assertEquals("new2024pw", user.password);
		assertTrue(safety.isFinishing());
	}

	@Test
	public void aPhoneIsBoundWithTheCaptchaAndAnSmsCode() {
		// A second user already holds `13900009999`, so binding that number is refused.
		server.addUser("lisi", "lisi2024ab").mobile = "13900009999";
		SettingActivity settings = settings();
		click(settings, R.id.changephone_rel_settingnds);
		SafetyActivity safety = start(SafetyActivity.class, nextStarted(SafetyActivity.class));
		// With no phone bound, the screen says so, and its change button leads to
		// `MobileVerifyActivity`.
		assertEquals("您还没有绑定手机号！", text(safety, R.id.mobilenumber_tv_bindmobile));
		click(safety, R.id.mobilechange_btn_bidmobile);

		MobileVerifyActivity verify = start(MobileVerifyActivity.class, nextStarted(MobileVerifyActivity.class));
		type(verify, R.id.account_et_retrievalPassword, "13900009999");
		// The captcha is typed once. The second submit reuses it with the other phone.
		type(verify, R.id.TuWenValidate_et_retrievalPassword, captcha(server, verify));
		click(verify, R.id.sure_btn_retrievalPassword);
		toast("该手机号已被其他账号绑定");
		type(verify, R.id.account_et_retrievalPassword, PHONE);
		click(verify, R.id.sure_btn_retrievalPassword);
		toast("短信验证码已发送");

		MobileUnBindSMSVerifyActivity sms = start(MobileUnBindSMSVerifyActivity.class, nextStarted(MobileUnBindSMSVerifyActivity.class));
		// This screen shows the phone unmasked, unlike the masked form on `SafetyActivity`.
		assertEquals("验证码已发送至：" + PHONE, text(sms, R.id.mobile_tv_retrievalPasswordMobile));
		type(sms, R.id.code_et_retrievalPasswordMobile, sms(server, PHONE));
		click(sms, R.id.sure_btn_retrievalPasswordMobile);
		toast("设置成功！");
		assertEquals(PHONE, user.mobile);
		assertEquals(PHONE, pref(MySharedPreferences.userMobile));
		assertTrue(sms.isFinishing() && verify.isFinishing());
	}

	@Test
	public void theBoundPhoneIsChangedAfterAnSmsToIt() {
		boundPhone();
		SafetyActivity safety = safety();
		// `13800138000` is masked to its first three and last four digits: `138***8000`.
		assertEquals("绑定的手机号为：138***8000", text(safety, R.id.mobilenumber_tv_bindmobile));
		click(safety, R.id.mobilechange_btn_bidmobile);
		// The first click on the change button reveals the captcha row and relabels the button
		// `下一步`. The next click submits.
		assertEquals(View.VISIBLE, safety.findViewById(R.id.TuWenValidate_rel_bindmobile).getVisibility());
		assertEquals("下一步", text(safety, R.id.mobilechange_btn_bidmobile));
		// The captcha belongs to the fragment in `main_frame`, so `captcha()` is given the
		// fragment rather than the activity.
		Fragment bind = safety.getSupportFragmentManager().findFragmentById(R.id.main_frame);
		type(safety, R.id.TuWenValidate_et_bindmobile, captcha(server, bind));
		click(safety, R.id.mobilechange_btn_bidmobile);
		toast("短信验证码已发送");

		MobileSMSVerifyActivity verify = start(MobileSMSVerifyActivity.class, nextStarted(MobileSMSVerifyActivity.class));
		String code = sms(server, PHONE);
		// `111111` is typed only when the real code is `000000`, so the first attempt is always
		// wrong. The real code follows.
		type(verify, R.id.code_et_retrievalPasswordMobile, code.equals("000000") ? "111111" : "000000");
		click(verify, R.id.sure_btn_retrievalPasswordMobile);
		toast("短信校验码错误");
		type(verify, R.id.code_et_retrievalPasswordMobile, code);
		click(verify, R.id.sure_btn_retrievalPasswordMobile);
		toast("检验成功");

		MobileNewActivity newPhone = start(MobileNewActivity.class, nextStarted(MobileNewActivity.class));
		type(newPhone, R.id.account_et_retrievalPassword, "13700007777");
		click(newPhone, R.id.sure_btn_retrievalPassword);
		// The new phone is now on both the stub user and in preferences, and both screens finish.
		toast("手机号更换成功！");
		assertEquals("13700007777", user.mobile);
		assertEquals("13700007777", pref(MySharedPreferences.userMobile));
		assertTrue(newPhone.isFinishing() && verify.isFinishing());
	}

	@Test
	public void thePaymentPasswordIsSetWithAnSmsCodeToTheBoundPhone() {
		boundPhone();
		SafetyActivity safety = safety();
		click(safety, R.id.zhifu);
		// The form need not be visible at the moment of the click, so the test waits for `body` to
		// show before typing.
		waitFor("the form", () -> safety.findViewById(R.id.body).getVisibility() == View.VISIBLE);
		// A phone that differs from the bound one is refused before any SMS is sent.
		type(safety, R.id.phoneNum, "13700007777");
		click(safety, R.id.getCheckCodeBtn);
		toast("该手机号不是您绑定的手机号");
		type(safety, R.id.phoneNum, PHONE);
		click(safety, R.id.getCheckCodeBtn);
		answered(server, "/api/regist/message", 2);
		toast("短信已发送");
		String code = sms(server, PHONE);
		// This is the same guaranteed-wrong code as above, so the server's refusal is checked
		// before the real code is used.
		type(safety, R.id.checkCode, code.equals("000000") ? "111111" : "000000");
		type(safety, R.id.payPassword, "246810");
		type(safety, R.id.confirmPayPassword, "246810");
		click(safety, R.id.sure);
		toast("短信校验码错误");
		type(safety, R.id.checkCode, code);
		click(safety, R.id.sure);
		// Success shows as a dialog, and the stub stores the payment password as typed.
		dialog("支付密码已设置成功，若忘记密码可重新修改");
		assertEquals("246810", user.payPassword);

		// A fresh `SafetyActivity` for the same user, who now has a payment password, shows
		// `vbody` with the change button and keeps the form `body` hidden.
		SafetyActivity again = safety();
		click(again, R.id.zhifu);
		waitFor("the change button", () -> again.findViewById(R.id.vbody).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.body).getVisibility());
	}

	@Test
	public void theRegistrationInfoFormShowsTheEnteredValuesInItsRegisteredPanelAndDialsTheHotline() {
		SettingActivity settings = settings();
		click(settings, R.id.info_rel_settingnds);
		InfoSettingActivity info = start(InfoSettingActivity.class, nextStarted(InfoSettingActivity.class));
		TextView contact = (TextView) info.findViewById(R.id.contact_tv_infosetting);
		assertEquals("注：基本信息只有一次设置机会并不可修改", contact.getText().toString());
		((Spanned) contact.getText()).getSpans(0, contact.length(), ClickableSpan.class)[0].onClick(contact);
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		type(info, R.id.phone_et_infosetting, PHONE);
		type(info, R.id.storename_et_infosetting, "张记便利店");
		type(info, R.id.username_et_infosetting, "张伟");
		type(info, R.id.addressinfo_et_infosetting, "人民路 8 号");
		// After submit, the form panel is `GONE`, and the registered panel shows each entered
		// value exactly as typed, spaces included.
		click(info, R.id.sure_btn_infosetting);
		assertEquals(View.GONE, info.findViewById(R.id.unregister_lin_infosetting).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.registered_lin_infosetting).getVisibility());
		assertEquals(PHONE, text(info, R.id.phoned_tv_infosetting));
		assertEquals("张记便利店", text(info, R.id.stored_tv_infosetting));
		assertEquals("张伟", text(info, R.id.usernamed_tv_infosetting));
		assertEquals("人民路 8 号", text(info, R.id.addressed_tv_infosetting));
	}
}
