/*
 * Fills in the new-card form of RegisterOfflineMemberActivity for a user that setUp logs in. It
 * checks a successful application, which binds the card to that user on the server and in the
 * stored user info. It also checks the order in which the form refuses input. fill types all four
 * fields at once, so each step of the refusal test can leave exactly one field wrong.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.ui.CardScreens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** 申请新卡 (7.5): phone and SMS code, ID number and address; the new card is bound to the user. */
@RunWith(AppTestRunner.class)
public class RegisterOfflineMemberActivityTest {

	private State server;
	private State.User user;
	private RegisterOfflineMemberActivity apply;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "xinka", "secret123");
		apply = start(RegisterOfflineMemberActivity.class);
		showing(apply, "办理会员卡请填写真实的身份证号和地址");
	}

	private void fill(String phone, String code, String id, String address) {
		type(apply, R.id.phone, phone);
		type(apply, R.id.edt_identifying, code);
		type(apply, R.id.edt_id, id);
		type(apply, R.id.edt_address, address);
	}

	@Test
	public void aNewCardIsAppliedForAndBound() {
		type(apply, R.id.phone, "13912345678");
		click(apply, R.id.btn_identifying);
		toast("短信已发送");
		assertTrue(((TextView) apply.findViewById(R.id.btn_identifying)).getText().toString().endsWith("秒后重新获取"));
		// The code is read back from server.smsCodes, where the server keeps the code it sent to
		// that phone. The ID number ends in a lower-case x.
		fill("13912345678", server.smsCodes.get("13912345678"), "11010519491231002x", "东城区幸福路1号 Tower B 3-201");
		click(apply, R.id.btn_confirm);
		press(dialog("申请成功，您的会员卡号为8800100003"), "确认");
		Screens.waitFor("the screen to close", () -> apply.isFinishing());
		assertEquals("8800100003", user.crmCardNo);
		assertTrue(MySharedPreferences.getString(apply, MySharedPreferences.userInfo, "").contains("8800100003"));
	}

	@Test
	public void theFormIsCheckedAndTheServersRefusalsShow() {
		click(apply, R.id.btn_confirm);
		toast("请输入手机号");
		fill("13912345678", "", "", "");
		click(apply, R.id.btn_confirm);
		toast("请输入验证码");
		fill("13912345678", "123456", "", "");
		click(apply, R.id.btn_confirm);
		toast("请输入身份证号");
		// This 18-digit number is refused as incorrect while 440301199001011234 passes, so the
		// screen validates the number's content, not just its presence.
		fill("13912345678", "123456", "110105194912310021", "");
		click(apply, R.id.btn_confirm);
		toast("请输入正确的身份证号");
		fill("13912345678", "123456", "440301199001011234", "1号楼;2单元");
		click(apply, R.id.btn_confirm);
		toast("地址中请不要输入 ;");
		fill("13912345678", "123456", "440301199001011234", "东城区幸福路1号");
		// Every check on the device passes at this point, so the wrong code 123456 is caught only
		// by the server's answer.
		click(apply, R.id.btn_confirm);
		press(dialog("校验码错误"), "确认");

		// The server already has a card for 13900000001. Choosing 更换手机 clears the phone field, and
		// crmCardNo stays null.
		type(apply, R.id.phone, "13900000001");
		click(apply, R.id.btn_identifying);
		press(dialog("该手机号已办理会员卡，请更换手机号"), "更换手机");
		assertEquals("", ((TextView) apply.findViewById(R.id.phone)).getText().toString());
		assertNull(user.crmCardNo);
	}
}
