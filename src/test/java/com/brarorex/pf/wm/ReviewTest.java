package com.brarorex.pf.wm;

import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.ui.main.AddShowActivity;
import com.brarorex.pf.wm.ui.main.GetPhotoActivitiy;
import com.brarorex.pf.wm.ui.main.ShowFoodActivitiy;
import com.brarorex.pf.wm.ui.main.ShowPicActivity;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.order.OrderListActivity;
import com.brarorex.pf.wm.view.plalist.MultiColumnListView;

import stubserver.State;
import stubserver.Takeaway;

/** Reviews: the list from the home page, a picture full screen, posting one for a delivered order. */
@RunWith(AppTestRunner.class)
public class ReviewTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		Wm.freshDevice();
	}

	private static ShowFoodActivitiy openReviews(WMActivity wm) {
		wm.findViewById(R.id.btn_showfood_homefragment).performClick();
		return start(ShowFoodActivitiy.class, nextStarted(ShowFoodActivitiy.class));
	}

	@Test
	public void theReviewsOpenFromHomeAndShowTheirPicture() {
		ShowFoodActivitiy reviews = openReviews(Wm.openAtHepingli(server));
		Wm.shows(reviews, "牛腩很烂，好吃");
		Wm.shows(reviews, "小王");
		MultiColumnListView list = (MultiColumnListView) reviews.findViewById(R.id.list_show_food);
		list.getChildAt(0).performClick();
		Intent pic = nextStarted(ShowPicActivity.class);
		assertEquals("http://img.mall.example/upload/wm/show1.png", pic.getStringExtra("picpath"));
		ShowPicActivity shown = start(ShowPicActivity.class, pic);
		shown.findViewById(R.id.all_rl).performClick();
		assertTrue(shown.isFinishing());

		// "我要晒单" needs a login, then opens the orders
		reviews.toOrderList(null);
		nextStarted(LoginActivity.class);
		Screens.loggedIn(server, "eater", "secret123");
		reviews.toOrderList(null);
		nextStarted(OrderListActivity.class);
	}

	@Test
	public void aDeliveredOrderGetsAReviewWithAPictureFromTheAlbum() throws Exception {
		State.User user = Screens.loggedIn(server, "eater", "secret123");
		Takeaway.Order order = Wm.order(server, user, "901", 2, Takeaway.DELIVERING);
		OrderListActivity orders = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
		View row = Wm.waitRow((ListView) orders.findViewById(R.id.lv_order), "删除订单");
		assertEquals(" 去晒单 ", ((TextView) row.findViewById(R.id.tv_btn2)).getText().toString());
		row.findViewById(R.id.tv_btn2).performClick();
		Intent toShow = nextStarted(AddShowActivity.class);
		assertEquals("901", toShow.getStringExtra("orderId"));
		AddShowActivity show = start(AddShowActivity.class, toShow);

		show.findViewById(R.id.tv_submit_addshow).performClick();
		Wm.toasts("请填写晒单内容");
		((EditText) show.findViewById(R.id.edt_show_addshow)).setText("米饭香，菜量足");
		show.findViewById(R.id.tv_submit_addshow).performClick();
		Wm.toasts("请添加晒单图片");

		// a picture from the album, through the picker
		show.findViewById(R.id.img_camera_addshow).performClick();
		Intent toPhoto = nextStarted(GetPhotoActivitiy.class);
		GetPhotoActivitiy photo = start(GetPhotoActivitiy.class, toPhoto);
		photo.findViewById(R.id.tv_album_getphoto).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		final byte[] png = Files.readAllBytes(new File("stubs/server/www/upload/wm/show1.png").toPath());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
				() -> new ByteArrayInputStream(png));
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(photo.isFinishing());
		Intent taken = shadowOf(photo).getResultIntent();
		assertTrue(new File(taken.getStringExtra("img_big")).isFile());
		shadowOf(show).receiveResult(toPhoto, Activity.RESULT_OK, taken);

		show.findViewById(R.id.tv_submit_addshow).performClick();
		Wm.toasts("晒单成功");
		assertTrue(show.isFinishing());
		assertTrue(order.shared);
		assertEquals("米饭香，菜量足", server.wmReviews.get(0).text);
		assertTrue(server.wmReviews.get(0).picture.length > 0);

		// the order no longer offers a review, and the review list shows it first
		OrderListActivity again = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
		assertEquals(View.GONE, Wm.waitRow((ListView) again.findViewById(R.id.lv_order), "删除订单").findViewById(R.id.tv_btn2).getVisibility());
		ShowFoodActivitiy reviews = start(ShowFoodActivitiy.class, new Intent(RuntimeEnvironment.getApplication(), ShowFoodActivitiy.class));
		Wm.shows(reviews, "米饭香，菜量足");
		Wm.shows(reviews, "eater");
	}
}
