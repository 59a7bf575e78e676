/*
 * Tests the order detail screen against the stub server. Each test seeds an order with
 * OrderListsActivityTest.order and usually opens its detail the way a user would, from the first
 * row of my orders. The open helper waits for one detail request more than the server had already
 * seen, so a test can call it several times. The tests tap pay, cancel, call and feedback, then
 * check the screen's texts, which buttons are clickable, the toasts, the order's state on the
 * server and the intents started. UnionPay's pay result is static and is cleared after each test.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.ui.OrderListsActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.widget.DialogCallPhone;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import stubserver.State;

/** An order's detail (OrderDetailActivity): what it shows, cancel, pay by UnionPay or Alipay, call, feedback. */
@RunWith(AppTestRunner.class)
public class OrderDetailActivityTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "buyer", "secret123");
	}

	@After
	public void tearDown() {
		// The pay result is static, so a success set by one test would otherwise make the next
		// test's UnionPay payment succeed.
		UPPayAssistEx.setPayResult(null);
	}

	/** The detail as a tap on the order's row in my orders opens it, once shown. */
	private OrderDetailActivity open(State.Order o) {
		OrderListsActivity orders = start(OrderListsActivity.class);
		ListView list = Browsing.list(orders, R.id.listview);
		// The click below always hits the first data row, so the order being opened must be the
		// list's top row. That is why the Alipay order in the pay test is dated a day after the
		// first order.
		Views.row(list, o.orderId);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// Counted before the tap so that waiting for shown + 1 also works on a later open: if two
		// detail requests were already made, it waits for the third.
		int shown = Collections.frequency(server.requests, "/api/jointorder/info");
		OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted(OrderDetailActivity.class));
		answered(server, "/api/jointorder/info", shown + 1);
		return detail;
	}

	@Test
	public void aPayTapBeforeTheDetailHasComeDoesNothing() {
		State.Order o = order(server, user, 0, "2024-05-04 10:00:00", "51000", "1001", 1);
		Intent intent = Screens.intent(OrderDetailActivity.class);
		intent.putExtra("orderId", o.orderId);
		// Started straight from an intent rather than through open, so the pay tap arrives before
		// the detail request is answered; the screen must ignore it and stay open.
		OrderDetailActivity detail = start(OrderDetailActivity.class, intent);
		detail.findViewById(R.id.pay).performClick();
		assertFalse(detail.isFinishing());
	}

	@Test
	public void theDetailShowsTheOrderAndLeadsToTheHotlineAndFeedback() {
		// Lines are pairs of product id and amount, here 2 of 1001 and 1 of 1002. Payway "1" shows
		// as cash on delivery, so pay is off while cancel is on. Freight, coupon and rebate are
		// zero, so the discount reads -0.00.
		State.Order o = order(server, user, 0, "2024-05-04 10:00:00", "1", "1001", 2, "1002", 1);
		o.deliveryRemark = "尽快送达";
		o.remark = "请放门口";
		o.invoiceTitle = "邢台某某公司";
		o.invoiceContent = "商品明细";
		OrderDetailActivity detail = open(o);
		List<String> shown = texts(detail.getWindow().getDecorView());
		for (String text : new String[] { "订单详情", "待付款", o.orderId, "2024-05-04 10:00:00", "张三", "13800000000",
				"河北省邢台市桥东区南新华路8号", "红富士苹果 2.5kg", "￥29.90", "共2件", "海南香蕉 1kg", "货到付款", "尽快送达",
				"请放门口", "邢台某某公司", "商品明细", "￥69.70", "-0.00", "订单已提交" }) {
			assertTrue(text + " in " + shown, shown.contains(text));
		}
		assertFalse(detail.findViewById(R.id.pay).isClickable());
		assertTrue(detail.findViewById(R.id.cancelOrder).isClickable());

		detail.findViewById(R.id.callphone).performClick();
		Screens.dialog(DialogCallPhone.class).findViewById(R.id.call).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The call dialog's button starts a dial intent whose data is the hotline number as a tel
		// URI.
		assertEquals("tel:4000000000", dial.getDataString());

		detail.findViewById(R.id.orderFeedback).performClick();
		Intent feedback = nextStarted(OrderFeedbackActivity.class);
		// The feedback screen receives the order number twice, under both oid and orderNo.
		assertEquals(o.orderId, feedback.getStringExtra("oid"));
		assertEquals(o.orderId, feedback.getStringExtra("orderNo"));
	}

	@Test
	public void cancellingTheOrderTurnsItsPayAndCancelOff() {
		State.Order o = order(server, user, 0, "2024-05-04 10:00:00", "200", "2001", 1);
		OrderDetailActivity detail = open(o);
		assertTrue(detail.findViewById(R.id.pay).isClickable());
		detail.findViewById(R.id.cancelOrder).performClick();
		Screens.toast("订单已取消");
		// A second detail request: after cancelling, the screen reloads the order, which the
		// server has already set to state 1.
		answered(server, "/api/jointorder/info", 2);
		assertEquals(1, o.state);
		Screens.showing(detail.findViewById(R.id.orderState), "已取消");
		Screens.showing(detail.findViewById(R.id.timelineListview), "订单已取消");
		assertFalse(detail.findViewById(R.id.pay).isClickable());
		assertFalse(detail.findViewById(R.id.cancelOrder).isClickable());
	}

	/** Runs the UnionPay stand-in the screen started and hands its answer back; gives the result dialog's text. */
	private static String unionPay(Activity detail) {
		Intent pay = nextStarted(PayActivity.class);
		PayActivity plugin = start(PayActivity.class, pay);
		// The plugin's result is handed back to the detail through its shadow; the payment outcome
		// then appears as the latest AlertDialog's message.
		shadowOf(detail).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(result).getMessage().toString();
	}

	@Test
	public void unionPayGoesWithTheTradeNumberItWasGivenAndAlipayWithItsOrderText() {
		State.Order o = order(server, user, 0, "2024-05-04 10:00:00", "51000", "2001", 1);
		OrderDetailActivity detail = open(o);
		detail.findViewById(R.id.pay).performClick();
		// No pay result is set, so the plugin answers as cancelled.
		answered(server, "/api/newPay", 1);
		assertEquals("您取消了支付", unionPay(detail));

		detail = open(o);
		// The detail is opened again with the plugin set to succeed. /api/newPay still has only
		// one request afterwards, so the trade number from the first pay is reused.
		UPPayAssistEx.setPayResult("success");
		detail.findViewById(R.id.pay).performClick();
		assertEquals("支付成功！", unionPay(detail));
		assertEquals(1, Collections.frequency(server.requests, "/api/newPay"));
		assertFalse(detail.findViewById(R.id.pay).isClickable());

		// Payway 200 leads to PayDemoActivity. Its sign string holds PR plus the parent id, and a
		// total of 79.00 for one 2002.
		State.Order ali = order(server, user, 0, "2024-05-05 10:00:00", "200", "2002", 1);
		detail = open(ali);
		detail.findViewById(R.id.pay).performClick();
		Intent alipay = nextStarted(PayDemoActivity.class);
		assertEquals("out_trade_no=\"PR" + ali.parentId + "\"&subject=\"订单" + ali.parentId + "\"&total_fee=\"79.00\"",
				alipay.getStringExtra("sign"));
		assertEquals(ali.orderId, alipay.getStringExtra("orderId1"));
		assertFalse(detail.findViewById(R.id.pay).isClickable());
	}

	@Test
	public void anOrderTheShopHasCancelledMeanwhileIsNotPaid() {
		State.Order o = order(server, user, 0, "2024-05-04 10:00:00", "200", "2001", 1);
		OrderDetailActivity detail = open(o);
		// The state changes on the server only after the detail is shown, so the screen still
		// offers pay and cancel; both taps must be refused from the server's current state.
		o.state = 1;
		detail.findViewById(R.id.pay).performClick();
		Screens.toast("订单不是待支付状态");
		detail.findViewById(R.id.cancelOrder).performClick();
		Screens.toast("订单已取消，不能取消");
	}
}
