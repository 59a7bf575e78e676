/*
 * Covers reviews: the list opened from home, a picture shown full screen, and posting a review for
 * a delivered order. Posting goes through the order list's 去晒单 button to AddShowActivity. There
 * the text and an album picture are checked before sending. The server's wmReviews and the order's
 * shared flag confirm the post. Reopening the list and the reviews screen shows the result as a
 * user would see it.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Browsing.waitRow;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.ui.main.AddShowActivity;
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
		server = Wm.server();
	}

	/**
	 * Opens the reviews from the home button and starts the screen its Intent names.
	 */
	private static ShowFoodActivitiy openReviews(WMActivity wm) {
		wm.findViewById(R.id.btn_showfood_homefragment).performClick();
		return start(ShowFoodActivitiy.class, nextStarted(ShowFoodActivitiy.class));
	}

	@Test
	public void theReviewsOpenFromHomeAndShowTheirPicture() {
		ShowFoodActivitiy reviews = openReviews(Wm.openAtHepingli(server));
		showing(reviews, "牛腩很烂，好吃");
		showing(reviews, "小王");
		MultiColumnListView list = (MultiColumnListView) reviews.findViewById(R.id.list_show_food);
		// The first item of the list opens the picture, passing its address as picpath.
		list.getChildAt(0).performClick();
		Intent pic = nextStarted(ShowPicActivity.class);
		assertEquals("http://img.mall.example/upload/wm/show1.png", pic.getStringExtra("picpath"));
		ShowPicActivity shown = start(ShowPicActivity.class, pic);
		// A tap anywhere on the full-screen picture closes it.
		shown.findViewById(R.id.all_rl).performClick();
		assertTrue(shown.isFinishing());

		// "我要晒单" needs a login, then opens the orders
		reviews.toOrderList(null);
		// Logged out, 我要晒单 goes to login first.
		nextStarted(LoginActivity.class);
		Screens.loggedIn(server, "eater", "secret123");
		reviews.toOrderList(null);
		nextStarted(OrderListActivity.class);
	}

	@Test
	public void aDeliveredOrderGetsAReviewWithAPictureFromTheAlbum() throws Exception {
		State.User user = Screens.loggedIn(server, "eater", "secret123");
		Takeaway.Order order = Wm.order(server, user, "901", 2, Takeaway.DELIVERING);
		OrderListActivity orders = start(OrderListActivity.class);
		// A delivering order's row has 删除订单, and its second button offers the review.
		View row = waitRow((ListView) orders.findViewById(R.id.lv_order), "删除订单");
		assertEquals(" 去晒单 ", ((TextView) row.findViewById(R.id.tv_btn2)).getText().toString());
		row.findViewById(R.id.tv_btn2).performClick();
		Intent toShow = nextStarted(AddShowActivity.class);
		assertEquals("901", toShow.getStringExtra("orderId"));
		AddShowActivity show = start(AddShowActivity.class, toShow);

		// Submit checks the text first, then the picture.
		show.findViewById(R.id.tv_submit_addshow).performClick();
		toast("请填写晒单内容");
		((EditText) show.findViewById(R.id.edt_show_addshow)).setText("米饭香，菜量足");
		show.findViewById(R.id.tv_submit_addshow).performClick();
		toast("请添加晒单图片");

		// a picture from the album, through the picker
		Intent taken = Screens.photoFromAlbum(show, R.id.img_camera_addshow, "stubs/server/www/upload/wm/show1.png");
		assertTrue(new File(taken.getStringExtra("img_big")).isFile());

		show.findViewById(R.id.tv_submit_addshow).performClick();
		toast("晒单成功");
		assertTrue(show.isFinishing());
		// Posting marks the order as shared on the server and stores the text with the picture's
		// bytes.
		assertTrue(order.shared);
		assertEquals("米饭香，菜量足", server.wmReviews.get(0).text);
		assertTrue(server.wmReviews.get(0).picture.length > 0);

		// the order no longer offers a review, and the review list shows it first
		OrderListActivity again = start(OrderListActivity.class);
		// Once shared, the order's row hides the review button.
		assertEquals(View.GONE, waitRow((ListView) again.findViewById(R.id.lv_order), "删除订单").findViewById(R.id.tv_btn2).getVisibility());
		ShowFoodActivitiy reviews = start(ShowFoodActivitiy.class);
		showing(reviews, "米饭香，菜量足");
		// The new review shows with the logged-in user's name.
		showing(reviews, "eater");
	}
}
