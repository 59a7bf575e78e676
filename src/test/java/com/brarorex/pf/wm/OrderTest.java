/*
 * Covers the takeaway order list: its tabs, cancelling and deleting an unpaid order, paying from
 * the list by Alipay, and the order detail. Orders are seeded straight into the stub server with
 * Wm.order for the logged-in user. The list is then opened and its rows are found by their text.
 * waitRow is used because rows arrive only after the list request is answered. Stock and order
 * status are read back from the server after each action.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.tapRow;
import static com.brarorex.pf.Browsing.waitRow;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alipay.sdk.app.PayTask;
import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.order.OrderDetailActivity;
import com.brarorex.pf.wm.ui.order.OrderListActivity;
import com.brarorex.pf.wm.ui.pay.PayAliActivity;

import stubserver.State;
import stubserver.Takeaway;

/** The takeaway orders: list and tabs, cancel, delete, pay, detail. */
@RunWith(AppTestRunner.class)
public class OrderTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Wm.server();
		user = Screens.loggedIn(server, "eater", "secret123");
	}

	@After
	public void tearDown() {
		// PayTask's result is static, and one test sets it, so it is cleared after each.
		PayTask.setResult(null);
	}

	private static OrderListActivity openList() {
		// Started with no extras; the list takes the user from the login done in setUp.
		return start(OrderListActivity.class);
	}

	private static ListView list(OrderListActivity orders) {
		return (ListView) orders.findViewById(R.id.lv_order);
	}

	@Test
	public void theOrdersShowByStateUnderTheirTabs() {
		// Wm.order takes an order id, a dish count and a status; order 902 has one dish, shown as
		// x1.
		Wm.order(server, user, "901", 2, Takeaway.DELIVERING);
		Wm.order(server, user, "902", 1, Takeaway.UNPAID);
		Wm.order(server, user, "903", 2, 10);
		OrderListActivity orders = openList();
		View unpaid = waitRow(list(orders), "订单编号：WM100902");
		assertTrue(texts(unpaid).contains("待支付"));
		assertTrue(texts(unpaid).contains("取消订单"));
		assertTrue(texts(row((ListView) unpaid.findViewById(R.id.lv_order_food), "宫保鸡丁饭")).contains("x1"));
		assertTrue(texts(unpaid).contains("￥21.00"));
		// The first tab shows all three orders. tab2 shows only the unpaid 902, and tab3 only 903.
		assertEquals(3, list(orders).getAdapter().getCount());
		orders.tab2(null);
		assertEquals(1, list(orders).getAdapter().getCount());
		row(list(orders), "订单编号：WM100902");
		orders.tab3(null);
		assertEquals(1, list(orders).getAdapter().getCount());
		assertTrue(texts(row(list(orders), "订单编号：WM100903")).contains("已完成"));
	}

	@Test
	public void anUnpaidOrderIsCancelledThenDeleted() {
		Takeaway.Order order = Wm.order(server, user, "902", 1, Takeaway.UNPAID);
		// Stock is set to 19 so the cancel can be seen giving the one dish back: 19 + 1 = 20.
		server.wmStock.put("2001", 19);
		OrderListActivity orders = openList();
		waitRow(list(orders), "取消订单").findViewById(R.id.tv_btn1).performClick();
		// dialog_btn1 confirms the cancel; without it nothing is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
		// After the cancel, the same order's row offers 删除订单 in place of 取消订单.
		View row = waitRow(list(orders), "删除订单");
		assertEquals(Takeaway.CANCELLED, order.status);
		assertEquals(Integer.valueOf(20), server.wmStock.get("2001"));
		row.findViewById(R.id.tv_btn1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
		// Waits for the third answer to the list request before checking that the order is gone.
		answered(server, "/Api/getOrderList", 3);
		assertTrue(server.wmOrders.isEmpty());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.lly_no_order).getVisibility());
		orders.toHome(null);
		Intent home = nextStarted(WMActivity.class);
		// The home screen is opened with CLEAR_TOP, so the existing shell is brought back instead
		// of a new one being stacked.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void anUnpaidOrderIsPaidFromTheListByAlipay() {
		// This result string is what the pay screen gets from PayTask; its resultStatus comes back
		// as the code extra.
		PayTask.setResult("resultStatus={9000};memo={};result={}");
		Wm.order(server, user, "902", 1, Takeaway.UNPAID);
		OrderListActivity orders = openList();
		View row = waitRow(list(orders), "取消订单");
		// The button text has a space on each side, and the assertion matches it exactly.
		assertEquals(" 去支付 ", ((TextView) row.findViewById(R.id.tv_btn2)).getText().toString());
		row.findViewById(R.id.tv_btn2).performClick();
		Intent toPay = nextStarted(PayAliActivity.class);
		PayAliActivity pay = start(PayAliActivity.class, toPay);
		// The pay code is fetched from the server before payment starts.
		answered(server, "/Api/getPaycode", 1);
		// Payment finishes after the screen starts, so the test waits for it.
		Screens.waitFor("the payment", () -> pay.isFinishing());
		assertEquals("9000", shadowOf(pay).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void anOrdersDetailShowsItsAddressAndOffersTheReview() {
		Wm.order(server, user, "901", 2, Takeaway.DELIVERING);
		OrderListActivity orders = openList();
		waitRow(list(orders), "订单编号：WM100901");
		tapRow(list(orders), "订单编号：WM100901");
		Intent toDetail = nextStarted(OrderDetailActivity.class);
		assertEquals("901", toDetail.getStringExtra("orderId"));
		OrderDetailActivity detail = start(OrderDetailActivity.class, toDetail);
		showing(detail, "订单编号：WM100901");
		showing(detail, "联  系  人：张三");
		showing(detail, "东城区 和平里 和平里七区3号楼");
		// A DELIVERING order is shown as 待收货, and its detail offers 去晒单.
		assertTrue(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString().contains("待收货"));
		assertEquals("去晒单", ((TextView) detail.findViewById(R.id.btn_order1)).getText().toString());
		detail.findViewById(R.id.btn_order1).performClick();
		assertEquals("901", nextStarted(com.brarorex.pf.wm.ui.main.AddShowActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void anUnknownUserSeesNoOrders() {
		// 404 is a user id the server has no orders for.
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userId, "404");
		OrderListActivity orders = openList();
		answered(server, "/Api/getOrderList", 1);
		assertEquals(View.VISIBLE, orders.findViewById(R.id.lly_no_order).getVisibility());
		// The empty view is shown and the list is hidden, not just left with no rows.
		assertFalse(orders.findViewById(R.id.lv_order).isShown());
	}
}
