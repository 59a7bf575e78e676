/*
 * Exercises the member card screens against the test server for a user that setUp logs in:
 * binding, viewing, consumption records and unbinding. sms types a phone, asks for a code and
 * returns the code that the server kept for that phone, so a binding or unbinding can send a valid
 * one. open starts a screen and waits for a text on it. Some tests set user.crmCardNo directly to
 * give the server a bound card without going through binding.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.ui.CardScreens.bridge;
import static com.brarorex.pf.ui.CardScreens.press;
import static com.brarorex.pf.ui.CardScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** The member card (7.4): bind one by phone and SMS, view it, its consumption records (7.6); unbind it (7.7). */
@RunWith(AppTestRunner.class)
public class UserCardActivityTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "huiyuan", "secret123");
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static <T extends BaseActivity> T open(Class<T> screen, String text) {
		T shown = start(screen);
		showing(shown, text);
		return shown;
	}

	private String sms(BaseActivity screen, String phone) {
		type(screen, R.id.phone, phone);
		click(screen, R.id.getCode);
		toast("短信已发送");
		return server.smsCodes.get(phone);
	}

	@Test
	public void aUserBindsTheCardOfHisPhoneAndSeesIt() {
		// toBindCard is expected to start UserCardActivity, which is then started from that
		// intent.
		bridge().toBindCard();
		UserCardActivity card = start(UserCardActivity.class, nextStarted(UserCardActivity.class));
		showing(card, "绑定会员卡");
		showing(card, "会员卡可在平价超市各门店使用，积分与在线商城通用");
		click(card, R.id.right_btn);
		nextStarted(RegisterOfflineMemberActivity.class);

		// On the server, card 8800100001 is registered to 13900000001, so this pair binds. The
		// dialog's call button closes the dialog, and the screen then shows the card.
		type(card, R.id.verificationCode, sms(card, "13900000001"));
		type(card, R.id.cardNum, "8800100001");
		click(card, R.id.sureBtn);
		dialog("您的会员卡已经绑定成功").findViewById(R.id.call).performClick();
		showing(card, "8800100001");
		assertTrue(texts(card.findViewById(R.id.card_detail)).containsAll(Arrays.asList("姓名：王建国", "金卡会员", "正常",
				"¥128.50", "2360", "保级条件：年消费满5000元", "手机号：13900000001")));
		assertEquals(View.GONE, card.findViewById(R.id.bind_card).getVisibility());
		assertEquals(2, ((ViewPager) card.findViewById(R.id.vp_membercard)).getAdapter().getCount());
		assertEquals("8800100001", user.crmCardNo);
		// The bind path must be absent from server.cleartext, while the stored user info must
		// carry the new card number as JSON.
		assertFalse(server.cleartext.contains("/api/bindcard/bind"));
		assertTrue(MySharedPreferences.getString(app(), MySharedPreferences.userInfo, "").contains("\"crmCardNo\":\"8800100001\""));
	}

	@Test
	public void bindingChecksItsFieldsAndShowsTheServersRefusals() {
		UserCardActivity card = open(UserCardActivity.class, "绑定会员卡");
		// With the form empty, sureBtn complains about the phone first. getCode tells an empty
		// phone apart from a 7-digit "1390000", which is rejected as not 11 digits.
		click(card, R.id.sureBtn);
		toast("请输入正确的11位手机号码");
		click(card, R.id.getCode);
		toast("手机号不能为空");
		type(card, R.id.phone, "1390000");
		click(card, R.id.getCode);
		toast("请输入正确的11位手机号码");
		type(card, R.id.phone, "13900000002");
		click(card, R.id.sureBtn);
		toast("您输入的会员卡号错误，请重新输入");
		type(card, R.id.cardNum, "8800100001");
		click(card, R.id.sureBtn);
		toast("校验码不能为空！");
		// 000000 passes the empty-code check but is refused by the server with a dialog.
		type(card, R.id.verificationCode, "000000");
		click(card, R.id.sureBtn);
		press(dialog("校验码错误"), "我知道了");

		// A valid code for 13900000002, which is not the phone the card is registered to, gives
		// the mismatch dialog and binds nothing.
		type(card, R.id.verificationCode, sms(card, "13900000002"));
		click(card, R.id.sureBtn);
		dialog("手机号与会员卡登记的手机号不一致");
		assertNull(user.crmCardNo);
	}

	@Test
	public void theCardsRecordsShowByPeriodAndABillsDetail() {
		user.crmCardNo = "8800100001";
		UserCardActivity card = open(UserCardActivity.class, "8800100001");
		// The records screen receives the card number through the cardNumber extra. The default
		// period shows 1 record, and the one-year tab shows 4.
		click(card, R.id.record_rel_membercard);
		Intent intent = nextStarted(MemberCardRecordActivity.class);
		assertEquals("8800100001", intent.getStringExtra("cardNumber"));
		MemberCardRecordActivity records = start(MemberCardRecordActivity.class, intent);
		showing(records, "平价超市东城店");
		ListView list = records.findViewById(R.id.lv_membercardrecord);
		assertEquals(1, list.getCount());
		assertTrue(texts(list).containsAll(Arrays.asList("消费金额：185.90", "当前积分：2360")));
		click(records, R.id.oneyear_tv_membercardrecord);
		showing(records, "平价商厦");
		assertEquals(4, list.getCount());

		// Tapping the 西城店 row opens the bill detail with billNo X0002.
		tapRow(records, "平价超市西城店");
		intent = nextStarted(MemberCardDetailActivity.class);
		assertEquals("X0002", intent.getStringExtra("billNo"));
		MemberCardDetailActivity bill = start(MemberCardDetailActivity.class, intent);
		showing(bill, "抽纸 10包");
		assertTrue(texts(bill.findViewById(R.id.lv_membercardrecorddetail)).containsAll(
				Arrays.asList("x1", "消费金额：15.90", "折扣金额：0.00", "当前积分：15")));
	}

	@Test
	public void recordsSayWhenThereAreNoneOrTheCardIsNoLongerBound() {
		user.crmCardNo = "8800100002";
		MemberCardRecordActivity records = start(MemberCardRecordActivity.class,
				intent(MemberCardRecordActivity.class).putExtra("cardNumber", "8800100002"));
		// Card 8800100002 has no records. Once crmCardNo is cleared on the server, the six-month
		// query is refused, which shows that the server checks the card is still bound.
		toast("暂无消费记录");
		user.crmCardNo = null;
		click(records, R.id.sixmonth_tv_membercardrecord);
		toast("会员卡号有误");
	}

	@Test
	public void theBoundCardIsUnboundByPhoneAndSms() {
		user.crmCardNo = "8800100001";
		// crmMemberId is stored as 501 beforehand. Reading it back with a null default, and
		// expecting "", shows the value was set to empty rather than removed.
		MySharedPreferences.setString(app(), MySharedPreferences.crmMemberId, "501");
		UnBindCardActivity unbind = open(UnBindCardActivity.class, "解除绑定");
		// The unbind checks run in the order phone, card number, code, and then the server's check
		// of the code.
		click(unbind, R.id.sureBtn);
		toast("请输入手机号码！");
		type(unbind, R.id.phone, "13900000001");
		click(unbind, R.id.sureBtn);
		toast("您输入的会员卡号错误，请重新输入");
		type(unbind, R.id.cardNum, "8800100001");
		click(unbind, R.id.sureBtn);
		toast("校验码不能为空！");
		type(unbind, R.id.verificationCode, "000000");
		click(unbind, R.id.sureBtn);
		toast("校验码错误");

		type(unbind, R.id.verificationCode, sms(unbind, "13900000001"));
		click(unbind, R.id.sureBtn);
		dialog("您的会员卡已经成功解除绑定").findViewById(R.id.call).performClick();
		assertTrue(unbind.isFinishing());
		assertNull(user.crmCardNo);
		assertEquals("", MySharedPreferences.getString(app(), MySharedPreferences.crmMemberId, null));
	}
}
