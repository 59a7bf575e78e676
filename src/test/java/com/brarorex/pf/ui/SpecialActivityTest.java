/*
 * Covers two browsing screens against the stub server. A special is opened by id and title. It
 * must show its goods, lead a goods tap to that goods' detail, and show and close its rules
 * dialog; an unknown id shows the server's error message. The older home fragment is swapped into
 * the main screen. Its floors, offer pager, shortcut buttons and sales list are then checked.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.rows;
import static com.brarorex.pf.Browsing.waitForRows;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.widget.DialogSpecialDetail;

import stubserver.State;

/** Specials with their rules, and the older home page with its sales list. */
@RunWith(AppTestRunner.class)
public class SpecialActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Browsing.server();
		// These two fields are static on the main screen and could keep values from an earlier
		// test, so each test starts from the same tab and switch.
		MainActivity.currentTab = 0;
		MainActivity.yykaiguan = false;
	}

	private static SpecialActivity special(String sid) {
		Intent intent = intent(SpecialActivity.class);
		intent.putExtra("sid", sid);
		intent.putExtra("title", "周末特惠");
		return start(SpecialActivity.class, intent);
	}

	@Test
	public void aSpecialShowsItsGoodsAndItsRules() {
		SpecialActivity screen = special("21");
		ListView goods = list(screen, R.id.listview);
		waitForRows(goods, 2);
		assertEquals("周末特惠", texts(screen.findViewById(R.id.title)).get(0));
		List<String> shown = rows(goods);
		assertTrue(shown.contains("海南香蕉 1kg"));
		assertTrue(shown.contains("￥7.90"));
		// The left slot of row 0 holds goods 1002.
		row(goods, 0).findViewById(R.id.g_left_layout).performClick();
		assertEquals("1002", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));

		screen.findViewById(R.id.detail).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules instanceof DialogSpecialDetail);
		assertTrue(texts(rules.getWindow().getDecorView())
				.contains("活动时间：每周六、周日。特价商品数量有限，售完即止。"));
		rules.findViewById(R.id.close).performClick();
		assertTrue(!rules.isShowing());
	}

	@Test
	public void anUnknownSpecialShowsTheServersError() {
		special("99");
		toast("活动不存在");
	}

	@Test
	public void theOlderHomeLeadsToTheSalesAndItsOtherPages() {
		MainActivity main = launchHome();
		answered(server, "/api/index_new", 1);
		// the older home keeps its own copy under the same name, so it starts from none
		main.deleteFile("brarorex_index");
		IndexFragment older = new IndexFragment();
		// Replacing the fragment in the tab container and running the pending transactions at once
		// attaches the older home before its lists are looked up.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, older).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		final ListView floors = list(main, R.id.expandListview);
		waitForRows(floors, 2);
		assertEquals("新鲜水果", texts(row(floors, 0)).get(0));
		final ViewPager offers = (ViewPager) main.findViewById(R.id.miaoshaqu);
		// The offers fill in after loading. Once there are four pages, instantiateItem below
		// returns page 0's view, and tapping it opens goods 1002.
		waitFor("the offers", new Callable<Boolean>() {
			public Boolean call() {
				return offers.getAdapter().getCount() == 4;
			}
		});
		((View) offers.getAdapter().instantiateItem(offers, 0)).performClick();
		assertEquals("1002", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
		main.findViewById(R.id.tuangou).performClick();
		nextStarted(TuanGouActivity.class);
		main.findViewById(R.id.saomiao).performClick();
		nextStarted(ScanQRCodeActivity.class);
		main.findViewById(R.id.myOrder).performClick();
		// No one is logged in during this test, so my orders leads to the login screen.
		nextStarted(LoginActivity.class);

		main.findViewById(R.id.cuxiao).performClick();
		CuXiaoActivity sales = start(CuXiaoActivity.class, nextStarted(CuXiaoActivity.class));
		ListView list = list(sales, R.id.listview);
		waitForRows(list, 4);
		// The first sale row shows the goods name with two prices, 7.90 and 9.90.
		List<String> first = texts(row(list, 0));
		assertTrue(first.contains("海南香蕉 1kg"));
		assertTrue(first.contains("￥7.90"));
		assertTrue(first.contains("￥9.90"));
		// Item-click positions count the list's header views, so data row 3 sits at header count +
		// 3; it is goods 1005.
		list.performItemClick(null, list.getHeaderViewsCount() + 3, 3);
		assertEquals("1005", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
		// the older home turns its banner from an executor that nothing shuts down: it would post into later tests
		((ScheduledExecutorService) ReflectionHelpers.getField(older, "scheduledExecutorService")).shutdownNow();
	}
}
