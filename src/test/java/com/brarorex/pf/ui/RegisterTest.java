/*
 * Tests the registration screens against the stub server. The two-step flow takes a phone, a
 * licence code and a captcha, then an SMS code, a user name and a password. Two older
 * single-screen flows register by e-mail and by SMS. Success is judged by the stub user that gets
 * created and by the user id and session written to `MySharedPreferences`, read back through
 * `pref()`. `captcha()` and `sms()` read the codes the stub generated, so a test types either
 * exactly the expected code or a deliberately different one to provoke a refusal.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.ui.AccountScreens.answered;
import static com.brarorex.pf.ui.AccountScreens.captcha;
import static com.brarorex.pf.ui.AccountScreens.later;
import static com.brarorex.pf.ui.AccountScreens.pref;
import static com.brarorex.pf.ui.AccountScreens.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** Registration in two steps with the shop's licence (2.2), and the older registration screens (2.6). */
@RunWith(AppTestRunner.class)
public class RegisterTest {

	/**
	 * `PHONE` and `LICENCE` are a pair the stub accepts. A different licence such as
	 * `PF-0000-0000` is refused with `授权码无效`.
	 */
	private static final String PHONE = "13700001111";
	private static final String LICENCE = "PF-8001-2431";

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		// `currentTab` is static, so it is reset for the test that launches the home screen and
		// switches tabs.
		MainActivity.currentTab = 0;
	}

	private Register1Activity stepOne() {
		return start(Register1Activity.class);
	}

	@Test
	public void aLicensedPhoneRegistersInTwoStepsAndIsLoggedIn() {
		// Step one is reached as a user would reach it: from the tab's login button, then the
		// login screen's register link. That way the end of the test can check that all three
		// screens finish.
		MainActivity main = launchHome();
		click(main, R.id.sugouRelative);
		click(main, R.id.login_btn_sugou);
		LoginActivity login = start(LoginActivity.class, nextStarted(LoginActivity.class));
		click(login, R.id.register_pwd);
		Register1Activity one = start(Register1Activity.class, nextStarted(Register1Activity.class));
		type(one, R.id.account_et_register1, PHONE);
		type(one, R.id.accredit_et_register1, LICENCE);
		type(one, R.id.TuWenValidate_et_register1, captcha(server, one));
		click(one, R.id.next_btn_register1);

		RegisterMobileActivity two = start(RegisterMobileActivity.class, nextStarted(RegisterMobileActivity.class));
		toast("验证通过");
		click(two, R.id.regetcode_btn_register2);
		// `sms()` reads the code the stub generated for `PHONE` after the resend click. The sent
		// toast is checked afterwards.
		type(two, R.id.code_et_register2, sms(server, PHONE));
		toast("短信验证码已发送，请注意查收");
		// The phone is masked to its first three and last four digits: `13700001111` is shown as
		// `137***1111`.
		assertEquals("验证码已发送至：137***1111", ((TextView) two.findViewById(R.id.mobile_tv_register2)).getText().toString());
		type(two, R.id.username_et_register2, "lichen01");
		type(two, R.id.pwd_et_register2, "abcd1234");
		click(two, R.id.sure_btn_register2);
		toast("注册完成！");

		State.User user = server.userByName("lichen01");
		assertEquals(PHONE, user.mobile);
		assertEquals(user.userid, pref(MySharedPreferences.userId));
		assertEquals(user.session, pref(MySharedPreferences.userSession));
		// Completing registration finishes step two, step one and the login screen together.
		assertTrue(two.isFinishing() && one.isFinishing() && login.isFinishing());
	}

	@Test
	public void stepOneChecksThePhoneAndTheServerRefusesAStrangeLicenceOrAWrongCaptcha() {
		Register1Activity one = stepOne();
		click(one, R.id.next_btn_register1);
		toast("手机号不能为空！");
		// `1370000` has only seven digits, so the local format check refuses it.
		type(one, R.id.account_et_register1, "1370000");
		click(one, R.id.next_btn_register1);
		toast("手机号格式不正确，请从新输入！");
		type(one, R.id.account_et_register1, PHONE);
		type(one, R.id.accredit_et_register1, "PF-0000-0000");
		String code = captcha(server, one);
		type(one, R.id.TuWenValidate_et_register1, code);
		click(one, R.id.next_btn_register1);
		toast("授权码无效，请联系客服");
		type(one, R.id.accredit_et_register1, LICENCE);
		// Any code other than the real one must be refused. Typing `1111` when the real code is
		// `0000`, and `0000` otherwise, guarantees the typed value differs.
		type(one, R.id.TuWenValidate_et_register1, code.equals("0000") ? "1111" : "0000");
		click(one, R.id.next_btn_register1);
		toast("图文验证码错误");
		// None of the failed attempts started the step-two screen.
		assertNull(shadowOf(one).getNextStartedActivity());
	}

	@Test
	public void stepTwoChecksTheFieldsAndTheServerRefusesAWrongSmsCode() {
		// Step two is started directly with the `mobile` and `accredit` extras that step one would
		// pass on.
		Intent intent = intent(RegisterMobileActivity.class);
		intent.putExtra("mobile", PHONE).putExtra("accredit", LICENCE);
		RegisterMobileActivity two = start(RegisterMobileActivity.class, intent);
		click(two, R.id.sure_btn_register2);
		toast("验证码不能为空！");
		type(two, R.id.code_et_register2, "123456");
		// `abcdefgh` is refused as a password and `abcd1234` passes. Below, `1abc` is refused as a
		// user name and `lichen01` passes.
		type(two, R.id.pwd_et_register2, "abcdefgh");
		click(two, R.id.sure_btn_register2);
		toast("密码格式不正确，请重新输入！");
		type(two, R.id.pwd_et_register2, "abcd1234");
		type(two, R.id.username_et_register2, "1abc");
		click(two, R.id.sure_btn_register2);
		toast("用户名格式不正确，请重新输入！");
		type(two, R.id.username_et_register2, "lichen01");
		// Overwriting the stub's stored code for `PHONE` makes `123456` wrong. The server refuses
		// it and no user is created.
		server.smsCodes.put(PHONE, "654321");
		click(two, R.id.sure_btn_register2);
		toast("短信校验码错误");
		assertNull(server.userByName("lichen01"));
	}

	@Test
	public void theEmailRegistrationLogsTheNewUserIn() {
		// `taken01` already holds the e-mail typed first, so the server reports it as registered
		// once the passwords match.
		server.addUser("taken01", "abcd1234").email = "taken@shop.example";
		RegisterActivity screen = start(RegisterActivity.class);
		type(screen, R.id.userName, "wangli01");
		type(screen, R.id.email, "taken@shop.example");
		type(screen, R.id.password, "abcd1234");
		// The confirmation differs only in its last character, so the local match check fails
		// before any request.
		type(screen, R.id.confirmPassword, "abcd1235");
		click(screen, R.id.register_btn);
		toast("两次输入密码不一致！");
		type(screen, R.id.confirmPassword, "abcd1234");
		click(screen, R.id.register_btn);
		toast("该邮箱已被注册");
		type(screen, R.id.email, "wangli@shop.example");
		click(screen, R.id.register_btn);
		nextStarted(MainActivity.class);

		State.User user = server.userByName("wangli01");
		assertEquals("wangli@shop.example", user.email);
		assertEquals(user.userid, pref(MySharedPreferences.userId));
		assertEquals(user.session, pref(MySharedPreferences.userSession));
	}

	@Test
	public void thePhoneRegistrationTakesTheSmsPasswordAndLogsIn() {
		RegisterMoblieCodeActivity screen = start(RegisterMoblieCodeActivity.class,
				intent(RegisterMoblieCodeActivity.class).putExtra("phone", PHONE));
		// After `later(120000)` the countdown must read 0 seconds, so the resend button is usable.
		later(120000);
		assertEquals("您可以在0秒后重新请求", ((TextView) screen.findViewById(R.id.second)).getText().toString());
		click(screen, R.id.resend);
		// The resend must reach `/api/send-message`, with 1 as the expected count.
		answered(server, "/api/send-message", 1);
		toast("短信验证码已发送到您的手机！");
		// This screen takes the SMS code in its `password` field. The new user is looked up by the
		// phone, which serves as its name.
		type(screen, R.id.password, sms(server, PHONE));
		click(screen, R.id.register);
		nextStarted(MainActivity.class);

		State.User user = server.userByName(PHONE);
		assertEquals(PHONE, user.mobile);
		assertEquals(user.userid, pref(MySharedPreferences.userId));
		assertEquals(user.session, pref(MySharedPreferences.userSession));
	}
}
