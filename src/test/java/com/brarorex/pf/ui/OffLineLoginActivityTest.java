/*
 * Walks offline members through OffLineLoginActivity, where the phone number decides whether the
 * screen asks for an SMS code, offers a password login or sends the user to register. A confirmed
 * code leads to the member identity check and then to OffLineRegisterActivity, which creates an
 * online account carrying the member's card. Each dialog is looked up with its expected message,
 * and press then clicks a button inside it, so every step also checks the exact text shown.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.ui.AccountScreens.answered;
import static com.brarorex.pf.ui.AccountScreens.later;
import static com.brarorex.pf.ui.AccountScreens.pref;
import static com.brarorex.pf.ui.AccountScreens.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** Offline (CRM) members: login by SMS or password (2.3), the identity check (2.4) and their online account (2.5). */
@RunWith(AppTestRunner.class)
public class OffLineLoginActivityTest {

	/** A member of the catalogue's "account" data: 王建国, card 8800100001. */
	private static final String MEMBER = "13900000001";

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	private OffLineLoginActivity screen() {
		return start(OffLineLoginActivity.class);
	}

	private static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void aMemberChecksPhoneAndIdentityAndGetsAnAccountWithTheCard() {
		OffLineLoginActivity login = screen();
		type(login, R.id.phone, MEMBER);
		click(login, R.id.btn_identifying);
		toast("手机短信验证码已经发送");
		// The code is read back from the stub server's record of the SMS sent to this number.
		type(login, R.id.edt_identifying, sms(server, MEMBER));
		click(login, R.id.btn_confirm);
		press(dialog("手机号验证成功，请验证您的会员身份"), R.id.sure_btn_coupon2btndialog);

		OfflineMemeberCheckActivity check = start(OfflineMemeberCheckActivity.class, nextStarted(OfflineMemeberCheckActivity.class));
		type(check, R.id.account_et_checkmemeber, "王小明");
		click(check, R.id.sure_btn_checkmember);
		// A wrong name is answered with a dialog, and the name field is emptied for a new try.
		press(dialog("会员信息不符，请重新输入"), R.id.sure_btn_coupon2btndialog);
		assertEquals("", ((TextView) check.findViewById(R.id.account_et_checkmemeber)).getText().toString());
		type(check, R.id.account_et_checkmemeber, "王建国");
		click(check, R.id.sure_btn_checkmember);
		press(dialog("验证成功，您的会员卡号为8800100001，请完善账号信息"), R.id.sure_btn_coupon1btndialog);

		OffLineRegisterActivity register = start(OffLineRegisterActivity.class, nextStarted(OffLineRegisterActivity.class));
		TextView notice = (TextView) register.findViewById(R.id.tv_notice);
		// The notice becomes visible only after the screen has loaded, so the test waits for it
		// before reading its text.
		waitFor("the notice", () -> notice.getVisibility() == View.VISIBLE);
		assertEquals("线下会员注册后，会员卡积分可在线上使用", notice.getText().toString());
		// The phone number verified earlier is carried into the register screen.
		assertEquals(MEMBER, ((TextView) register.findViewById(R.id.phone)).getText().toString());
		type(register, R.id.username, "王建国01");
		type(register, R.id.password, "wang2024jg");
		// The confirmation differs in its last letters, so the mismatch toast appears and no
		// account is made yet.
		type(register, R.id.password_confirm, "wang2024gj");
		click(register, R.id.btn_confirm);
		toast("两次输入密码不同");
		type(register, R.id.password_confirm, "wang2024jg");
		click(register, R.id.btn_confirm);
		nextStarted(MainActivity.class);

		// The new account is linked to the member's card and phone, and the member id is stored on
		// the phone.
		State.User user = server.userByName("王建国01");
		assertEquals("8800100001", user.crmCardNo);
		assertEquals(MEMBER, user.mobile);
		assertEquals(user.userid, pref(MySharedPreferences.userId));
		assertEquals("501", pref(MySharedPreferences.crmMemberId));
	}

	@Test
	public void aPhoneWithAnAccountLogsInByPassword() {
		State.User user = server.addUser("liufang", "liu2024fang");
		user.mobile = "13900000002";
		OffLineLoginActivity login = screen();
		type(login, R.id.phone, "13900000002");
		click(login, R.id.btn_identifying);
		// The left button of the already-registered dialog switches the screen from the code
		// fields to the password fields.
		press(dialog("该手机号已注册，请直接登录"), R.id.btn_left);
		assertEquals(View.VISIBLE, login.findViewById(R.id.part_pwd).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.part_ident).getVisibility());
		click(login, R.id.forgetpwd_tv_offlinelogin);
		nextStarted(RetrievalPasswordActivity.class);
		click(login, R.id.call_tv_offlinelogin);
		// The call dialog's button starts an intent with a tel: URI for the hotline.
		press(dialog("拨打客服热线 4000000000？"), R.id.call);
		assertEquals("tel:4000000000", shadowOf(login).getNextStartedActivity().getDataString());
		// The phone field also accepts a user name for the password login.
		type(login, R.id.phone, "liufang");
		type(login, R.id.edt_pwd, "liu2024fang");
		click(login, R.id.btn_login);
		answered(server, "/api/shoppingCart/show", 1);
		later(1000);
		toast("登录成功！");
		nextStarted(MainActivity.class);
		assertEquals(user.session, pref(MySharedPreferences.userSession));
		assertTrue(login.isFinishing());
	}

	@Test
	public void aStrangerIsSentToRegisterABoundCardToAnotherPhoneAndAWrongCodeIsRefused() {
		OffLineLoginActivity login = screen();
		click(login, R.id.btn_confirm);
		toast("请输入手机号");
		type(login, R.id.phone, "13600000009");
		click(login, R.id.btn_identifying);
		press(dialog("该手机号不是线下会员，请注册新用户"), R.id.btn_left);
		nextStarted(RegisterMobileActivity.class);

		login = screen();
		// Once another account holds this card number, the check for the next phone reports the
		// card as bound elsewhere, and the right button clears the phone field.
		server.addUser("other01", "other2024ab").crmCardNo = "8800100002";
		type(login, R.id.phone, "13900000002");
		click(login, R.id.btn_identifying);
		press(dialog("该会员卡已绑定其他账号，您可以返回登录或更换手机"), R.id.btn_right);
		assertEquals("", ((TextView) login.findViewById(R.id.phone)).getText().toString());
		type(login, R.id.phone, MEMBER);
		click(login, R.id.btn_identifying);
		String code = sms(server, MEMBER);
		// Picks a code certain to differ from the one sent, so the refusal never depends on the
		// generated value.
		type(login, R.id.edt_identifying, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.btn_confirm);
		toast("短信校验码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
