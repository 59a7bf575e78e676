/*
 * Drives the takeaway checkout against the stub server. Each test logs in the same user, fills the
 * cart with two 宫保鸡丁饭 through checkout(), and submits ConfirmOrderActivity either for cash or for
 * online payment. Robolectric does not pass results between activities, so the test forwards each
 * screen's result with receiveResult. The server's order, stock and address lists are then read to
 * confirm what was sent. The static pay results on PayTask and UPPayAssistEx are cleared after
 * every test.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.order.ConfirmOrderActivity;
import com.brarorex.pf.wm.ui.order.OrderListActivity;
import com.brarorex.pf.wm.ui.pay.PayAliActivity;
import com.brarorex.pf.wm.ui.pay.PayUPAcitvity;
import com.brarorex.pf.wm.ui.person.NewAddressActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import stubserver.State;
import stubserver.Takeaway;

/** Checkout: the settlement, an address, the way of paying, the order, and paying it online. */
@RunWith(AppTestRunner.class)
public class CheckoutTest {

	/**
	 * A fresh stub server per test; orders, stock and addresses are read from it after the app's
	 * requests.
	 */
	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Wm.server();
		// The returned user is kept because Wm.address needs it to give this user an address
		// before checkout.
		user = Screens.loggedIn(server, "eater", "secret123");
	}

	@After
	public void tearDown() {
		// Both pay results are static, so a result set by one test would otherwise reach the next;
		// null is the state the Alipay cancel test relies on.
		PayTask.setResult(null);
		UPPayAssistEx.setPayResult(null);
	}

	/** Two 宫保鸡丁饭 in the cart, then 去结算 from the takeaway shell. */
	private ConfirmOrderActivity checkout() {
		WMActivity wm = Wm.openAtHepingli(server);
		// Two taps on the same row's cart button give a count of 2, which the 总计 line checks: 2 ×
		// 18.00 = 36.00.
		View row = row((ListView) wm.findViewById(R.id.foodlist), "宫保鸡丁饭");
		row.findViewById(R.id.img_item_cart).performClick();
		row.findViewById(R.id.img_item_cart).performClick();
		wm.findViewById(R.id.btn_confirm).performClick();
		// The shell only fires an Intent, so the confirm screen is started from that Intent to
		// keep the foods and area it carries.
		ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, nextStarted(ConfirmOrderActivity.class));
		showing(confirm, "总计￥36.00");
		return confirm;
	}

	/** Submits and, from the success dialog, goes to pay online; gives the pay screen's Intent. */
	private Intent submitAndPay(ConfirmOrderActivity confirm, Class<? extends Activity> payScreen) {
		// submit is called directly with a null View, as the click handler would be.
		confirm.submit(null);
		answered(server, "/Api/cartSubmit", 1);
		// dialog_btn2 is the success dialog's pay-online button. For a cash order it is GONE, so
		// this helper suits online payment only.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn2).performClick();
		return nextStarted(payScreen);
	}

	@Test
	public void aCashOrderNeedsAWayOfPayingAndTakesTheDishesFromStock() {
		Wm.address(server, user, "a1");
		ConfirmOrderActivity confirm = checkout();
		showing(confirm, "张三");
		// The cash row must be visible, because it is the only way of paying this test picks.
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.rly_offline).getVisibility());
		confirm.submit(null);
		// With no way of paying chosen, submit stops at a toast.
		assertEquals("请选择支付方式~", ShadowToast.getTextOfLatestToast());

		confirm.findViewById(R.id.rly_offline).performClick();
		confirm.submit(null);
		answered(server, "/Api/cartSubmit", 1);
		Dialog done = ShadowDialog.getLatestDialog();
		// A cash order's success dialog hides the pay-online button.
		assertEquals(View.GONE, done.findViewById(R.id.dialog_btn2).getVisibility());
		Takeaway.Order order = server.wmOrders.get(0);
		assertEquals(Takeaway.DELIVERING, order.status);
		// lines maps a dish id to the count ordered. The two rows added 2001, the id
		// WMActivityTest shows for 宫保鸡丁饭.
		assertEquals(Integer.valueOf(2), order.lines.get("2001"));
		assertEquals(Integer.valueOf(18), server.wmStock.get("2001"));
		// Submitting empties the shared cart.
		assertTrue(Wm.cart().getSingleList().isEmpty());
		done.findViewById(R.id.dialog_btn1).performClick();
		nextStarted(OrderListActivity.class);
		// Leaving for the order list also finishes the confirm screen, so back does not return to
		// a submitted order.
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void withoutAnAddressTheOrderWaitsForOneAddedInTheArea() {
		ConfirmOrderActivity confirm = checkout();
		confirm.findViewById(R.id.rly_offline).performClick();
		confirm.submit(null);
		// The missing address is caught before any request, even with a way of paying chosen.
		assertEquals("请先增加地址~", ShadowToast.getTextOfLatestToast());

		confirm.getAddress(null);
		Intent toNew = nextStarted(NewAddressActivity.class);
		NewAddressActivity add = start(NewAddressActivity.class, toNew);
		// The new-address screen is opened with the located area already filled in.
		assertEquals("东城区 和平里", ((TextView) add.findViewById(R.id.tv_add_area)).getText().toString());
		((EditText) add.findViewById(R.id.edt_name)).setText("李四");
		((EditText) add.findViewById(R.id.edt_phone)).setText("13912345678");
		((EditText) add.findViewById(R.id.edt_detail)).setText("和平里五区1号");
		add.submit(null);
		answered(server, "/Api/editAddr", 1);
		assertTrue(add.isFinishing());
		assertEquals("李四", server.wmAddresses.get(0).name);
		// 101 is the area id the located Hepingli area has, so the address is stored under the
		// area being ordered in.
		assertEquals("101", server.wmAddresses.get(0).areaId);
		// Hands the address screen's result back to the confirm screen, which then shows the new
		// contact.
		shadowOf(confirm).receiveResult(toNew, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		showing(confirm, "李四");

		confirm.submit(null);
		answered(server, "/Api/cartSubmit", 1);
		// The order is tied to the very address object just added.
		assertEquals(server.wmAddresses.get(0), server.wmOrders.get(0).address);
	}

	@Test
	public void aDishTheServerNoLongerHasIsReported() {
		// The cart entry has an id the server does not have. Its other fields are filled as a cart
		// entry would carry them.
		CartFood gone = new CartFood();
		gone.setId("9999");
		gone.setCount(1);
		gone.setDate("1700000000");
		gone.setSku_money("10.00");
		ArrayList<CartFood> foods = new ArrayList<CartFood>();
		foods.add(gone);
		// areaInfo is the area saved in preferences, the same extra the shell sends.
		Intent i = intent(ConfirmOrderActivity.class).putExtra("foods", foods)
				.putExtra("areaInfo", com.brarorex.pf.wm.overall.util.MySharedPreferences.getAreainfo(RuntimeEnvironment.getApplication()));
		start(ConfirmOrderActivity.class, i);
		// The screen reports the missing dish as it loads.
		toast("购物车中有菜品已下架");
	}

	@Test
	public void payingByAlipayThatTheUserCancelsSaysSo() {
		Wm.address(server, user, "a1");
		ConfirmOrderActivity confirm = checkout();
		confirm.onLinePay(null);
		// After onLinePay shows the choices, rly_pay1 picks Alipay and leads to PayAliActivity.
		confirm.findViewById(R.id.rly_pay1).performClick();
		Intent toPay = submitAndPay(confirm, PayAliActivity.class);
		assertEquals(server.wmOrders.get(0).id, toPay.getStringExtra("orderId"));
		// An online order is created UNPAID, and its id is what the pay screen receives.
		assertEquals(Takeaway.UNPAID, server.wmOrders.get(0).status);
		PayAliActivity pay = start(PayAliActivity.class, toPay);
		// With no PayTask result set, the pay screen shows the cancel message and hands back code
		// 6001.
		toast("用户中途取消");
		assertTrue(pay.isFinishing());
		assertEquals("6001", shadowOf(pay).getResultIntent().getStringExtra("code"));
		shadowOf(confirm).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		// The confirm screen repeats the message from the returned Intent in a dialog's tv_tip.
		assertEquals("用户中途取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
	}

	@Test
	public void payingByUnionPayGoesThroughItsPlugin() {
		// Set before the plugin starts, so the plugin returns success.
		UPPayAssistEx.setPayResult("success");
		Wm.address(server, user, "a1");
		ConfirmOrderActivity confirm = checkout();
		confirm.onLinePay(null);
		confirm.findViewById(R.id.rly_pay2).performClick();
		Intent toPay = submitAndPay(confirm, PayUPAcitvity.class);
		PayUPAcitvity pay = start(PayUPAcitvity.class, toPay);
		Intent toPlugin = nextStarted(PayActivity.class);
		// The trade number is the order code with its first two characters replaced by "2016"; a
		// code "AB123" would give "2016123".
		assertEquals("2016" + server.wmOrders.get(0).code.substring(2), toPlugin.getStringExtra("tn"));
		PayActivity plugin = start(PayActivity.class, toPlugin);
		// Results go back in two hops: from the plugin to the pay screen, then from the pay screen
		// to the confirm screen, which toasts success and finishes.
		shadowOf(pay).receiveResult(toPlugin, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertTrue(pay.isFinishing());
		shadowOf(confirm).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(confirm.isFinishing());
	}
}
