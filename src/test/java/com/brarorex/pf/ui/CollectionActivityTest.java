/*
 * Drives the favourites screen against the stub server. It seeds three favourite product ids for a
 * logged-in user and waits for the list to load. It then checks the row text, opens product pages
 * from a row button and from a row tap, deletes one row through its confirmation dialog, and
 * clears the rest. After each change it asserts that the server's favourites set changed to match.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.rows;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;

import stubserver.State;

/** Favourites: the list, deleting one or all, and goods that cannot be bought now. */
@RunWith(AppTestRunner.class)
public class CollectionActivityTest {

	@Test
	public void listsDeletesOneAndClearsAll() {
		State server = Browsing.server();
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		// A LinkedHashSet keeps insertion order, so the later assertion on the remaining ids can
		// compare order. The screen lists them the other way round: row 0 is 1006.
		server.favourites.put(user.userid, new LinkedHashSet<String>(Arrays.asList("1001", "2001", "1006")));
		final CollectionActivity screen = start(CollectionActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.listView1);
		waitFor("the favourites", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		List<String> shown = rows(list);
		assertEquals("猕猴桃 12枚", shown.get(0));
		assertTrue(shown.contains("29.90"));
		assertTrue(shown.contains("满99元减10元"));

		// The first row's cart button opens the product page for 1006, the last seeded id.
		row(list, 0).findViewById(R.id.intoShopcar).performClick();
		assertEquals("1006", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
		// Position 2 is the last of three rows. Because rows come out in reverse of the seeded
		// order, it holds 1001.
		list.performItemClick(null, 2, 2);
		assertEquals("1001", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));

		// Row 1 holds 2001. After the positive button confirms the delete, the server keeps 1001
		// and 1006 in their seeded order.
		row(list, 1).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("成功取消收藏！");
		waitFor("the rest", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals(Arrays.asList("1001", "1006"), Arrays.asList(server.favourites.get(user.userid).toArray()));

		// No dialog is confirmed for clearing here. The test only waits for an empty adapter and
		// an empty server set, and checks that the title still reads as the favourites screen.
		screen.findViewById(R.id.clear).performClick();
		waitFor("an empty list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 0;
			}
		});
		assertTrue(server.favourites.get(user.userid).isEmpty());
		assertEquals("我的收藏", texts(screen.findViewById(R.id.title)).get(0));
	}
}
