/*
 * Covers the group-buy storefront's home, its category screen, its deal lists and its search
 * screen, all backed by the stub server's three deals. Screens are started directly with the
 * intents and extras the app's own clicks would carry, often taken from nextStarted so the real
 * extras flow on. groups builds the three categories that screens pass to each other, and names
 * reads the first text of each data row so lists can be compared in order. Filters, sorts and
 * searches are checked by the deal names that remain after each reload.
 */
package com.brarorex.pf.tuan;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.tuan.Tuan.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.common.ui.TuanGouLsSearchActivity;
import com.brarorex.pf.common.ui.TuanGouWlfActivity;
import com.brarorex.pf.ui.TuanGouActivity;
import com.brarorex.pf.ui.TuanGouGoodsDetailActivity;
import com.brarorex.pf.ui.TuanGouListsActivity;
import com.brarorex.pf.ui.TuanGouOrderDetailActivity;
import com.brarorex.pf.vo.Group;

import stubserver.GroupBuys;
import stubserver.State;

/**
 * The group-buy storefront (6.6), which nothing in the app starts: its home with banners,
 * categories, hot and recommended deals, its order and personal tabs; the category screen, the deal
 * lists with their filters, sorts and search, and the search screen.
 */
@RunWith(AppTestRunner.class)
public class TuanGouStorefrontTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	/** The categories as the storefront hands them on. */
	private static ArrayList<Group> groups() {
		// Three categories whose values are "1" to "3", in the shape the storefront passes in its
		// "groups" extra.
		ArrayList<Group> groups = new ArrayList<Group>();
		for (String[] c : new String[][] { { "1", "美食" }, { "2", "生鲜" }, { "3", "休闲娱乐" } }) {
			Group g = new Group();
			g.setValue(c[0]);
			g.setTitle(c[1]);
			groups.add(g);
		}
		return groups;
	}

	/** The deal names a list shows. */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// The adapter count includes header and footer rows. Subtracting them leaves only deal
		// rows, whose first text is taken as the name.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(row(list, i)).get(0));
		}
		return out;
	}

	@Test
	public void theStorefrontShowsBannersCategoriesHotAndRecommendedDealsAndItsTabs() {
		State.User user = Screens.loggedIn(server, "tuanbuyer", "secret123");
		// One voucher order, so the orders tab has exactly one row to open.
		GroupBuys.Order order = Tuan.order(server, user, "2", 1);
		TuanGouWlfActivity shop = start(TuanGouWlfActivity.class);
		ListView deals = list(shop, R.id.expandListview);
		waitForRows(deals, 3);
		assertEquals(Arrays.asList("阳光玫瑰葡萄 2kg", "双人火锅套餐", "自助午餐券"), names(deals));
		// Deal "2" is a zero-price voucher. Its row shows 0 online, the in-store price per voucher
		// and the time left.
		assertTrue(texts(row(deals, 1)).containsAll(Arrays.asList("￥ 0", "到店另付：￥128.00/券", "剩余时间20天")));
		ViewPager banner = (ViewPager) shop.findViewById(R.id.banner);
		assertEquals(2, banner.getAdapter().getCount());
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		assertEquals("2", nextStarted(TuanGouGoodsDetailActivity.class).getStringExtra("tid"));
		assertEquals(View.GONE, shop.findViewById(R.id.two_view).getVisibility());
		clickRow(deals, 0);
		Intent deal = nextStarted(TuanGouGoodsDetailActivity.class);
		assertEquals("1", deal.getStringExtra("tid"));
		assertEquals("阳光玫瑰葡萄 2kg", deal.getStringExtra("tname"));
		// view2 is the recommended block, which opens deal "3".
		click(shop, R.id.view2);
		assertEquals("3", nextStarted(TuanGouGoodsDetailActivity.class).getStringExtra("tid"));

		GridView categories = (GridView) shop.findViewById(R.id.gridview);
		assertEquals(3, categories.getAdapter().getCount());
		// Clicking the second category passes on its value "2", its index 1 and the whole list of
		// three categories.
		categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
		Intent category = nextStarted(TuanGouListsActivity.class);
		assertEquals("2", category.getStringExtra("strCid"));
		assertEquals(1, category.getIntExtra("typeIndex", -1));
		assertEquals(3, ((List<?>) category.getSerializableExtra("groups")).size());
		click(shop, R.id.search);
		assertEquals(3, ((List<?>) nextStarted(TuanGouLsSearchActivity.class).getSerializableExtra("groups")).size());

		// Switching to the orders tab loads the buyer's orders into a second list on the same
		// screen.
		click(shop, R.id.order);
		ListView orders = list(shop, R.id.listview);
		waitForRows(orders, 1);
		clickRow(orders, 0);
		assertEquals(order.id, nextStarted(TuanGouOrderDetailActivity.class).getStringExtra("orderId"));
		click(shop, R.id.sugou);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.wodedingdan).getVisibility());
		click(shop, R.id.home);
		// The home tab leaves the storefront by finishing it.
		assertTrue(shop.isFinishing());
	}

	@Test
	public void offlineTheStorefrontShowsTheHomeItLastLoaded() {
		// The first start loads the home while online. The second start below must show what this
		// one saved.
		waitForRows(list(start(TuanGouWlfActivity.class), R.id.expandListview), 3);
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen must not ask the server. The request log is cleared so
		// only requests from the second start are counted.
		shadowOf(net).setActiveNetworkInfo(null);
		server.requests.clear();
		ListView deals = list(start(TuanGouWlfActivity.class), R.id.expandListview);
		waitForRows(deals, 3);
		assertEquals("自助午餐券", names(deals).get(2));
		assertFalse(server.requests.contains("/api/tuan_new/index_new"));
	}

	@Test
	public void aCategorysDealsAreNarrowedBySubCategoryAreaSortAndWord() {
		Intent i = intent(TuanGouListsActivity.class);
		// Flag "0" with a category id lists that category's deals. The search case further down
		// uses flag "1" with a searchWord.
		i.putExtra("flag", "0");
		i.putExtra("typeIndex", 1);
		i.putExtra("title", "生鲜");
		i.putExtra("strCid", "2");
		i.putExtra("groups", groups());
		TuanGouListsActivity lists = start(TuanGouListsActivity.class, i);
		ListView deals = list(lists, R.id.listview);
		waitForRows(deals, 1);
		assertEquals("生鲜", text(lists, R.id.type));

		click(lists, R.id.tab1);
		// The filter tabs open a popup window with a primary and a secondary list. The references
		// taken here are reused for the later tabs, so the screen must refill the same lists.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView primary = (ListView) pop.findViewById(R.id.primaryListview);
		ListView secondary = (ListView) pop.findViewById(R.id.secondaryListview);
		// The category tab puts "全部" ahead of the three passed-in categories, so row 1 is the
		// first category.
		assertEquals(Arrays.asList("全部", "美食", "生鲜", "休闲娱乐"), names(primary));
		clickRow(primary, 1);
		// Picking a primary category loads its two sub-categories. Picking the second one narrows
		// the list to one deal and shows its name as the title.
		waitForRows(secondary, 2);
		clickRow(secondary, 1);
		waitForRows(deals, 1);
		assertEquals("自助午餐券", names(deals).get(0));
		assertEquals("自助餐", text(lists, R.id.title));

		click(lists, R.id.tab1);
		// Going back to "全部" restores all three deals before a sort is applied.
		clickRow(primary, 0);
		waitForRows(deals, 3);
		click(lists, R.id.tab3);
		clickRow(primary, 2);
		// The reload after a sort is asynchronous, so the order is polled. Cheapest first puts the
		// 0-price voucher at the head.
		waitFor("the cheapest first", () -> names(deals).equals(Arrays.asList("双人火锅套餐", "自助午餐券", "阳光玫瑰葡萄 2kg")));
		click(lists, R.id.tab2);
		assertEquals(Arrays.asList("全城", "桥东区", "桥西区"), names(primary));
		clickRow(primary, 2);
		waitForRows(deals, 1);
		assertEquals("双人火锅套餐", names(deals).get(0));
		assertEquals("桥西区", text(lists, R.id.city));

		// A word made only of spaces is refused before any search is made.
		type(lists, R.id.edittext, "  ");
		click(lists, R.id.search);
		toast("请输入搜索关键字！");
		type(lists, R.id.edittext, "火锅");
		click(lists, R.id.search);
		// The search keeps the area chosen above, and the hot-pot voucher is the one match.
		waitForRows(deals, 1);
		clickRow(deals, 0);
		assertEquals("2", nextStarted(TuanGouGoodsDetailActivity.class).getStringExtra("tid"));
		click(lists, R.id.img_search);
		nextStarted(TuanGouLsSearchActivity.class);
	}

	@Test
	public void theCategoryScreenOpensACategorysDealsOrTheDealsFoundByAWord() {
		TuanGouActivity tuan = start(TuanGouActivity.class);
		ListView categories = (ListView) tuan.findViewById(R.id.listview);
		waitForRows(categories, 3);
		clickRow(categories, 1);
		// The category screen's list row 1 opens the category holding the grapes deal, started
		// from the intent it launched.
		TuanGouListsActivity lists = start(TuanGouListsActivity.class, nextStarted(TuanGouListsActivity.class));
		waitForRows(list(lists, R.id.listview), 1);
		assertEquals("阳光玫瑰葡萄 2kg", names(list(lists, R.id.listview)).get(0));

		click(tuan, R.id.search);
		// An empty word is refused with a toast and starts nothing.
		toast("请输入关键字！");
		type(tuan, R.id.edittext, "午餐");
		click(tuan, R.id.search);
		lists = start(TuanGouListsActivity.class, nextStarted(TuanGouListsActivity.class));
		waitForRows(list(lists, R.id.listview), 1);
		assertEquals("自助午餐券", names(list(lists, R.id.listview)).get(0));
	}

	@Test
	public void theSearchScreenAsksForAWordAndOpensItsDeals() {
		Intent i = intent(TuanGouLsSearchActivity.class);
		i.putExtra("groups", groups());
		TuanGouLsSearchActivity search = start(TuanGouLsSearchActivity.class, i);
		click(search, R.id.search);
		toast("请输入关键字！");
		type(search, R.id.editText, "葡萄");
		// The clear button empties the field, so the word is typed again before searching.
		click(search, R.id.cancel_search);
		assertEquals("", text(search, R.id.editText));
		type(search, R.id.editText, "葡萄");
		click(search, R.id.search);
		TuanGouListsActivity lists = start(TuanGouListsActivity.class, nextStarted(TuanGouListsActivity.class));
		// The search word becomes the deal list's title.
		assertEquals("葡萄", text(lists, R.id.title));
		waitForRows(list(lists, R.id.listview), 1);
		assertEquals("阳光玫瑰葡萄 2kg", names(list(lists, R.id.listview)).get(0));
	}

	@Test
	public void tappingTheHeaderAboveTheDealsOpensNothing() {
		ListView deals = list(start(TuanGouWlfActivity.class), R.id.expandListview);
		waitForRows(deals, 3);
		// Position 0 is the header above the deals. Clicking it with no view must start nothing.
		deals.performItemClick(null, 0, deals.getAdapter().getItemId(0));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aWordWithASpaceFindsItsDeal() {
		Intent i = intent(TuanGouListsActivity.class);
		// The word contains a space and must still match the deal's full name.
		i.putExtra("searchWord", "葡萄 2kg");
		i.putExtra("flag", "1");
		i.putExtra("groups", groups());
		i.putExtra("typeIndex", 0);
		TuanGouListsActivity lists = start(TuanGouListsActivity.class, i);
		waitForRows(list(lists, R.id.listview), 1);
		assertEquals("阳光玫瑰葡萄 2kg", names(list(lists, R.id.listview)).get(0));
	}
}
