/*
 * Tests the card and coupon screens in Robolectric, opened either as a web page's bridge opens
 * them or from a built intent, over a stub server whose coupon, balance and discount-card
 * collections each test fills. setUp clears the stored user id, so a test runs as a guest until it
 * logs in through Screens.loggedIn. coupon adds a claimed offline coupon whose coupon number also
 * serves as its bar code. open starts the screen and waits for its title. decode reads a shown
 * code image back to text with ZXing, so the tests check what the images encode, not how they
 * look.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.dialog;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.ui.CardScreens.bridge;
import static com.brarorex.pf.ui.CardScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.Json;
import stubserver.State;

/**
 * 我的卡券 (7.2, 7.3), which a web page opens through its JS bridge: the shopping-voucher balance,
 * discount cards, the coupons claimed, and a coupon's codes and uses.
 */
@RunWith(AppTestRunner.class)
public class CardActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		// With no stored user id, the first bridge call in the coupon test lands on login.
		MySharedPreferences.clearUserid(RuntimeEnvironment.getApplication());
	}

	/** A coupon the user claimed, used at the shops as the lines say. */
	private void coupon(State.User user, String qNo, String... uses) {
		// The coupon number fills cardQNo and barCode, and with a YH prefix it gives cardNo; for
		// example, 100100000001 becomes YH100100000001, as the filter test reads back.
		server.offlineCoupons.add(Json.obj("userid", user.userid, "cardSysId", "1001", "cardBillNo", "P2016001", "cardNo",
				"YH" + qNo, "cardQNo", qNo, "barCode", qNo, "uses", new ArrayList<Object>(Arrays.asList(uses))));
	}

	private CardActivity open(Intent intent) {
		CardActivity card = start(CardActivity.class, intent);
		showing(card, "我的卡券");
		return card;
	}

	private static String decode(ImageView view) throws Exception {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		// Copies the pixels row by row with the stride equal to the width, which is the layout
		// RGBLuminanceSource takes.
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// HybridBinarizer turns luminance into black and white, and MultiFormatReader tries its
		// formats, so one helper reads both the QR code and the bar code. If nothing is found,
		// decode throws and the test fails.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}

	@Test
	public void theWebPageOpensMyCouponsAndACouponShowsItsCodesAndUses() throws Exception {
		bridge().toMyCard();
		nextStarted(LoginActivity.class);

		State.User user = Screens.loggedIn(server, "quan", "secret123");
		coupon(user, "100100000001", "2016-05-01 平价超市东城店 使用1次");
		coupon(user, "100100000002");
		bridge().toMyCard();
		Intent intent = nextStarted(CardActivity.class);
		assertEquals("coupons", intent.getStringExtra("flag"));
		CardActivity card = open(intent);
		// Both coupons count in the header, used or not, until a filter is chosen.
		showing(card, "我的线下优惠券：2张");
		showing(card, "券号：100100000002");

		tapRow(card, "券号：100100000001");
		CardCouponsBarCodeActivity codes = start(CardCouponsBarCodeActivity.class,
				nextStarted(CardCouponsBarCodeActivity.class));
		showing(codes, "2016-05-01 平价超市东城店 使用1次");
		assertTrue(texts(codes.getWindow().getDecorView()).contains("券号：100100000001"));
		assertEquals("100100000001", decode((ImageView) codes.findViewById(R.id.QRcode_imgv_coupons)));
		assertEquals("100100000001", decode((ImageView) codes.findViewById(R.id.barcode_imgv_coupons)));

		ImageView big = codes.findViewById(R.id.bigbarcode_imgv_coupons);
		// Tapping the small bar code opens the big image. A height greater than its width shows it
		// is drawn turned on its side.
		click(codes, R.id.barcode_imgv_coupons);
		assertEquals(View.VISIBLE, big.getVisibility());
		Bitmap rotated = ((BitmapDrawable) big.getDrawable()).getBitmap();
		assertTrue(rotated.getHeight() > rotated.getWidth());
		click(codes, R.id.bigbarcode_imgv_coupons);
		assertEquals(View.GONE, big.getVisibility());
		click(codes, R.id.QRcode_imgv_coupons);
		assertEquals("100100000001", decode(big));
		// Back is consumed while the big image shows: onKeyDown returns true, hides the image and
		// leaves the screen open.
		assertTrue(codes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, big.getVisibility());
		assertFalse(codes.isFinishing());
	}

	@Test
	public void theFilterShowsUsedOrUnusedCoupons() {
		State.User user = Screens.loggedIn(server, "quan", "secret123");
		coupon(user, "100100000001", "2016-05-01 平价超市东城店 使用1次");
		coupon(user, "100100000002");
		CardActivity card = open(intent(CardActivity.class).putExtra("flag", "coupons"));
		showing(card, "我的线下优惠券：2张");
		click(card, R.id.filter_lin_offlinecoupons);
		// The filter choices open in a dialog. Choosing used keeps only the coupon that has a use
		// line, so the count drops to one.
		tapRow(dialog("已使用").getWindow().getDecorView(), "已使用");
		showing(card, "我的线下优惠券：1张");
		View list = card.findViewById(R.id.coupon_lv_offlinecoupons);
		// The filtered list holds exactly this coupon's number and card number.
		assertEquals(Arrays.asList("券号：100100000001", "卡号：YH100100000001"), texts(list));
		click(card, R.id.filter_lin_offlinecoupons);
		tapRow(dialog("未使用").getWindow().getDecorView(), "未使用");
		showing(list, "券号：100100000002");
		assertFalse(texts(list).contains("券号：100100000001"));
	}

	@Test
	public void theVoucherBalanceShowsFirst() {
		State.User user = Screens.loggedIn(server, "quan", "secret123");
		server.rebateBalance.put(user.userid, new BigDecimal("12.5"));
		CardActivity card = open(intent(CardActivity.class));
		// A balance of 12.5 is shown with two decimals, as 12.50元.
		showing(card, "12.50元");
	}

	@Test
	public void aDiscountCardIsActivatedByNumberAndPassword() {
		State.User user = Screens.loggedIn(server, "quan", "secret123");
		CardActivity card = open(intent(CardActivity.class));
		click(card, R.id.xiugei);
		showing(card, "我的折扣券(0)");
		click(card, R.id.jihuo);
		// Activation checks the number first, then the password; each toast here names the first
		// empty field.
		toast("折扣券编号不能为空！");
		type(card, R.id.zhekoujuanbianhao, "ZK1001");
		click(card, R.id.jihuo);
		toast("折扣券密码不能为空！");
		type(card, R.id.zhekoujuanmima, "000000");
		click(card, R.id.jihuo);
		// A filled-in but wrong number and password pair gets its own toast, separate from the
		// empty-field checks.
		toast("折扣券编号或密码错误");
		type(card, R.id.zhekoujuanmima, "123456");
		click(card, R.id.jihuo);
		toast("激活成功");
		showing(card, "我的折扣券(1)");
		List<String> shown = texts(card.findViewById(R.id.listview));
		assertTrue(shown.containsAll(Arrays.asList("生鲜九折券", "9折", "ZK1001", "未使用")));
		// After a successful activation, the number field is emptied.
		assertEquals("", ((android.widget.EditText) card.findViewById(R.id.zhekoujuanbianhao)).getText().toString());
		assertEquals(user.userid, server.discountCards.get(0).get("userid"));
		// Only the activated card gains the user id; the stub's second card stays unbound.
		assertFalse(server.discountCards.get(1).containsKey("userid"));
		// The activation path must not appear in what the stub recorded as clear text.
		assertFalse(server.cleartext.contains("/api/addcouponcard"));
	}
}
