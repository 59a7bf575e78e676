/*
 * Tests my orders against the stub server. Each test seeds orders with the static order helper,
 * which the other order tests share. It opens the list from the personal centre, waits for the
 * first list request, then acts on rows found by order number. The tests cover filtering by tab,
 * paging, cancel, payment by Alipay or by WeChat chosen from a popup, delete, and buying again
 * into the cart. Each result is checked against server state such as order state, stock and cart
 * lines, and static pay answers and the home tab are reset around every test.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Browsing.adapter;
import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.rows;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.alipay.sdk.app.PayTask;
import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.pay.WeChatPay;
import com.brarorex.pf.vo.PayTransNumber;
import com.brarorex.pf.widget.DialogDelOrder;
import com.brarorex.pf.widget.DialogReBuy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stubserver.Catalogue;
import stubserver.State;

/**
 * My orders (OrderListsActivity): tabs and pages, and what an order's row does: cancel, pay,
 * delete, buy again, each tapped on the button its row shows.
 */
@RunWith(AppTestRunner.class)
public class OrderListsActivityTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "buyer", "secret123");
		// Buy-again sets this static field to 2, so it is reset here to keep each test's home page
		// on its first tab.
		MainActivity.currentTab = 0;
	}

	@After
	public void tearDown() {
		// PayTask's result is static; clearing it keeps one test's success out of the next test.
		PayTask.setResult(null);
	}

	/** An order of the user as checkout leaves it, in a state, placed at a minute of a day, of product ids and amounts. */
	static State.Order order(State server, State.User user, int state, String time, String payway, Object... lines) {
		State.Order o = new State.Order();
		// The order is its own parent: orderId equals parentId, taken fresh from the server's id
		// counter, so pay strings built from parentId name this order.
		o.parentId = server.nextId();
		o.orderId = o.parentId;
		o.userid = user.userid;
		o.time = time;
		o.paywayId = payway;
		o.state = state;
		o.address = CheckoutTest.address(server, user, "张三", "223536");
		o.productTotal = BigDecimal.ZERO;
		// Lines alternate product id and Integer amount. An odd count or a non-Integer amount
		// throws, and an id missing from the catalogue gives a null product.
		for (int i = 0; i < lines.length; i += 2) {
			Catalogue.Product p = server.catalogue.products.get(lines[i]);
			State.Line l = new State.Line();
			l.productid = p.id;
			l.name = p.name;
			l.pic = p.pic;
			l.sellerId = p.seller;
			l.price = p.price;
			l.amount = (Integer) lines[i + 1];
			o.lines.add(l);
			o.productTotal = o.productTotal.add(p.price.multiply(new BigDecimal(l.amount)));
		}
		// With no freight, coupon or rebate, needPay equals productTotal, so any total a screen
		// shows is the sum of the lines.
		o.freight = o.couponDiscount = o.rebate = BigDecimal.ZERO;
		o.needPay = o.productTotal;
		server.orders.add(o);
		return o;
	}

	/** My orders as the personal centre's link opens it, its first page shown. */
	private OrderListsActivity open() {
		MainActivity main = Screens.launchHome();
		main.findViewById(R.id.sugouRelative).performClick();
		// Runs the work queued by the tab switch so the personal centre fragment and its order
		// link exist before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().findFragmentById(R.id.tab_content).getView().findViewById(R.id.wodedingdan)
				.performClick();
		OrderListsActivity orders = start(OrderListsActivity.class, nextStarted(OrderListsActivity.class));
		answered(server, "/api/jointorders", 1);
		return orders;
	}

	/** The row of the order with this number, made as the list makes it. */
	private static View rowOf(ListView list, String orderNo) {
		// Each row is built through the adapter, so orders beyond the visible rows are found too.
		for (int i = 0; i < adapter(list).getCount(); i++) {
			View row = row(list, i);
			if (texts(row).contains(orderNo)) {
				return row;
			}
		}
		throw new AssertionError("no row of order " + orderNo + " in " + rows(list));
	}

	@Test
	public void myOrdersShowByTabAndByPage() {
		// Twelve finished orders a minute apart, plus one cancelled and two unpaid, make 15. The
		// first page shows 11 rows, and one pull-up loads the remaining four.
		for (int i = 10; i < 22; i++) {
			order(server, user, 3, "2024-05-01 10:" + i + ":00", "200", "2001", 1);
		}
		State.Order cancelled = order(server, user, 1, "2024-05-02 10:00:00", "200", "1003", 1);
		State.Order single = order(server, user, 0, "2024-05-03 10:00:00", "1", "2002", 1);
		State.Order joint = order(server, user, 0, "2024-05-04 10:00:00", "200", "1001", 1, "2001", 2);
		OrderListsActivity orders = open();
		ListView list = list(orders, R.id.listview);
		waitForRows(list, 11);
		List<String> first = texts(row(list, 0));
		// The joint order is the newest, so it is the first row, listed under its number with a
		// suffix and both shops of its lines. The total is 29.90 + 2 × 39.90 = 109.70.
		assertTrue(first.toString(), first.contains(joint.orderId + "-2"));
		assertTrue(first.contains("东城鲜果店"));
		assertTrue(first.contains("平价自营"));
		assertTrue(first.contains("待付款"));
		assertTrue(first.contains("￥109.70"));
		assertTrue(first.contains("取消订单"));
		List<String> second = texts(row(list, 1));
		// Payway 1 is cash on delivery, and such a row offers no cancel, only delete and buy
		// again.
		assertTrue(second.contains(single.orderId));
		assertTrue(second.contains("货到付款"));
		assertFalse(second.contains("取消订单"));
		assertTrue(second.contains("删除订单") && second.contains("再次购买"));

		Browsing.pull((PullToRefreshListView) orders.findViewById(R.id.listview), true);
		waitForRows(list, 15);
		Browsing.pull((PullToRefreshListView) orders.findViewById(R.id.listview), true);
		// A second pull-up finds nothing more and says so in a toast.
		toast("已是全部");

		orders.findViewById(R.id.waitingget_tv_orderlist).performClick();
		// Request counts build up over the test, so each tab tap waits for the next number: 3, 4,
		// 5, then 6.
		answered(server, "/api/jointorders", 3);
		// The unpaid tab holds only the two state 0 orders.
		waitForRows(list, 2);
		orders.findViewById(R.id.finish_tv_orderlist).performClick();
		answered(server, "/api/jointorders", 4);
		// The finished tab shows a first page of 10 of the twelve finished orders.
		waitForRows(list, 10);
		assertTrue(rows(list).contains("已完成"));
		orders.findViewById(R.id.cancel_tv_orderlist).performClick();
		answered(server, "/api/jointorders", 5);
		waitForRows(list, 1);
		assertTrue(rows(list).contains(cancelled.orderId));

		// a row opens its order's detail; a joint order's does not
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(cancelled.orderId, nextStarted(OrderDetailActivity.class).getStringExtra("orderId"));
		orders.findViewById(R.id.all_tv_orderlist).performClick();
		answered(server, "/api/jointorders", 6);
		waitForRows(list, 11);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The joint order, first under all, starts nothing, so no intent is waiting.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		orders.findViewById(R.id.search).performClick();
		nextStarted(TuanGouOrderActivity.class);
	}

	@Test
	public void anUnpaidOrderIsCancelledFromItsRowOnce() {
		State.Order joint = order(server, user, 0, "2024-05-04 10:00:00", "200", "1001", 1, "1003", 2);
		// Stock of 3 for 1003; the order holds 2, which cancelling returns, giving 5.
		server.stock.put("1003", 3);
		ListView list = list(open(), R.id.listview);
		waitForRows(list, 1);
		View row = row(list, 0);
		Views.tap(row, "取消订单");
		Screens.toast("订单已取消");
		assertEquals(1, joint.state);
		assertEquals(Integer.valueOf(5), server.stock.get("1003"));
		// The list reloads after the cancel; the row now reads cancelled and has no cancel button.
		answered(server, "/api/jointorders", 2);
		assertTrue(rows(list).contains("已取消"));
		assertFalse(rows(list).contains("取消订单"));

		// a stale row of an order the shop has cancelled meanwhile
		Views.tap(row, "取消订单");
		// row still holds the view from before the reload, so it still offers cancel; the server
		// refuses because the order is already in state 1.
		Screens.toast("订单已取消，不能取消");
	}

	@Test
	public void anUnpaidOrderIsPaidByItsWayOrByAnotherChosenFirst() {
		State.Order ali = order(server, user, 0, "2024-05-04 10:00:00", "200", "1001", 1, "2001", 1);
		State.Order union = order(server, user, 0, "2024-05-03 10:00:00", "51000", "1002", 1, "2003", 2);
		OrderListsActivity orders = open();
		ListView list = list(orders, R.id.listview);
		waitForRows(list, 2);

		// Set before the tap so PayTask returns this canned success result to the Alipay screen.
		PayTask.setResult("resultStatus={9000};memo={};result={success=\"true\"}");
		// The order is found under its number with suffix; its total is 29.90 + 39.90 = 69.80.
		Views.tap(rowOf(list, ali.orderId + "-2"), "去支付");
		Intent pay = nextStarted(PayDemoActivity.class);
		assertEquals("out_trade_no=\"PR" + ali.parentId + "\"&subject=\"订单" + ali.parentId + "\"&total_fee=\"69.80\"",
				pay.getStringExtra("sign"));
		final PayDemoActivity alipay = start(PayDemoActivity.class, pay);
		waitFor("the payment", new Callable<Boolean>() {
			public Boolean call() {
				return alipay.isFinishing();
			}
		});
		// The result is handed back to the list by hand, after which the list toasts success and
		// marks the row paid.
		shadowOf(orders).receiveResult(pay, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
		Screens.toast("支付成功");
		Screens.showing(list, "已支付");

		// UnionPay is not paid from the list: WeChat is chosen instead
		Views.tap(rowOf(list, union.orderId + "-1"), "去支付");
		// The pay way picker is a PopupWindow, read as the latest one the application's shadow
		// recorded.
		PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(ways.isShowing());
		// Choosing payway2 and confirming sets the order's pay way on the server to 305. It also
		// starts WeChatPay with the prepay id wx, PR and the parent id.
		ways.getContentView().findViewById(R.id.payway2).performClick();
		ways.getContentView().findViewById(R.id.sureBut).performClick();
		Intent wechat = nextStarted(WeChatPay.class);
		assertFalse(ways.isShowing());
		assertEquals("305", union.paywayId);
		assertEquals("wxPR" + union.parentId,
				((PayTransNumber) wechat.getSerializableExtra("wechatpay")).getPrepayid());

		// an order the shop has cancelled meanwhile is not paid
		ali.state = 1;
		Views.tap(rowOf(list, ali.orderId + "-2"), "去支付");
		// Only the server state changed, so the row still offers pay, and the server's check
		// refuses it.
		Screens.toast("订单不是待支付状态");
	}

	@Test
	public void aFinishedOrderIsDeletedButAnOpenOneIsNot() {
		// State 3 may be deleted but state 2 may not; both go through the same confirm dialog, and
		// the refusal comes from the server.
		State.Order done = order(server, user, 3, "2024-05-04 10:00:00", "200", "2001", 1);
		State.Order open = order(server, user, 2, "2024-05-03 10:00:00", "200", "2002", 1);
		ListView list = list(open(), R.id.listview);
		waitForRows(list, 2);
		Views.tap(rowOf(list, done.orderId), "删除订单");
		Screens.dialog(DialogDelOrder.class).findViewById(R.id.sure).performClick();
		Screens.toast("订单已删除");
		assertFalse(server.orders.contains(done));
		// The list reloads after the delete and drops to the remaining order.
		answered(server, "/api/jointorders", 2);
		waitForRows(list, 1);

		Views.tap(rowOf(list, open.orderId), "删除订单");
		Screens.dialog(DialogDelOrder.class).findViewById(R.id.sure).performClick();
		Screens.toast("该订单不能删除");
		assertTrue(server.orders.contains(open));
	}

	@Test
	public void anOrderIsBoughtAgainIntoTheCartAsFarAsTheStockGoes() {
		// 2 of 2001 and 1 of 1003; with enough stock both go into the cart, home opens on tab 2
		// and my orders finishes.
		State.Order done = order(server, user, 3, "2024-05-04 10:00:00", "200", "2001", 2, "1003", 1);
		OrderListsActivity orders = open();
		ListView list = list(orders, R.id.listview);
		waitForRows(list, 1);
		Views.tap(rowOf(list, done.orderId), "再次购买");
		nextStarted(MainActivity.class);
		assertEquals(2, MainActivity.currentTab);
		assertEquals(Integer.valueOf(2), server.cart(user.userid).lines.get("2001"));
		assertEquals(Integer.valueOf(1), server.cart(user.userid).lines.get("1003"));
		assertTrue(orders.isFinishing());

		// With the cart empty and 1003 out of stock, the second buy-again asks first and adds
		// nothing until confirmed; confirming adds only 2001.
		server.cart(user.userid).clear();
		server.stock.put("1003", 0);
		orders = open();
		list = list(orders, R.id.listview);
		waitForRows(list, 1);
		Views.tap(rowOf(list, done.orderId), "再次购买");
		DialogReBuy again = Screens.dialog(DialogReBuy.class);
		assertTrue(texts(again.getWindow().getDecorView()).contains("鲜鸡蛋 30枚 库存不足，是否将其余商品加入购物车？"));
		assertTrue(server.cart(user.userid).lines.isEmpty());
		again.findViewById(R.id.sure).performClick();
		nextStarted(MainActivity.class);
		assertEquals(Integer.valueOf(2), server.cart(user.userid).lines.get("2001"));
		assertNull(server.cart(user.userid).lines.get("1003"));
	}
}
