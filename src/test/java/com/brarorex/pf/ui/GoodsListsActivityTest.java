/*
 * Tests the goods list screen, which is opened by intent with a flag, a category id and a keyword,
 * against the stub server's product list. Each test starts from a fresh server and waits for a
 * known row count before reading rows. Paging is checked by pulling at the end of the list and
 * seeing one more row. Sorting by sales and by price is checked through the first row's name, and
 * the layout button swaps between two adapter types.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.Browsing.adapter;
import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.GoodsListAdapter;
import com.brarorex.pf.adapter.GoodsLsListAdapter;

import stubserver.State;

/** The goods list: a page at a time, sorting, grid and list, and its input check. */
@RunWith(AppTestRunner.class)
public class GoodsListsActivityTest {

	@Before
	public void setUp() {
		// The returned state is not kept; only a fresh server is needed.
		Browsing.server();
	}

	static GoodsListsActivity open(String flag, String pid, String keyword) {
		Intent intent = intent(GoodsListsActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("pid", pid);
		intent.putExtra("keyword", keyword);
		return start(GoodsListsActivity.class, intent);
	}

	@Test
	public void showsACategoryTenAtATimeAndLoadsTheRestOnAPullAtTheEnd() {
		GoodsListsActivity screen = open("index", "10", null);
		ListView list = list(screen, R.id.listview);
		// Category 10 first loads five rows and leaves out the strawberry product. The pull at the
		// end brings it in as a sixth row.
		waitForRows(list, 5);
		List<String> shown = rows(list);
		assertTrue(shown.contains("红富士苹果 2.5kg"));
		assertTrue(shown.contains("￥7.90"));
		assertTrue(shown.contains("东城鲜果店"));
		assertTrue(!shown.contains("丹东草莓 500g"));

		Browsing.pull((PullToRefreshListView) screen.findViewById(R.id.listview), true);
		waitForRows(list, 6);
		assertTrue(rows(list).contains("丹东草莓 500g"));

		// Each row's left cell opens its own product; in row 0 that is 1001.
		row(list, 0).findViewById(R.id.g_left_layout).performClick();
		assertEquals("1001", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
	}

	@Test
	public void sortsBySalesAndPriceAndSwitchesToTheList() {
		GoodsListsActivity screen = open("type", "104", null);
		final ListView list = list(screen, R.id.listview);
		waitForRows(list, 2);
		screen.findViewById(R.id.tab2).performClick();
		waitFor("best sellers first", new Callable<Boolean>() {
			public Boolean call() {
				return texts(row(list, 0)).get(0).equals("丹东草莓 500g");
			}
		});

		// The price tab opens a popup whose list offers sort orders. Position 1 is checked to read
		// as lowest price first before it is tapped.
		screen.findViewById(R.id.tab3).performClick();
		ListView prices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.primaryListview);
		assertEquals("价格最低", texts(prices.getAdapter().getView(1, null, prices)).get(0));
		prices.performItemClick(null, 1, 1);
		waitFor("cheapest first", new Callable<Boolean>() {
			public Boolean call() {
				return texts(row(list, 0)).get(0).equals("巨峰葡萄 1kg");
			}
		});

		// The layout button toggles. The first press switches to GoodsListAdapter and keeps the
		// price order, and the second returns to GoodsLsListAdapter.
		screen.findViewById(R.id.listFlagBut).performClick();
		assertTrue(adapter(list) instanceof GoodsListAdapter);
		assertEquals("巨峰葡萄 1kg", texts(row(list, 0)).get(0));
		screen.findViewById(R.id.listFlagBut).performClick();
		assertTrue(adapter(list) instanceof GoodsLsListAdapter);
	}

	@Test
	public void aNewSortOrderLoadsItsSecondPageOnAPullAtTheEnd() {
		State server = Browsing.server();
		GoodsListsActivity screen = open("index", "10", null);
		ListView list = list(screen, R.id.listview);
		waitForRows(list, 5);
		screen.findViewById(R.id.tab3).performClick();
		ListView prices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.primaryListview);
		prices.performItemClick(null, 1, 1);
		// The list endpoint must have answered twice, for the first load and for the re-sorted
		// one. Only then are the five rows counted, so the pull that follows has to fetch the
		// second page of the new order.
		answered(server, "/api/newProductlist", 2);
		waitForRows(list, 5);
		Browsing.pull((PullToRefreshListView) screen.findViewById(R.id.listview), true);
		waitForRows(list, 6);
	}

	@Test
	public void aListWithoutCategoryOrSearchIsADataError() {
		// An empty category id with no keyword ends in the data-error toast.
		open("index", "", null);
		assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
	}
}
