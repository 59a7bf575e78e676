/*
 * Exercises the cart tab in Robolectric against a stub server whose per-user cart lines, stock and
 * promotion rules each test sets before opening the tab. openCart launches home, switches to the
 * cart tab and waits for the cart fetch. line finds a product's row inside a shop's inner list,
 * scrolling the outer list until that row is laid out. tapLine and pick tap a control and wait for
 * exactly one more cart fetch, which these tests use as the sign that a change reached the server.
 * The stub's prices set the totals; for example, two of 1001 and one of 2001 come to 99.70.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.ui.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.dao.ShopCarDao;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.vo.NewShopCarDBBean;
import com.brarorex.pf.widget.AllShopDialogGifts;
import com.brarorex.pf.widget.DialogDelAll;
import com.brarorex.pf.widget.DialogGifts;
import com.brarorex.pf.widget.ShopDialogGifts;
import com.brarorex.pf.widget.NewDialogNotAvailable;

import stubserver.Json;
import stubserver.State;

/** The cart tab (NewShopCarFragment): the server's cart by shop, amounts, checks, edit and delete. */
@RunWith(AppTestRunner.class)
public class CartTest {

	private State server;
	private State.User user;
	private MainActivity main;

	@Before
	public void setUp() {
		server = Screens.server();
		// Resets the static tab index so home opens on its first tab.
		MainActivity.currentTab = 0;
		user = Screens.loggedIn(server, "buyer", "secret123");
	}

	/** Opens the cart tab and waits for the server's cart. */
	private View openCart() {
		main = launchHome();
		main.findViewById(R.id.shopcarRelative).performClick();
		// Idling the main looper lets the tab switch run, and answered then expects two show
		// requests in all.
		shadowOf(Looper.getMainLooper()).idle();
		answered(server, "/api/shoppingCart/show", 2);
		return main.findViewById(R.id.tab_content);
	}

	/** The cart line (inner list row) of a product. */
	private static View line(View cart, final String name) {
		final ListView shops = (ListView) cart.findViewById(R.id.shopCarListView);
		// A one-element array lets the anonymous Callable pass the found row back out.
		final View[] line = new View[1];
		waitFor("the line of " + name, new Callable<Boolean>() {
			// The next shop position to scroll to. It lives in the Callable, so repeated polls
			// step through the shops in turn.
			int next;

			public Boolean call() {
				for (int i = 0; i < shops.getChildCount(); i++) {
					for (View inner : Views.all(shops.getChildAt(i), R.id.shopCarListView)) {
						// Keeps the first match; later inner lists are still scanned but cannot
						// replace it.
						line[0] = line[0] != null ? line[0] : Views.child((ListView) inner, name);
					}
				}
				// While nothing is found, selects the next shop position modulo the count, for
				// example 0, 1, 2, 0 with three shops, so rows outside the window get laid out.
				if (line[0] == null && shops.getCount() > 0) {
					shops.setSelection(next++ % shops.getCount());
				}
				return line[0] != null;
			}
		});
		return line[0];
	}

	private int requests(String path) {
		return java.util.Collections.frequency(server.requests, path);
	}

	/** Taps a control of a product's line and waits for the cart to come back from the server. */
	private void tapLine(View cart, String name, int id) {
		// The number of fetches before the tap; the tap must cause exactly one more.
		int shows = requests("/api/shoppingCart/show");
		line(cart, name).findViewById(id).performClick();
		answered(server, "/api/shoppingCart/show", shows + 1);
	}

	@Test
	public void theCartShowsTheServersLinesByShopWithTheirTotal() {
		server.cart(user.userid).set("1001", 2);
		server.cart(user.userid).set("2001", 1);
		View cart = openCart();
		ListView list = (ListView) cart.findViewById(R.id.shopCarListView);
		View shop = row(list, "东城鲜果店");
		assertTrue(texts(shop).contains("红富士苹果 2.5kg"));
		assertTrue(texts(shop).contains("2"));
		assertTrue(texts(row(list, "平价自营")).contains("东北大米 5kg"));
		// Two of 1001 at 29.90 plus one of 2001 at 39.90 make 99.70, since the total falls to
		// 59.80 once 2001 is unchecked. The button counts three units.
		showing(cart, "合计：¥99.70");
		showing(cart, "去结算(3)");
	}

	@Test
	public void plusAndMinusChangeTheAmountOnTheServerWithinTheStock() throws Exception {
		server.cart(user.userid).set("1003", 4);
		View cart = openCart();
		tapLine(cart, "鲜鸡蛋 30枚", R.id.plusBut);
		assertEquals(Integer.valueOf(5), server.cart(user.userid).lines.get("1003"));
		showing(line(cart, "鲜鸡蛋 30枚"), "5");

		// A second plus at five is refused on the phone with a stock toast, and the server keeps
		// 5.
		line(cart, "鲜鸡蛋 30枚").findViewById(R.id.plusBut).performClick();
		Screens.toast("库存不足,请修改购买数!");
		assertEquals(Integer.valueOf(5), server.cart(user.userid).lines.get("1003"));

		Thread.sleep(500);
		tapLine(cart, "鲜鸡蛋 30枚", R.id.subBut);
		assertEquals(Integer.valueOf(4), server.cart(user.userid).lines.get("1003"));
		// Four at 19.80 each make 79.20.
		showing(cart, "合计：¥79.20");
	}

	@Test
	public void uncheckingALineMovesItFromTheServerToThePhoneAndBack() throws Exception {
		server.cart(user.userid).set("1001", 2);
		server.cart(user.userid).set("2001", 1);
		View cart = openCart();
		tapLine(cart, "东北大米 5kg", R.id.checkBox);
		// Unchecking removes the line from the server cart and stores it in the phone's table. The
		// total drops to 1001's 59.80, while the line stays visible.
		assertEquals(null, server.cart(user.userid).lines.get("2001"));
		List<NewShopCarDBBean> local = new ShopCarDao(cart.getContext()).queryNewProduct();
		assertEquals(1, local.size());
		assertEquals("2001", local.get(0).getPid());
		showing(cart, "合计：¥59.80");
		showing(line(cart, "东北大米 5kg"), "东北大米 5kg");

		Thread.sleep(500);
		tapLine(cart, "东北大米 5kg", R.id.checkBox);
		assertEquals(Integer.valueOf(1), server.cart(user.userid).lines.get("2001"));
		assertTrue(new ShopCarDao(cart.getContext()).queryNewProduct().isEmpty());

		Thread.sleep(500);
		int shows = requests("/api/shoppingCart/show");
		// The select-all box unchecks every line: the server cart empties, both lines go to the
		// phone, and the checkout count reads zero.
		cart.findViewById(R.id.checkBoxMoney).performClick();
		answered(server, "/api/shoppingCart/show", shows + 1);
		assertTrue(server.cart(user.userid).lines.isEmpty());
		assertEquals(2, new ShopCarDao(cart.getContext()).queryNewProduct().size());
		showing(cart, "去结算(0)");
	}

	@Test
	public void editModeDeletesTheCheckedLines() throws Exception {
		server.cart(user.userid).set("1001", 2);
		server.cart(user.userid).set("2001", 1);
		View cart = openCart();
		Button edit = (Button) cart.findViewById(R.id.rightBtn);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.del_bottom).getVisibility());
		// Tapping 2001's box here unchecks it, so the delete below removes only 1001 and leaves
		// 2001 on the server.
		line(cart, "东北大米 5kg").findViewById(R.id.checkBox).performClick();

		cart.findViewById(R.id.delshopcarBtn).performClick();
		int shows = requests("/api/shoppingCart/show");
		Screens.dialog(DialogDelAll.class).findViewById(R.id.sure).performClick();
		answered(server, "/api/shoppingCart/show", shows + 1);
		assertEquals(1, server.cart(user.userid).lines.size());
		assertTrue(server.cart(user.userid).lines.containsKey("2001"));

		edit.performClick();
		// Leaving edit mode makes the cart fetch again.
		answered(server, "/api/shoppingCart/show", shows + 2);
		Thread.sleep(500);
		line(cart, "东北大米 5kg");
		cart.findViewById(R.id.rightBtn).performClick();
		// This time no box is tapped before deleting, and 2001 is removed too, leaving the server
		// cart empty.
		cart.findViewById(R.id.delshopcarBtn).performClick();
		Screens.dialog(DialogDelAll.class).findViewById(R.id.sure).performClick();
		answered(server, "/api/shoppingCart/show", shows + 3);
		assertTrue(server.cart(user.userid).lines.isEmpty());
		showing(cart, "购物车还是空的");
		cart.findViewById(R.id.goHomezyq).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The empty cart's go-home button hides the cart fragment.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tab_content).isHidden());
	}

	@Test
	public void checkoutGoesToTheOrderOnlyWhenEveryLineCanBeBought() {
		server.cart(user.userid).set("1001", 2);
		server.cart(user.userid).set("2001", 1);
		View cart = openCart();
		cart.findViewById(R.id.buyshopcarBtn).performClick();
		Intent order = Screens.nextStarted(ConfirmOrderActivity.class);
		// A cart that can be bought opens the order with flag shopcar and carId 0.
		assertEquals("shopcar", order.getStringExtra("flag"));
		assertEquals("0", order.getStringExtra("carId"));

		// Now 2001 has no stock and 1001 has one of the two wanted, so checkout lists both
		// problems in a dialog and starts nothing.
		server.stock.put("2001", 0);
		server.stock.put("1001", 1);
		cart.findViewById(R.id.buyshopcarBtn).performClick();
		NewDialogNotAvailable dialog = Screens.dialog(NewDialogNotAvailable.class);
		ListView problems = (ListView) dialog.findViewById(R.id.listview);
		// Rows are built straight from the adapter, so their order is checked regardless of
		// layout: 1001 with too little stock first, then 2001 sold out.
		assertEquals(Arrays.asList("红富士苹果 2.5kg", "库存不足"), texts(problems.getAdapter().getView(0, null, problems)));
		assertEquals(Arrays.asList("东北大米 5kg", "售罄"), texts(problems.getAdapter().getView(1, null, problems)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aGuestIsSentToLoginToCheckOut() {
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userId, "");
		launchHome();
		String device = MySharedPreferences.getString(RuntimeEnvironment.getApplication(), MySharedPreferences.uuid, "");
		// A guest's cart is keyed by device: plus the uuid, which is read only after launchHome
		// has stored it.
		server.cart("device:" + device).set("2001", 1);
		View cart = openCart();
		showing(line(cart, "东北大米 5kg"), "东北大米 5kg");
		cart.findViewById(R.id.buyshopcarBtn).performClick();
		Screens.nextStarted(LoginActivity.class);
	}

	/** Ticks the presents of a gift dialog by name and confirms; waits for the cart to come back. */
	private void pick(Dialog gifts, String... names) {
		ListView list = (ListView) gifts.findViewById(R.id.listview);
		for (String name : names) {
			// Ticks each named row before confirming; with no names, confirm keeps what is already
			// ticked.
			row(list, name).findViewById(R.id.vcheckBox).performClick();
		}
		int shows = requests("/api/shoppingCart/show");
		gifts.findViewById(R.id.sure).performClick();
		answered(server, "/api/shoppingCart/show", shows + 1);
	}

	@Test
	public void theWholeCartsAddOnPurchaseIsPickedWithinItsLimitAndPutBack() {
		server.cart(user.userid).set("2002", 2);
		View cart = openCart();
		ListView shops = (ListView) cart.findViewById(R.id.shopCarListView);
		View rule = row(shops, "全场满100元，加价换购");
		Views.tap(rule, "去换购");
		AllShopDialogGifts gifts = Screens.dialog(AllShopDialogGifts.class);
		assertEquals("最多可以领取1件，数量有限，领完为止", ((TextView) gifts.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) gifts.findViewById(R.id.listview);
		assertTrue(texts(row(list, "挂面 1kg")).contains("¥ 1.00"));
		row(list, "抽纸 10包").findViewById(R.id.vcheckBox).performClick();
		row(list, "挂面 1kg").findViewById(R.id.vcheckBox).performClick();
		// A second present beyond the limit of one is refused with a toast, so confirming adds
		// only 3001.
		Screens.toast("只能选择1件赠品！");
		pick(gifts);
		// Presents are stored under the rule id, here 501.
		assertEquals(Arrays.asList("3001"), server.cart(user.userid).presents.get("501"));
		showing(row(shops, "[赠品]抽纸 10包"), " ¥5.00");
		// Two of 2002 come to 158.00, as shown after the present is removed, so the 5.00 present
		// brings the total to 163.00. Once its one present is taken, the rule no longer offers its
		// button.
		showing(cart, "合计：¥163.00");
		assertEquals(null, Screens.find(row(shops, "全场满100元，加价换购"), "去换购"));

		int shows = requests("/api/shoppingCart/show");
		row(shops, "[赠品]抽纸 10包").findViewById(R.id.delzpBtn).performClick();
		answered(server, "/api/shoppingCart/show", shows + 1);
		// Deleting the present line empties the rule's list but keeps its key.
		assertTrue(server.cart(user.userid).presents.get("501").isEmpty());
		showing(cart, "合计：¥158.00");
	}

	@Test
	public void aShopsAndAProductsAddOnPurchasesArePickedOnTheirLines() {
		server.cart(user.userid).set("1001", 2);
		server.cart(user.userid).set("2002", 1);
		View cart = openCart();
		Views.tap(row((ListView) cart.findViewById(R.id.shopCarListView), "东城鲜果店"), "去换购");
		pick(Screens.dialog(ShopDialogGifts.class), "鲜鸡蛋 30枚");
		assertEquals(Arrays.asList("1003"), server.cart(user.userid).presents.get("502"));
		showing(row((ListView) cart.findViewById(R.id.shopCarListView), "东城鲜果店"), "[赠品]鲜鸡蛋 30枚");

		Views.tap(line(cart, "花生油 5L"), "去换购");
		pick(Screens.dialog(DialogGifts.class), "抽纸 10包");
		assertEquals(Arrays.asList("3001"), server.cart(user.userid).presents.get("503"));
		showing(line(cart, "花生油 5L"), "[赠品]抽纸 10包");
		// Two of 1001 (59.80) and one 2002 (79.00) make 138.80, so the two presents add 12.90.
		showing(cart, "合计：¥151.70");
		for (String path : server.cleartext) {
			// No cart path may appear in the stub's clear-text record.
			assertFalse(path, path.startsWith("/api/shoppingCart/"));
		}
	}

	@Test
	public void aRuleTheCartNoLongerMeetsOffersNoPresents() {
		server.cart(user.userid).set("1001", 2);
		View cart = openCart();
		View shop = row((ListView) cart.findViewById(R.id.shopCarListView), "东城鲜果店");
		// The server cart shrinks after the screen has shown the rule, so the tap finds the
		// threshold no longer met.
		server.cart(user.userid).set("1001", 1);
		Views.tap(shop, "去换购");
		Screens.toast("促销信息为空");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachLinesAddOnPurchaseAsksForItsOwnRule() {
		// Adds a rule on 2001 to the stub's checkout rules; finally removes it whether or not the
		// checks pass.
		List<Object> rules = (List<Object>) server.checkout().get("rules");
		Map<String, Object> rule = Json.obj("id", "504", "type", "jiaJiaGou", "scope", "product:2001", "title", "买大米，加1元换购挂面",
				"threshold", "39.90", "canBuyNum", 1, "presents", Arrays.asList(Json.obj("productId", "2003", "price", "1.00")));
		rules.add(rule);
		try {
			server.cart(user.userid).set("2002", 1);
			server.cart(user.userid).set("2001", 1);
			View cart = openCart();
			// Waits until the rice line, now under rule 504, is laid out before tapping the oil
			// line's button.
			line(cart, "东北大米 5kg");
			Views.tap(line(cart, "花生油 5L"), "去换购");
			ListView gifts = (ListView) Screens.dialog(DialogGifts.class).findViewById(R.id.listview);
			// The oil line's dialog shows its own rule's tissue price, 3.00, not what the rice
			// rule offers.
			assertEquals(Arrays.asList("抽纸 10包", "¥ 3.00"), texts(row(gifts, "抽纸 10包")));
		} finally {
			rules.remove(rule);
		}
	}
}
