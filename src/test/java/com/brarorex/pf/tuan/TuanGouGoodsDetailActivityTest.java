/*
 * Tests of a deal's page, run against the stub server with the home tab selected. deal() opens a
 * page by its tid extra and waits for the product name, because the page fills in only after the
 * server answers. The tests check the shown prices and labels, the extras passed on to the order
 * form, the login redirect for a guest, and how an ended deal and a sold-out deal stop taking
 * orders.
 */
package com.brarorex.pf.tuan;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.text;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.tuan.Tuan.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.ui.TuanGouGoodsDetailActivity;
import com.brarorex.pf.ui.TuanGouOrderConfirmActivity;

import stubserver.State;

/** A deal's page (6.1): from the home banner, its prices and stock, buying it, an ended or sold-out deal. */
@RunWith(AppTestRunner.class)
public class TuanGouGoodsDetailActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
	}

	/** The deal's page as a banner opens it, loaded. */
	static TuanGouGoodsDetailActivity deal(String tid) {
		// The tid extra is the only input. Every other value shown on the page comes from the
		// server.
		Intent i = intent(TuanGouGoodsDetailActivity.class);
		i.putExtra("tid", tid);
		final TuanGouGoodsDetailActivity detail = start(TuanGouGoodsDetailActivity.class, i);
		// An empty product name means the deal has not loaded yet.
		waitFor("the deal", () -> text(detail, R.id.productName).length() > 0);
		return detail;
	}

	@Test
	public void theHomeBannerOpensTheDealWhoseBuyButtonOpensTheOrderForm() {
		Screens.loggedIn(server, "tuanbuyer", "secret123");
		MainActivity main = launchHome();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.banner);
		// The banner must hold four pages. instantiateItem builds the fourth page's view, and
		// clicking it opens the deal named below.
		waitFor("the banners", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
		((View) banner.getAdapter().instantiateItem(banner, 3)).performClick();
		final TuanGouGoodsDetailActivity detail = start(TuanGouGoodsDetailActivity.class,
				nextStarted(TuanGouGoodsDetailActivity.class));
		waitFor("the deal", () -> text(detail, R.id.productName).equals("阳光玫瑰葡萄 2kg"));
		assertEquals("阳光玫瑰葡萄 2kg", text(detail, R.id.title));
		assertEquals("￥59.80", text(detail, R.id.productPrice));
		assertEquals("￥79.00", text(detail, R.id.productOldPrice));
		// The ratio is derived from the two prices: 59.80 / 79.00 = 0.757, shown to one decimal as
		// 7.6.
		assertEquals("7.6折", text(detail, R.id.discount));
		assertEquals("支持随时退", text(detail, R.id.refundtv));
		assertEquals("不支持过期退", text(detail, R.id.passrefundtv));
		assertEquals("立即购买", text(detail, R.id.buy));

		click(detail, R.id.buy);
		Intent form = nextStarted(TuanGouOrderConfirmActivity.class);
		// The prices are passed without the currency sign. proNum carries the deal's stock of 20,
		// which the order form uses as its quantity limit.
		assertEquals("1", form.getStringExtra("proId"));
		assertEquals("阳光玫瑰葡萄 2kg", form.getStringExtra("proName"));
		assertEquals("59.80", form.getStringExtra("price"));
		assertEquals("79.00", form.getStringExtra("oldPrice"));
		assertEquals("20", form.getStringExtra("proNum"));
		assertEquals("1", form.getStringExtra("proType"));
	}

	@Test
	public void aGuestWhoBuysIsSentToLogIn() {
		TuanGouGoodsDetailActivity detail = deal("2");
		// For deal 2, the discount field shows the in-store price per voucher instead of a ratio,
		// and the product price shows a space after the sign.
		assertEquals("到店另付", text(detail, R.id.zhekoutv));
		assertEquals("￥128.00/券", text(detail, R.id.discount));
		assertEquals("￥ 0", text(detail, R.id.productPrice));
		click(detail, R.id.buy);
		// This test never logs in, so the buy button sends the guest to the login.
		nextStarted(LoginActivity.class);
	}

	@Test
	public void anEndedDealCannotBeBought() {
		Screens.loggedIn(server, "tuanbuyer", "secret123");
		TuanGouGoodsDetailActivity detail = deal("4");
		// An ended deal keeps its button, but the label changes and a click only shows a toast.
		assertEquals("暂时不可购买", text(detail, R.id.buy));
		click(detail, R.id.buy);
		toast("亲，该商品不在团购有效期内！");
	}

	@Test
	public void aDealSoldOutWhileShownStopsTakingOrdersAtTheNextRefresh() {
		Screens.loggedIn(server, "tuanbuyer", "secret123");
		final TuanGouGoodsDetailActivity detail = deal("1");
		// The stock drops to 0 on the server only after the page has loaded, so only a later
		// refresh can learn of it.
		server.tuanStock.put("1", 0);
		// 5000 ms of looper time lets the page's delayed refresh run. The button then changes its
		// label and stops being clickable.
		later(5000);
		waitFor("the refreshed stock", () -> text(detail, R.id.buy).equals("暂时不可购买"));
		assertFalse(detail.findViewById(R.id.buy).isClickable());
	}
}
