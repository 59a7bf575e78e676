/*
 * Tests paying from the dialog shown after checkout places an order, once per pay way. setUp gives
 * the buyer an address and one 2001 in the cart. place opens checkout from the cart, picks a pay
 * way by its label, submits and returns the success dialog. It keeps the checkout screen in a
 * field so tests can see whether it closed. The static answers of PayTask and WXAPIFactory are
 * cleared after each test.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.alipay.sdk.app.PayTask;
import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.pay.WeChatPay;
import com.brarorex.pf.vo.PayTransNumber;
import com.brarorex.pf.widget.DialogPayWay;
import com.brarorex.pf.widget.DialogSubmitOrderSuccess;
import com.brarorex.pf.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.State;

/** Paying a placed order from the success dialog: Alipay and WeChat through their stand-ins. */
@RunWith(AppTestRunner.class)
public class PayTest {

	private State server;
	/**
	 * Set by place to the latest checkout screen, which tests check for finishing.
	 */
	private ConfirmOrderActivity order;

	@Before
	public void setUp() {
		server = Screens.server();
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		CheckoutTest.address(server, user, "张三", "223536");
		server.cart(user.userid).set("2001", 1);
	}

	@After
	public void tearDown() {
		PayTask.setResult(null);
		WXAPIFactory.setAnswer(null);
	}

	/** Places the cart's order with a pay way and gives the success dialog. */
	private DialogSubmitOrderSuccess place(String payway) {
		order = CheckoutTest.openFromCart(server);
		order.findViewById(R.id.payway).performClick();
		CheckoutTest.choose(Screens.dialog(DialogPayWay.class), payway);
		order.findViewById(R.id.submitOrder).performClick();
		return Screens.dialog(DialogSubmitOrderSuccess.class);
	}

	private static void finished(final Activity screen) {
		// Waits until the screen is finishing; the message names the screen's class if the wait
		// gives up.
		Screens.waitFor(screen.getClass().getSimpleName() + " finished", new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	@Test
	public void alipayAnswersUnpaidUntilItIsSetToPay() {
		place("支付宝支付").findViewById(R.id.pay).performClick();
		Intent pay = Screens.nextStarted(PayDemoActivity.class);
		// The only order placed; its parent id names the Alipay trade as PR plus that id, and one
		// 2001 costs 39.90.
		String parent = server.orders.get(0).parentId;
		assertEquals(parent, pay.getStringExtra("orderId1"));
		assertEquals("out_trade_no=\"PR" + parent + "\"&subject=\"订单" + parent + "\"&total_fee=\"39.90\"",
				pay.getStringExtra("sign"));
		// No PayTask result is set, so the payment fails, success_flag stays 0 and checkout stays
		// open.
		PayDemoActivity alipay = Screens.start(PayDemoActivity.class, pay);
		finished(alipay);
		Screens.toast("支付失败");
		assertEquals(0, PayDemoActivity.success_flag);
		assertFalse(order.isFinishing());

		PayTask.setResult("resultStatus={9000};memo={};result={success=\"true\"}");
		// A new PayDemoActivity on the same intent now succeeds: the static success_flag becomes 1
		// and checkout closes.
		finished(Screens.start(PayDemoActivity.class, pay));
		Screens.toast("支付成功");
		assertEquals(1, PayDemoActivity.success_flag);
		assertTrue(order.isFinishing());
	}

	@Test
	public void weChatHandsItsAnswerThroughTheEntryScreenBackToThePayScreen() {
		place("微信支付").findViewById(R.id.pay).performClick();
		Intent pay = Screens.nextStarted(WeChatPay.class);
		assertEquals("wxPR" + server.orders.get(0).parentId,
				((PayTransNumber) pay.getSerializableExtra("wechatpay")).getPrepayid());
		WXAPIFactory.setAnswer(0);
		// Built through a controller so the WeChatPay instance is still reachable for its result
		// after it finishes. The answer 0 set just before comes back through WXPayEntryActivity.
		ActivityController<WeChatPay> wechat = Robolectric.buildActivity(WeChatPay.class, pay).setup();
		Intent answer = Screens.nextStarted(WXPayEntryActivity.class);
		// The entry screen finishes first and hands the answer on; WeChatPay then finishes with
		// RESULT_OK and code 0 under wechatpay, where -1 would mean the extra is missing.
		finished(Screens.start(WXPayEntryActivity.class, answer));
		finished(wechat.get());
		assertEquals(Activity.RESULT_OK, shadowOf(wechat.get()).getResultCode());
		assertEquals(0, shadowOf(wechat.get()).getResultIntent().getIntExtra("wechatpay", -1));
	}

	@Test
	public void unionPayIsNotOfferedOnThisPathAndCashNeedsNoPayment() {
		place("银联支付").findViewById(R.id.pay).performClick();
		// UnionPay still makes one request to /api/ndspay before the screen says the pay way is
		// not supported.
		answered(server, "/api/ndspay", 1);
		Screens.toast("不支持该支付方式");

		// The second checkout needs the line in the cart again, set for the first order's user,
		// the buyer.
		server.cart(server.orders.get(0).userid).set("2001", 1);
		DialogSubmitOrderSuccess cash = place("货到付款");
		// The cash dialog's pay button is off; its detail button opens my orders and closes
		// checkout, and the second order is stored with payway 1.
		assertFalse(cash.findViewById(R.id.pay).isClickable());
		cash.findViewById(R.id.detail).performClick();
		Screens.nextStarted(OrderListsActivity.class);
		assertTrue(order.isFinishing());
		assertEquals("1", server.orders.get(1).paywayId);
	}
}
