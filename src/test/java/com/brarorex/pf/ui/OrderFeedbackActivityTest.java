/*
 * Tests order feedback. The screen starts with an order number, refuses an empty message, takes a
 * picture picked from the gallery, and on submit uploads text, phone and picture to the stub
 * server before closing. The gallery pick is played by hand: a content URI is backed by an image
 * file, the pick intent is caught, and its result is fed back so the screen reads the picture
 * through the content resolver.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;

import stubserver.Orders;
import stubserver.State;

/** Feedback on an order (OrderFeedbackActivity): text, phone and a picture from the gallery, uploaded. */
@RunWith(AppTestRunner.class)
public class OrderFeedbackActivityTest {

	@Test
	public void feedbackWithAPictureReachesTheShop() {
		final State server = Screens.server();
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		Intent intent = intent(OrderFeedbackActivity.class);
		intent.putExtra("oid", "801");
		intent.putExtra("orderNo", "801");
		final OrderFeedbackActivity feedback = start(OrderFeedbackActivity.class, intent);
		assertTrue(texts(feedback.getWindow().getDecorView()).contains("订单号：801"));

		feedback.findViewById(R.id.sure_btn_feedback).performClick();
		Screens.toast("请输入反馈内容");

		// No real media entry exists for this URI; the content resolver's shadow serves bytes for
		// it below.
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo,
				new Supplier<InputStream>() {
					public InputStream get() {
						try {
							// The path is relative, so the test must run with the project root as
							// working directory; a missing file surfaces as an
							// IllegalStateException when the picture is read.
							return new FileInputStream("src/main/res/drawable/quehuo.png");
						} catch (FileNotFoundException e) {
							throw new IllegalStateException(e);
						}
					}
				});
		feedback.findViewById(R.id.img_camera).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result carries only the URI as its data, as a gallery's would; one thumbnail in
		// picLayout shows the picture was read.
		shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(1, ((LinearLayout) feedback.findViewById(R.id.picLayout)).getChildCount());

		((TextView) feedback.findViewById(R.id.edt_feedback_feedback)).setText("少了一袋挂面");
		((TextView) feedback.findViewById(R.id.edt_phone_feedback)).setText("13800000000");
		feedback.findViewById(R.id.sure_btn_feedback).performClick();
		Screens.toast("感谢您的反馈，我们会尽快处理！");
		// Server-side checks wait until the screen is finishing, since it closes after the send;
		// reading orderFeedbacks earlier could find it empty.
		waitFor("the screen closed", new Callable<Boolean>() {
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		Orders.Feedback sent = server.orderFeedbacks.get(0);
		assertEquals("801", sent.orderId);
		assertEquals(user.userid, sent.userid);
		assertEquals("少了一袋挂面", sent.message);
		assertEquals("13800000000", sent.phone);
		assertEquals(1, sent.pics.size());
		// Only a non-empty byte array is required, not the file's exact bytes.
		assertTrue(sent.pics.get(0).length > 0);
	}
}
