/*
 * Robolectric tests of FwMainActivity, the services sub-app reached from the home menu. They cover
 * the guest redirect, the home list with banners and recommendation rows, the bottom tabs and the
 * category filter drawer. Each logged-in test enters through Fw.open, so the activity is built
 * from the intent the home menu started. The filter is driven by calling the activity's submit,
 * submitCategory and reSetCategory methods directly with a null view.
 */
package com.brarorex.pf.fw;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.tapRow;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.fw.Fw.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.fw.model.vo.main.Service;
import com.brarorex.pf.fw.ui.main.FwMainActivity;
import com.brarorex.pf.fw.ui.main.GoldServiceListActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendTongchengActivity;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** The services shell (tabs, filter drawer), its home page and browsing by category. */
@RunWith(AppTestRunner.class)
public class FwMainActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		// postison is static, so it is reset to 1 before each test to keep one test's value from
		// reaching the next.
		FwMainActivity.postison = 1;
	}

	@Test
	public void theMenuButtonAsksAGuestToLogIn() {
		// the preferences the app keeps in a static outlive a test's application
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userId, "");
		// With an empty user id, the services menu must start LoginActivity instead of the
		// services screen.
		Fw.clickServicesMenu();
		nextStarted(LoginActivity.class);
	}

	@Test
	public void homeShowsTheBannersAndRecommendationsAndOpensWhatTheyLinkTo() {
		Screens.loggedIn(server, "fwuser", "secret123");
		FwMainActivity fw = Fw.open();
		ListView list = (ListView) fw.findViewById(R.id.lv_main);
		assertEquals(3, ((android.support.v4.view.ViewPager) fw.findViewById(R.id.banner)).getAdapter().getCount());
		// Three banner pages and three indicator dots; the number of dots follows the number of
		// pages.
		assertEquals(3, ((android.view.ViewGroup) fw.findViewById(R.id.points)).getChildCount());
		List<String> shown = texts(row(list, "家电清洗"));
		assertTrue(shown.contains("80.00起"));
		assertTrue(shown.contains("空调油烟机深度清洗"));

		// Each recommendation row opens its own screen: a plain booking for service 101, a
		// same-city booking for 201, and for a category row the gold-service list of category 12.
		tapRow(list, "日常保洁 2小时");
		assertEquals("101", nextStarted(ReleaseRecommendActivity.class).getStringExtra("serviceId"));
		tapRow(list, "同城急送");
		assertEquals("201", nextStarted(ReleaseRecommendTongchengActivity.class).getStringExtra("serviceId"));
		tapRow(list, "家电清洗");
		Intent gold = nextStarted(GoldServiceListActivity.class);
		assertEquals("12", gold.getStringExtra("catId"));

		// the gold-service list of that category; its rows open the booking with the service
		final GoldServiceListActivity goldList = start(GoldServiceListActivity.class, gold);
		assertEquals("家电清洗", ((TextView) goldList.findViewById(R.id.tv_fw_title)).getText().toString());
		final ListView services = (ListView) goldList.findViewById(R.id.lv_service);
		waitFor("the category's services", () -> count(services) == 2);
		tapRow(services, "油烟机清洗");
		// This booking receives the whole Service as a serializable extra, not just an id.
		Service s = (Service) nextStarted(ReleaseRecommendActivity.class).getSerializableExtra("service");
		assertEquals("122", s.getServiceid());

		// a banner links like a row: the second one to its category
		android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) fw.findViewById(R.id.banner);
		// Page 1 is built through the adapter and clicked, as a tap on the second banner would do.
		android.view.View page = (android.view.View) banner.getAdapter().instantiateItem(banner, 1);
		page.performClick();
		assertEquals("家电清洗", nextStarted(GoldServiceListActivity.class).getStringExtra("title"));
	}

	@Test
	public void theTabsSwitchTheirScreens() {
		Screens.loggedIn(server, "fwuser", "secret123");
		FwMainActivity fw = Fw.open();
		// The three arrays run in parallel: tab i must show screen i and colour label i. Home
		// comes last, so the loop ends where it started.
		int[] tabs = { R.id.lin_tab_category, R.id.lin_tab_order, R.id.lin_tab_mine, R.id.lin_tab_home };
		int[] screens = { R.id.lv_service, R.id.lv_order, R.id.rel_address, R.id.lv_main };
		int[] labels = { R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4, R.id.tv_tab1 };
		for (int i = 0; i < tabs.length; i++) {
			fw.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < screens.length; j++) {
				View screen = fw.findViewById(screens[j]);
				// Each screen view is climbed up to its ancestor directly under fw_main, the page
				// of a whole tab. That way isShown judges the tab page and not an inner list.
				while (screen != null && ((View) screen.getParent()).getId() != R.id.fw_main) {
					screen = (View) screen.getParent();
				}
				// Exactly one tab page is shown at a time, and a screen not found (null) counts as
				// hidden.
				assertEquals(i == j, screen != null && screen.isShown());
			}
			// Only the selected tab's label has to carry the fw_title colour.
			assertEquals(fw.getResources().getColor(R.color.fw_title), ((TextView) fw.findViewById(labels[i])).getCurrentTextColor());
		}
	}

	@Test
	public void theCategoryFilterNeedsAServiceAndANeedThenListsThatNeedsServices() {
		Screens.loggedIn(server, "fwuser", "secret123");
		final FwMainActivity fw = Fw.open();
		fw.findViewById(R.id.lin_tab_category).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) fw.findViewById(R.id.lv_service);
		// With no filter, the category tab lists 5 services.
		waitFor("every service", () -> count(list) == 5);

		fw.submit(null);
		// submit opens the filter drawer; on this tab the category panel shows and the order panel
		// stays hidden.
		assertEquals(View.VISIBLE, fw.findViewById(R.id.sv_category).getVisibility());
		assertEquals(View.GONE, fw.findViewById(R.id.sv_order).getVisibility());
		final GridView parents = (GridView) fw.findViewById(R.id.mgv_service);
		waitFor("the services to filter by", () -> count(parents) == 2);
		// Submitting with nothing picked is refused with a toast. A service must be chosen first,
		// then a need, before the list is filtered.
		fw.submitCategory(null);
		toast("请选择服务");

		// The click goes to the text view inside the cell, not to the cell itself. Choosing this
		// service fills the needs grid with its 2 needs.
		row(parents, "家政服务").findViewById(R.id.fw_tv_item).performClick();
		GridView needs = (GridView) fw.findViewById(R.id.mgv_recommand);
		assertEquals(2, count(needs));
		fw.submitCategory(null);
		toast("请选择需求");

		row(needs, "家电清洗").findViewById(R.id.fw_tv_item).performClick();
		fw.submitCategory(null);
		// After the need is chosen and submitted, only that need's 2 services remain.
		waitFor("the need's services", () -> count(list) == 2);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("空调清洗"));
		tapRow(list, "空调清洗");
		assertEquals("121", ((Service) nextStarted(ReleaseRecommendActivity.class).getSerializableExtra("service")).getServiceid());

		fw.submit(null);
		// Reset clears the choice: the list goes back to all 5 services and the needs grid
		// empties.
		fw.reSetCategory(null);
		waitFor("every service again", () -> count(list) == 5);
		assertEquals(0, count(needs));
	}

	@Test
	public void tappingTheBannerRowOfHomeOpensNothing() {
		Screens.loggedIn(server, "fwuser", "secret123");
		FwMainActivity fw = Fw.open();
		ListView list = (ListView) fw.findViewById(R.id.lv_main);
		// getNextStartedActivity removes intents from the shadow application's queue. This loop
		// drains what the launch started, so the assertNull below sees only the item click.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// what the start opened
		}
		// Position 0 is the banner row, and clicking it must start no activity.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
