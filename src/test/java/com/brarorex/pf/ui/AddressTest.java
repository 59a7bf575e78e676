/*
 * Drives the address screens in Robolectric against a stub server, then checks both what the
 * screens show and what the server stored. setUp logs a buyer in before each test. openList opens
 * the list the way the personal centre does, pickRegion chooses one region level in its picker
 * dialog, and save taps confirm and expects a toast. Each region pick causes one more region-list
 * request, so tests count that request to know a pick has been answered. Stored addresses a test
 * needs are made through CheckoutTest.address before any screen opens.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;

import stubserver.State;

/** Delivery addresses: the list (MeAddressActivity), adding and editing with the region picker, deleting. */
@RunWith(AppTestRunner.class)
public class AddressTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "buyer", "secret123");
	}

	/** The list as the personal centre opens it. */
	private ActivityController<MeAddressActivity> openList() {
		Intent intent = intent(MeAddressActivity.class);
		intent.putExtra("jumpflag", "center");
		// setup() runs create, start and resume, so the list has already asked the server once
		// when answered looks for one list request.
		ActivityController<MeAddressActivity> list = Robolectric.buildActivity(MeAddressActivity.class, intent).setup();
		answered(server, "/api/newaddress/list", 1);
		return list;
	}

	/** Taps a region field, waits for its picker and picks a region. */
	private void pickRegion(android.app.Activity screen, int field, String region) {
		// Counts the region-list requests made so far, because the pick must add exactly one; for
		// example, 1 before the province pick becomes 2 after it.
		int asked = java.util.Collections.frequency(server.requests, "/api/newaddresstwo/list");
		screen.findViewById(field).performClick();
		// The picker is read as the latest dialog, so the looper is idled first to let the dialog
		// from this tap appear.
		Screens.idleFor(400);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		View row = Views.row(list, region);
		list.performItemClick(row, list.indexOfChild(row), 0);
		answered(server, "/api/newaddresstwo/list", asked + 1);
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static void save(android.app.Activity screen, String toast) {
		screen.findViewById(R.id.sure).performClick();
		Screens.toast(toast);
	}

	@Test
	public void anAddressIsAddedWithItsFourRegionLevels() {
		ActivityController<MeAddressActivity> screen = openList();
		MeAddressActivity list = screen.get();
		list.findViewById(R.id.addAddress).performClick();
		AddAddressActivity add = Screens.start(AddAddressActivity.class, Screens.nextStarted(AddAddressActivity.class));
		// The add form asks for the region list once when it opens, before any field is tapped.
		answered(server, "/api/newaddresstwo/list", 1);
		add.findViewById(R.id.city).performClick();
		// Tapping the city before any province is chosen gives only a toast asking for the
		// province first.
		Screens.toast("请先选择省");

		type(add, R.id.consigner, "王五");
		type(add, R.id.phoneNo, "13912345678");
		pickRegion(add, R.id.province, "河北省");
		pickRegion(add, R.id.city, "邢台市");
		pickRegion(add, R.id.country, "邢台市郊");
		// This district has towns, so the fourth level appears; in the form-check test a district
		// without towns leaves it GONE.
		assertEquals(View.VISIBLE, add.findViewById(R.id.fourth).getVisibility());
		type(add, R.id.address, "中兴路18号");
		// With the fourth level shown, saving without a town is refused.
		save(add, "请选择城镇！");
		add.findViewById(R.id.street).performClick();
		ListView towns = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		View town = Views.row(towns, "东汪镇");
		towns.performItemClick(town, towns.indexOfChild(town), 0);
		assertEquals("东汪镇", ((TextView) add.findViewById(R.id.street)).getText().toString());

		save(add, "添加成功");
		assertTrue(add.isFinishing());
		State.Address a = server.addresses.get(0);
		assertEquals("王五", a.name);
		assertEquals("13912345678", a.mobile);
		// The stored region id is the town's, the last of the four levels picked.
		assertEquals("223557", a.regionId);
		assertEquals("中兴路18号", a.detail);
		// The add path must not appear among the paths the stub recorded as sent in clear text.
		assertFalse(server.cleartext.contains("/api/address/add"));

		// Pausing and resuming the list makes it fetch again, which is the second list request.
		// The row then joins province, city, district, town and detail with no separators.
		screen.pause().resume();
		answered(server, "/api/newaddress/list", 2);
		assertTrue(texts(Views.row((ListView) list.findViewById(R.id.listView), "王五"))
				.contains("河北省邢台市邢台市郊东汪镇中兴路18号"));
	}

	@Test
	public void theNewAddressFormChecksItsFields() {
		AddAddressActivity add = Screens.start(AddAddressActivity.class);
		answered(server, "/api/newaddresstwo/list", 1);
		// Each save below fixes the last complaint and shows the next one, so the order of checks
		// is: consignee, phone given, phone format, province, detail given, detail length.
		save(add, "您还没有填写收货人！");
		type(add, R.id.consigner, "王五");
		save(add, "您还没有填写手机号！");
		type(add, R.id.phoneNo, "1391234");
		// A seven-digit number is refused as malformed; the eleven-digit one below passes.
		save(add, "请输入正确的手机号码！");
		type(add, R.id.phoneNo, "13912345678");
		save(add, "请选择省份！");
		pickRegion(add, R.id.province, "河北省");
		pickRegion(add, R.id.city, "邢台市");
		pickRegion(add, R.id.country, "桥东区南");
		assertEquals(View.GONE, add.findViewById(R.id.fourth).getVisibility());
		save(add, "您还没有填写详细地址！");
		type(add, R.id.address, "路#");
		// The field drops the '#', which leaves one character, and the next save rejects that as
		// shorter than two.
		assertEquals("路", ((TextView) add.findViewById(R.id.address)).getText().toString());
		save(add, "详细地址不能少于两个字符！");
		assertTrue(server.addresses.isEmpty());
	}

	@Test
	public void anAddressIsEditedDownToADistrictWithoutTowns() {
		CheckoutTest.address(server, user, "张三", "223555");
		MeAddressActivity list = openList().get();
		Views.row((ListView) list.findViewById(R.id.listView), "张三").findViewById(R.id.editBtn).performClick();
		EditorAddressActivity edit = Screens.start(EditorAddressActivity.class,
				Screens.nextStarted(EditorAddressActivity.class));
		assertEquals("张三", ((TextView) edit.findViewById(R.id.consigner)).getText().toString());
		// The stored region already reaches a town, and the edit form shows it in the street
		// field.
		assertEquals("晏家屯镇", ((TextView) edit.findViewById(R.id.street)).getText().toString());

		type(edit, R.id.consigner, "张三丰");
		pickRegion(edit, R.id.country, "桥东区南");
		Screens.idleFor(400);
		assertEquals(View.GONE, edit.findViewById(R.id.fourth).getVisibility());
		save(edit, "修改成功");
		State.Address a = server.addresses.get(0);
		assertEquals("张三丰", a.name);
		// With a district that has no towns, the saved region id is the district's own.
		assertEquals("223536", a.regionId);
	}

	@Test
	public void deletingTheOrdersAddressRefreshesTheOrderOnTheWayBack() {
		State.Address first = CheckoutTest.address(server, user, "张三", "223536");
		CheckoutTest.address(server, user, "李四", "223557");
		server.cart(user.userid).set("1001", 1);
		ConfirmOrderActivity order = CheckoutTest.openFromCart(server);
		assertEquals("张三", ((TextView) order.findViewById(R.id.name)).getText().toString());
		order.findViewById(R.id.shoujiandizhi).performClick();
		MeAddressActivity list = Screens.start(MeAddressActivity.class,
				shadowOf(order).getNextStartedActivityForResult().intent);
		answered(server, "/api/newaddress/list", 1);

		ListView rows = (ListView) list.findViewById(R.id.listView);
		View row = Views.row(rows, "张三");
		// Deleting is reached by long-pressing a row, which opens a confirm dialog.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.indexOfChild(row), 0);
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.toast("删除成功");
		answered(server, "/api/newaddress/list", 2);
		assertEquals(1, server.addresses.size());
		assertTrue(!server.addresses.contains(first));

		list.onBackPressed();
		// Leaving the list makes the order fetch the checkout again. Its shown address was
		// deleted, so it now shows the remaining one.
		answered(server, "/api/newcheckout", 2);
		assertEquals("李四", ((TextView) order.findViewById(R.id.name)).getText().toString());
	}
}
