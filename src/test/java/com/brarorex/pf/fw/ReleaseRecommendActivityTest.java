/*
 * Books a service through the booking forms and checks what they send to the stub server and to
 * the payment screen. The form helper starts a booking screen for a service id and waits until the
 * title the server returns is shown. chooseAddress taps the address row, picks an address by its
 * phone in OrderAddressActivity and hands that screen's result back to the form. pickDate and
 * pickDateAndSlot drive the date and time wheel dialogs. Tests fill the form in the order it
 * validates (address, then date, then time slot) and read the saved order from server.fwOrders.
 */
package com.brarorex.pf.fw;

import static com.brarorex.pf.Browsing.tapRow;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.tap;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.fw.Fw.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.fw.ui.order.OrderAddressActivity;
import com.brarorex.pf.fw.ui.order.OrderPayActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendTongchengActivity;
import com.brarorex.pf.fw.ui.order.ServiceDetailActivity;
import com.brarorex.pf.fw.ui.personal.AddressListActivity;
import com.brarorex.pf.fw.ui.personal.NewAddressActivity;
import com.brarorex.pf.fw.view.WheelWhiteView;

import stubserver.Services;
import stubserver.State;

/** Booking a service (the standard and the same-city kind) and choosing its address. */
@RunWith(AppTestRunner.class)
public class ReleaseRecommendActivityTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		// The logged-in user owns the addresses the tests add and the orders they submit.
		user = Screens.loggedIn(server, "fwuser", "secret123");
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The booking form of a service as the home list opens it, its service loaded. */
	private static <T extends Activity> T form(Class<T> screen, String serviceId, final String title) {
		final T form = start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("serviceId", serviceId));
		// The service loads asynchronously, so the form is handed back only once its title
		// matches. Without this wait, later reads of price or count would see an empty form.
		waitFor("the service", () -> title.equals(text(form, R.id.fw_service_title)));
		return form;
	}

	/** Taps the form's address row and picks the address with the phone in the screen it opens. */
	private static void chooseAddress(Activity form, String row, String phone) {
		tap(root(form), row);
		Intent request = nextStarted(OrderAddressActivity.class);
		OrderAddressActivity pick = start(OrderAddressActivity.class, request);
		final ListView list = (ListView) pick.findViewById(R.id.lv_orderaddress);
		// The address list also fills asynchronously; tapping before it fills would find no row
		// with the phone.
		waitFor("the addresses", () -> count(list) > 0);
		tapRow(list, phone);
		// Picking a row finishes the chooser, and its result intent is then delivered to the form
		// as RESULT_OK by hand. That delivery is what fills the form's address.
		assertTrue(pick.isFinishing());
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
	}

	/** Moves the date picker's year by years and confirms; gives the dialog. */
	private static Dialog pickDate(Activity form, int years) {
		tap(root(form), "服务日期");
		Dialog date = ShadowDialog.getLatestDialog();
		WheelWhiteView year = (WheelWhiteView) date.findViewById(R.id.year);
		// The year wheel moves relative to its current item, so -1 gives a day before today and 1
		// or 2 give a future one. The dialog is returned so callers can see whether the pick was
		// accepted and the dialog closed.
		year.setCurrentItem(year.getCurrentItem() + years);
		date.findViewById(R.id.btn_datetime_sure).performClick();
		return date;
	}

	/** A day of next year, then the time slot at the index; gives "date slot". */
	private static String pickDateAndSlot(Activity form, int slot) {
		// One year ahead is always a future day, so the date dialog must have closed before the
		// time dialog is opened.
		assertFalse(pickDate(form, 1).isShowing());
		tap(root(form), "服务时间");
		Dialog time = ShadowDialog.getLatestDialog();
		((WheelWhiteView) time.findViewById(R.id.wwv_time)).setCurrentItem(slot);
		time.findViewById(R.id.btn_datetime_sure).performClick();
		assertFalse(time.isShowing());
		// The returned string joins the shown date and slot with a space. The booking sends the
		// same string as the time extra, and as service_date plus service_time.
		return text(form, R.id.tv_date) + " " + text(form, R.id.tv_time);
	}

	@Test
	public void bookingSendsTheAddressDaySlotCountAndNoteThenOpensPayment() {
		Services.addAddress(server, user.userid, "1", "建设路1号", "13800000001");
		ReleaseRecommendActivity form = form(ReleaseRecommendActivity.class, "101", "日常保洁 2小时");
		assertEquals("￥60.00", text(form, R.id.fw_service_price));

		tap(root(form), "详情 >");
		ServiceDetailActivity detail = start(ServiceDetailActivity.class, nextStarted(ServiceDetailActivity.class));
		assertEquals("服务详情", text(detail, R.id.tv_fw_title));
		// The detail screen gives the service's HTML to its web view through loadDataWithBaseURL,
		// so the check reads the last data loaded that way.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("客厅、卧室"));

		chooseAddress(form, "请选择服务地址 >", "13800000001");
		assertEquals("桥东区 建设路1号", text(form, R.id.tv_address));
		tap(root(form), "+");
		tap(root(form), "+");
		tap(root(form), "-");
		// Two taps on + and one on - leave the count at 2. The total is then 2 × 60.00 = 120.00,
		// which is also the price extra sent to payment.
		assertEquals("2", text(form, R.id.fw_count));
		assertEquals("￥120.00", text(form, R.id.tv_fw_price));
		String when = pickDateAndSlot(form, 1);
		((EditText) form.findViewById(R.id.edt_other)).setText("请带工具");
		tap(root(form), "提交订单");

		Intent pay = nextStarted(OrderPayActivity.class);
		Services.Order o = server.fwOrders.get(0);
		assertEquals(o.orderid, pay.getStringExtra("orderId"));
		assertEquals("120.00", pay.getStringExtra("price"));
		assertEquals("日常保洁 2小时", pay.getStringExtra("serviceName"));
		assertEquals("桥东区 建设路1号", pay.getStringExtra("address"));
		assertEquals(when, pay.getStringExtra("time"));
		// Slot index 1 in the wheel is the 10:00-12:00 slot.
		assertTrue(when.endsWith(" 10:00-12:00"));
		assertEquals(2, o.num);
		assertEquals("请带工具", o.form.get("order_notes"));
		// The order's tel comes from the chosen address; the form has no phone field of its own.
		assertEquals("13800000001", o.form.get("tel"));
	}

	@Test
	public void bookingAsksForTheAddressThenAFutureDayThenTheSlot() {
		Services.addAddress(server, user.userid, "1", "建设路1号", "13800000001");
		ReleaseRecommendActivity form = form(ReleaseRecommendActivity.class, "101", "日常保洁 2小时");
		// Each submit shows the toast for the first missing item and sends nothing. The time row
		// also refuses to open before a date is set.
		tap(root(form), "提交订单");
		toast("请选择地址");
		tap(root(form), "服务时间");
		toast("请先选择服务日期");
		chooseAddress(form, "请选择服务地址 >", "13800000001");
		tap(root(form), "提交订单");
		toast("请选择服务日期");
		// A date before today is refused: the toast shows, the dialog stays open and the form's
		// date stays empty.
		Dialog date = pickDate(form, -1);
		toast("不可以选择今天以前哦~");
		assertTrue(date.isShowing());
		assertEquals("", text(form, R.id.tv_date));
		pickDate(form, 2);
		// After a valid pick, the dialog from the refused pick is no longer showing either.
		assertFalse(date.isShowing());
		tap(root(form), "提交订单");
		toast("请选择服务时间段");
		assertTrue(server.fwOrders.isEmpty());
	}

	@Test
	public void aBookingTheServerRefusesShowsItsMessage() {
		Services.addAddress(server, user.userid, "1", "建设路1号", "13800000001");
		ReleaseRecommendActivity form = form(ReleaseRecommendActivity.class, "101", "日常保洁 2小时");
		chooseAddress(form, "请选择服务地址 >", "13800000001");
		pickDateAndSlot(form, 0);
		// Logging the user out on the server after the form is complete makes the submit fail. The
		// form then shows the server's message and no order is saved.
		server.logout(user.userid);
		tap(root(form), "提交订单");
		toast("用户未登录");
		assertTrue(server.fwOrders.isEmpty());
	}

	@Test
	public void sameCityDeliveryChecksTheReceiverAndTheGoodsThenSendsThem() {
		Services.addAddress(server, user.userid, "2", "胜利街8号", "13800000002");
		ReleaseRecommendTongchengActivity form = form(ReleaseRecommendTongchengActivity.class, "201", "同城急送");
		// The same-city form checks, in order, the sender address, receiver district, receiver
		// address, receiver phone and its format, goods name and weight. Each submit stops at the
		// first check that fails.
		tap(root(form), "提交订单");
		toast("请选择寄件人地址");
		chooseAddress(form, "请选择寄件人地址 >", "13800000002");
		tap(root(form), "提交订单");
		toast("请选择收件人区域");
		tap(root(form), "收件人区域");
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dist), "桥东区");
		assertEquals("桥东区", text(form, R.id.tv_district));
		tap(root(form), "提交订单");
		toast("请填写收件人地址");
		((EditText) form.findViewById(R.id.edt_address2)).setText("建设路9号");
		tap(root(form), "提交订单");
		toast("请填写收件人手机号");
		((EditText) form.findViewById(R.id.edt_phone2)).setText("1380000");
		tap(root(form), "提交订单");
		toast("您输入的手机号码格式不正确！");
		((EditText) form.findViewById(R.id.edt_phone2)).setText("13900000009");
		tap(root(form), "提交订单");
		toast("请填写寄托物品名称");
		((EditText) form.findViewById(R.id.edt_name)).setText("文件");
		tap(root(form), "提交订单");
		toast("请填写寄托物品重量");
		((EditText) form.findViewById(R.id.edt_weight)).setText("1.5");
		String when = pickDateAndSlot(form, 2);
		tap(root(form), "提交订单");

		Intent pay = nextStarted(OrderPayActivity.class);
		assertEquals("15.00", pay.getStringExtra("price"));
		// The address extra is the sender's chosen address. The receiver's district, street and
		// phone go only into the order form.
		assertEquals("桥西区 胜利街8号", pay.getStringExtra("address"));
		Services.Order o = server.fwOrders.get(0);
		assertEquals("桥东区", o.form.get("district2"));
		assertEquals("建设路9号", o.form.get("address2"));
		assertEquals("13900000009", o.form.get("tel2"));
		assertEquals("文件", o.form.get("goods"));
		assertEquals("1.5", o.form.get("weight"));
		assertEquals(when, o.form.get("service_date") + " " + o.form.get("service_time"));
	}

	@Test
	public void withNoAddressTheChoiceOpensTheNewAddressFormAndThenListsWhatWasAdded() {
		Intent request = intent(OrderAddressActivity.class);
		// With no saved address, the chooser opens the new address form at once.
		OrderAddressActivity first = start(OrderAddressActivity.class, request);
		Intent add = nextStarted(NewAddressActivity.class);
		// leaving the new form without saving leaves the choice too
		NewAddressActivity left = start(NewAddressActivity.class, add);
		left.finish();
		// The form's result code is passed back with no data, and the chooser then finishes
		// instead of showing an empty list.
		shadowOf(first).receiveResult(add, shadowOf(left).getResultCode(), null);
		assertTrue(first.isFinishing());

		// A controller is kept this time so the chooser can be paused and resumed after the new
		// address is saved.
		ActivityController<OrderAddressActivity> controller = Robolectric.buildActivity(OrderAddressActivity.class, request).setup();
		OrderAddressActivity second = controller.get();
		add = nextStarted(NewAddressActivity.class);
		NewAddressActivity form = start(NewAddressActivity.class, add);
		tap(root(form), "所在区域");
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dist), "桥西区");
		((EditText) form.findViewById(R.id.edt_address)).setText("胜利街8号");
		((EditText) form.findViewById(R.id.edt_phone)).setText("13800000002");
		tap(root(form), "完成");
		waitFor("the saved address", () -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// A saved address leaves the chooser open. The pause and resume that follow are what make
		// it list the new address.
		shadowOf(second).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertFalse(second.isFinishing());
		controller.pause().resume();
		final ListView list = (ListView) second.findViewById(R.id.lv_orderaddress);
		waitFor("the new address", () -> count(list) == 1);
		assertEquals("选择地址", text(second, R.id.tv_fw_title));
		// The row joins district and street with two spaces.
		assertTrue(texts(Browsing.row(list, "13800000002")).contains("桥西区  胜利街8号"));
		// Nothing else is started once the list has an address, so the chooser does not open the
		// new address form a second time.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		tap(root(second), "管理");
		nextStarted(AddressListActivity.class);
	}
}
