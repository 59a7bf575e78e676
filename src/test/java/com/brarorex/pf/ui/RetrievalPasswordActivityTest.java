/*
 * Tests password retrieval against a stub server whose user, made in `setUp`, has both a phone and
 * an e-mail. What is typed on the first screen decides the branch. A phone leads to SMS
 * verification and then a new-password screen, while an e-mail gets a reset link in the stub's
 * `mails` map. In the full flow, where the user has a consignee, the new-password screen shows the
 * consignee field. When it is started directly for a user without one, that field is `GONE`.
 * Results are checked on the stub user and through `pref()`.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.ui.AccountScreens.pref;
import static com.brarorex.pf.ui.AccountScreens.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Retrieving a forgotten password by SMS or e-mail (2.7). */
@RunWith(AppTestRunner.class)
public class RetrievalPasswordActivityTest {

	private static final String PHONE = "13800138000";

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
		// The user has both a phone and an e-mail, so both retrieval branches can find it.
		user = server.addUser("zhangwei", "shop2024ab");
		user.mobile = PHONE;
		user.email = "zhangwei@shop.example";
	}

	private RetrievalPasswordActivity screen() {
		return start(RetrievalPasswordActivity.class);
	}

	@Test
	public void theSmsCodeAndTheLastOrdersConsigneeSetANewPassword() {
		// This is the consignee the new-password screen compares the typed name against.
		user.consignee = "张伟";
		MainActivity main = launchHome();
		click(main, R.id.sugouRelative);
		click(main, R.id.login_btn_sugou);
		LoginActivity login = start(LoginActivity.class, nextStarted(LoginActivity.class));
		click(login, R.id.forgot_pwd);
		// The flow is reached through the login screen's forgot link, so all three retrieval
		// screens can be checked for finishing together.
		RetrievalPasswordActivity account = start(RetrievalPasswordActivity.class, nextStarted(RetrievalPasswordActivity.class));
		type(account, R.id.account_et_retrievalPassword, PHONE);
		click(account, R.id.sure_btn_retrievalPassword);

		RetrievalPasswordMobileSMSVerifyActivity verify = start(RetrievalPasswordMobileSMSVerifyActivity.class,
				nextStarted(RetrievalPasswordMobileSMSVerifyActivity.class));
		click(verify, R.id.regetcode_btn_retrievalPasswordMobile);
		toast("短信验证码正发送到您的手机...");
		// The verification screen names the account that owns the phone.
		assertEquals("对应用户名：zhangwei", ((TextView) verify.findViewById(R.id.name_tv_retrievalPasswordMobile)).getText().toString());
		type(verify, R.id.code_et_retrievalPasswordMobile, sms(server, PHONE));
		click(verify, R.id.sure_btn_retrievalPasswordMobile);

		RetrievalPasswordNewActivity newPassword = start(RetrievalPasswordNewActivity.class, nextStarted(RetrievalPasswordNewActivity.class));
		assertEquals(View.VISIBLE, newPassword.findViewById(R.id.account_rel_retrievalPasswordNewPassword).getVisibility());
		type(newPassword, R.id.newpassword_et_retrievalPasswordNewPassword, "new2024pw");
		// The checks run in order: an empty consignee is refused, then a name that doesn't match
		// the server's consignee, and only the matching name succeeds.
		click(newPassword, R.id.sure_btn_retrievalPasswordNewPassword);
		toast("收货人姓名不能为空！");
		type(newPassword, R.id.account_et_retrievalPasswordNewPassword, "李伟");
		click(newPassword, R.id.sure_btn_retrievalPasswordNewPassword);
		toast("收货人姓名与订单不符");
		type(newPassword, R.id.account_et_retrievalPasswordNewPassword, "张伟");
		click(newPassword, R.id.sure_btn_retrievalPasswordNewPassword);
		toast("密码设置成功，请重新登录");

		// The new password is stored both on the stub user and in preferences.
		assertEquals("new2024pw", user.password);
		assertEquals("new2024pw", pref(MySharedPreferences.password));
		assertTrue(newPassword.isFinishing() && verify.isFinishing() && account.isFinishing());
	}

	@Test
	public void anEmailGetsAResetLink() {
		RetrievalPasswordActivity account = screen();
		// An e-mail that no user has is refused on the first screen.
		type(account, R.id.account_et_retrievalPassword, "nobody@shop.example");
		click(account, R.id.sure_btn_retrievalPassword);
		toast("该邮箱未注册");
		type(account, R.id.account_et_retrievalPassword, "zhangwei@shop.example");
		click(account, R.id.sure_btn_retrievalPassword);
		RetrievalPasswordEmailActivity sent = start(RetrievalPasswordEmailActivity.class, nextStarted(RetrievalPasswordEmailActivity.class));
		assertTrue(texts(sent.getWindow().getDecorView())
				.contains("找回密码邮件已发送至您的邮箱：zhangwei@shop.example，点击邮箱内链接可进行新密码设置。"));
		// The mail the stub records contains the user's id as `user=`.
		assertTrue(server.mails.get("zhangwei@shop.example").contains("user=" + user.userid));
	}

	@Test
	public void wrongAccountsAndCodesAreShown() {
		RetrievalPasswordActivity account = screen();
		click(account, R.id.sure_btn_retrievalPassword);
		toast("输入的内容不能为空，请重新输入！");
		// A plain user name is neither a phone nor an e-mail, so it is refused as incorrect.
		type(account, R.id.account_et_retrievalPassword, "zhangwei");
		click(account, R.id.sure_btn_retrievalPassword);
		toast("您输入的内容不正确，请重新输入！");

		// The screen is started directly with a phone that no user has, so sending a code is
		// refused.
		RetrievalPasswordMobileSMSVerifyActivity verify = start(RetrievalPasswordMobileSMSVerifyActivity.class,
				new Intent(account, RetrievalPasswordMobileSMSVerifyActivity.class).putExtra("phone", "13600000009"));
		click(verify, R.id.regetcode_btn_retrievalPasswordMobile);
		toast("该手机号未绑定账号");
		verify = start(RetrievalPasswordMobileSMSVerifyActivity.class,
				new Intent(account, RetrievalPasswordMobileSMSVerifyActivity.class).putExtra("phone", PHONE));
		// Submitting before any code is typed is refused locally.
		click(verify, R.id.sure_btn_retrievalPasswordMobile);
		toast("请输入短信效验码！");
		click(verify, R.id.regetcode_btn_retrievalPasswordMobile);
		String code = sms(server, PHONE);
		// `111111` is typed only when the real code is `000000`, so the typed code is always wrong
		// and the server refuses it.
		type(verify, R.id.code_et_retrievalPasswordMobile, code.equals("000000") ? "111111" : "000000");
		click(verify, R.id.sure_btn_retrievalPasswordMobile);
		toast("短信校验码错误");
		// A wrong code must not open the new-password screen.
		assertNull(org.robolectric.Shadows.shadowOf(verify).getNextStartedActivity());

		RetrievalPasswordNewActivity newPassword = start(RetrievalPasswordNewActivity.class,
				new Intent(verify, RetrievalPasswordNewActivity.class).putExtra("phone", PHONE).putExtra("code", code));
		assertEquals(View.GONE, newPassword.findViewById(R.id.account_rel_retrievalPasswordNewPassword).getVisibility());
		// `password` breaks the rule of 8 to 16 characters with at least two letters and two
		// digits, so it is refused and the stored password stays the same.
		type(newPassword, R.id.newpassword_et_retrievalPasswordNewPassword, "password");
		click(newPassword, R.id.sure_btn_retrievalPasswordNewPassword);
		toast("密码必须长度为8-16位，最少包含2个字符和2个数字！");
		assertEquals("shop2024ab", user.password);
	}
}
