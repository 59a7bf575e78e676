/*
 * Tests the coupon centre in Robolectric, opened from the home menu over a stub server whose
 * coupon batches and claimed coupons the tests read and change. setUp resets static MainActivity
 * fields and clears the stored user id, so each test starts as a guest and logs in through
 * Screens.loggedIn when it needs a user. open waits for the first coupon title to show. titles
 * reads the list's data items rather than its views.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.ui.CardScreens.press;
import static com.brarorex.pf.ui.CardScreens.row;
import static com.brarorex.pf.ui.CardScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** 领券中心 (7.1): from the home menu, tabs by category, claiming with its login and member-card answers, the usage page. */
@RunWith(AppTestRunner.class)
public class GetCouponActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
		MainActivity.yykaiguan = false;
		MySharedPreferences.clearUserid(RuntimeEnvironment.getApplication());
	}

	/** The coupon centre as the home menu's 领券 button opens it, its list loaded. */
	private GetCouponActivity open() {
		Browsing.menu(launchHome(), "领券");
		GetCouponActivity coupons = start(GetCouponActivity.class, nextStarted(GetCouponActivity.class));
		showing(coupons, "全场通用券");
		return coupons;
	}

	@Test
	public void aGuestIsSentToLogInAndAUserClaimsACouponOnce() {
		GetCouponActivity coupons = open();
		assertEquals(Arrays.asList("全场通用券", "大洋百货券", "商厦超市会员券", "餐饮券"), titles(coupons));
		tapRow(coupons, "全场通用券");
		// As a guest, a claim asks the user to log in, and that dialog's login button starts the
		// login screen.
		press(dialog("您当前未登录，请登录后领取"), "去登录");
		nextStarted(LoginActivity.class);

		State.User user = Screens.loggedIn(server, "quan", "secret123");
		// Reopened after login so the list loads for this user.
		coupons = open();
		// The row is taken before the tap so the same view is checked afterwards.
		View row = row(coupons, "全场通用券");
		tapRow(coupons, "全场通用券");
		dialog("领取成功，可在我的卡券中查看").findViewById(R.id.sure_btn_coupon1btndialog).performClick();
		// A claimed row hides its claim text and shows the claimed image.
		assertEquals(View.GONE, row.findViewById(R.id.click_tv_voucheritem).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.getted_imgv_voucheritem).getVisibility());
		assertEquals(1, server.offlineCoupons.size());
		assertEquals(user.userid, server.offlineCoupons.get(0).get("userid"));
		// The first batch's stock reads 99 after the claim.
		assertEquals(99, ((Number) server.couponBatches.get(0).get("stock")).intValue());
		// The claim path must not appear in the stub's clear-text record.
		assertFalse(server.cleartext.contains("/api/offlinecard/putOfflineCard"));
	}

	@Test
	public void theLastCouponGoneMeanwhileIsRefusedAndTheRowShowsItSoldOut() {
		Screens.loggedIn(server, "quan", "secret123");
		GetCouponActivity coupons = open();
		Map<String, Object> batch = server.couponBatches.get(1);
		// The stock is emptied after the list has loaded, so the row still offers the coupon and
		// the claim is refused.
		batch.put("stock", 0);
		tapRow(coupons, "大洋百货券");
		dialog("该券已领完").findViewById(R.id.sure_btn_coupon1btndialog).performClick();
		View row = row(coupons, "大洋百货券");
		assertEquals(View.GONE, row.findViewById(R.id.click_tv_voucheritem).getVisibility());
		assertTrue(server.offlineCoupons.isEmpty());
	}

	@Test
	public void aMembersCouponAsksForABoundCardAndLeadsToBindingOne() {
		State.User user = Screens.loggedIn(server, "quan", "secret123");
		GetCouponActivity coupons = open();
		tapRow(coupons, "商厦超市会员券");
		press(dialog("该券为会员专享，请先绑定会员卡"), "去绑卡");
		nextStarted(UserCardActivity.class);

		// Giving the stub user a member card number lets the same tap succeed without reopening
		// the screen.
		user.crmCardNo = "8800100001";
		tapRow(coupons, "商厦超市会员券");
		dialog("领取成功，可在我的卡券中查看");
	}

	@Test
	public void eachTabShowsItsCategoryAndTheGeneralCoupons() {
		GetCouponActivity coupons = open();
		coupons.findViewById(R.id.dayangstore_lin_getcoupons).performClick();
		// Each category tab lists its own coupons and then the general one; home appliances show
		// only the general one.
		assertEquals(Arrays.asList("大洋百货券", "全场通用券"), titles(coupons));
		coupons.findViewById(R.id.catering_lin_getcoupons).performClick();
		assertEquals(Arrays.asList("餐饮券", "全场通用券"), titles(coupons));
		// sold out: nothing to tap
		assertFalse(texts(row(coupons, "餐饮券")).contains("立即领取"));
		coupons.findViewById(R.id.homeappliance_lin_getcoupons).performClick();
		assertEquals(Arrays.asList("全场通用券"), titles(coupons));
	}

	private static List<String> titles(GetCouponActivity coupons) {
		List<String> out = new java.util.ArrayList<String>();
		android.widget.ListView lv = coupons.findViewById(R.id.lv_getcoupons);
		// Starts after the header views, because getItemAtPosition counts headers in its
		// positions.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
			out.add(((com.brarorex.pf.vo.OfflineCardBatchVO) lv.getItemAtPosition(i)).getCardName());
		}
		return out;
	}

	@Test
	public void theUsageNotesOpenAsAWebPage() {
		GetCouponActivity coupons = open();
		coupons.findViewById(R.id.mycard_lin_getcoupons).performClick();
		Intent page = nextStarted(WebsiteActivity.class);
		WebsiteActivity web = start(WebsiteActivity.class, page);
		assertEquals("http://www.shop.example/zt/bz/bz.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
