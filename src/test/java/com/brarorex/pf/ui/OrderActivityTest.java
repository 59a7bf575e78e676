/*
 * Drives the older order list, opened from the old home page, against the stub server with four
 * seeded orders: two unpaid from today, one cancelled from today and one finished in 2020. It
 * rebuilds the index fragment and opens the list from its order link. It then checks that the
 * default, month and all tabs widen the list from 2 to 3 to 4 rows and that the unpaid count reads
 * 2. Finally it checks that a row opens its detail and that the search button opens the group-buy
 * order screen.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.rows;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.ui.OrderListsActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;

import stubserver.State;

/** The older order list (OrderActivity) of the older home page: tabs and the order reminders. */
@RunWith(AppTestRunner.class)
public class OrderActivityTest {

	@Test
	public void theOlderListShowsOrdersByTabAndCountsThoseToPay() {
		State server = Screens.server();
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		// A static field that buy-again sets elsewhere, so it is reset here and the home page
		// opens on its first tab.
		MainActivity.currentTab = 0;
		// Three orders carry the current time, so they fall inside the narrower tabs; the 2020
		// order only shows up under all.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		State.Order toPay = order(server, user, 0, today, "200", "2001", 1);
		order(server, user, 0, today, "1", "2002", 1);
		order(server, user, 1, today, "200", "1003", 1);
		order(server, user, 3, "2020-01-01 10:00:00", "200", "1001", 1);

		MainActivity main = Screens.launchHome();
		answered(server, "/api/index_new", 1);
		// The stored index file is deleted before a new IndexFragment replaces the tab content, so
		// the fragment built next does not find it.
		main.deleteFile("brarorex_index");
		main.getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, new IndexFragment()).commit();
		// commit() only queues the replacement; running pending transactions here puts the
		// fragment's views in place before myOrder is looked up.
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.myOrder).performClick();
		OrderActivity orders = start(OrderActivity.class, nextStarted(OrderActivity.class));
		ListView list = list(orders, R.id.listview);
		waitForRows(list, 2);
		answered(server, "/api/neworder/tickling", 2);
		assertTrue(rows(list).contains(toPay.orderId));
		assertEquals(View.GONE, orders.findViewById(R.id.tuan_img_tips).getVisibility());
		Screens.showing(orders.getWindow().getDecorView(), "2");

		orders.findViewById(R.id.month).performClick();
		// Each wider tab adds one seeded order: 3 rows under month, then 4 under all, the last
		// being the 2020 order shown as finished.
		waitForRows(list, 3);
		orders.findViewById(R.id.all).performClick();
		waitForRows(list, 4);
		assertTrue(rows(list).contains("已完成"));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		nextStarted(OrderDetailActivity.class);

		orders.findViewById(R.id.search).performClick();
		nextStarted(TuanGouOrderActivity.class);
	}
}
