/*
 * Tests the product page against stub server data. It covers what a product shows, the photo pager
 * and large-image view, styles, limits and sold-out state, the shop and hotline, recommendations
 * for self-run goods, the favourite toggle, and the pages for comments, specification and
 * description. open is package-visible and waits until the name field has text, since every check
 * reads fields filled from the product response. Most assertions gather every text under the
 * window's decor view and look for exact strings, so any change in formatting breaks them.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.dialled;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.mall.ui.MallIndexActivity;
import com.brarorex.pf.widget.DialogCallPhone;
import com.brarorex.pf.widget.HorizontalListView;

import stubserver.State;

/** Goods detail: what it shows, photos, styles, favourite, call, the shop, and the pages it leads to. */
@RunWith(AppTestRunner.class)
public class GoodsDetailActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Browsing.server();
	}

	static GoodsDetailActivity open(String pid) {
		Intent intent = intent(GoodsDetailActivity.class);
		intent.putExtra("pid", pid);
		final GoodsDetailActivity detail = start(GoodsDetailActivity.class, intent);
		waitFor("the goods " + pid, new Callable<Boolean>() {
			public Boolean call() {
				// The name field stays empty until the product response is handled, so any length
				// above zero means the page is filled.
				return ((TextView) detail.findViewById(R.id.goodsName)).length() > 0;
			}
		});
		return detail;
	}

	private static List<String> shown(GoodsDetailActivity detail) {
		return texts(detail.getWindow().getDecorView());
	}

	@Test
	public void showsTheGoodsWithPricesPromotionsAndPhotos() {
		GoodsDetailActivity detail = open("1001");
		List<String> shown = shown(detail);
		for (String text : new String[] { "红富士苹果 2.5kg", "￥29.90", "￥39.90", "满100元赠环保袋一个", "1/2",
				"商品评价(2)", "好评率50%", "东城鲜果店", "商", "进店", "2.5kg" }) {
			// Passing the text as the message names which expected string was missing when this
			// fails.
			assertTrue(text, shown.contains(text));
		}
		assertFalse(shown.contains("满减"));
		// The count starts at 1 and the minus button does not take it lower.
		detail.findViewById(R.id.jian).performClick();
		assertEquals("1", ((TextView) detail.findViewById(R.id.count)).getText().toString());

		ViewPager photos = (ViewPager) detail.findViewById(R.id.viewPager);
		// Clicking the last pager child opens the large view with both photos passed in the bundle
		// under banner. The large view then starts at 1/2.
		photos.getChildAt(photos.getChildCount() - 1).performClick();
		Intent large = nextStarted(LargeImageActivity.class);
		assertEquals(2, ((List<?>) large.getBundleExtra("bundle").getSerializable("banner")).size());
		LargeImageActivity photo = start(LargeImageActivity.class, large);
		assertEquals("1/2", ((TextView) photo.findViewById(R.id.picNum)).getText().toString());
	}

	@Test
	public void aLimitedOfferSaysItsLimitAndSoldOutGoodsCannotBeBought() {
		// Product 1003 carries an order limit, shown as a toast on opening and by the xg view.
		GoodsDetailActivity limited = open("1003");
		toast("每单限购2件");
		assertEquals(View.VISIBLE, limited.findViewById(R.id.xg).getVisibility());

		// For sold-out goods the quantity picker is hidden and the add button cannot be clicked.
		GoodsDetailActivity soldOut = open("1006");
		assertEquals(View.GONE, soldOut.findViewById(R.id.goods_detail_num).getVisibility());
		assertFalse(soldOut.findViewById(R.id.addshopcarBtn).isClickable());
	}

	@Test
	public void unknownGoodsShowTheServersError() {
		// open is not used here because the name field never fills for an unknown id. The server's
		// message comes back as a toast instead.
		Intent intent = intent(GoodsDetailActivity.class);
		intent.putExtra("pid", "999");
		start(GoodsDetailActivity.class, intent);
		toast("商品不存在");
	}

	@Test
	public void aShopsGoodsLeadToTheShopAndTheHotline() {
		GoodsDetailActivity detail = open("1001");
		detail.findViewById(R.id.intoShopBtn).performClick();
		// The shop button passes product 1001's seller id, which is 2.
		assertEquals("2", nextStarted(MallIndexActivity.class).getStringExtra("sellerId"));

		detail.findViewById(R.id.callServerBtn).performClick();
		// The hotline dialog is the latest dialog shown. Its call button starts a dial intent with
		// a tel: URI.
		DialogCallPhone dialog = (DialogCallPhone) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.call).performClick();
		assertEquals("tel:4000000000", dialled().getDataString());
	}

	@Test
	public void selfRunGoodsRecommendOthers() {
		final GoodsDetailActivity detail = open("2001");
		assertTrue(shown(detail).contains("自"));
		// Self-run goods hide the shop button. The recommendation strip fills only once its
		// adapter is set, hence the wait.
		assertEquals(View.GONE, detail.findViewById(R.id.intoShopBtn).getVisibility());
		final HorizontalListView seen = (HorizontalListView) detail.findViewById(R.id.otherGoods1);
		waitFor("recommendations", new Callable<Boolean>() {
			public Boolean call() {
				return seen.getAdapter() != null;
			}
		});
		assertEquals(View.VISIBLE, detail.findViewById(R.id.other_goods).getVisibility());
		assertEquals("花生油 5L", texts(seen.getAdapter().getView(0, null, seen)).get(0));
		// Tapping the first recommendation opens that product's page, 2002.
		seen.performItemClick(null, 0, 0);
		assertEquals("2002", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
	}

	@Test
	public void anotherStyleShowsItsGoods() {
		final GoodsDetailActivity detail = open("1001");
		detail.findViewById(R.id.expand).performClick();
		ListView styles = (ListView) detail.findViewById(R.id.goods2);
		assertEquals(View.VISIBLE, styles.getVisibility());
		View row = styles.getAdapter().getView(0, null, styles);
		android.widget.GridView values = (android.widget.GridView) row.findViewById(R.id.gridview);
		// The style values may come in either order. The first cell is read: if it says 5kg the
		// click goes to position 0, otherwise to position 1.
		int big = texts(values.getAdapter().getView(0, null, values)).get(0).equals("5kg") ? 0 : 1;
		values.performItemClick(null, big, big);
		// Choosing a value loads another product, so the test waits for that product's name before
		// reading its price.
		waitFor("the 5kg goods", new Callable<Boolean>() {
			public Boolean call() {
				return shown(detail).contains("红富士苹果 5kg");
			}
		});
		assertTrue(shown(detail).contains("￥55.00"));
	}

	@Test
	public void favouritesAndBuyingNowNeedALoginAndFavouritesToggle() {
		GoodsDetailActivity guest = open("1001");
		guest.findViewById(R.id.shoucangBtn).performClick();
		nextStarted(LoginActivity.class);
		// A guest pressing either favourite or buy is sent to login. Both are checked on the same
		// page.
		guest.findViewById(R.id.buy).performClick();
		nextStarted(LoginActivity.class);

		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		final GoodsDetailActivity detail = open("1001");
		final Button favourite = (Button) detail.findViewById(R.id.shoucangBtn);
		assertEquals("收藏商品", favourite.getText().toString());
		favourite.performClick();
		toast("收藏成功！");
		assertEquals("取消收藏", favourite.getText().toString());
		assertTrue(server.favourites.get(user.userid).contains("1001"));
		// A fresh page for the same product gets the favourite state from the server, so its
		// button already offers removal.
		assertEquals("取消收藏", ((Button) open("1001").findViewById(R.id.shoucangBtn)).getText().toString());

		// Pressing again on the first page removes the favourite and empties the server set.
		favourite.performClick();
		toast("取消收藏！");
		assertEquals("收藏商品", favourite.getText().toString());
		assertTrue(server.favourites.get(user.userid).isEmpty());
	}

	@Test
	public void leadsToCommentsSpecificationsAndTheDescription() {
		GoodsDetailActivity detail = open("1001");
		detail.findViewById(R.id.sppj).performClick();
		assertEquals("1001", nextStarted(GoodsCommentActivity.class).getStringExtra("pid"));

		detail.findViewById(R.id.ggcs).performClick();
		// The specification and description screens are started from their captured intents. Both
		// fill in after loading, so the test waits for a known value before reading.
		final GgcsActivity spec = start(GgcsActivity.class, nextStarted(GgcsActivity.class));
		waitFor("the specification", new Callable<Boolean>() {
			public Boolean call() {
				return texts(spec.getWindow().getDecorView()).contains("山东烟台");
			}
		});
		List<String> sheet = texts(spec.getWindow().getDecorView());
		assertTrue(sheet.contains("红富士苹果 2.5kg"));
		assertTrue(sheet.contains("产地 : "));

		detail.findViewById(R.id.twxq).performClick();
		final TwxqActivity description = start(TwxqActivity.class, nextStarted(TwxqActivity.class));
		final WebView page = (WebView) description.findViewById(R.id.content);
		waitFor("the description", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadDataWithBaseURL() != null;
			}
		});
		// The description arrives through loadDataWithBaseURL. The HTML must keep the product text
		// and contain image paragraphs styled with zero top and bottom margins.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("烟台红富士，脆甜多汁。"));
		assertTrue(html.contains("<p style=\"margin-top: 0px; margin-bottom: 0px;\"><img"));
	}
}
