/*
 * Drives the group-buy order list and a single order's page against the stub server state, with
 * one logged-in buyer whose orders are created through Tuan.order before any screen opens. Each
 * test starts a screen, waits for the network answer to be bound with waitFor, waitForRows or
 * answered, then checks view texts and the intents the screen launches. The detail helper opens an
 * order's page the same way the list does. Changing an order's fields after its page has loaded
 * models the server changing it in the meantime, which is how the refusal paths are reached.
 */
package com.brarorex.pf.tuan;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialled;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.tuan.Tuan.clickRow;
import static com.brarorex.pf.tuan.Tuan.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.OrderFeedbackActivity;
import com.brarorex.pf.ui.OrderListsActivity;
import com.brarorex.pf.ui.TuanGouOrderActivity;
import com.brarorex.pf.ui.TuanGouOrderDetailActivity;
import com.brarorex.pf.ui.TuanGouPaymentMethodActivity;
import com.brarorex.pf.util.Constant;

import stubserver.GroupBuys;
import stubserver.State;

/** My group-buy orders (6.4) and an order's page (6.5): pay, cancel, feedback, call, a voucher, the "still processing" retry. */
@RunWith(AppTestRunner.class)
public class TuanGouOrderTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		// The login is made before any screen starts, so every order this test creates belongs to
		// this user.
		user = Screens.loggedIn(server, "tuanbuyer", "secret123");
	}

	/** The pull that ends a list's pull-to-refresh gesture. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView list) {
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(list, "mOnRefreshListener")).onRefresh(list);
	}

	/** An order's page as the order list opens it, loaded. */
	static TuanGouOrderDetailActivity detail(GroupBuys.Order o) {
		Intent i = intent(TuanGouOrderDetailActivity.class);
		i.putExtra("orderId", o.id);
		final TuanGouOrderDetailActivity d = start(TuanGouOrderDetailActivity.class, i);
		// An empty order number means the detail answer is not bound yet, so returning earlier
		// would read blank fields.
		waitFor("the order", () -> text(d, R.id.orderNo).length() > 0);
		return d;
	}

	@Test
	public void myOrdersListPageByPageNewestFirstAndOpenAnOrder() {
		// Eleven orders of deal "1" plus the voucher below make twelve. The first page shows 10
		// rows and the pull loads the last 2, which is why the waits are for 10 and then 12.
		for (int i = 0; i < 11; i++) {
			Tuan.order(server, user, "1", 1);
		}
		// The voucher is created last, so it is the newest order and must appear at row 0.
		GroupBuys.Order voucher = Tuan.order(server, user, "2", 2);
		OrderListsActivity orders = start(OrderListsActivity.class);
		click(orders, R.id.search);
		// The order list screen's search button is what launches this screen, so the test starts
		// it from that intent and keeps the extras the app really sends.
		TuanGouOrderActivity mine = start(TuanGouOrderActivity.class, nextStarted(TuanGouOrderActivity.class));
		PullToRefreshListView ptr = (PullToRefreshListView) mine.findViewById(R.id.listview);
		ListView list = ptr.getRefreshableView();
		waitForRows(list, 10);
		List<String> first = texts(row(list, 0));
		// The voucher row shows its in-store price per voucher and the total for 2 pieces: 128.00
		// × 2 = 256.00.
		assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList(voucher.id, "双人火锅套餐", "到店价：", "￥128.00/券",
				"2件", "到店总额：", "￥256.00", GroupBuys.TO_USE)));
		// Row 1 is the newest of the eleven deal-"1" orders. It is unpaid and shows the unit price
		// of 59.80.
		assertTrue(texts(row(list, 1)).containsAll(java.util.Arrays.asList("单价：", "￥59.80", GroupBuys.UNPAID)));
		// Calls the refresh listener the list holds in a private field, as the end of the gesture
		// would, which asks for the next page.
		pull(ptr);
		waitForRows(list, 12);

		clickRow(list, 0);
		assertEquals(voucher.id, nextStarted(TuanGouOrderDetailActivity.class).getStringExtra("orderId"));
	}

	@Test
	public void anUnpaidOrderShowsItsReceiverAndGoesToPaymentWithThePayWayChosenBefore() {
		GroupBuys.Order o = Tuan.order(server, user, "1", 2);
		// The pay way is set after the order exists. The page must turn this stored name into the
		// "payWay" extra checked below.
		o.payway = "银联在线支付";
		TuanGouOrderDetailActivity d = detail(o);
		assertEquals(GroupBuys.UNPAID, text(d, R.id.orderState));
		assertEquals("阳光玫瑰葡萄 2kg", text(d, R.id.name));
		assertEquals("共2件", text(d, R.id.count));
		// Two pieces at 59.80 each: 59.80 × 2 = 119.60.
		assertEquals("￥119.60", text(d, R.id.totalPrice));
		assertEquals("张三", text(d, R.id.shr));
		assertEquals("桥东区建设路1号", text(d, R.id.address));
		assertEquals("周末送货", text(d, R.id.message));
		assertEquals(View.GONE, d.findViewById(R.id.rel_order_msg).getVisibility());

		click(d, R.id.payBtn);
		Intent pay = nextStarted(TuanGouPaymentMethodActivity.class);
		assertEquals("银联支付", pay.getStringExtra("payWay"));
		assertEquals("51000", pay.getStringExtra("payId"));
		assertEquals("59.80", pay.getStringExtra("price"));
		assertEquals("79.00", pay.getStringExtra("oldPrice"));
		assertEquals("2", pay.getStringExtra("proNum"));
		assertEquals("1", pay.getStringExtra("proType"));
		Intent paid = new Intent();
		paid.putExtra("payResult", "success");
		// Hands back the result the payment screen returns on success, under the request code the
		// page waits for. The page then makes its pay button unclickable.
		shadowOf(d).receiveResult(pay, Constant.TuanGouOrderDetail_RESULT, paid);
		assertFalse(d.findViewById(R.id.payBtn).isClickable());
	}

	@Test
	public void cancellingPutsThePiecesBackAndAnOrderCancelledMeanwhileIsRefused() {
		GroupBuys.Order o = Tuan.order(server, user, "1", 2);
		final TuanGouOrderDetailActivity d = detail(o);
		click(d, R.id.cancelOrder);
		// The toast comes from the cancel answer. The page then asks for the order again, so the
		// state is awaited separately.
		toast("订单已取消");
		waitFor("the order reloaded", () -> text(d, R.id.orderState).equals(GroupBuys.CANCELLED));
		assertEquals("订单已取消", text(d, R.id.txt_tuan_order));
		assertFalse(d.findViewById(R.id.cancelOrder).isClickable());
		assertFalse(d.findViewById(R.id.payBtn).isClickable());
		// Cancelling returned both pieces, so deal "1" stock is expected back at 20.
		assertEquals(Integer.valueOf(20), server.tuanStock.get("1"));

		GroupBuys.Order other = Tuan.order(server, user, "1", 1);
		TuanGouOrderDetailActivity d2 = detail(other);
		// Cancelled on the server after the page loaded, so the page still offers cancel and the
		// refusal has to come from the server's answer.
		other.state = GroupBuys.CANCELLED;
		click(d2, R.id.cancelOrder);
		toast("该订单不能取消");
	}

	@Test
	public void aVoucherShowsItsCheckNumberAndOffersFeedbackAndACall() {
		GroupBuys.Order o = Tuan.order(server, user, "2", 1);
		TuanGouOrderDetailActivity d = detail(o);
		// Deal "2" orders are vouchers, and only they show the check-number block.
		assertEquals(View.VISIBLE, d.findViewById(R.id.view2).getVisibility());
		assertEquals(o.checkNumber, text(d, R.id.checkNumber));
		assertEquals("￥128.00/券", text(d, R.id.price));
		assertEquals("到店总额", text(d, R.id.ddzetv));
		assertEquals("0元团购", text(d, R.id.otherPayway));
		assertEquals("请凭验证码到店消费", text(d, R.id.txt_tuan_order));
		// Here the pay button is checked as disabled, not just unclickable as in the unpaid and
		// cancelled cases.
		assertFalse(d.findViewById(R.id.payBtn).isEnabled());

		click(d, R.id.feedback);
		Intent feedback = nextStarted(OrderFeedbackActivity.class);
		assertEquals(o.id, feedback.getStringExtra("oid"));
		assertEquals(o.id, feedback.getStringExtra("orderNo"));
		click(d, R.id.callphone);
		// The call dialog is found by its message. Its call button is pressed to reach the
		// dialler.
		dialog("拨打客服热线 4000000000？").findViewById(R.id.call).performClick();
		assertEquals("tel:4000000000", dialled().getDataString());
	}

	@Test
	public void anOrderStillProcessingIsAskedForAgainUntilTheServerHasIt() {
		// With a processing time of 60000 ms, the first detail request is answered before the
		// order exists.
		server.tuanProcessMillis = 60000;
		GroupBuys.Order o = Tuan.order(server, user, "1", 1);
		Intent i = intent(TuanGouOrderDetailActivity.class);
		i.putExtra("orderId", o.id);
		final TuanGouOrderDetailActivity d = start(TuanGouOrderDetailActivity.class, i);
		// Exactly one detail answer has arrived and the order number is still blank.
		answered(server, "/api/tuan/order/detail", 1);
		assertEquals("", text(d, R.id.orderNo));
		click(d, R.id.payBtn);
		// Paying before the order has loaded must start no activity.
		assertNull(shadowOf(d).getNextStartedActivity());
		// Setting the processing time to zero lets the next retry find the order. Each poll
		// advances app time by 500 ms, so the page's delayed retry can fire.
		server.tuanProcessMillis = 0;
		waitFor("the order asked for again", () -> {
			later(500);
			return text(d, R.id.orderNo).equals(o.id);
		});
	}
}
