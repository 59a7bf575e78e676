/*
 * Exercises a seller's shop screens against the stub catalogue: the shop home with its recommended
 * and hot lists, the category popup, the category screen, the search popup, the search screen, and
 * the goods list they all lead to. Each path ends in MallGoodsActivity, started with shopId,
 * categoryId and keyword extras. The goods helper starts that screen and waits until it shows rows
 * or its nothing tip. rows turns any list or grid into the texts of each row so whole lists can be
 * compared at once, and history reads the search words kept by HistorySearchWordDao, which the
 * search paths add to.
 */
package com.brarorex.pf.mall.ui;

import static com.brarorex.pf.Browsing.adapter;
import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.dialled;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.common.ui.IndexLsFragment;
import com.brarorex.pf.dao.HistorySearchWordDao;
import com.brarorex.pf.mall.popuwindow.CategorySelectWindow;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.vo.HotSearchWord;
import com.brarorex.pf.widget.DialogCallPhone;

import stubserver.Catalogue;
import stubserver.State;

/** The seller shops: shop home, its categories, its search and its goods list. */
@RunWith(AppTestRunner.class)
public class MallShopTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	/** The shop home as GoodsDetail's 进店 opens it. */
	private static MallIndexActivity shop(String sellerId) {
		Intent intent = intent(MallIndexActivity.class);
		intent.putExtra("sellerId", sellerId);
		// The shop loads its data asynchronously, so callers wait for what they need before
		// reading its lists.
		return start(MallIndexActivity.class, intent);
	}

	/** The texts of each row a list shows. */
	private static List<List<String>> rows(AbsListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		// A list with no adapter yet yields no rows instead of failing, which is why the null
		// check sits in the loop condition.
		for (int i = 0; list.getAdapter() != null && i < adapter(list).getCount(); i++) {
			out.add(texts(row(list, i)));
		}
		return out;
	}

	/** The goods list a screen starts, once it has its answer. */
	private static MallGoodsActivity goods(Intent intent) {
		MallGoodsActivity screen = start(MallGoodsActivity.class, intent);
		// Either outcome means the answer has arrived: the tip when nothing matched, rows
		// otherwise. Waiting only for rows would time out on an empty search.
		waitFor("the goods", () -> screen.findViewById(R.id.nothingTip).getVisibility() == View.VISIBLE
				|| adapter(list(screen, R.id.listview)).getCount() > 0);
		return screen;
	}

	/** The texts of each goods row. */
	private static List<List<String>> goodsRows(MallGoodsActivity screen) {
		return rows(list(screen, R.id.listview));
	}

	private static List<String> history() {
		List<String> words = new ArrayList<String>();
		// Words come back in the order the DAO's query gives them. The tests expect the most
		// recently added word first, as in 苹果 before 香蕉.
		for (HotSearchWord w : new HistorySearchWordDao(RuntimeEnvironment.getApplication()).query()) {
			words.add(w.getWord());
		}
		return words;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void enter(EditText edit) {
		// Only a key-down ENTER is dispatched, and that is enough to make the search edits act in
		// these tests.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void theShopHomeShowsTheSellersShopAndOpensItsGoods() {
		final MallIndexActivity shop = shop("1");
		final ListView recommended = (ListView) shop.findViewById(R.id.recommendListView);
		final ListView hot = (ListView) shop.findViewById(R.id.hotListView);
		// The shop name and the hot list arrive separately, so both are awaited before any row is
		// read.
		waitFor("the shop", () -> "平价自营".equals(((TextView) shop.findViewById(R.id.shopName)).getText().toString())
				&& hot.getAdapter() != null);
		// Recommended rows carry a promotion line between name and price, while hot rows show only
		// name and price.
		assertEquals(Arrays.asList("东北大米 5kg", "满99元减10元", "¥ 39.90"), rows(recommended).get(0));
		assertEquals(3, rows(recommended).size());
		assertEquals(Arrays.asList("花生油 5L", "¥ 69.00"), rows(hot).get(0));
		assertEquals(4, rows(hot).size());

		// performItemClick takes the row position, here the second recommended row and the fourth
		// hot row. Each opens the goods detail with that product's id as pid.
		recommended.performItemClick(null, 1, 1);
		assertEquals("1003", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
		hot.performItemClick(null, 3, 3);
		assertEquals("2001", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));

		shop.findViewById(R.id.back).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void theShopPricesAndMarksItsGoodsAsTheMainGoodsListDoes() {
		MallIndexActivity shop = shop("2");
		ListView hot = (ListView) shop.findViewById(R.id.hotListView);
		waitFor("the hot goods", () -> adapter(hot).getCount() > 0);
		// 海南香蕉 is on offer at 7.90 (9.90 listed), as the main goods list shows it
		assertEquals(Arrays.asList("海南香蕉 1kg", "¥ 7.90"), rows(hot).get(0));

		// The more button opens the shop's full goods list. That list shows two goods per row, so
		// one row holds the texts of both goods in order.
		shop.findViewById(R.id.moreBut).performClick();
		MallGoodsActivity goods = goods(nextStarted(MallGoodsActivity.class));
		ListView list = list(goods, R.id.listview);
		assertEquals(Arrays.asList("红富士苹果 2.5kg", "满100元赠环保袋一个", "￥29.90", "海南香蕉 1kg", "￥7.90"),
				rows(list).get(0));
		// 猕猴桃 has no stock: sold out, as on the main goods list; 巨峰葡萄 beside it is not
		assertEquals(Arrays.asList("猕猴桃 12枚", "￥32.00", "巨峰葡萄 1kg", "￥18.80"), rows(list).get(2));
		// In the third row, the left goods is marked sold out by its image and the right one is
		// not.
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_left).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.img_right).getVisibility());
	}

	@Test
	public void theCategoryWindowListsTheShopsColumnsAndOpensTheGoodsOfOne() {
		MallIndexActivity shop = shop("1");
		waitFor("the shop", () -> ((TextView) shop.findViewById(R.id.shopName)).getText().length() > 0);
		shop.findViewById(R.id.categoryBut).performClick();
		PopupWindow window = latestPopup();
		assertTrue(window instanceof CategorySelectWindow && window.isShowing());
		ListView columns = (ListView) window.getContentView().findViewById(R.id.categoryListView);
		assertEquals(Arrays.asList(Arrays.asList("生鲜水果"), Arrays.asList("粮油副食"), Arrays.asList("日用百货")),
				rows(columns));
		// The click goes to the titleLinear view of a freshly built row, not to an item click on
		// the list.
		columns.getAdapter().getView(1, null, columns).findViewById(R.id.titleLinear).performClick();
		assertTrue(!window.isShowing());
		Intent next = nextStarted(MallGoodsActivity.class);
		assertEquals("1", next.getStringExtra("shopId"));
		// The started goods list carries the shop and the second column's id, and then pairs that
		// column's three goods into two rows.
		assertEquals("20", next.getStringExtra("categoryId"));

		assertEquals(Arrays.asList(Arrays.asList("东北大米 5kg", "满99元减10元", "￥39.90", "花生油 5L", "￥69.00"),
				Arrays.asList("挂面 1kg", "￥6.50")), goodsRows(goods(next)));
	}

	@Test
	public void theSearchPopupAsksForAKeywordThenSearchesTheShopAndKeepsTheWord() {
		MallIndexActivity shop = shop("1");
		shop.findViewById(R.id.searchBg).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		// While the popup shows, the shop's bottom bar is hidden; it comes back once a search
		// closes the popup.
		assertEquals(View.GONE, shop.findViewById(R.id.bottomLinear).getVisibility());
		long opened = System.currentTimeMillis();
		// The wait is on real time, not the looper, so the popup's delayed keyboard step has run
		// before the search button is tapped.
		waitFor("the keyboard timer", () -> System.currentTimeMillis() > opened + 300);
		View searchBut = popup.getContentView().findViewById(R.id.searchButReal);
		searchBut.performClick();
		// An empty keyword gives only a toast and starts no screen.
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		shop.findViewById(R.id.searchBg).performClick();
		((EditText) popup.getContentView().findViewById(R.id.searchEdit)).setText("米");
		searchBut.performClick();
		assertTrue(!popup.isShowing());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.bottomLinear).getVisibility());
		Intent next = nextStarted(MallGoodsActivity.class);
		assertEquals("米", next.getStringExtra("keyword"));
		MallGoodsActivity found = goods(next);
		// A keyword search titles the goods list with the keyword.
		assertEquals("米", ((TextView) found.findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList(Arrays.asList("东北大米 5kg", "满99元减10元", "￥39.90")), goodsRows(found));
		assertEquals(View.GONE, found.findViewById(R.id.nothingTip).getVisibility());
		assertEquals(Arrays.asList("米"), history());

		// a keyword that finds nothing: the tip, and no history
		MallGoodsActivity none = goods(new Intent(next).putExtra("keyword", "手机"));
		assertEquals(View.VISIBLE, none.findViewById(R.id.nothingTip).getVisibility());
		assertEquals(Arrays.asList("米"), history());
	}

	@Test
	public void callMoreAndHomeFromTheShopsBottomBar() {
		MainActivity main = launchHome();
		// The home fragment is taken before leaving, so its visibility can be checked after the
		// shop's home button returns there.
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		main.findViewById(R.id.categoryRelative).performClick();
		MallIndexActivity shop = shop("1");
		shop.findViewById(R.id.contactsPhone).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCallPhone);
		ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
		// The call dialog's call button dials the shop's number.
		assertEquals("tel:4000000000", dialled().getDataString());

		shop.findViewById(R.id.moreBut).performClick();
		Intent more = nextStarted(MallGoodsActivity.class);
		assertEquals("1", more.getStringExtra("shopId"));
		// The more button sends an empty keyword rather than none.
		assertEquals("", more.getStringExtra("keyword"));
		MallGoodsActivity goods = goods(more);

		shop.findViewById(R.id.gohomeBut).performClick();
		assertTrue(shop.isFinishing() && goods.isFinishing());
		// Idling the main looper runs the pending work that shows the home fragment again, before
		// it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home instanceof IndexLsFragment && home.isVisible());
	}

	@Test
	public void theGoodsListShowsTwoOrOneARowAndOpensAGoods() {
		List<Catalogue.Product> sellers = new ArrayList<Catalogue.Product>();
		for (Catalogue.Product p : server.catalogue.products.values()) {
			if (p.seller.equals("1")) {
				sellers.add(p);
			}
		}
		Intent intent = intent(MallGoodsActivity.class);
		intent.putExtra("shopId", "1").putExtra("categoryId", "").putExtra("keyword", "");
		MallGoodsActivity goods = goods(intent);
		assertEquals("商品列表", ((TextView) goods.findViewById(R.id.title)).getText().toString());
		List<List<String>> pairs = goodsRows(goods);
		// The list pairs goods two to a row, so the row count is the goods count rounded up. For
		// example, five goods give (5 + 1) / 2 = 3 rows.
		assertEquals((sellers.size() + 1) / 2, pairs.size());
		assertEquals(Arrays.asList("鲜鸡蛋 30枚", "￥19.80", "东北大米 5kg", "满99元减10元", "￥39.90"), pairs.get(0));

		// The flag button switches to one goods per row.
		goods.findViewById(R.id.listFlagBut).performClick();
		List<List<String>> singles = goodsRows(goods);
		assertEquals(sellers.size(), singles.size());
		// This expects the list to follow the catalogue map's iteration order for the seller's
		// goods, so the last map entry is the last row.
		Catalogue.Product last = sellers.get(sellers.size() - 1);
		assertEquals(last.name, singles.get(sellers.size() - 1).get(0));
		row(list(goods, R.id.listview), sellers.size() - 1).performClick();
		assertEquals(last.id, nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));

		goods.findViewById(R.id.back).performClick();
		assertTrue(goods.isFinishing());
	}

	@Test
	public void theCategoryScreenShowsTheShopsTreeAndOpensTheGoodsOfAKind() {
		MallIndexActivity shop = shop("1");
		shop.findViewById(R.id.searchBut).performClick();
		final CategoryActivity screen = start(CategoryActivity.class, nextStarted(CategoryActivity.class));
		ListView parents = (ListView) screen.findViewById(R.id.listview1);
		GridView kinds = (GridView) screen.findViewById(R.id.gridview);
		// The parent list loads asynchronously, and the grid starts with the first parent's kinds.
		waitForRows(parents, 3);
		assertEquals(Arrays.asList(Arrays.asList("生鲜水果"), Arrays.asList("粮油副食"), Arrays.asList("日用百货")),
				rows(parents));
		assertEquals(Arrays.asList(Arrays.asList("禽蛋")), rows(kinds));

		// Choosing the second parent replaces the grid with its kinds. Tapping a kind's title then
		// opens that kind's goods by its id.
		parents.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(Arrays.asList("米面"), Arrays.asList("食用油")), rows(kinds));
		kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.title).performClick();
		Intent kind = nextStarted(MallGoodsActivity.class);
		assertEquals("202", kind.getStringExtra("categoryId"));
		assertEquals(Arrays.asList(Arrays.asList("花生油 5L", "￥69.00")), goodsRows(goods(kind)));

		// The all button opens the goods of the chosen parent and closes the category screen.
		screen.findViewById(R.id.allBut).performClick();
		assertEquals("20", nextStarted(MallGoodsActivity.class).getStringExtra("categoryId"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theCategoryScreensSearchNeedsAKeyword() {
		Intent intent = intent(CategoryActivity.class);
		CategoryActivity screen = start(CategoryActivity.class, intent.putExtra("shopId", "2"));
		screen.findViewById(R.id.search).performClick();
		PopupWindow popup = latestPopup();
		EditText edit = (EditText) popup.getContentView().findViewById(R.id.searchEdit);
		// Here an empty keyword closes the popup as well as showing the toast, and still starts
		// nothing.
		enter(edit);
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(!popup.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		screen.findViewById(R.id.search).performClick();
		edit.setText("香蕉");
		enter(edit);
		Intent next = nextStarted(MallGoodsActivity.class);
		// The search keeps the shop id the category screen was opened with.
		assertEquals("2", next.getStringExtra("shopId"));
		assertEquals(Arrays.asList(Arrays.asList("海南香蕉 1kg", "￥7.90")), goodsRows(goods(next)));
	}

	@Test
	public void theShopSearchShowsHotWordsAndHistory() {
		// One word is stored before the screen opens so the history list shows it.
		new HistorySearchWordDao(RuntimeEnvironment.getApplication()).add("香蕉");
		Intent intent = intent(MallSearchActivity.class);
		MallSearchActivity search = start(MallSearchActivity.class, intent.putExtra("shopId", "2"));
		ListView history = (ListView) search.findViewById(R.id.listview);
		assertEquals(Arrays.asList(Arrays.asList("香蕉")), rows(history));
		ListView hot = (ListView) search.findViewById(R.id.hot);
		ListView recommended = (ListView) search.findViewById(R.id.recommand);
		waitForRows(recommended, 1);
		// Hot words are laid out three to a row, so four words give two rows.
		assertEquals(Arrays.asList(Arrays.asList("苹果", "大米", "鸡蛋"), Arrays.asList("草莓")), rows(hot));
		assertEquals(Arrays.asList(Arrays.asList("脐橙", "花生油", "抽纸")), rows(recommended));

		// Tapping a hot word searches it in this shop and puts it in history ahead of the older
		// word.
		hot.getAdapter().getView(0, null, hot).findViewById(R.id.searchWord1).performClick();
		Intent word = nextStarted(MallGoodsActivity.class);
		assertEquals("2", word.getStringExtra("shopId"));
		assertEquals("苹果", word.getStringExtra("keyword"));
		goods(word);
		assertEquals(Arrays.asList("苹果", "香蕉"), history());

		search.findViewById(R.id.search).performClick();
		// The search screen's empty-keyword toast differs from the popup's.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.editText)).setText("香蕉");
		search.findViewById(R.id.search).performClick();
		assertEquals("香蕉", nextStarted(MallGoodsActivity.class).getStringExtra("keyword"));

		// Clearing removes every stored word and empties the shown list too.
		search.findViewById(R.id.clearSearchWord).performClick();
		assertEquals(0, history().size());
		assertEquals(0, adapter(history).getCount());
	}
}
