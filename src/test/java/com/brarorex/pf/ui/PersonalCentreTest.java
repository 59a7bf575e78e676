/*
 * Drives the personal centre tab of MainActivity under Robolectric against the server State that
 * Screens gives each test. Each test opens the tab with meTab, clicks its links, then checks which
 * screen starts next, what the tab shows for a logged-out or logged-in user, and what the server
 * received. setUp takes a fresh server and resets MainActivity.currentTab, so every test reaches
 * the tab from the same starting value.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.dialled;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.requested;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** The personal centre (the fourth tab) and what it leads to: settings, feedback, about us, help. */
@RunWith(AppTestRunner.class)
public class PersonalCentreTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		// currentTab is a static field of MainActivity, so it keeps the value an earlier test left
		// unless it is reset here.
		MainActivity.currentTab = 0;
	}

	/** The home screen with the personal centre tab open: the tab's view. */
	private View meTab() {
		MainActivity main = launchHome();
		// Clicking sugouRelative switches to the tab. The looper is then idled so that the
		// fragment transaction, which is posted to the main looper, runs before tab_content is
		// looked up; otherwise the fragment found there would not yet be this tab's.
		main.findViewById(R.id.sugouRelative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content).getView();
	}

	/**
	 * Clicks link inside the given view, takes the intent that nextStarted returns for screen, and
	 * starts that screen from it, so the test gets a live activity of type T.
	 */
	private <T extends Activity> T open(View me, int link, Class<T> screen) {
		me.findViewById(link).performClick();
		return start(screen, nextStarted(screen));
	}

	@Test
	public void loggedOutEveryLinkButTheHotlineAsksToLogIn() {
		// the preferences object outlives a test: no user left from another one
		MySharedPreferences.clearUserid(RuntimeEnvironment.getApplication());
		View me = meTab();
		assertEquals(View.VISIBLE, me.findViewById(R.id.login_btn_sugou).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.user_logout).getVisibility());
		int[] links = { R.id.back, R.id.login_btn_sugou, R.id.wodedingdan, R.id.wodeshoucang, R.id.wodedizhi,
				R.id.yijianfankui, R.id.guanyuwomen };
		for (int link : links) {
			me.findViewById(link).performClick();
			nextStarted(LoginActivity.class);
		}
		me.findViewById(R.id.search).performClick();
		assertEquals("tel:4000000000", dialled().getDataString());
	}

	@Test
	public void loggedInTheCentreShowsTheUserAndItsLinksOpenTheirScreens() {
		// loggedIn sets up the session on the server. The name and mobile are also written to
		// preferences, and the tab is expected to show both texts.
		Screens.loggedIn(server, "buyer", "secret123");
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userName, "buyer");
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userMobile, "13800000000");
		View me = meTab();
		assertTrue(texts(me).contains("buyer"));
		assertTrue(texts(me).contains("13800000000"));
		assertEquals(View.GONE, me.findViewById(R.id.login_btn_sugou).getVisibility());

		// links and screens are parallel arrays: links[i] must start screens[i]. Here the intent
		// is read straight from the application's shadow so that its extras can be checked.
		int[] links = { R.id.wodedingdan, R.id.wodeshoucang, R.id.wodedizhi, R.id.yijianfankui, R.id.guanyuwomen };
		Class<?>[] screens = { OrderListsActivity.class, CollectionActivity.class, MeAddressActivity.class,
				YijianActivity.class, MoreActivity.class };
		for (int i = 0; i < links.length; i++) {
			me.findViewById(links[i]).performClick();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the address screen is checked for an extra: jumpflag with the value center.
			if (screens[i] == MeAddressActivity.class) {
				assertEquals("center", next.getStringExtra("jumpflag"));
			}
		}

		// the settings menu, from the centre's gear
		SettingActivity settings = open(me, R.id.back, SettingActivity.class);
		// rows and targets are parallel as well. The intents are read from the settings activity's
		// own shadow because that activity started them.
		int[] rows = { R.id.changephone_rel_settingnds, R.id.changepwd_rel_settingnds, R.id.info_rel_settingnds };
		Class<?>[] targets = { SafetyActivity.class, ChangePwdActivity.class, InfoSettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(targets[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());

		// requested is given the logout path with 1, so it expects exactly one logout request at
		// the server.
		me.findViewById(R.id.user_logout).performClick();
		requested(server, "/api/user/logout", 1);
	}

	@Test
	public void feedbackOfFiveCharactersOrMoreReachesTheServer() {
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		final YijianActivity feedback = open(meTab(), R.id.yijianfankui, YijianActivity.class);
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
		final EditText text = (EditText) feedback.findViewById(R.id.edt_feedback_moreyijian);
		EditText phone = (EditText) feedback.findViewById(R.id.edt_phone_moreyijian);

		// " 太慢了 " is 5 characters long with its spaces but only 3 without them. The under-5 toast
		// is expected, so the screen must not count the spaces.
		text.setText(" 太慢了 ");
		feedback.findViewById(R.id.sure_btn_moreyijian).performClick();
		assertEquals("意见或建议不能少于5个字！", ShadowToast.getTextOfLatestToast());

		text.setText("送货很快，包装很好");
		phone.setText("13800000000");
		feedback.findViewById(R.id.sure_btn_moreyijian).performClick();
		toast("感谢您的反馈，我们会尽快处理！");
		// The server keeps each feedback as an array: [0] the user id, [1] the version "1.0", [2]
		// the text, [3] the phone.
		assertEquals(1, server.feedbacks.size());
		assertEquals(user.userid, server.feedbacks.get(0)[0]);
		assertEquals("1.0", server.feedbacks.get(0)[1]);
		assertEquals("送货很快，包装很好", server.feedbacks.get(0)[2]);
		assertEquals("13800000000", server.feedbacks.get(0)[3]);
		// After a successful submission both fields are cleared.
		assertEquals("", text.getText().toString());
		assertEquals("", phone.getText().toString());

		// the session ended on the server meanwhile: the answer sends the user to log in again
		server.logout(user.userid);
		text.setText("再来一条意见反馈");
		feedback.findViewById(R.id.sure_btn_moreyijian).performClick();
		nextStarted(LoginActivity.class);
		assertEquals(1, server.feedbacks.size());
	}

	@Test
	public void aboutUsShowsTheServiceInfoTheVersionAndLeadsToAboutAndHelp() {
		Screens.loggedIn(server, "buyer", "secret123");
		MoreActivity more = open(meTab(), R.id.guanyuwomen, MoreActivity.class);
		assertEquals("V1.0", ((TextView) more.findViewById(R.id.versionName)).getText().toString());
		// Each pair is a header id and its detail id. The detail starts GONE, one click on the
		// header shows it, and a second click hides it again.
		int[][] sections = { { R.id.servicePlan, R.id.servicePlanDetail }, { R.id.payway, R.id.paywayDetail } };
		for (int[] s : sections) {
			View detail = more.findViewById(s[1]);
			assertEquals(View.GONE, detail.getVisibility());
			more.findViewById(s[0]).performClick();
			assertEquals(View.VISIBLE, detail.getVisibility());
			more.findViewById(s[0]).performClick();
			assertEquals(View.GONE, detail.getVisibility());
		}
		assertTrue(((TextView) more.findViewById(R.id.servicePlanDetail)).getText().toString().contains("服务承诺"));
		more.findViewById(R.id.phone).performClick();
		assertEquals("tel:4000000000", dialled().getDataString());

		// open searches a view, so the decor view of MoreActivity stands for the whole screen.
		AboutActivity about = open(more.getWindow().getDecorView(), R.id.about, AboutActivity.class);
		assertEquals("关于PF商城", ((TextView) about.findViewById(R.id.title)).getText().toString());
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());

		CommonProblemActivity help = open(more.getWindow().getDecorView(), R.id.comment_properment,
				CommonProblemActivity.class);
		final ListView list = (ListView) help.findViewById(R.id.listview);
		assertEquals(6, list.getAdapter().getCount());
		// The looper is idled so that the list lays out its rows; before layout, getChildAt(2)
		// would find no child to click.
		shadowOf(Looper.getMainLooper()).idle();
		// Row 2 is both the position and the child index here, because the list has not scrolled.
		// The first click expands the row's answer and the second collapses it.
		list.performItemClick(list.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		View answer = list.getChildAt(2).findViewById(R.id.content);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertTrue(((TextView) answer).getText().toString().contains("次日13:00前送达"));
		list.performItemClick(list.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.content).getVisibility());
	}
}
