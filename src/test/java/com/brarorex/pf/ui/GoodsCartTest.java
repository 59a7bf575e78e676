/*
 * Checks the add-to-cart and buy-now paths from the product page and from the favourites list,
 * against a stub server that records carts, buy-now orders and stock. Each test opens a product by
 * intent and waits until the server has answered the product info call once before touching any
 * button. Quantity limits come from the server's stock map, so a test sets stock before opening a
 * product. A guest's additions reach the user's server cart only after signing in through the
 * login screen.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.widget.ShopcarAddDialog;

import stubserver.State;

/**
 * Adding to the cart and buying at once from the product page (GoodsDetailActivity, opened as a
 * product tile opens it) and from the favourites (CollectionActivity). These screens' own paths
 * (product info, favourites, login) belong to other areas.
 */
@RunWith(AppTestRunner.class)
public class GoodsCartTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		// currentTab is static and is later expected to be 2. Resetting it to 0 proves that the
		// dialog's pay button set it.
		MainActivity.currentTab = 0;
	}

	private GoodsDetailActivity openProduct(String pid) {
		Intent intent = intent(GoodsDetailActivity.class);
		intent.putExtra("pid", pid);
		GoodsDetailActivity detail = Screens.start(GoodsDetailActivity.class, intent);
		// Buttons are pressed only after one answer to the info path, so clicks act on a filled
		// page.
		answered(server, "/api/jointproduct/info", 1);
		return detail;
	}

	@Test
	public void theProductIsAddedInItsAmountAndTheDialogLeadsToTheCartTab() {
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		// With stock 2, one plus press raises the count to 2. A second press is refused with a
		// toast and the count stays at 2 for the add.
		server.stock.put("1003", 2);
		GoodsDetailActivity detail = openProduct("1003");
		detail.findViewById(R.id.jia).performClick();
		// The plus press goes through the server's sell-count check, so the count is read only
		// after that answer.
		answered(server, "/api/shoppingCart/sellCount", 1);
		assertEquals("2", ((TextView) detail.findViewById(R.id.count)).getText().toString());
		detail.findViewById(R.id.jia).performClick();
		Screens.toast("库存不足,请修改购买数!");

		detail.findViewById(R.id.addshopcarBtn).performClick();
		ShopcarAddDialog added = Screens.dialog(ShopcarAddDialog.class);
		assertEquals(Integer.valueOf(2), server.cart(user.userid).lines.get("1003"));
		added.findViewById(R.id.pay).performClick();
		Screens.nextStarted(MainActivity.class);
		// Pay in the add dialog goes to MainActivity on tab 2 and finishes the product page.
		assertEquals(2, MainActivity.currentTab);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void buyingAtOnceNeedsALoginAndOrdersTheItemApartFromTheCart() {
		// An empty stored user id leaves no session, so pressing buy leads to the login screen.
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userId, "");
		GoodsDetailActivity detail = openProduct("2001");
		detail.findViewById(R.id.buy).performClick();
		Screens.nextStarted(LoginActivity.class);

		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		// The existing cart line shows that buying at once is kept in the separate buyNow record.
		// The cart stays at one line and the order screen is flagged as coming from the product
		// page.
		server.cart(user.userid).set("1001", 1);
		detail.findViewById(R.id.buy).performClick();
		Intent order = Screens.nextStarted(ConfirmOrderActivity.class);
		assertEquals("goodsDetail", order.getStringExtra("flag"));
		assertEquals(Integer.valueOf(1), server.buyNow.get(user.userid).get("2001"));
		assertEquals(1, server.cart(user.userid).lines.size());

		// With stock 0 the same button is refused with a toast instead of opening an order.
		server.stock.put("2001", 0);
		detail.findViewById(R.id.buy).performClick();
		Screens.toast("商品不可卖");
	}

	@Test
	public void aGuestsCartJoinsTheUsersCartOnLogin() {
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userId, "");
		State.User user = server.addUser("buyer", "secret123");
		server.cart(user.userid).set("1001", 1);
		Screens.launchHome();
		// The guest's add shows the dialog, but the user's server cart gets no 2001 line yet.
		openProduct("2001").findViewById(R.id.addshopcarBtn).performClick();
		Screens.dialog(ShopcarAddDialog.class);
		assertNull(server.cart(user.userid).lines.get("2001"));

		LoginActivity login = Screens.start(LoginActivity.class);
		((TextView) login.findViewById(R.id.userName)).setText("buyer");
		((TextView) login.findViewById(R.id.password)).setText("secret123");
		login.findViewById(R.id.login).performClick();
		// Signing in triggers the cart refresh. After it, the user's cart holds both the earlier
		// 1001 line and the guest's 2001.
		answered(server, "/api/shoppingCart/refreshCar", 1);
		assertEquals(Integer.valueOf(1), server.cart(user.userid).lines.get("2001"));
		assertEquals(Integer.valueOf(1), server.cart(user.userid).lines.get("1001"));
	}

	@Test
	public void aFavouriteIsAddedToTheCart() {
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		// The product is first made a favourite, then found by its name in the favourites list,
		// where the row's cart button adds one unit.
		openProduct("2001").findViewById(R.id.shoucangBtn).performClick();
		answered(server, "/api/collect/add", 1);
		CollectionActivity favourites = Screens.start(CollectionActivity.class);
		answered(server, "/api/collect/list", 1);
		Views.row((ListView) favourites.findViewById(R.id.listView1), "东北大米 5kg")
				.findViewById(R.id.intoShopcar).performClick();
		Screens.dialog(ShopcarAddDialog.class);
		assertEquals(Integer.valueOf(1), server.cart(user.userid).lines.get("2001"));
	}
}
