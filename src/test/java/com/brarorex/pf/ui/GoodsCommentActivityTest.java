/*
 * Covers a product's comments screen and the comment form against the stub server's comment list.
 * The screen is opened by intent with a product id. The helpers wait until the list count matches
 * and the share summary has text, and both must be filled before rows or shares are read. The form
 * test walks the validation checks in order, each step changing only the fields it names and
 * expecting one toast, before a valid submission is stored and shown first on reopening.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Browsing.list;
import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static com.brarorex.pf.Browsing.adapter;
import static com.brarorex.pf.Browsing.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.SecurityCodeUtil;

import stubserver.State;

/** A product's comments: the counts and shares, the kinds, and writing one. */
@RunWith(AppTestRunner.class)
public class GoodsCommentActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Browsing.server();
	}

	private static GoodsCommentActivity open(String pid, final int rows) {
		Intent intent = intent(GoodsCommentActivity.class);
		intent.putExtra("pid", pid);
		final GoodsCommentActivity screen = start(GoodsCommentActivity.class, intent);
		waitForRows(screen, rows);
		return screen;
	}

	/**
	 * Both conditions are needed. A count of zero is already true before anything loads, so the
	 * totalPercent text keeps a wait for 0 rows, as on the last tab, from passing too early.
	 */
	private static void waitForRows(final GoodsCommentActivity screen, final int rows) {
		waitFor(rows + " comments", new Callable<Boolean>() {
			public Boolean call() {
				return adapter(list(screen, R.id.listview)).getCount() == rows
						&& texts(screen.findViewById(R.id.totalPercent)).size() > 0;
			}
		});
	}

	@Test
	public void showsTheSharesAndTheCommentsOfEachKind() {
		GoodsCommentActivity screen = open("1001", 2);
		List<String> shown = texts(screen.getWindow().getDecorView());
		// Two comments of two different kinds give 50% to each of those kinds and 0% to the third.
		assertTrue(shown.contains("好评(50%)"));
		assertTrue(shown.contains("中评(50%)"));
		assertTrue(shown.contains("差评(0%)"));
		List<String> comments = rows(list(screen, R.id.listview));
		assertEquals("王五", comments.get(0));
		assertTrue(comments.contains("很新鲜，很甜！"));

		// Switching tabs reloads the list: tab2 holds one comment and tab4 none.
		screen.findViewById(R.id.tab2).performClick();
		waitForRows(screen, 1);
		assertEquals("李四", rows(list(screen, R.id.listview)).get(0));
		screen.findViewById(R.id.tab4).performClick();
		waitForRows(screen, 0);
	}

	@Test
	public void writingACommentNeedsALoginAndAFullForm() {
		open("1001", 2).findViewById(R.id.rightBtn).performClick();
		nextStarted(LoginActivity.class);

		Screens.loggedIn(server, "buyer", "secret123");
		open("1001", 2).findViewById(R.id.rightBtn).performClick();
		CommentsActivity form = start(CommentsActivity.class, nextStarted(CommentsActivity.class));
		// Each step holds the title, rating, content, verification code and expected toast. A null
		// leaves a field as an earlier step set it, so the fields fill up one by one and each
		// toast is the first check still failing. For example, the first step's one-character
		// title trips the title check before the unset rating is looked at.
		String[][] steps = { { "好", null, null, null, "标题长度在4-20个字以内！" },
				{ "苹果很不错", "0", null, null, "您还没有给商品评分！" },
				{ null, "4", "太好了", null, "评论不得少于10个字！" },
				{ null, null, "苹果又脆又甜，下次还买。", "", "请输入验证码！" },
				{ null, null, null, "wrong", "输入的验证码不正确！" } };
		for (String[] step : steps) {
			if (step[0] != null) {
				((EditText) form.findViewById(R.id.biaoti)).setText(step[0]);
			}
			if (step[1] != null) {
				((RatingBar) form.findViewById(R.id.ratingbar)).setRating(Float.parseFloat(step[1]));
			}
			if (step[2] != null) {
				((EditText) form.findViewById(R.id.content)).setText(step[2]);
			}
			if (step[3] != null) {
				((EditText) form.findViewById(R.id.verificationCode)).setText(step[3]);
			}
			form.findViewById(R.id.submit).performClick();
			assertEquals(step[4], ShadowToast.getTextOfLatestToast());
		}
		((EditText) form.findViewById(R.id.verificationCode)).setText(SecurityCodeUtil.getInstance().getCode());
		form.findViewById(R.id.submit).performClick();
		toast("评论成功！");
		assertTrue(form.isFinishing());
		// The newest comment is last in the server list. Its score of 4 is the rating set in the
		// second step, and the content is from the fourth.
		Map<String, Object> kept = server.comments.get(server.comments.size() - 1);
		assertEquals("buyer", kept.get("username"));
		assertEquals(4, kept.get("score"));
		assertEquals("苹果又脆又甜，下次还买。", kept.get("comment"));
		// Reopening the product shows three comments with the new one first.
		assertEquals("buyer", rows(list(open("1001", 3), R.id.listview)).get(0));
	}

	@Test
	public void aCommentTheServerRefusesSaysSo() {
		Screens.loggedIn(server, "buyer", "secret123");
		Intent intent = intent(CommentsActivity.class);
		// The server refuses product 999, so even a fully valid form ends with the failure toast.
		intent.putExtra("pid", "999");
		CommentsActivity form = start(CommentsActivity.class, intent);
		((EditText) form.findViewById(R.id.biaoti)).setText("没有的商品");
		((RatingBar) form.findViewById(R.id.ratingbar)).setRating(3);
		((EditText) form.findViewById(R.id.content)).setText("这件商品已经下架了吗？");
		((EditText) form.findViewById(R.id.verificationCode)).setText(SecurityCodeUtil.getInstance().getCode());
		form.findViewById(R.id.submit).performClick();
		toast("评论失败！");
	}
}
