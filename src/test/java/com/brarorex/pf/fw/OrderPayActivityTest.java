/*
 * Drives the order payment screen through both payment routes against the stub server. Each test
 * opens OrderPayActivity with the booking's extras, taps the pay button, then plays the started
 * payment screens by hand. runForResult starts the next screen the caller launched, waits until it
 * finishes and hands its result code and intent back to the caller; runUnionPay nests that,
 * because the UnionPay screen itself starts the plugin. The static results set on PayTask and
 * UPPayAssistEx decide each payment's outcome, and they are cleared after every test.
 */
package com.brarorex.pf.fw;

import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.tap;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.alipay.sdk.app.PayTask;
import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.fw.ui.main.FwMainActivity;
import com.brarorex.pf.fw.ui.order.OrderPayActivity;
import com.brarorex.pf.fw.ui.order.PaySuccess;
import com.brarorex.pf.fw.ui.pay.PayAliActivity;
import com.brarorex.pf.fw.ui.pay.PayUPAcitvity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import stubserver.Services;
import stubserver.State;

/** Paying a booked service by Alipay or UnionPay (stand-ins), and the success screen. */
@RunWith(AppTestRunner.class)
public class OrderPayActivityTest {

	private State server;
	private Services.Order order;

	@Before
	public void setUp() {
		server = Screens.server();
		// Every test pays this one unpaid order of service 101 for the logged-in user, and later
		// assertions read its payId and status straight from the server state.
		order = Fw.order(server, Screens.loggedIn(server, "fwuser", "secret123"), "101", "unpaid");
	}

	@After
	public void tearDown() {
		// The results are static, so clearing them keeps one test's outcome out of the next. With
		// none set, as in the not-paid test, the Alipay payment ends in the cancel dialog.
		PayTask.setResult(null);
		UPPayAssistEx.setPayResult(null);
	}

	/** The payment screen as the booking opens it. */
	private OrderPayActivity payScreen() {
		Intent i = intent(OrderPayActivity.class);
		i.putExtra("orderId", order.orderid);
		i.putExtra("price", "60.00");
		i.putExtra("serviceName", "日常保洁 2小时");
		i.putExtra("phone", "13800000001");
		i.putExtra("address", "桥东区 建设路1号");
		i.putExtra("time", "2030-01-02 08:00-10:00");
		OrderPayActivity pay = start(OrderPayActivity.class, i);
		// Checks that the button shows the price extra before any test taps it.
		assertEquals("确认支付：￥60.00", text(pay, R.id.btn_pay));
		return pay;
	}

	/** Runs the screen the caller started for a result until it finishes, and hands its result back. */
	static Activity runForResult(Activity caller, Class<? extends Activity> screen) {
		Intent request = nextStarted(screen);
		final Activity s = start(screen, request);
		// The screen finishes on its own once its work is done, so the wait must come before its
		// result is read. Robolectric does not route a result back by itself, which is why
		// receiveResult is called on the caller's shadow.
		waitFor(screen.getSimpleName() + " to finish", s::isFinishing);
		shadowOf(caller).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		return s;
	}

	/** UnionPay: the pay screen, which gets the key and runs the plugin for a result. */
	static void runUnionPay(Activity caller) {
		Intent request = nextStarted(PayUPAcitvity.class);
		Activity up = start(PayUPAcitvity.class, request);
		// The UnionPay screen is the caller here. The plugin's result goes back to it, it
		// finishes, and only then is its own result forwarded to the pay screen.
		runForResult(up, PayActivity.class);
		assertTrue(up.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
	}

	@Test
	public void anAlipayPaymentShowsTheSuccessScreenWhoseDoneButtonOpensTheOrders() {
		OrderPayActivity pay = payScreen();
		// With this result string, the payment records payId 1 on the order and closes the pay
		// screen, which then starts PaySuccess.
		PayTask.setResult("resultStatus={9000};memo={};result={success=\"true\"}");
		pay.findViewById(R.id.btn_pay).performClick();
		runForResult(pay, PayAliActivity.class);
		assertEquals("1", order.payId);
		assertTrue(pay.isFinishing());

		PaySuccess done = start(PaySuccess.class, nextStarted(PaySuccess.class));
		List<String> shown = texts(done.getWindow().getDecorView());
		assertTrue(shown.contains("服务项目：日常保洁 2小时"));
		assertTrue(shown.contains("服务地址：桥东区 建设路1号"));
		assertTrue(shown.contains("服务时间：2030-01-02 08:00-10:00"));
		assertTrue(shown.contains("服务电话：13800000001"));
		tap(done.getWindow().getDecorView(), "完成");
		nextStarted(FwMainActivity.class);
		// The done button opens the main screen with its static tab position at 3. Setting it to 1
		// afterwards keeps 3 out of later tests.
		assertEquals(3, FwMainActivity.postison);
		FwMainActivity.postison = 1;
	}

	@Test
	public void anAlipayPaymentNotMadeIsShownAndThePayScreenStays() {
		OrderPayActivity pay = payScreen();
		pay.findViewById(R.id.btn_pay).performClick();
		runForResult(pay, PayAliActivity.class);
		Screens.dialog("用户中途取消");
		assertFalse(pay.isFinishing());
		assertEquals("unpaid", order.status);
	}

	@Test
	public void unionPayShowsSuccessFailureOrCancelAsThePluginAnswers() {
		OrderPayActivity pay = payScreen();
		tap(pay.getWindow().getDecorView(), "银联在线支付");
		assertEquals(R.drawable.fw_paychoose, shadowOf(((android.widget.ImageView) pay.findViewById(R.id.img_pay_yinlian)).getDrawable()).getCreatedFromResId());
		pay.findViewById(R.id.btn_pay).performClick();
		runUnionPay(pay);
		toast("您取消了支付");
		// The order already carries payId 4 after the first UnionPay attempt, even though the
		// plugin gave no result and a cancel toast was shown.
		assertEquals("4", order.payId);

		// The same pay screen is reused. Each tap starts a new UnionPay round, and only the
		// success answer finishes the pay screen and opens PaySuccess.
		UPPayAssistEx.setPayResult("fail");
		pay.findViewById(R.id.btn_pay).performClick();
		runUnionPay(pay);
		Screens.dialog("支付失败，请稍后再试");
		assertFalse(pay.isFinishing());

		UPPayAssistEx.setPayResult("success");
		pay.findViewById(R.id.btn_pay).performClick();
		runUnionPay(pay);
		assertTrue(pay.isFinishing());
		nextStarted(PaySuccess.class);
	}

	@Test
	public void anOrderTheServerNoLongerTakesPaymentForIsRefusedWithItsMessage() {
		OrderPayActivity pay = payScreen();
		// The order is cancelled on the server after the screen opened. The payment step therefore
		// toasts the server's message, the Alipay screen ends RESULT_CANCELED and the pay screen
		// stays open.
		order.status = "cancelled";
		PayTask.setResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.btn_pay).performClick();
		Activity ali = runForResult(pay, PayAliActivity.class);
		toast("该订单无需支付");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ali).getResultCode());
		assertFalse(pay.isFinishing());
	}
}
