/*
 * Robolectric tests of the services sub-app's mine tab: the hotline, the help and Q&A web pages,
 * and the address book with its add and edit form. The address book is checked against the stub
 * server's fwAddresses list. A user is logged in before every test, and mine() opens the sub-app,
 * switches to this tab and checks its title. The form is driven through fill, which picks a
 * district from a dialog list only when one is given, so an edit keeps the district it loaded
 * with.
 */
package com.brarorex.pf.fw;

import static com.brarorex.pf.Browsing.row;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.fw.ui.main.FwMainActivity;
import com.brarorex.pf.fw.ui.personal.AddressListActivity;
import com.brarorex.pf.fw.ui.personal.CallPhoneActivity;
import com.brarorex.pf.fw.ui.personal.FwWebActivity;
import com.brarorex.pf.fw.ui.personal.NewAddressActivity;

import stubserver.Services;
import stubserver.State;

/** The mine tab: hotline, address book, help and Q&A pages. */
@RunWith(AppTestRunner.class)
public class FwMineFragmentTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		// Every test here runs as a logged-in user, because Fw.open needs one.
		user = Screens.loggedIn(server, "fwuser", "secret123");
		FwMainActivity.postison = 1;
	}

	private static FwMainActivity mine() {
		FwMainActivity fw = Fw.open();
		fw.findViewById(R.id.lin_tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The title is looked up under the parent of rel_address, so it is the mine page's
		// tv_fw_title and not another tab's.
		android.view.View tab = (android.view.View) fw.findViewById(R.id.rel_address).getParent();
		assertEquals("个人中心", ((android.widget.TextView) tab.findViewById(R.id.tv_fw_title)).getText().toString());
		return fw;
	}

	@Test
	public void theHotlineDialsTheServiceNumberAndHelpAndQuestionsOpenTheirPages() {
		FwMainActivity fw = mine();
		fw.findViewById(R.id.tv_phone).performClick();
		Screens.callsTheHotline(CallPhoneActivity.class);

		fw.findViewById(R.id.rly_help).performClick();
		// Each page opens FwWebActivity with its own title, and its URL is read from the WebView
		// shadow's last load.
		FwWebActivity help = start(FwWebActivity.class, nextStarted(FwWebActivity.class));
		assertEquals("服务帮助", text(help, R.id.tv_fw_title));
		assertEquals("https://fw.mall.example/Index/help.html?source=app",
				shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		fw.findViewById(R.id.rly_q_a).performClick();
		FwWebActivity qa = start(FwWebActivity.class, nextStarted(FwWebActivity.class));
		assertEquals("常见问题", text(qa, R.id.tv_fw_title));
		assertEquals("https://fw.mall.example/Index/question.html?source=app",
				shadowOf((WebView) qa.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** Picks the district, types the address and phone into the address form and taps "完成". */
	private static void fill(NewAddressActivity form, String district, String address, String phone) {
		// A null district leaves the field as it is. Otherwise the area field opens a dialog, and
		// the row with that name is tapped in its lv_dist list.
		if (district != null) {
			tap(form.getWindow().getDecorView(), "所在区域");
			tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dist), district);
		}
		((EditText) form.findViewById(R.id.edt_address)).setText(address);
		((EditText) form.findViewById(R.id.edt_phone)).setText(phone);
		// Both text fields are set before "完成" is tapped, so validation sees them together.
		tap(form.getWindow().getDecorView(), "完成");
	}

	@Test
	public void theAddressBookListsDeletesAddsAndEditsTheServersAddresses() {
		// Two addresses are put on the server. home is kept so its fields can be checked after the
		// edit changes them in place.
		final Services.Address home = Services.addAddress(server, user.userid, "1", "建设路1号", "13800000001");
		Services.addAddress(server, user.userid, "2", "胜利街8号", "13800000002");
		mine().findViewById(R.id.rel_address).performClick();
		// An ActivityController is kept here, unlike start, so the book can be paused and resumed
		// later to make it reload.
		ActivityController<AddressListActivity> controller = Robolectric
				.buildActivity(AddressListActivity.class, nextStarted(AddressListActivity.class)).setup();
		AddressListActivity book = controller.get();
		assertEquals("我的地址", text(book, R.id.tv_fw_title));
		final ListView list = (ListView) book.findViewById(R.id.lv_address);
		waitFor("the addresses", () -> count(list) == 2);

		// The row is found by its phone number. Its delete button asks for confirmation, and
		// dialog_btn1 confirms.
		row(list, "13800000002").findViewById(R.id.add_del).performClick();
		android.app.Dialog ask = Screens.dialog("确认删除该地址吗？");
		assertTrue(texts(ask.getWindow().getDecorView()).contains("删除"));
		ask.findViewById(R.id.dialog_btn1).performClick();
		toast("删除成功");
		waitFor("one address", () -> count(list) == 1);
		assertEquals(1, server.fwAddresses.size());

		tap(book.getWindow().getDecorView(), "新增地址");
		final NewAddressActivity add = start(NewAddressActivity.class, nextStarted(NewAddressActivity.class));
		fill(add, "桥西区", "和平路5号", "13800000005");
		waitFor("the new address", add::isFinishing);
		// The new address is saved by the finished form, and the book is expected to show it after
		// pause and resume.
		controller.pause().resume();
		waitFor("two addresses", () -> count(list) == 2);
		// The row shows the district and the address joined by two spaces.
		assertTrue(texts(row(list, "13800000005")).contains("桥西区  和平路5号"));

		row(list, "13800000001").findViewById(R.id.add_edt).performClick();
		final NewAddressActivity edit = start(NewAddressActivity.class, nextStarted(NewAddressActivity.class));
		// The edit form is prefilled from the chosen row's district and address.
		assertEquals("桥东区", text(edit, R.id.tv_district));
		assertEquals("建设路1号", text(edit, R.id.edt_address));
		fill(edit, null, "建设路2号", "13800000001");
		waitFor("the changed address", edit::isFinishing);
		// The edit changes the same server entry in place: the address changes, the city id stays
		// "1", and there are still 2 entries.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("建设路2号", home.address);
		assertEquals("1", home.cityId);
		assertEquals(2, server.fwAddresses.size());
	}

	@Test
	public void theAddressFormChecksItsFieldsAndShowsTheServersRefusal() {
		Services.Address gone = Services.addAddress(server, user.userid, "1", "建设路1号", "13800000001");
		NewAddressActivity form = start(NewAddressActivity.class);
		// Each save stops at the first bad field, in this order: district, address, phone, then
		// phone format. A number starting with 2 is refused as malformed.
		fill(form, null, "", "");
		toast("请选择区域");
		fill(form, "桥东区", "", "");
		toast("请输入地址");
		fill(form, null, "建设路3号", "");
		toast("请输入手机号");
		fill(form, null, "建设路3号", "23800000003");
		toast("您输入的手机号码格式不正确！");
		assertFalse(form.isFinishing());
		// None of the refused saves reached the server.
		assertEquals(1, server.fwAddresses.size());

		NewAddressActivity edit = start(NewAddressActivity.class,
				intent(NewAddressActivity.class).putExtra("address", address(gone)));
		// The server list is cleared after the form has opened, so the save names an id the server
		// no longer has. The form shows the server's message and stays open.
		server.fwAddresses.clear();
		fill(edit, null, "建设路2号", "13800000001");
		toast("该地址不存在");
		assertFalse(edit.isFinishing());
	}

	/**
	 * Builds the app's FwAddress from a stub address so the edit form can be opened without the
	 * list. The city name is fixed to the district that city id "1" shows.
	 */
	private static com.brarorex.pf.fw.model.vo.order.FwAddress address(Services.Address a) {
		com.brarorex.pf.fw.model.vo.order.FwAddress f = new com.brarorex.pf.fw.model.vo.order.FwAddress();
		f.setId(a.id);
		f.setCity_id(a.cityId);
		f.setCity_name("桥东区");
		f.setAddress(a.address);
		f.setPhone(a.phone);
		return f;
	}
}
