/*
 * Covers the takeaway shell: the menu of the located area, its day tabs, the cart panel's stock
 * sync, checkout's login and empty-cart checks, area switching and the me tab. Wm.openAtHepingli
 * opens the shell already located in Hepingli. The no-coverage and no-fix tests use Wm.open and
 * Wm.locate to control when a location arrives. Cart counts are read from Wm.cart(), in the order
 * the dishes were added, and checked against the panel's totals.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.tapRow;
import static com.brarorex.pf.Screens.find;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.ui.main.AddressSwitchActivity;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.order.ConfirmOrderActivity;

import stubserver.State;

/** The takeaway shell: the menu of the located area, the cart panel, checkout, area switching, the me tab. */
@RunWith(AppTestRunner.class)
public class WMActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Wm.server();
	}

	/** Taps the cart button of the dish's row in the home list. */
	private static void addFromList(WMActivity wm, String dish) {
		// Each call is one tap, so each call adds one of that dish.
		row((ListView) wm.findViewById(R.id.foodlist), dish).findViewById(R.id.img_item_cart).performClick();
	}

	@Test
	public void theHomeMenuOpensTheMenuOfTheLocatedAreaAndKeepsTheArea() {
		WMActivity wm = Wm.openAtHepingli(server);
		showing(wm, "和平里的菜品");
		row((ListView) wm.findViewById(R.id.foodlist), "番茄牛腩饭");
		assertTrue(texts(wm.findViewById(R.id.lin_dateline_homefragment)).contains("明天"));
		// The located area is saved with id 101; ConfirmOrderActivity later receives it as
		// areaInfo.
		assertEquals("101", MySharedPreferences.getAreainfo(wm).getArea_id());
		// the other day's dishes
		find(wm.findViewById(R.id.lin_dateline_homefragment), "明天").performClick();
		// On the 明天 tab, 清炒时蔬 is listed but marked sold out.
		assertTrue(texts(row((ListView) wm.findViewById(R.id.foodlist), "清炒时蔬")).contains("已售罄"));
	}

	@Test
	public void aPlaceOutOfReachOffersFeedbackThatReachesTheServer() {
		WMActivity wm = Wm.open();
		// The location arrives after the shell opens, and it is out of range.
		Wm.locate(Wm.FAR);
		toast("您所在的位置暂不在送餐范围内");
		View feedback = wm.findViewById(R.id.rel_feedback_homefragment);
		assertEquals(View.VISIBLE, feedback.getVisibility());
		feedback.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_feedback).performClick();
		toast("感谢您的反馈");
		// The feedback sent to the server begins with the point that was out of reach.
		assertTrue(server.wmFeedback.get(0).startsWith("2:lat:40.2lng:116.9"));
	}

	@Test
	public void noFixInTimeOffersToLocateAgain() {
		WMActivity wm = Wm.open();
		// With no location given, seven seconds on the main looper is enough for the shell to give
		// up and offer relocation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals("定位失败，请重试!", ShadowToast.getTextOfLatestToast());
		View relocate = wm.findViewById(R.id.rel_relocation_homefragment);
		assertEquals(View.VISIBLE, relocate.getVisibility());
		relocate.performClick();
		Wm.locate(Wm.HEPINGLI);
		showing(wm, "宫保鸡丁饭");
		// A fix after relocating loads the menu and hides the relocation bar again.
		assertEquals(View.GONE, relocate.getVisibility());
	}

	@Test
	public void theCartPanelSyncsCountsWithTheServersStock() {
		WMActivity wm = Wm.openAtHepingli(server);
		addFromList(wm, "宫保鸡丁饭");
		addFromList(wm, "番茄牛腩饭");
		addFromList(wm, "番茄牛腩饭");
		addFromList(wm, "番茄牛腩饭");
		// Index 1 is 番茄牛腩饭, added second. Three are held before the panel checks stock.
		assertEquals(3, Wm.cart().getSingleList().get(1).getCount());
		wm.findViewById(R.id.imgv_shoppingcart_tab).performClick();
		// Opening the panel checks stock on the server and trims 番茄牛腩饭 from 3 to 2.
		toast("有菜品超出库存，已经为您修改为最大可卖数~");
		// One 宫保鸡丁饭 and two 番茄牛腩饭: 18 + 2 × 22 = 62, three dishes.
		showing(wm, "共3份 ￥62.00");
		assertEquals(2, Wm.cart().getSingleList().get(1).getCount());
		// one more of the first dish from the panel
		row((ListView) wm.findViewById(R.id.lv_cart), "宫保鸡丁饭").findViewById(R.id.img_cart_add).performClick();
		// Adding from the panel makes two 宫保鸡丁饭: 2 × 18 + 2 × 22 = 80, four dishes.
		showing(wm, "共4份 ￥80.00");
		assertEquals(2, Wm.cart().getSingleList().get(0).getCount());
		// emptied after asking
		wm.clearShopCart(null);
		// Clearing asks first; dialog_btn1 confirms, and the cart bar then hides.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
		assertTrue(Wm.cart().getSingleList().isEmpty());
		assertEquals(View.GONE, wm.findViewById(R.id.rly_cart).getVisibility());
	}

	@Test
	public void checkoutAsksForLoginThenForDishesThenOpensTheOrder() {
		WMActivity wm = Wm.openAtHepingli(server);
		wm.findViewById(R.id.btn_confirm).performClick();
		// Logged out, checkout goes to login before the cart is checked.
		nextStarted(LoginActivity.class);

		Screens.loggedIn(server, "eater", "secret123");
		// The shell is restarted so that it reads the new login.
		wm = start(WMActivity.class);
		showing(wm, "宫保鸡丁饭");
		wm.findViewById(R.id.btn_confirm).performClick();
		// Logged in with an empty cart, checkout stops at a toast.
		assertEquals("购物车中没有商品~", ShadowToast.getTextOfLatestToast());

		addFromList(wm, "宫保鸡丁饭");
		wm.findViewById(R.id.btn_confirm).performClick();
		Intent order = nextStarted(ConfirmOrderActivity.class);
		@SuppressWarnings("unchecked")
		ArrayList<CartFood> foods = (ArrayList<CartFood>) order.getSerializableExtra("foods");
		assertEquals("2001", foods.get(0).getId());
		// The order screen gets the cart's dishes and the located area.
		assertEquals("101", ((com.brarorex.pf.wm.model.vo.main.AreaInfo) order.getSerializableExtra("areaInfo")).getArea_id());
	}

	/** Opens the area switch from the menu's location bar and its list of areas. */
	private static AddressSwitchActivity areaSwitch(WMActivity wm) {
		// From the location bar to the area switch screen, which first confirms the location is in
		// range.
		wm.findViewById(R.id.rel_location_homefragment).performClick();
		AddressSwitchActivity sw = start(AddressSwitchActivity.class, nextStarted(AddressSwitchActivity.class));
		showing(sw, "您所在的位置，在我们的送餐范围之内，可以去首页选菜品了。");
		sw.findViewById(R.id.tv_select_addressselect).performClick();
		// Tapping select posts the area list; idling runs it so 东直门 is shown before the caller
		// taps it.
		shadowOf(Looper.getMainLooper()).idle();
		showing(sw, "东直门");
		return sw;
	}

	@Test
	public void switchingTheAreaShowsItsMenuAndEmptiesTheCart() {
		WMActivity wm = Wm.openAtHepingli(server);
		addFromList(wm, "宫保鸡丁饭");
		AddressSwitchActivity sw = areaSwitch(wm);
		TextView west = (TextView) sw.findViewById(R.id.tv_area2_selectarea);
		assertEquals("西城区", west.getText().toString());
		tapRow((GridView) sw.findViewById(R.id.grid_area_selectarea), "东直门");
		assertTrue(sw.isFinishing());
		// The switch screen's result is forwarded by hand; a new Intent serves as the request.
		shadowOf(wm).receiveResult(new Intent(wm, AddressSwitchActivity.class), shadowOf(sw).getResultCode(),
				shadowOf(sw).getResultIntent());
		showing(wm, "东直门的菜品");
		// Changing the area empties the cart and fetches the new area's menu.
		assertTrue(Wm.cart().getSingleList().isEmpty());
		assertTrue(server.requests.contains("/Api/getSkuListByAreaId"));
	}

	@Test
	public void aLaterDayChosenThenAOneDayAreaShowsThatAreasMenu() {
		WMActivity wm = Wm.openAtHepingli(server);
		find(wm.findViewById(R.id.lin_dateline_homefragment), "明天").performClick();
		AddressSwitchActivity sw = areaSwitch(wm);
		tapRow((GridView) sw.findViewById(R.id.grid_area_selectarea), "东直门");
		shadowOf(wm).receiveResult(new Intent(wm, AddressSwitchActivity.class), shadowOf(sw).getResultCode(),
				shadowOf(sw).getResultIntent());
		// 东直门 has one day only: the day chosen before is gone, and its menu shows
		showing(wm, "东直门的菜品");
		// 东直门 has one day, so the 明天 chosen in Hepingli is dropped and 东直门's menu shows.
		assertFalse(texts(wm.findViewById(R.id.lin_dateline_homefragment)).contains("明天"));
		row((ListView) wm.findViewById(R.id.foodlist), "宫保鸡丁饭");
	}

	@Test
	public void theMeTabReplacesTheMenu() {
		WMActivity wm = Wm.openAtHepingli(server);
		wm.findViewById(R.id.lin_personcenter_main).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("我的私厨", ((TextView) wm.findViewById(R.id.title)).getText().toString());
		showing(wm, "地址管理");
		assertTrue(texts(wm.findViewById(R.id.content_fragment_wmmain)).contains("我的订单"));
		// The me tab takes the content area, and the home list is no longer shown.
		assertFalse(wm.findViewById(R.id.swipe_home).isShown());
	}
}
