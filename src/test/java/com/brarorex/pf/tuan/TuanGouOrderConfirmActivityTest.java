/*
 * Tests of the group-buy order form, each run as the same logged-in user against the stub server.
 * form() starts the page with the extras the deal page sends. The tests step through the quantity
 * limits, the field checks in their order, and the address picker's result, then read the order
 * back from server.tuanOrders. Physical goods and vouchers (proType "2") use different fields and
 * submit buttons, and voucher orders end in a dialog instead of the payment page.
 */
package com.brarorex.pf.tuan;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.ConfirmOrderActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.ui.MeAddressActivity;
import com.brarorex.pf.ui.TuanGouOrderConfirmActivity;
import com.brarorex.pf.ui.TuanGouOrderDetailActivity;
import com.brarorex.pf.ui.TuanGouPaymentMethodActivity;
import com.brarorex.pf.vo.Address;

import stubserver.GroupBuys;
import stubserver.State;

/** The order form of a deal (6.2): quantity, address, message, its checks, submitting a thing or a voucher. */
@RunWith(AppTestRunner.class)
public class TuanGouOrderConfirmActivityTest {

	private State server;

	@Before
	public void setUp() {
		// Every test starts logged in, so the form's checks are reached instead of a login
		// redirect.
		server = Screens.server();
		Screens.loggedIn(server, "tuanbuyer", "secret123");
	}

	/** The form as the deal's buy button opens it. */
	static TuanGouOrderConfirmActivity form(String tid, String name, String price, String oldPrice, String stock, String type) {
		Intent i = intent(TuanGouOrderConfirmActivity.class);
		i.putExtra("proId", tid);
		i.putExtra("proName", name);
		i.putExtra("oldPrice", oldPrice);
		i.putExtra("price", price);
		i.putExtra("proNum", stock);
		i.putExtra("proType", type);
		return start(TuanGouOrderConfirmActivity.class, i);
	}

	private TuanGouOrderConfirmActivity grapes(String stock) {
		return form("1", "阳光玫瑰葡萄 2kg", "59.80", "79.00", stock, "1");
	}

	@Test
	public void aThingIsOrderedWithTheQuantityTheAddressPickedAndAMessageThenPaid() {
		TuanGouOrderConfirmActivity form = grapes("2");
		// The quantity starts at 1, so the total equals one unit price.
		assertEquals("￥59.80", text(form, R.id.totalPrice));
		// With proNum "2", the second plus does not go past 2. The total becomes 2 × 59.80, shown
		// as 119.6 with no trailing zero.
		click(form, R.id.jia);
		click(form, R.id.jia);
		assertEquals("2", text(form, R.id.productNumber));
		assertEquals("￥119.6", text(form, R.id.totalPrice));
		// Two minus presses stop at 1, not 0. The following plus sets the 2 units that are
		// ordered.
		click(form, R.id.jian);
		click(form, R.id.jian);
		assertEquals("1", text(form, R.id.productNumber));
		click(form, R.id.jia);

		// The checks run in a fixed order, so each submit reveals the next missing field: the
		// consignee, then the phone's presence, then its format, then the address.
		click(form, R.id.submit);
		toast("您还没有填写收件人！");
		type(form, R.id.consignee, "李四");
		click(form, R.id.submit);
		toast("您还没有填写手机号！");
		// A 7-digit number passes the presence check but fails the format check. The 11-digit
		// number that follows passes both.
		type(form, R.id.phone, "1380000");
		click(form, R.id.submit);
		toast("您填写手机号码格式不正确！");
		type(form, R.id.phone, "13800000002");
		click(form, R.id.submit);
		toast("您还没有填写收件地址！");

		// The picker is opened with the jumpflag "confirm". Its answer is delivered below with
		// request code 10 and the extras name, phone, detail and addressId.
		click(form, R.id.selectAddress);
		Intent pick = nextStarted(MeAddressActivity.class);
		assertEquals("confirm", pick.getStringExtra("jumpflag"));
		Address a = new Address();
		a.setId("7");
		a.setName("李四");
		a.setMobilephone("13800000002");
		a.setProvince("河北省");
		a.setCity("石家庄市");
		a.setArea("桥东区");
		a.setTown("建设路1号");
		Intent picked = new Intent(form, ConfirmOrderActivity.class);
		picked.putExtra("name", a.getName());
		picked.putExtra("phone", a.getMobilephone());
		picked.putExtra("detail", a.getProvince() + a.getCity() + a.getArea() + a.getTown());
		picked.putExtra("addressId", a.getId());
		// The form shows the detail extra, which is the province, city, area and town joined
		// without separators.
		shadowOf(form).receiveResult(pick, 10, picked);
		assertEquals("河北省石家庄市桥东区建设路1号", text(form, R.id.address));
		type(form, R.id.message, "放门卫");
		click(form, R.id.submit);

		// A successful order finishes the form and passes the server's order id and the quantity
		// on to the payment page.
		toast("下单成功");
		Intent pay = nextStarted(TuanGouPaymentMethodActivity.class);
		assertTrue(form.isFinishing());
		GroupBuys.Order o = server.tuanOrders.get(0);
		assertEquals(o.id, pay.getStringExtra("orderId"));
		assertEquals("2", pay.getStringExtra("proNum"));
		assertEquals("河北省石家庄市桥东区建设路1号", o.address);
		assertEquals("李四", o.name);
		assertEquals("13800000002", o.phone);
		assertEquals("放门卫", o.message);
		assertEquals(2, o.amount);
		assertEquals(GroupBuys.UNPAID, o.state);
		// The server took the 2 units ordered from the deal's stock, leaving 18.
		assertEquals(Integer.valueOf(18), server.tuanStock.get("1"));
	}

	@Test
	public void moreThanTheServerHasLeftIsRefusedWithItsMessage() {
		// The server has 1 unit while the form allows 20. After one plus the quantity is 2, so
		// only the server's check can refuse it, with its remaining count.
		server.tuanStock.put("1", 1);
		TuanGouOrderConfirmActivity form = grapes("20");
		click(form, R.id.jia);
		type(form, R.id.consignee, "李四");
		type(form, R.id.phone, "13800000002");
		// Typing into the address field directly also satisfies the form's address check.
		type(form, R.id.address, "桥东区建设路1号");
		click(form, R.id.submit);
		toast("库存不足，仅剩1件");
		assertFalse(form.isFinishing());
		assertTrue(server.tuanOrders.isEmpty());
	}

	@Test
	public void aVoucherIsOrderedByPhoneAndItsOrderShownOnceTheServerHasIt() {
		// A voucher priced 0.00 shows the separate phone-only section, and its total is the 128.00
		// in-store price.
		TuanGouOrderConfirmActivity form = form("2", "双人火锅套餐", "0.00", "128.00", "50", "2");
		assertEquals(View.VISIBLE, form.findViewById(R.id.feishiwu).getVisibility());
		assertEquals("到店价", text(form, R.id.xianjiatv));
		assertEquals("￥128.00", text(form, R.id.totalPrice));
		click(form, R.id.otherSubmit);
		toast("您还没有填写手机号！");
		type(form, R.id.otherPhone, "13800000003");
		click(form, R.id.otherSubmit);

		// A voucher order goes straight to TO_USE with an 8-character check number and no address.
		Dialog done = dialog("下单成功！");
		GroupBuys.Order o = server.tuanOrders.get(0);
		assertEquals(GroupBuys.TO_USE, o.state);
		assertEquals(8, o.checkNumber.length());
		assertNull(o.address);
		done.findViewById(R.id.detail).performClick();
		assertEquals(o.id, nextStarted(TuanGouOrderDetailActivity.class).getStringExtra("orderId"));

		// The server now takes a minute to process an order, so the dialog's detail button finds
		// the new order not ready. It shows a wait dialog, and that dialog's confirm button leads
		// to MainActivity.
		server.tuanProcessMillis = 60000;
		// The form stays open after a voucher order, so it can submit a second one.
		type(form, R.id.otherPhone, "13800000003");
		click(form, R.id.otherSubmit);
		dialog("下单成功！").findViewById(R.id.detail).performClick();
		Dialog wait = dialog("订单正在处理中，请稍后查看...");
		wait.findViewById(R.id.sure).performClick();
		nextStarted(MainActivity.class);
	}
}
