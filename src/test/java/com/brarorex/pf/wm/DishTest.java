/*
 * Covers the single-dish page and the merchant pages, and how both feed the shared cart and
 * checkout. Dishes are opened from the home list, where tapping a row fires the Intent that
 * openDish starts from. The cart is read through Wm.cart() so counts on screen can be checked
 * against stored counts. Login is added mid-test by restarting a page from a copy of its Intent,
 * so the page reads the new state.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Browsing.tapRow;
import static com.brarorex.pf.Screens.find;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.ui.main.MerchantSkuActivity;
import com.brarorex.pf.wm.ui.main.MerchantSkuDetailActivity;
import com.brarorex.pf.wm.ui.main.SkuDetailActivity;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.order.ConfirmOrderActivity;

import stubserver.State;

/** A dish's page and its cart; a merchant's page, its dishes and their pages. */
@RunWith(AppTestRunner.class)
public class DishTest {

	private State server;

	@Before
	public void setUp() {
		server = Wm.server();
	}

	/**
	 * Tapping a row only records an Intent; the dish page is then built from it.
	 */
	private static SkuDetailActivity openDish(WMActivity wm, String name) {
		tapRow((ListView) wm.findViewById(R.id.foodlist), name);
		return start(SkuDetailActivity.class, nextStarted(SkuDetailActivity.class));
	}

	@Test
	public void aDishPageAddsToTheCartAndGoesToCheckout() {
		WMActivity wm = Wm.openAtHepingli(server);
		SkuDetailActivity dish = openDish(wm, "番茄牛腩饭");
		showing(dish, "慢炖三小时");
		assertEquals("22.00", ((TextView) dish.findViewById(R.id.tv_price_skudetail)).getText().toString());
		// With nothing in the cart, the price bar shows the empty text.
		assertEquals("购物车空空如也", ((TextView) dish.findViewById(R.id.tv_no_price_skudetail)).getText().toString());
		dish.findViewById(R.id.imgv_cart_skudetail).performClick();
		// One tap adds one dish: 1 × 22.00 gives ￥22.00.
		showing(dish, "共1份 ￥22.00");
		assertEquals(1, Wm.cart().getSingleList().get(0).getCount());
		// logged out, checkout asks for login
		dish.findViewById(R.id.tv_submit_skudetail).performClick();
		// Logged out, submitting goes to login, not to ConfirmOrderActivity.
		nextStarted(LoginActivity.class);

		Screens.loggedIn(server, "eater", "secret123");
		// A copy of the old Intent restarts the page after login. The cart still holds the dish,
		// as the total shows.
		dish = start(SkuDetailActivity.class, new Intent(dish.getIntent()));
		showing(dish, "共1份 ￥22.00");
		dish.findViewById(R.id.tv_submit_skudetail).performClick();
		Intent order = nextStarted(ConfirmOrderActivity.class);
		// The order Intent carries group_id and the cart's dishes; 2002 is the dish added here.
		assertEquals("2", order.getStringExtra("group_id"));
		assertEquals("2002", ((CartFood) ((java.util.List<?>) order.getSerializableExtra("foods")).get(0)).getId());
	}

	@Test
	public void aSoldOutDishCannotBeAddedAndAGoneOneIsReported() {
		WMActivity wm = Wm.openAtHepingli(server);
		// On the 明天 tab 清炒时蔬 is sold out, as WMActivityTest also shows.
		find(wm.findViewById(R.id.lin_dateline_homefragment), "明天").performClick();
		SkuDetailActivity dish = openDish(wm, "清炒时蔬");
		showing(dish, "当季青菜");
		// A sold-out dish's cart button is disabled rather than refusing on tap.
		assertFalse(dish.findViewById(R.id.imgv_cart_skudetail).isEnabled());

		// Only the id extra changes, so the same page is asked for a dish the server lacks.
		Intent gone = new Intent(dish.getIntent()).putExtra("id", "9999");
		SkuDetailActivity missing = start(SkuDetailActivity.class, gone);
		toast("菜品不存在或已下架");
		// The loading view is hidden on failure too, so the page does not stay in a loading state.
		assertEquals(View.GONE, missing.findViewById(R.id.rel_loading).getVisibility());
	}

	@Test
	public void aMerchantsPageListsItsDishesAndSellsThemUnderItsName() {
		Screens.loggedIn(server, "eater", "secret123");
		WMActivity wm = Wm.openAtHepingli(server);
		// Called directly with the merchant id 7, as a tap in the menu would.
		wm.toMerchantSkuActivity("7");
		MerchantSkuActivity merchant = start(MerchantSkuActivity.class, nextStarted(MerchantSkuActivity.class));
		showing(merchant, "老王家常菜");
		showing(merchant, "和平里北街5号");
		ListView dishes = (ListView) merchant.findViewById(R.id.lv_merchant);
		row(dishes, "红烧肉").findViewById(R.id.img_item_cart).performClick();
		showing(merchant, "共1份 ￥28.00");
		// Merchant dishes are kept under their own keys in the cart; 7 is the merchant opened
		// here.
		assertEquals(1, Wm.cart().getSingleList("4", "7").get(0).getCount());

		// the dish's own page
		tapRow(dishes, "红烧肉");
		MerchantSkuDetailActivity dish = start(MerchantSkuDetailActivity.class, nextStarted(MerchantSkuDetailActivity.class));
		showing(dish, "老王家的招牌");
		// The detail page's cart bar is titled with the merchant's name.
		assertEquals("购物车-老王家常菜", ((TextView) dish.findViewById(R.id.tv_cart_name)).getText().toString());
		dish.findViewById(R.id.imgv_cart_merchantskudetail).performClick();
		// The detail page adds to the same merchant cart: 2 × 28.00 = 56.00.
		showing(dish, "共2份 ￥56.00");

		// Submitting from the merchant page after adding on the detail page gives a count of 2, so
		// both pages share one cart.
		merchant.findViewById(R.id.tv_submit).performClick();
		Intent order = nextStarted(ConfirmOrderActivity.class);
		assertEquals("7", order.getStringExtra("provider_id"));
		assertEquals("老王家常菜", order.getStringExtra("provider_name"));
		assertEquals(2, ((CartFood) ((java.util.List<?>) order.getSerializableExtra("foods")).get(0)).getCount());
	}
}
