/*
 * Robolectric tests of the services orders tab and of both order detail screens. Orders are placed
 * straight on the stub server with Fw.order and then changed through the UI. orders() switches to
 * the tab and waits for an exact row count, and rowOf finds a row by its order number text, so the
 * checks follow each order's sn and not its position. Server status strings such as "unpaid",
 * "paid", "cancelled", "done" and "refunding" are set or read directly to check what each action
 * sent. The UnionPay result that one test presets is cleared in tearDown.
 */
package com.brarorex.pf.fw;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.tapRow;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.tap;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.fw.Fw.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Base64;
import java.util.List;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.fw.ui.main.FwMainActivity;
import com.brarorex.pf.fw.ui.order.OrderDetailActivity;
import com.brarorex.pf.fw.ui.order.OrderDetailActivityTongcheng;
import com.brarorex.pf.fw.ui.order.OrderRefundActivity;
import com.brarorex.pf.fw.ui.order.PaySuccess;
import com.brarorex.pf.fw.ui.pay.PayAliActivity;
import com.brarorex.pf.wm.ui.main.ShowPicActivity;
import com.unionpay.UPPayAssistEx;

import stubserver.Services;
import stubserver.State;

/** The orders tab: list and filter, cancel, confirm, refund with a photo, and the detail of both kinds. */
@RunWith(AppTestRunner.class)
public class FwOrderFragmentTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "fwuser", "secret123");
		// postison is static, so it is reset to 1 before each test.
		FwMainActivity.postison = 1;
	}

	@After
	public void tearDown() {
		// The pay result is set through a static call, so it is cleared after every test and the
		// next one starts without it.
		UPPayAssistEx.setPayResult(null);
	}

	/** The services sub-app on its orders tab, once the list shows count orders. */
	private static ListView orders(FwMainActivity fw, final int count) {
		fw.findViewById(R.id.lin_tab_order).performClick();
		// The tab switch runs on the main looper, which is idled before the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) fw.findViewById(R.id.lv_order);
		// Waiting for an exact count keeps the list from being read before the server's orders
		// arrive.
		waitFor(count + " orders", () -> count(list) == count);
		return list;
	}

	private static View rowOf(ListView list, Services.Order o) {
		return row(list, "订单号：" + o.sn);
	}

	@Test
	public void theOrdersTabListsTheUsersOrdersNewestFirstAndFiltersThemByKind() {
		final FwMainActivity fw = Fw.open();
		fw.findViewById(R.id.lin_tab_order).performClick();
		// With no orders, the empty view shows, and its button leads to the services list tab.
		waitFor("the empty view", () -> fw.findViewById(R.id.lly_no_order).isShown());
		tap(fw.getWindow().getDecorView(), "去看看服务");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fw.findViewById(R.id.lv_service).isShown());

		Services.Order cleaning = Fw.order(server, user, "101", "unpaid");
		Services.Order delivery = Fw.order(server, user, "201", "paid", "address2", "建设路9号");
		// An order of another user is added, so a count of 2 proves that only the logged-in user's
		// orders are listed.
		Fw.order(server, server.addUser("other", "secret123"), "121", "paid");
		final ListView list = orders(fw, 2);
		// Row 0 is the delivery order, which was added last, so the newest order comes first.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("同城急送"));
		List<String> unpaid = texts(rowOf(list, cleaning));
		// The buttons follow the status: an unpaid row offers cancel and pay but not confirm, and
		// a paid row offers refund and confirm but not pay.
		assertTrue(unpaid.containsAll(java.util.Arrays.asList("待付款", "日常保洁 2小时", "￥60.00", "取消订单", "去支付")));
		assertFalse(unpaid.contains("确认完成"));
		List<String> paid = texts(rowOf(list, delivery));
		assertTrue(paid.containsAll(java.util.Arrays.asList("待服务", "申请退款", "确认完成")));
		assertFalse(paid.contains("去支付"));

		rowOf(list, cleaning).findViewById(R.id.btn_pay).performClick();
		// Paying from the row passes the order id, not the sn.
		assertEquals(cleaning.orderid, nextStarted(PayAliActivity.class).getStringExtra("orderId"));

		fw.submit(null);
		assertEquals(View.VISIBLE, fw.findViewById(R.id.sv_order).getVisibility());
		final GridView kinds = (GridView) fw.findViewById(R.id.mgv_order);
		assertEquals(2, count(kinds));
		// Picking the "同城配送" kind and submitting leaves only the delivery order; reset brings both
		// back.
		row(kinds, "同城配送").findViewById(R.id.fw_tv_item).performClick();
		fw.submitCategory(null);
		waitFor("the delivery orders", () -> count(list) == 1);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("同城急送"));
		fw.reSetCategory(null);
		waitFor("every order", () -> count(list) == 2);
	}

	@Test
	public void cancellingAnUnpaidOrderAndConfirmingAPaidOneChangeThemOnTheServer() {
		final Services.Order unpaid = Fw.order(server, user, "101", "unpaid");
		final Services.Order paid = Fw.order(server, user, "121", "paid");
		final ListView list = orders(Fw.open(), 2);
		rowOf(list, unpaid).findViewById(R.id.tv_cancel).performClick();
		// dialog_btn1 confirms the cancel; the row then shows "已取消" and the server order becomes
		// "cancelled".
		Screens.dialog("确认取消此订单？").findViewById(R.id.dialog_btn1).performClick();
		waitFor("the cancelled order", () -> texts(rowOf(list, unpaid)).contains("已取消"));
		assertEquals("cancelled", unpaid.status);

		rowOf(list, paid).findViewById(R.id.btn_confirm).performClick();
		android.app.Dialog ask = Screens.dialog("确认已为您完成服务？");
		// dialog_btn2 dismisses without sending anything: the dialog closes and the order stays
		// "paid".
		ask.findViewById(R.id.dialog_btn2).performClick();
		assertFalse(ask.isShowing());
		assertEquals("paid", paid.status);
		rowOf(list, paid).findViewById(R.id.btn_confirm).performClick();
		Screens.dialog("确认已为您完成服务？").findViewById(R.id.dialog_btn1).performClick();
		waitFor("the done order", () -> texts(rowOf(list, paid)).contains("已完成"));
		assertEquals("done", paid.status);
	}

	@Test
	public void aChangeTheServerRefusesShowsItsMessage() {
		Services.Order o = Fw.order(server, user, "101", "unpaid");
		ListView list = orders(Fw.open(), 1);
		// The server status changes behind the list, so the row still offers cancel but the server
		// refuses. The refusal appears as a toast, and the status stays as the server had it.
		o.status = "paid";
		rowOf(list, o).findViewById(R.id.tv_cancel).performClick();
		Screens.dialog("确认取消此订单？").findViewById(R.id.dialog_btn1).performClick();
		toast("订单当前状态为待服务，不能操作");
		assertEquals("paid", o.status);
	}

	@Test
	public void aRefundNeedsAReasonAndSendsItWithThePhotoKept() throws Exception {
		Services.Order o = Fw.order(server, user, "121", "paid");
		ListView list = orders(Fw.open(), 1);
		rowOf(list, o).findViewById(R.id.tv_refund).performClick();
		OrderRefundActivity refund = start(OrderRefundActivity.class, nextStarted(OrderRefundActivity.class));
		assertTrue(texts(refund.getWindow().getDecorView()).contains("订单号：" + o.sn));
		tap(refund.getWindow().getDecorView(), "提交申请");
		// A submit without a reason is refused before anything is sent.
		toast("请填写退款原因");

		View photo = refund.findViewById(R.id.img_show);
		// Picking a photo from the album shows it in img_show, and tapping it opens the big copy
		// in ShowPicActivity.
		Screens.photoFromAlbum(refund, R.id.img_camera, "stubs/server/www/upload/fw/11.png");
		assertEquals(View.VISIBLE, photo.getVisibility());
		photo.performClick();
		assertTrue(nextStarted(ShowPicActivity.class).getStringExtra("picpath").endsWith("img_big.jpg"));
		// a long press offers to take the photo away
		photo.performLongClick();
		// The delete icon that follows the long press hides the photo. A second pick adds it back,
		// so the refund carries one photo.
		refund.findViewById(R.id.img_delete).performClick();
		assertEquals(View.GONE, photo.getVisibility());
		Screens.photoFromAlbum(refund, R.id.img_camera, "stubs/server/www/upload/fw/11.png");

		((EditText) refund.findViewById(R.id.edt_refund)).setText("时间有变");
		tap(refund.getWindow().getDecorView(), "提交申请");
		waitFor("the refund", refund::isFinishing);
		assertEquals("refunding", o.status);
		assertEquals("时间有变", o.refundMsg);
		// The photo arrives as Base64 and is read with the MIME decoder, which allows line breaks;
		// a non-empty result proves image bytes were sent.
		assertTrue(Base64.getMimeDecoder().decode(o.refundImg).length > 0);
	}

	@Test
	public void aRefundWithoutAPhotoSendsNone() {
		Services.Order o = Fw.order(server, user, "121", "paid");
		ListView list = orders(Fw.open(), 1);
		rowOf(list, o).findViewById(R.id.tv_refund).performClick();
		OrderRefundActivity refund = start(OrderRefundActivity.class, nextStarted(OrderRefundActivity.class));
		((EditText) refund.findViewById(R.id.edt_refund)).setText("不需要了");
		tap(refund.getWindow().getDecorView(), "提交申请");
		waitFor("the refund", refund::isFinishing);
		assertEquals("refunding", o.status);
		// Without a photo, the refund image field stays null rather than empty.
		assertNull(o.refundImg);
	}

	@Test
	public void theDetailOfEachKindShowsTheOrderAndAnUnpaidOneIsPaidFromThere() {
		Services.Order unpaid = Fw.order(server, user, "121", "unpaid");
		// The extra kv pairs set the delivery's second district, address, phone, goods and weight,
		// which the same-city detail shows.
		Services.Order delivery = Fw.order(server, user, "201", "paid", "district2", "桥西区", "address2", "胜利街8号",
				"tel2", "13900000009", "goods", "文件", "weight", "1.5");
		ListView list = orders(Fw.open(), 2);

		tapRow(list, "订单号：" + delivery.sn);
		// A delivery order opens OrderDetailActivityTongcheng; for this paid order it has no
		// change-payment option and its bottom button is not clickable.
		OrderDetailActivityTongcheng far = start(OrderDetailActivityTongcheng.class, nextStarted(OrderDetailActivityTongcheng.class));
		List<String> shown = texts(far.getWindow().getDecorView());
		assertTrue(shown.containsAll(java.util.Arrays.asList("同城急送", "待服务", "联系电话：13900000009",
				"联系地址：桥西区 胜利街8号", "托运物品：文件", "重        量：1.5 公斤")));
		assertFalse(shown.contains("更换支付方式"));
		assertFalse(far.findViewById(R.id.tv_order_btn).isClickable());

		tapRow(list, "订单号：" + unpaid.sn);
		// The unpaid order opens OrderDetailActivity, whose bottom button stays clickable for
		// paying.
		OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted(OrderDetailActivity.class));
		shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.containsAll(java.util.Arrays.asList("空调清洗", "待付款", "服务类型：家电清洗", "服务时长：1小时",
				"服务时间：2030-01-02 08:00-10:00", "特殊要求：无特殊要求", "联系地址：桥东区 建设路1号", "￥80.00", "支付宝支付")));
		assertTrue(detail.findViewById(R.id.tv_order_btn).isClickable());
		tap(detail.getWindow().getDecorView(), "更换支付方式");
		// The payment dialog uses the lv_dist list, and choosing "银联在线支付" updates the payway
		// label.
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dist), "银联在线支付");
		assertEquals("银联在线支付", Screens.text(detail, R.id.payway));
		// The result is preset before "立即支付" is tapped, so runUnionPay finishes as a success.
		UPPayAssistEx.setPayResult("success");
		tap(detail.getWindow().getDecorView(), "立即支付");
		OrderPayActivityTest.runUnionPay(detail);
		assertTrue(detail.isFinishing());
		// After paying, the detail closes, the server order's payId is set, and PaySuccess
		// receives the service name and time.
		assertEquals("4", unpaid.payId);
		Intent done = nextStarted(PaySuccess.class);
		assertEquals("空调清洗", done.getStringExtra("serviceName"));
		assertEquals("2030-01-02 08:00-10:00", done.getStringExtra("time"));
	}
}
