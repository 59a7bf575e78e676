/*
 * Robolectric tests of MainActivity's home tab, run against the stub server State fetched in
 * setUp. Every test begins with home(), which launches the home screen and waits until the floor
 * list has loaded. The tests then click banners, ads, floors and menu cells, and check which
 * activity was started and with which extras. Menu cells are read through menus(), which builds
 * each cell from the grid adapter instead of taking the laid-out children. Tests also check the
 * server's request log, to tell a reload from the stored offline copy and to show that signing in
 * happens only once.
 */
package com.brarorex.pf.common.ui;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Browsing.menu;
import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.fw.ui.main.FwMainActivity;
import com.brarorex.pf.ui.CollectionActivity;
import com.brarorex.pf.ui.GetCouponActivity;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.ui.NormalWebActivity;
import com.brarorex.pf.ui.OrderListsActivity;
import com.brarorex.pf.ui.ScanQRCodeActivity;
import com.brarorex.pf.ui.SearchActivity;
import com.brarorex.pf.ui.SpecialActivity;
import com.brarorex.pf.ui.TuanGouGoodsDetailActivity;
import com.brarorex.pf.widget.DialogQianDao;
import com.brarorex.pf.wm.ui.main.WMActivity;

import stubserver.Json;
import stubserver.State;

/** The home tab: banners, ads and floors, the server's menu grid, pull to refresh, the offline copy, sign-in. */
@RunWith(AppTestRunner.class)
public class IndexLsFragmentTest {

	/**
	 * Stub server state; tests add menus to it and count the paths in its requests log.
	 */
	private State server;

	@Before
	public void setUp() {
		server = Browsing.server();
		// These are static fields, so they keep their values between tests in the same JVM; the
		// tab index and the yykaiguan switch are set to known values before each launch.
		MainActivity.currentTab = 0;
		MainActivity.yykaiguan = false;
	}

	private static MainActivity home() {
		MainActivity main = launchHome();
		final ListView list = list(main, R.id.expandListview);
		waitFor("the home page", new Callable<Boolean>() {
			public Boolean call() {
				// The page counts as loaded only when the "领券" menu text is present and the
				// adapter holds more than three rows. Checking the text alone could return before
				// the floors arrive.
				return texts(list).contains("领券") && list.getAdapter().getCount() > 3;
			}
		});
		return main;
	}

	/** The menu buttons as the grid makes them. */
	private static List<View> menus(Activity main) {
		GridView grid = (GridView) main.findViewById(R.id.btn_gridview);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell comes from getView with no recycled view, so every menu is seen even if
			// the grid has not laid it out.
			out.add(grid.getAdapter().getView(i, null, grid));
		}
		return out;
	}

	@Test
	public void bannersAdsAndFloorsOpenWhatTheyShow() {
		MainActivity main = home();
		ViewPager banner = (ViewPager) main.findViewById(R.id.banner);
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		Intent list = nextStarted(GoodsListsActivity.class);
		assertEquals("10", list.getStringExtra("pid"));
		assertEquals("index", list.getStringExtra("flag"));
		((View) banner.getAdapter().instantiateItem(banner, 3)).performClick();
		assertEquals("1", nextStarted(TuanGouGoodsDetailActivity.class).getStringExtra("tid"));

		main.findViewById(R.id.imgv1_ad_home).performClick();
		assertEquals("2001", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));
		main.findViewById(R.id.imgv3_ad_home).performClick();
		assertEquals("http://www.mall.example/zt/bz/bz.html", nextStarted(NormalWebActivity.class).getStringExtra("url"));
		main.findViewById(R.id.imgv4_ad_home).performClick();
		Intent special = nextStarted(SpecialActivity.class);
		assertEquals("21", special.getStringExtra("sid"));
		assertEquals("周末特惠", special.getStringExtra("title"));

		ListView floors = list(main, R.id.expandListview);
		// The first floor comes right after the list's header views, so getHeaderViewsCount() is
		// its adapter position.
		View floor = floors.getAdapter().getView(floors.getHeaderViewsCount(), null, floors);
		floor.findViewById(R.id.layout_center).performClick();
		// The same pid 10 reached from a floor carries flag "type" instead of "index", so only the
		// flag tells a floor link from a banner link.
		list = nextStarted(GoodsListsActivity.class);
		assertEquals("10", list.getStringExtra("pid"));
		assertEquals("type", list.getStringExtra("flag"));
		floor.findViewById(R.id.layout_center1).performClick();
		assertEquals("1001", nextStarted(GoodsDetailActivity.class).getStringExtra("pid"));

		main.findViewById(R.id.search).performClick();
		nextStarted(SearchActivity.class);
	}

	@Test
	public void theMenusOpenTheirScreensAndLoggedInOnesAskForALogin() {
		MainActivity main = home();
		// As a guest, menus that need a login must start LoginActivity instead of their own
		// screen, while the others open directly.
		Object[][] guest = { { "领券", GetCouponActivity.class }, { "我的订单", LoginActivity.class },
				{ "外卖", WMActivity.class }, { "服务", LoginActivity.class }, { "收藏", LoginActivity.class },
				{ "扫码", ScanQRCodeActivity.class }, { "帮助", NormalWebActivity.class } };
		for (Object[] m : guest) {
			menu(main, (String) m[0]);
			// The unchecked cast holds because the second element of every row in the table is an
			// Activity class.
			nextStarted((Class<? extends Activity>) m[1]);
		}
		menu(main, "分类");
		// "分类" swaps the tab fragment in place and starts no activity, so the main looper is idled
		// to let the transaction commit before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof CategoryWlfFragment);

		Screens.loggedIn(server, "buyer", "secret123");
		// Home is launched again after the login so the menus are built for a member, and the
		// three labels that asked for a login now open their own screens.
		main = home();
		Object[][] member = { { "我的订单", OrderListsActivity.class }, { "服务", FwMainActivity.class },
				{ "收藏", CollectionActivity.class } };
		for (Object[] m : member) {
			menu(main, (String) m[0]);
			nextStarted((Class<? extends Activity>) m[1]);
		}
	}

	@Test
	public void aPullRefreshesTheMenusAndANewerMenuAsksForAnUpdate() {
		final MainActivity main = home();
		// A menu of type 10 is added to the server. After the pull it must show up, and tapping it
		// must produce the update toast.
		server.menus.add(Json.obj("title", "新功能", "type", 10, "pre_img", "", "post_img", "", "url", ""));
		Browsing.pull((PullToRefreshListView) main.findViewById(R.id.expandListview), false);
		waitFor("the new menu", new Callable<Boolean>() {
			public Boolean call() {
				// The new menu is checked in the last cell because it was appended to the end of
				// the server's list.
				return texts(menus(main).get(menus(main).size() - 1)).contains("新功能");
			}
		});
		// Two requests to /api/index_new: one from the first load and one from the pull.
		assertEquals(2, Collections.frequency(server.requests, "/api/index_new"));
		menu(main, "新功能");
		assertEquals("请检查是否为最新版本~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkTheHomeShowsItsLastCopy() {
		home();
		// With no active network, the next launch has to work offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView offline = list(home(), R.id.expandListview);
		assertTrue(texts(offline.getAdapter().getView(offline.getHeaderViewsCount(), null, offline)).contains("红富士苹果 2.5kg"));
		// The second launch still shows the first floor's goods, and the request count stays at 1,
		// so the page came from the stored copy and not from the server.
		assertEquals(1, Collections.frequency(server.requests, "/api/index_new"));
	}

	@Test
	public void signingInShowsTheDaysAndPointsOncePerDay() {
		menu(home(), "签到");
		nextStarted(LoginActivity.class);

		// As a guest, "签到" led to the login screen; from here on the same menu is used by a
		// logged-in user.
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		final MainActivity main = home();
		answered(server, "/api/userinfo/info", 1);
		menu(main, "签到");
		waitFor("the sign-in dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof DialogQianDao && dialog.isShowing();
			}
		});
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("你已连续签到1天，本次获得5个乐豆"));
		// After signing in, the first text of the first menu cell reads "已签到", so the sign-in menu
		// is the first cell.
		assertEquals("已签到", texts(menus(main).get(0)).get(0));
		// The stub user's exp grows by the same 5 that the dialog reports.
		assertEquals(5, user.exp);

		menu(main, "已签到");
		// Tapping the renamed menu again must not sign in a second time: the server still logged
		// exactly one /api/user/signin request.
		assertEquals(1, Collections.frequency(server.requests, "/api/user/signin"));
	}
}
