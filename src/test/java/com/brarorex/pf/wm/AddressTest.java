/*
 * Tests the takeaway address book reached from the takeaway's me tab, against the stub server's
 * takeaway addresses. Without a login, the address entry gives a toast and opens the login screen.
 * Adding an address walks the form's checks one field at a time, picks the area through the area
 * picker and sends the address to the server. Editing and deleting go through each row's pop-up
 * menu. Both are checked on the server's list and on the shown list.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.tapRow;
import static com.brarorex.pf.Browsing.waitRow;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.person.AddAddressAreaActivity;
import com.brarorex.pf.wm.ui.person.MyAddressActivity;
import com.brarorex.pf.wm.ui.person.NewAddressActivity;

import stubserver.State;
import stubserver.Takeaway;

/** The takeaway addresses from the me tab: list, add with its checks and area, edit, delete. */
@RunWith(AppTestRunner.class)
public class AddressTest {

	private State server;

	@Before
	public void setUp() {
		server = Wm.server();
	}

	private static WMActivity meTab(State server) {
		WMActivity wm = Wm.openAtHepingli(server);
		wm.findViewById(R.id.lin_personcenter_main).performClick();
		// Running the main looper's queued work lets the tab switch take effect before the caller
		// looks for its views.
		shadowOf(Looper.getMainLooper()).idle();
		return wm;
	}

	private static void type(NewAddressActivity add, int field, String text) {
		((EditText) add.findViewById(field)).setText(text);
	}

	@Test
	public void addressesNeedALogin() {
		WMActivity wm = meTab(server);
		wm.findViewById(R.id.rel_address_personcenter).performClick();
		assertEquals("查看地址管理需要登录后才能执行", ShadowToast.getTextOfLatestToast());
		nextStarted(LoginActivity.class);
	}

	@Test
	public void aNewAddressIsCheckedAndTakesItsAreaFromThePicker() {
		State.User user = Screens.loggedIn(server, "eater", "secret123");
		Wm.address(server, user, "a1");
		WMActivity wm = meTab(server);
		wm.findViewById(R.id.rel_address_personcenter).performClick();
		MyAddressActivity mine = start(MyAddressActivity.class, nextStarted(MyAddressActivity.class));
		// The list fills from the server; waiting for a1's phone number confirms it has loaded.
		waitRow((ListView) mine.findViewById(R.id.lv_my_add), "13800138000");

		mine.toNewAdd(null);
		NewAddressActivity add = start(NewAddressActivity.class, nextStarted(NewAddressActivity.class));
		// Submitting an empty form and then filling one field at a time shows the order of checks:
		// name, phone, phone format, area, detail.
		add.submit(null);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_name, "王五");
		add.submit(null);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_phone, "2391234567");
		add.submit(null);
		assertEquals("您输入的手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_phone, "13912345678");
		add.submit(null);
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

		add.chooseArea(null);
		Intent toArea = nextStarted(AddAddressAreaActivity.class);
		AddAddressAreaActivity area = start(AddAddressAreaActivity.class, toArea);
		showing(area, "西城区");
		area.changeArea2(null);
		tapRow((GridView) area.findViewById(R.id.grid_area), "金融街");
		// The form and the picker are started separately, so the picker's result code and intent
		// are handed to the form by hand, as if the picker had returned.
		shadowOf(add).receiveResult(toArea, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		showing(add, "西城区 金融街");
		add.submit(null);
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_detail, "金融街8号");
		add.setWoman(null);
		add.submit(null);
		answered(server, "/Api/editAddr", 1);
		assertTrue(add.isFinishing());
		// Address a1 sits at index 0, so the new address is the second entry.
		Takeaway.Address made = server.wmAddresses.get(1);
		assertEquals("201", made.areaId);
		assertEquals("2", made.cityId);
		assertEquals("female", made.sex);
		assertEquals("金融街8号", made.detail);
	}

	@Test
	public void anAddressIsEditedAndDeletedFromItsMenu() {
		State.User user = Screens.loggedIn(server, "eater", "secret123");
		Takeaway.Address a = Wm.address(server, user, "a1");
		// With two addresses, the edit can be shown to change one in place and the delete to leave
		// exactly one.
		Wm.address(server, user, "a2").name = "赵六";
		MyAddressActivity mine = start(MyAddressActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_my_add);
		waitRow(list, "张三").findViewById(R.id.rly_add_more).performClick();
		// The row's more button opens a pop-up menu, taken here as the latest pop-up window.
		PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_add_fix).performClick();
		Intent toEdit = nextStarted(NewAddressActivity.class);
		NewAddressActivity edit = start(NewAddressActivity.class, toEdit);
		showing(edit, "编辑收货地址");
		assertEquals("和平里七区3号楼", ((EditText) edit.findViewById(R.id.edt_detail)).getText().toString());
		type(edit, R.id.edt_name, "张三丰");
		edit.submit(null);
		answered(server, "/Api/editAddr", 1);
		assertEquals("张三丰", a.name);
		// There are still two addresses: the edit changed a1's name on the server instead of
		// adding a new one.
		assertEquals(2, server.wmAddresses.size());

		row(list, "赵六").findViewById(R.id.rly_add_more).performClick();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_del).performClick();
		// dialog_btn1 confirms the delete, after which both the server's list and the shown list
		// drop to one.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
		answered(server, "/Api/delAddr", 1);
		assertEquals(1, server.wmAddresses.size());
		assertEquals(1, list.getAdapter().getCount());
	}
}
