/*
 * Tests ConfirmOrderActivity against the stub server: each test seeds an address, a cart, a
 * buy-now item, a balance or a coupon, opens the order screen, drives its dialogs and sub-screens,
 * then checks the order the server stored. Every change of address, delivery, invoice, rebate or
 * coupon makes the screen ask /api/newcheckout again, so the tests wait for the running count of
 * those requests before reading new amounts. The amounts follow from prices the tests fix: one
 * 1001 is 29.90, one 2001 is 39.90 and express freight is 10.00.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.widget.DialogDeliveryMethod;
import com.brarorex.pf.widget.DialogDeliverybyself;
import com.brarorex.pf.widget.DialogDiscountCoupons;
import com.brarorex.pf.widget.DialogFanliCard;
import com.brarorex.pf.widget.DialogPayWay;
import com.brarorex.pf.widget.DialogSubmitOrderSuccess;

import stubserver.State;

/** Confirming an order (ConfirmOrderActivity): address, delivery, time, pay way, remark, submit. */
@RunWith(AppTestRunner.class)
public class CheckoutTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "buyer", "secret123");
	}

	/**
	 * Each address gets a fresh id from the server, a fixed mobile and street, and the region
	 * given, which decides the district text the order screen shows.
	 */
	static State.Address address(State server, State.User user, String name, String region) {
		State.Address a = new State.Address();
		a.id = server.nextId();
		a.userid = user.userid;
		a.name = name;
		a.mobile = "13800000000";
		a.regionId = region;
		a.detail = "新华路8号";
		server.addresses.add(a);
		return a;
	}

	/** The order screen as the cart's checkout opens it, once the server's checkout is shown. */
	static ConfirmOrderActivity openFromCart(State server) {
		// Builds the same intent as the cart's checkout: flag "shopcar" and carId "0".
		Intent intent = intent(ConfirmOrderActivity.class);
		intent.putExtra("flag", "shopcar");
		intent.putExtra("carId", "0");
		ConfirmOrderActivity order = Screens.start(ConfirmOrderActivity.class, intent);
		// Returns only after the first checkout answer, so the fields are already filled.
		answered(server, "/api/newcheckout", 1);
		return order;
	}

	/** Picks a row of a single-choice dialog (pay way, delivery) and confirms it. */
	static void choose(Dialog dialog, String row) {
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		View item = Views.row(list, row);
		// The position is the child index plus the first visible position, which gives the adapter
		// position even when the list is scrolled.
		list.performItemClick(item, list.indexOfChild(item) + list.getFirstVisiblePosition(), 0);
		Screens.idleFor(400);
		// The choice only takes effect through the dialog's confirm button.
		dialog.findViewById(R.id.sure).performClick();
	}

	@Test
	public void theCartIsOrderedForPickupWithTheChosenTimePayWayAndRemark() {
		address(server, user, "张三", "223536");
		server.cart(user.userid).set("1001", 2);
		// Two of 1001 at 29.90 give 59.80, and pickup at 桥东自提点 is the default delivery.
		ConfirmOrderActivity order = openFromCart(server);
		assertEquals("张三", text(order, R.id.name));
		assertEquals("河北省邢台市桥东区南新华路8号", text(order, R.id.addressdetail));
		assertEquals("59.80", text(order, R.id.totalPrice));
		assertEquals("实付款：￥59.80", text(order, R.id.needPay));
		assertEquals("桥东自提点", text(order, R.id.deliverytv));
		showing(order.findViewById(R.id.goodsListview), "红富士苹果 2.5kg");

		order.findViewById(R.id.deliveryRelative).performClick();
		// Changing the pickup point asks the server again, hence the second checkout answer.
		choose(Screens.dialog(DialogDeliverybyself.class), "桥西自提点");
		answered(server, "/api/newcheckout", 2);
		assertEquals("桥西自提点", text(order, R.id.deliverytv));

		order.chooseTime(order.findViewById(R.id.tv_order_time));
		// Confirming the time picker unchanged gives 尽快送达.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("尽快送达", text(order, R.id.tv_order_time));

		order.findViewById(R.id.payway).performClick();
		choose(Screens.dialog(DialogPayWay.class), "支付宝支付");
		assertEquals("支付宝支付", text(order, R.id.paywaytv));
		((TextView) order.findViewById(R.id.orderFeedback)).setText("请放门口");

		// The stored order carries every choice made; the cart is emptied and the consignee is
		// saved on the user.
		order.findViewById(R.id.submitOrder).performClick();
		DialogSubmitOrderSuccess done = Screens.dialog(DialogSubmitOrderSuccess.class);
		assertEquals(1, server.orders.size());
		State.Order o = server.orders.get(0);
		assertEquals(user.userid, o.userid);
		assertEquals("1001", o.lines.get(0).productid);
		assertEquals(2, o.lines.get(0).amount);
		assertEquals("张三", o.address.name);
		assertEquals("张三", user.consignee);
		assertEquals("200", o.paywayId);
		assertEquals("50100", o.deliverymodeId);
		assertEquals("62", o.byselfId);
		assertEquals("尽快送达", o.deliveryRemark);
		assertEquals("请放门口", o.remark);
		assertEquals(0, new BigDecimal("59.80").compareTo(o.needPay));
		assertEquals(0, o.state);
		assertTrue(server.cart(user.userid).lines.isEmpty());
		assertTrue(texts(done.getWindow().getDecorView()).contains("立即支付"));
	}

	@Test
	public void buyNowOrdersOnlyThePendingItemByExpressWithFreight() {
		address(server, user, "张三", "223555");
		server.cart(user.userid).set("1001", 1);
		Map<String, Integer> item = new LinkedHashMap<String, Integer>();
		item.put("2001", 2);
		// The buy-now item, two of 2001, is kept apart from the cart's one 1001, and only it is
		// ordered.
		server.buyNow.put(user.userid, item);
		Intent intent = intent(ConfirmOrderActivity.class);
		intent.putExtra("flag", "goodsDetail");
		intent.putExtra("carId", "0");
		ConfirmOrderActivity order = Screens.start(ConfirmOrderActivity.class, intent);
		answered(server, "/api/newcheckout", 1);
		assertEquals("河北省邢台市邢台市郊晏家屯镇新华路8号", text(order, R.id.addressdetail));
		assertEquals("79.80", text(order, R.id.totalPrice));

		order.findViewById(R.id.deliveryMethod).performClick();
		// Express hides the pickup row and adds 10.00 freight: 79.80 + 10.00 = 89.80.
		choose(Screens.dialog(DialogDeliveryMethod.class), "云途快递");
		answered(server, "/api/newcheckout", 2);
		assertEquals("云途快递", text(order, R.id.deliveryMethodtv));
		assertEquals(View.GONE, order.findViewById(R.id.deliveryRelative).getVisibility());
		assertEquals("10.00", text(order, R.id.freight));
		assertEquals("实付款：￥89.80", text(order, R.id.needPay));

		order.findViewById(R.id.submitOrder).performClick();
		// Submitting without a pay way is refused.
		Screens.toast("您还没有选择支付方式！");
		order.findViewById(R.id.payway).performClick();
		choose(Screens.dialog(DialogPayWay.class), "货到付款");
		order.findViewById(R.id.submitOrder).performClick();
		DialogSubmitOrderSuccess done = Screens.dialog(DialogSubmitOrderSuccess.class);
		State.Order o = server.orders.get(0);
		assertEquals(1, o.lines.size());
		assertEquals("2001", o.lines.get(0).productid);
		assertEquals(2, o.lines.get(0).amount);
		assertEquals("3", o.deliverymodeId);
		assertEquals("1", o.paywayId);
		assertEquals(0, new BigDecimal("89.80").compareTo(o.needPay));
		// The buy-now item is used up while the cart keeps its 1001.
		assertEquals(null, server.buyNow.get(user.userid));
		assertEquals(Integer.valueOf(1), server.cart(user.userid).lines.get("1001"));
		// With 货到付款 the success dialog's pay button is not clickable.
		assertFalse(done.findViewById(R.id.pay).isClickable());
	}

	@Test
	public void anOrderNeedsAnAddressAndStock() {
		server.cart(user.userid).set("1003", 2);
		ConfirmOrderActivity order = openFromCart(server);
		// Without any address the submit is refused.
		order.findViewById(R.id.submitOrder).performClick();
		Screens.toast("您还没有选择收件人地址！");

		address(server, user, "张三", "223536");
		// The screen is closed and opened again so the new address comes with a fresh checkout.
		order.findViewById(R.id.back).performClick();
		order = openFromCart(server);
		order.findViewById(R.id.payway).performClick();
		choose(Screens.dialog(DialogPayWay.class), "支付宝支付");
		// Stock drops to 1, below the 2 ordered, after the screen has shown, so the submit names
		// the product and stores no order.
		server.stock.put("1003", 1);
		order.findViewById(R.id.submitOrder).performClick();
		Screens.toast("鲜鸡蛋 30枚 库存不足");
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void aTooLongNameSendsTheBuyerToTheAddresses() {
		address(server, user, "张三李四王五赵六孙七周八吴九郑十冯十一陈十二褚十三卫十四", "223536");
		server.cart(user.userid).set("1001", 1);
		ConfirmOrderActivity order = openFromCart(server);
		// A name this long is not sent; the dialog's button opens the address list for result with
		// jumpflag "confirm".
		order.findViewById(R.id.submitOrder).performClick();
		Dialog fix = ShadowDialog.getLatestDialog();
		fix.findViewById(R.id.call).performClick();
		ShadowActivity.IntentForResult next = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(MeAddressActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals("confirm", next.intent.getStringExtra("jumpflag"));
		assertTrue(server.orders.isEmpty());

		// currentTab is reset first, so the assertion shows that the back key set it to 2.
		MainActivity.currentTab = 0;
		order.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, MainActivity.currentTab);
	}

	@Test
	public void theAddressAndInvoicePickedInTheirListsGoIntoTheOrder() {
		address(server, user, "张三", "223536");
		State.Address other = address(server, user, "李四", "223557");
		State.Invoice invoice = new State.Invoice();
		invoice.id = server.nextId();
		invoice.userid = user.userid;
		invoice.title = "邢台某某公司";
		invoice.content = "3";
		server.invoices.add(invoice);
		server.cart(user.userid).set("1001", 1);
		ConfirmOrderActivity order = openFromCart(server);

		order.findViewById(R.id.shoujiandizhi).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		MeAddressActivity addresses = Screens.start(MeAddressActivity.class, pick.intent);
		answered(server, "/api/newaddress/list", 1);
		ListView list = (ListView) addresses.findViewById(R.id.listView);
		View row = Views.row(list, "李四");
		list.performItemClick(row, list.indexOfChild(row), 0);
		// Picking 李四 finishes the list with result code 10, which is handed back to the order
		// screen by hand.
		assertEquals(10, shadowOf(addresses).getResultCode());
		shadowOf(order).receiveResult(pick.intent, 10, shadowOf(addresses).getResultIntent());
		answered(server, "/api/newcheckout", 2);
		assertEquals("李四", text(order, R.id.name));
		assertEquals("河北省邢台市邢台市郊东汪镇新华路8号", text(order, R.id.addressdetail));

		order.findViewById(R.id.fapiaoxinxi).performClick();
		pick = shadowOf(order).getNextStartedActivityForResult();
		InvoiceActivity invoices = Screens.start(InvoiceActivity.class, pick.intent);
		answered(server, "/api/invoice/list", 1);
		list = (ListView) invoices.findViewById(R.id.listView1);
		row = Views.row(list, "邢台某某公司");
		list.performItemClick(row, list.indexOfChild(row), 0);
		// The invoice list's own result code and intent are handed back the same way.
		shadowOf(order).receiveResult(pick.intent, shadowOf(invoices).getResultCode(), shadowOf(invoices).getResultIntent());
		answered(server, "/api/newcheckout", 3);
		assertEquals("邢台某某公司 商品明细", text(order, R.id.invoiceContent));

		order.findViewById(R.id.payway).performClick();
		choose(Screens.dialog(DialogPayWay.class), "支付宝支付");
		order.findViewById(R.id.submitOrder).performClick();
		Screens.dialog(DialogSubmitOrderSuccess.class);
		State.Order o = server.orders.get(0);
		assertEquals(other.id, o.address.id);
		assertEquals("邢台某某公司", o.invoiceTitle);
		assertEquals("商品明细", o.invoiceContent);
	}

	/** Types an amount into the rebate card dialog and confirms it. */
	private static void rebate(ConfirmOrderActivity order, String amount) {
		order.findViewById(R.id.chooseflj).performClick();
		DialogFanliCard card = Screens.dialog(DialogFanliCard.class);
		((TextView) card.findViewById(R.id.discountCoupons)).setText(amount);
		card.findViewById(R.id.sure).performClick();
	}

	@Test
	public void theRebateCardPaysUpToItsBalanceWithThePayPassword() {
		address(server, user, "张三", "223536");
		server.cart(user.userid).set("1001", 1);
		server.rebateBalance.put(user.userid, new BigDecimal("50.00"));
		user.payPassword = "654321";
		ConfirmOrderActivity order = openFromCart(server);
		// The pay limit is the order's 29.90, below the 50.00 balance.
		assertEquals("支付上限：29.90元\n账户余额：50.00元", text(order, R.id.accountInfo));

		// 60 exceeds the balance and 29.95 the limit; each refusal leaves the dialog open, so it
		// is dismissed before the next try.
		rebate(order, "60");
		Screens.toast("输入的金额不能大于帐户余额！");
		ShadowDialog.getLatestDialog().dismiss();
		rebate(order, "29.95");
		Screens.toast("总支付金额大于支付上限！");
		ShadowDialog.getLatestDialog().dismiss();
		// Paying the full 29.90 leaves 0.00 and switches the pay way to the rebate card.
		rebate(order, "29.90");
		answered(server, "/api/newcheckout", 2);
		assertEquals("实付款：￥0.00", text(order, R.id.needPay));
		assertEquals("优选返利券支付", text(order, R.id.paywaytv));

		// 15 leaves 29.90 − 15.00 = 14.90 to pay another way, and then the pay password is checked
		// on submit.
		rebate(order, "15");
		answered(server, "/api/newcheckout", 3);
		assertEquals("15.00", text(order, R.id.discountCoupons));
		assertEquals("实付款：￥14.90", text(order, R.id.needPay));
		order.findViewById(R.id.payway).performClick();
		choose(Screens.dialog(DialogPayWay.class), "支付宝支付");
		((TextView) order.findViewById(R.id.payPwd)).setText("111111");
		order.findViewById(R.id.submitOrder).performClick();
		// A wrong password stores no order.
		Screens.toast("支付密码错误");
		assertTrue(server.orders.isEmpty());

		((TextView) order.findViewById(R.id.payPwd)).setText("654321");
		order.findViewById(R.id.submitOrder).performClick();
		Screens.dialog(DialogSubmitOrderSuccess.class);
		State.Order o = server.orders.get(0);
		assertEquals(0, new BigDecimal("15.00").compareTo(o.rebate));
		assertEquals(0, new BigDecimal("14.90").compareTo(o.needPay));
		// The balance drops by the 15.00 used: 50.00 − 15.00 = 35.00.
		assertEquals(0, new BigDecimal("35.00").compareTo(server.rebateBalance.get(user.userid)));
	}

	@Test
	public void aCouponPickedAtCheckoutTakesItsAmountOffAndIsUsedUp() {
		address(server, user, "张三", "223536");
		server.cart(user.userid).set("2001", 1);
		State.Coupon coupon = new State.Coupon();
		coupon.id = "9001";
		coupon.userid = user.userid;
		coupon.scope = "all";
		coupon.amount = new BigDecimal("5.00");
		server.coupons.add(coupon);
		ConfirmOrderActivity order = openFromCart(server);
		assertEquals("请选择折扣券", text(order, R.id.dcoupons));

		order.findViewById(R.id.choosedc).performClick();
		DialogDiscountCoupons coupons = Screens.dialog(DialogDiscountCoupons.class);
		ListView all = (ListView) coupons.findViewById(R.id.listviewall);
		View row = Views.row(all, "金额:￥5.00");
		// Picking the 5.00 coupon asks the server again: 39.90 − 5.00 = 34.90.
		all.performItemClick(row, 1, 0);
		answered(server, "/api/newcheckout", 2);
		assertEquals("用券：¥5.00", text(order, R.id.allOrderCardvalue));
		assertEquals("用券5.00 元", text(order, R.id.dcoupons));
		assertEquals("实付款：￥34.90", text(order, R.id.needPay));
		Screens.dialog(DialogDiscountCoupons.class).findViewById(R.id.sure).performClick();

		order.findViewById(R.id.payway).performClick();
		choose(Screens.dialog(DialogPayWay.class), "支付宝支付");
		order.findViewById(R.id.submitOrder).performClick();
		Screens.dialog(DialogSubmitOrderSuccess.class);
		State.Order o = server.orders.get(0);
		assertEquals(Arrays.asList("9001"), o.coupons);
		assertEquals(0, new BigDecimal("34.90").compareTo(o.needPay));
		// The coupon is used up and gone from the server.
		assertTrue(server.coupons.isEmpty());
	}
}
