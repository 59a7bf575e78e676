/*
 * Tests the shake game's prize records through the stub server's list of wins. Each test adds wins
 * straight to the server and opens the records from the shake screen's record button. It then
 * polls until the list shows exactly the expected titles in order. The records keep only the
 * logged-in user's wins and split them into an unclaimed tab and a claimed tab. They narrow by
 * prize type from a pop-up, open a detail by win id, and say by toast when there is nothing to
 * show.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.shake.ShakeActivity1;
import com.brarorex.pf.vo.ShakeGoods;

import stubserver.Json;
import stubserver.State;

/** The shake's prize records: the user's wins, their tabs and type filter, a win's detail, and what shows when there is none. */
@RunWith(AppTestRunner.class)
public class ShakeRecordActivityTest {

	private State server;
	private State.User user;

	@Before
	public void setUp() {
		server = Screens.server();
		// The shake feature is switched on, and the winner has a phone and a member card number,
		// before any screen starts.
		server.shake = true;
		user = Screens.loggedIn(server, "winner", "secret123");
		user.mobile = "13800000000";
		user.crmCardNo = "8800001";
	}

	/** A win of the server's, as a draw records it. */
	private void win(String userid, String id, int type, String title, String issend) {
		// issend is "0" for a prize not yet sent and "1" for one that was sent. The 未领取 row and
		// the detail's "已发放至您的账户" status below bear this out.
		server.shakeWins.add(Json.obj("id", id, "type", type, "title", title, "num", "1", "valid", "2026年12月31日前",
				"explain", "在线购物满50元可用", "userid", userid, "issend", issend,
				"createtime", System.currentTimeMillis()));
	}

	private ShakeRecordActivity records() {
		ShakeActivity1 shake = start(ShakeActivity1.class);
		shake.findViewById(R.id.record_btn_shakemain).performClick();
		return start(ShakeRecordActivity.class, nextStarted(ShakeRecordActivity.class));
	}

	private static List<String> shown(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((ShakeGoods) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static void waitForList(final ListView list, final String... titles) {
		waitFor(java.util.Arrays.toString(titles), new Callable<Boolean>() {
			public Boolean call() {
				// List equality demands the same titles in the same order, so this check also
				// covers the sort.
				return shown(list).equals(java.util.Arrays.asList(titles));
			}
		});
	}

	@Test
	public void theRecordsListTheUsersWinsNewestFirstByTabAndType() {
		win(user.userid, "1", 0, "平价定制环保袋", "0");
		win(user.userid, "2", 1, "满50减10速购券", "1");
		win(server.addUser("other", "secret123").userid, "3", 2, "100乐豆", "1");
		win(user.userid, "4", 2, "100乐豆", "1");
		ShakeRecordActivity records = records();
		ListView list = (ListView) records.findViewById(R.id.shakelist);
		// The list shows wins 4, 2 and 1, in reverse order of adding; win 3 belongs to another
		// user and is left out. Row 2 is win 1, the only one with issend "0", hence 未领取.
		waitForList(list, "100乐豆", "满50减10速购券", "平价定制环保袋");
		assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("未领取"));

		records.findViewById(R.id.unget_lin_shakerecord).performClick();
		waitForList(list, "平价定制环保袋");
		records.findViewById(R.id.getted_lin_shakerecord).performClick();
		waitForList(list, "100乐豆", "满50减10速购券");

		records.findViewById(R.id.right_btn).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_listview);
		assertEquals("速购券", types.getAdapter().getItem(2));
		// Item 2 of the type list reads 速购券, the label for type 1 wins, so only win 2 remains.
		types.performItemClick(null, 2, 2);
		waitForList(list, "满50减10速购券");
		assertEquals(View.GONE, records.findViewById(R.id.select_rel_shakerecord).getVisibility());
	}

	@Test
	public void aRecordOpensItsDetail() {
		win(user.userid, "1", 1, "满50减10速购券", "1");
		ListView list = (ListView) records().findViewById(R.id.shakelist);
		waitForList(list, "满50减10速购券");
		list.performItemClick(null, 0, 0);
		Intent intent = nextStarted(ShakeDetailActivity.class);
		assertEquals("1", intent.getStringExtra("id"));
		final Activity detail = start(ShakeDetailActivity.class, intent);
		waitFor("the detail", new Callable<Boolean>() {
			public Boolean call() {
				List<String> texts = texts(detail.getWindow().getDecorView());
				return texts.contains("满50减10速购券") && texts.contains("奖项类型：速购券")
						&& texts.contains("领取状态：已发放至您的账户") && texts.contains("在线购物满50元可用");
			}
		});
	}

	@Test
	public void noWinsAndAnUnknownWinSaySo() {
		records();
		toast("暂无摇奖记录！");
		win(server.addUser("other", "secret123").userid, "1", 1, "满50减10速购券", "1");
		// A win that exists but belongs to another user is reported as no such record.
		start(ShakeDetailActivity.class, intent(ShakeDetailActivity.class)
				.putExtra("id", "1"));
		toast("没有这条中奖记录");
	}
}
