/*
 * Drives the invoice-title screens from the order screen against the stub server state. setUp logs
 * a buyer in and gives them an address and one cart line, so the order screen can open. openList
 * opens the order screen, taps its invoice row and builds InvoiceActivity from the captured
 * for-result intent. The order and pick fields keep that screen and request, so a test can later
 * hand the list's result back to the order screen. The counts given to answered grow through a
 * test (1, 2, 3) because each screen's requests add to those already made.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;

import stubserver.State;

/** Invoice titles, reached from the order screen: list, add, edit, delete. */
@RunWith(AppTestRunner.class)
public class InvoiceTest {

	private State server;
	private State.User user;
	private ConfirmOrderActivity order;
	private ShadowActivity.IntentForResult pick;

	@Before
	public void setUp() {
		server = Screens.server();
		user = Screens.loggedIn(server, "buyer", "secret123");
		CheckoutTest.address(server, user, "张三", "223536");
		server.cart(user.userid).set("1001", 1);
	}

	/**
	 * Puts a title straight into the server's invoice list with content "3", the value the add
	 * screen is shown to save, and returns it so a test can compare ids.
	 */
	private State.Invoice invoice(String title) {
		State.Invoice i = new State.Invoice();
		i.id = server.nextId();
		i.userid = user.userid;
		i.title = title;
		i.content = "3";
		server.invoices.add(i);
		return i;
	}

	/** The invoice list as the order screen's invoice row opens it. */
	private ActivityController<InvoiceActivity> openList() {
		order = CheckoutTest.openFromCart(server);
		order.findViewById(R.id.fapiaoxinxi).performClick();
		// Read right after the click: this request's intent both starts the list and later routes
		// its result back to order.
		pick = shadowOf(order).getNextStartedActivityForResult();
		// setup() runs the whole create, start and resume cycle, which makes the first list
		// request awaited on the next line.
		ActivityController<InvoiceActivity> list = Robolectric.buildActivity(InvoiceActivity.class, pick.intent).setup();
		answered(server, "/api/invoice/list", 1);
		return list;
	}

	@Test
	public void aTitleIsAddedAndEditedInTheList() {
		ActivityController<InvoiceActivity> screen = openList();
		screen.get().findViewById(R.id.search).performClick();
		AddInvoiceActivity add = Screens.start(AddInvoiceActivity.class, Screens.nextStarted(AddInvoiceActivity.class));
		TextView title = (TextView) add.findViewById(R.id.invoiceTitle);
		add.findViewById(R.id.sure).performClick();
		Screens.toast("您还没有填写发票抬头！");
		// The '#' is refused as it is typed: a toast appears and the field ends up empty, as the
		// next check requires.
		title.setText("邢台#公司");
		Screens.toast("不可以输入特殊符号");
		assertEquals("", title.getText().toString());
		title.setText("邢台商贸公司");
		add.findViewById(R.id.sure).performClick();
		Screens.toast("添加成功");
		assertTrue(add.isFinishing());
		assertEquals("邢台商贸公司", server.invoices.get(0).title);
		assertEquals("3", server.invoices.get(0).content);

		// Pausing and resuming the list makes it fetch again, the second list request; without it
		// the new title would not be in the list.
		screen.pause().resume();
		answered(server, "/api/invoice/list", 2);
		ListView list = (ListView) screen.get().findViewById(R.id.listView1);
		View row = Views.row(list, "邢台商贸公司");
		assertTrue(texts(row).contains("商品明细"));
		row.findViewById(R.id.right).performClick();
		EditorInvoiceActivity edit = Screens.start(EditorInvoiceActivity.class,
				Screens.nextStarted(EditorInvoiceActivity.class));
		TextView editTitle = (TextView) edit.findViewById(R.id.ititle);
		assertEquals("邢台商贸公司", editTitle.getText().toString());
		// Clearing the prefilled title checks that the edit screen keeps the same empty-title rule
		// as the add screen.
		editTitle.setText("");
		edit.findViewById(R.id.sure).performClick();
		Screens.toast("您还没有填写发票抬头！");
		editTitle.setText("邢台商贸有限公司");
		edit.findViewById(R.id.sure).performClick();
		Screens.toast("修改成功");
		assertEquals("邢台商贸有限公司", server.invoices.get(0).title);
	}

	@Test
	public void deletingTheChosenTitleLeavesTheOrderWithoutInvoice() {
		State.Invoice chosen = invoice("邢台商贸公司");
		invoice("张三");
		ActivityController<InvoiceActivity> screen = openList();
		ListView list = (ListView) screen.get().findViewById(R.id.listView1);
		View row = Views.row(list, "邢台商贸公司");
		// The position is the row's child index, which matches its adapter position only while the
		// list is at the top.
		list.performItemClick(row, list.indexOfChild(row), 0);
		// Passes the list's own result code and intent to the order screen, as Android does on
		// return; the order screen then checks out again, the second checkout request.
		shadowOf(order).receiveResult(pick.intent, shadowOf(screen.get()).getResultCode(),
				shadowOf(screen.get()).getResultIntent());
		answered(server, "/api/newcheckout", 2);
		assertEquals("邢台商贸公司 商品明细", ((TextView) order.findViewById(R.id.invoiceContent)).getText().toString());

		order.findViewById(R.id.fapiaoxinxi).performClick();
		pick = shadowOf(order).getNextStartedActivityForResult();
		// The reopened list is told the current title by the chosen invoice's id.
		assertEquals(chosen.id, pick.intent.getStringExtra("invoiceId"));
		screen = Robolectric.buildActivity(InvoiceActivity.class, pick.intent).setup();
		answered(server, "/api/invoice/list", 2);
		list = (ListView) screen.get().findViewById(R.id.listView1);
		row = Views.row(list, "邢台商贸公司");
		// Calls the long-click listener directly, which opens the delete confirmation; its
		// positive button is then pressed.
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.indexOfChild(row), 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.toast("删除成功");
		answered(server, "/api/invoice/list", 3);
		assertEquals(1, server.invoices.size());

		screen.get().findViewById(R.id.back).performClick();
		// Back reports result code 1001 once the chosen title is gone; given to the order screen,
		// the third checkout shows the placeholder text instead of a title.
		assertEquals(1001, shadowOf(screen.get()).getResultCode());
		shadowOf(order).receiveResult(pick.intent, 1001, shadowOf(screen.get()).getResultIntent());
		answered(server, "/api/newcheckout", 3);
		assertEquals("选择发票", ((TextView) order.findViewById(R.id.invoiceContent)).getText().toString());
	}
}
