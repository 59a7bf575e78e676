/*
 * Exercises the group-buy payment screen for an order of 2 pieces of deal "1", created in setUp.
 * payScreen opens the screen with the extras the order form passes. pick chooses a pay way from
 * the dialog. Pressing pay then asks the server, which records the pay way on the order and
 * returns a reference that goes to the UnionPay plugin or the Alipay activity. Their answers come
 * back through receiveResult or when the Alipay activity finishes. Results held in static fields
 * are set per test and reset afterwards.
 */
package com.brarorex.pf.tuan;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.tuan.Tuan.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alipay.sdk.app.PayTask;
import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.ui.TuanGouPaymentMethodActivity;
import com.brarorex.pf.util.Constant;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import stubserver.GroupBuys;
import stubserver.State;

/** Paying a group-buy order (6.3): the pay ways, UnionPay and Alipay through their stand-ins, a refusal, a 0-yuan order. */
@RunWith(AppTestRunner.class)
public class TuanGouPaymentMethodActivityTest {

	private State server;
	private GroupBuys.Order order;

	@Before
	public void setUp() {
		server = Screens.server();
		order = Tuan.order(server, Screens.loggedIn(server, "tuanbuyer", "secret123"), "1", 2);
	}

	@After
	public void tearDown() {
		// These values are static, so without the reset one test's pay result would carry into the
		// next.
		UPPayAssistEx.setPayResult(null);
		PayTask.setResult(null);
		PayDemoActivity.success_flag = 0;
		Constant.list.clear();
	}

	/** The payment screen as the order form opens it after the order is made. */
	private ActivityController<TuanGouPaymentMethodActivity> payScreen() {
		Intent i = intent(TuanGouPaymentMethodActivity.class);
		i.putExtra("proName", "阳光玫瑰葡萄 2kg");
		i.putExtra("oldPrice", "79.00");
		i.putExtra("price", "59.80");
		i.putExtra("proNum", "2");
		i.putExtra("proType", "1");
		i.putExtra("sjrStr", "张三");
		i.putExtra("phoneNo", "13800000001");
		i.putExtra("address", "桥东区建设路1号");
		i.putExtra("message", "周末送货");
		i.putExtra("orderId", order.id);
		// setup() takes the screen through create, start and resume. The controller is returned so
		// a test can pause and resume the screen later.
		ActivityController<TuanGouPaymentMethodActivity> c = Robolectric.buildActivity(TuanGouPaymentMethodActivity.class, i).setup();
		Tuan.settled();
		return c;
	}

	/** Picks the pay way at the row of the pay-way dialog. */
	private static void pick(Activity pay, int row) {
		click(pay, R.id.payway);
		Dialog ways = dialog("选择支付方式");
		ListView list = (ListView) ways.findViewById(R.id.listview);
		List<String> shown = texts(list);
		// Exactly two online pay ways are offered, and cash on delivery must not be one of them.
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(shown.contains("货到付款"));
		clickRow(list, row);
		// Clicking a row only marks it. The dialog's confirm button applies the choice.
		ways.findViewById(R.id.sure).performClick();
	}

	/** Runs the UnionPay plugin the screen started and hands its answer back. */
	private static Intent unionPay(Activity pay) {
		Intent request = nextStarted(PayActivity.class);
		Activity plugin = start(PayActivity.class, request);
		// Feeds the plugin's result code and intent back to the pay screen as if the plugin had
		// returned. The request is returned so callers can read the "tn" extra it carried.
		shadowOf(pay).receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		return request;
	}

	@Test
	public void unionPayRunsWithTheServersTradeNumberAndItsAnswerIsShown() {
		TuanGouPaymentMethodActivity pay = payScreen().get();
		// 59.80 × 2 gives 119.6, which this screen shows without the trailing zero that the order
		// page keeps.
		assertEquals("￥119.6", text(pay, R.id.totalPrice));
		click(pay, R.id.payment);
		// Paying before a pay way is chosen only shows this toast.
		toast("请选择支付方式！");

		pick(pay, 0);
		assertEquals("银联支付", text(pay, R.id.paywaytv));
		click(pay, R.id.payment);
		String tn = unionPay(pay).getStringExtra("tn");
		// The trade number passed to the plugin is "TN" followed by the payrec id the server
		// assigned to this order.
		assertEquals("TN" + order.payrecId, tn);
		assertEquals("银联在线支付", order.payway);
		// With no pay result set on UPPayAssistEx, the first run ends in the cancelled dialog.
		dialog("您取消了支付");

		UPPayAssistEx.setPayResult("success");
		click(pay, R.id.payment);
		unionPay(pay);
		dialog("支付成功！");
		// A successful payment adds the order id to Constant.list, locks the pay button and sets
		// the result the order page listens for.
		assertTrue(Constant.list.contains(order.id));
		assertFalse(pay.findViewById(R.id.payment).isClickable());
		assertEquals(Constant.TuanGouOrderDetail_RESULT, shadowOf(pay).getResultCode());
		assertEquals("success", shadowOf(pay).getResultIntent().getStringExtra("payResult"));
	}

	@Test
	public void alipayRunsWithTheServersOrderStringAndAPaymentMadeEndsTheScreensPayButtons() {
		ActivityController<TuanGouPaymentMethodActivity> c = payScreen();
		TuanGouPaymentMethodActivity pay = c.get();
		pick(pay, 1);
		assertEquals("支付宝", text(pay, R.id.paywaytv));
		click(pay, R.id.payment);
		Intent alipay = nextStarted(PayDemoActivity.class);
		assertEquals(order.payrecId, alipay.getStringExtra("orderId"));
		// The signed order string carries the total with two decimals, unlike the screen's own
		// total.
		assertTrue(alipay.getStringExtra("sign").contains("total_fee=\"119.60\""));
		assertEquals("支付宝在线支付", order.payway);

		// The string PayTask hands back during the Alipay activity's run. The test expects it to
		// lead to the success toast.
		PayTask.setResult("resultStatus={9000};memo={};result={success=\"true\"}");
		final PayDemoActivity sdk = start(PayDemoActivity.class, alipay);
		waitFor("the payment", sdk::isFinishing);
		toast("支付成功");
		// The screen picks up the finished payment only on resume, so it is paused and resumed
		// before the button is checked.
		c.pause().resume();
		assertFalse(pay.findViewById(R.id.payment).isClickable());
		assertEquals(Constant.TuanGouOrderDetail_RESULT, shadowOf(pay).getResultCode());
	}

	@Test
	public void anOrderNoLongerUnpaidIsRefusedWithTheServersMessage() {
		TuanGouPaymentMethodActivity pay = payScreen().get();
		// The order stops being unpaid after the screen has opened, so only the server's pay
		// answer can refuse it.
		order.state = GroupBuys.CANCELLED;
		pick(pay, 0);
		click(pay, R.id.payment);
		toast("订单不是待支付状态");
		// The application-level check covers any activity started from anywhere, not only from
		// this screen.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
	}

	@Test
	public void aZeroYuanVoucherShowsNoWayToPayOnline() {
		Intent i = intent(TuanGouPaymentMethodActivity.class);
		i.putExtra("proName", "双人火锅套餐");
		i.putExtra("oldPrice", "128.00");
		i.putExtra("price", "0.00");
		i.putExtra("proNum", "1");
		i.putExtra("proType", "2");
		i.putExtra("phoneNo", "13800000001");
		i.putExtra("orderId", order.id);
		// A zero price, type "2" and an empty pay way give the in-store voucher layout, in which
		// no online pay way can be chosen.
		i.putExtra("payWay", "");
		TuanGouPaymentMethodActivity pay = start(TuanGouPaymentMethodActivity.class, i);
		assertEquals("0元团购", text(pay, R.id.otherPaywaytv));
		assertEquals("到店价", text(pay, R.id.xianjiatv));
		assertEquals("￥128.00", text(pay, R.id.productPrice));
		assertEquals("到店应付总额:", text(pay, R.id.zonge));
		assertFalse(pay.findViewById(R.id.otherPayway).isClickable());
		click(pay, R.id.otherPayment);
		toast("请选择支付方式！");
	}
}
