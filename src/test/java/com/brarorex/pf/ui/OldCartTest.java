/*
 * Tests the older cart fragment, whose lines live in ShopCarDao on the phone and are priced
 * through /api/shopping-cart requests. setUp logs a buyer in, launches the home screen and opens
 * the DAO on it. Each test fills the DAO, then openOldCart adds the fragment into the home
 * screen's tab area and waits for the first pricing request. Later actions are checked by the
 * count of pricing requests, and amount reads back what the phone now holds.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.dao.ShopCarDao;
import com.brarorex.pf.vo.BuyProduct;
import com.brarorex.pf.widget.DialogNotAvailable;
import com.brarorex.pf.widget.DialogUnableBuy;

import stubserver.State;

/**
 * The old cart (ShopCarFragment, kept on the phone and priced by the server), hosted as the cart
 * tab of the main screen, and its add-on purchase screen (JiaJiaGouActivity).
 */
@RunWith(AppTestRunner.class)
public class OldCartTest {

	private State server;
	private State.User user;
	private MainActivity main;
	private ShopCarDao dao;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
		user = Screens.loggedIn(server, "buyer", "secret123");
		main = Screens.launchHome();
		dao = new ShopCarDao(main);
	}

	/**
	 * Counts every pricing request so far; tests add to this base because earlier steps have
	 * already made requests.
	 */
	private int asked() {
		return Collections.frequency(server.requests, "/api/shopping-cart");
	}

	/** Shows the old cart in the main screen's tab area, as its host did, and waits for its prices. */
	private View openOldCart() {
		main.getSupportFragmentManager().beginTransaction().add(R.id.tab_content, new ShopCarFragment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		answered(server, "/api/shopping-cart", 1);
		// shopcar1 is the fragment's root; tests search it for the totals and the list.
		return main.findViewById(R.id.shopcar1);
	}

	private int amount(String pid) {
		for (BuyProduct b : dao.queryProduct()) {
			if (b.getSkuId().equals(pid)) {
				// Returns the stored amount for the sku, or 0 once the line is gone from the
				// phone.
				return Integer.parseInt(b.getAmount());
			}
		}
		return 0;
	}

	@Test
	public void thePhonesCartIsPricedAndChecksOutOnceEveryLineCanBeBought() {
		dao.addProductToShopcar("2002", "2", "1", "1");
		dao.addProductToShopcar("1003", "2", "1", "1");
		dao.addProductToShopcar("3002", "1", "1", "1");
		View cart = openOldCart();
		ListView list = (ListView) cart.findViewById(R.id.listview);
		assertTrue(texts(Views.row(list, "花生油 5L")).contains("￥79.00"));
		Views.row(list, "全场满100元，加价换购");
		Views.row(list, "洗衣液 2kg");
		// Four items are counted: two of 2002 and two of 1003, the 3002 line no longer being on
		// the phone.
		showing(cart, "共4件,应付金额(不含运费):");
		showing(cart, "￥197.60");
		// Pricing also copies the phone's lines into the server cart.
		assertEquals(Integer.valueOf(2), server.cart(user.userid).lines.get("2002"));
		assertEquals(0, amount("3002"));

		// Stock of 1 under a line of 2 makes checkout list that line in DialogUnableBuy;
		// confirming it leads to the third pricing request.
		server.stock.put("1003", 1);
		cart.findViewById(R.id.qujiesuan).performClick();
		DialogUnableBuy few = Screens.dialog(DialogUnableBuy.class);
		ListView lines = (ListView) few.findViewById(R.id.listview);
		assertEquals(Arrays.asList("鲜鸡蛋 30枚", "库存仅剩1件"), texts(lines.getAdapter().getView(0, null, lines)));
		few.findViewById(R.id.sure).performClick();
		answered(server, "/api/shopping-cart", 3);

		dao.addProductToShopcar("2001", "1", "1", "1");
		// A line with no stock brings DialogNotAvailable instead; clearAndPay goes on to the order
		// screen with the server cart's id, leaving only the 2002 line of 2.
		server.stock.put("2001", 0);
		cart.findViewById(R.id.qujiesuan).performClick();
		DialogNotAvailable gone = Screens.dialog(DialogNotAvailable.class);
		gone.findViewById(R.id.clearAndPay).performClick();
		Intent order = Screens.nextStarted(ConfirmOrderActivity.class);
		assertEquals(server.cart(user.userid).id, order.getStringExtra("carId"));
		assertEquals(Collections.singletonMap("2002", 2), server.cart(user.userid).copy());
	}

	@Test
	public void amountsChangeAndLinesAreDeletedOnThePhone() {
		dao.addProductToShopcar("2002", "1", "1", "1");
		dao.addProductToShopcar("2001", "1", "1", "1");
		View cart = openOldCart();
		ListView list = (ListView) cart.findViewById(R.id.listview);
		int before = asked();
		Views.row(list, "花生油 5L").findViewById(R.id.jia).performClick();
		// The plus button makes exactly one new pricing request and raises the amount from 1 to 2.
		answered(server, "/api/shopping-cart", before + 1);
		assertEquals(2, amount("2002"));
		showing(Views.row(list, "花生油 5L"), "2");

		android.widget.Button edit = (android.widget.Button) main.findViewById(R.id.rightBtn);
		// The right title button toggles edit mode, showing the delete buttons and relabelling
		// itself as cancel.
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		Views.row(list, "东北大米 5kg").findViewById(R.id.delete).performClick();
		answered(server, "/api/shopping-cart", before + 2);
		assertEquals(0, amount("2001"));
		assertEquals(null, server.cart(user.userid).lines.get("2001"));
		// With the rice removed, the total is two bottles of oil at 79.00 each, 158.00.
		showing(cart, "￥158.00");
	}

	@Test
	public void anAddOnPurchaseIsPickedOnItsOwnScreenIntoThePhonesCart() {
		dao.addProductToShopcar("2002", "2", "1", "1");
		View cart = openOldCart();
		ListView list = (ListView) cart.findViewById(R.id.listview);
		View rule = Views.row(list, "全场满100元，加价换购");
		// The position adds getFirstVisiblePosition because indexOfChild counts only visible rows.
		list.performItemClick(rule, list.indexOfChild(rule) + list.getFirstVisiblePosition(), 0);
		JiaJiaGouActivity addOn = Screens.start(JiaJiaGouActivity.class, Screens.nextStarted(JiaJiaGouActivity.class));
		assertEquals("加价购", ((android.widget.TextView) addOn.findViewById(R.id.title)).getText().toString());
		addOn.findViewById(R.id.addToShopcar).performClick();
		// Adding with nothing ticked is refused with a toast.
		Screens.toast("您还没有选择加价购商品！");

		ListView presents = (ListView) addOn.findViewById(R.id.listview);
		View present = Views.row(presents, "抽纸 10包");
		assertTrue(texts(present).contains("￥5.00"));
		present.findViewById(R.id.checkbox).performClick();
		showing(addOn.findViewById(R.id.goodsNum), "共计1件加价购商品");
		addOn.findViewById(R.id.addToShopcar).performClick();
		// The ticked present goes into the phone's cart as one of 3001, the main screen's tab is
		// set to 2, and the add-on screen closes.
		assertEquals(1, amount("3001"));
		assertEquals(2, MainActivity.currentTab);
		assertTrue(addOn.isFinishing());
	}
}
