/*
 * Plays the part of a web page: it opens the web activity on a fixed address, takes the object
 * registered under AndroidFunction and calls its methods as page script would. After each call
 * that starts something or changes the title, the main looper is idled before the check, and
 * started activities are read from the Robolectric application shadow. One test runs as a guest,
 * the other as a logged-in user with stored profile text.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.intent;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

/** Web pages and the JavaScript bridge a page calls (the test is the page). */
@RunWith(AppTestRunner.class)
public class NormalWebActivityTest {

	private static final String PAGE = "http://www.mall.example/zt/bz/bz.html";
	private State server;

	@Before
	public void setUp() {
		server = Browsing.server();
	}

	static NormalWebActivity open() {
		Intent intent = intent(NormalWebActivity.class);
		intent.putExtra("url", PAGE);
		return start(NormalWebActivity.class, intent);
	}

	static NormalWebActivity.JavaScriptObject bridge(NormalWebActivity screen) {
		// The shadow web view returns the object the activity added as the JavaScript interface
		// named AndroidFunction.
		return (NormalWebActivity.JavaScriptObject) shadowOf((WebView) screen.findViewById(R.id.webview))
				.getJavascriptInterface("AndroidFunction");
	}

	@Test
	public void loadsThePageWhichSetsTheTitleAndSendsAGuestToLogIn() {
		NormalWebActivity screen = open();
		assertEquals(PAGE, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
		NormalWebActivity.JavaScriptObject page = bridge(screen);
		page.setTitle("购物指南");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购物指南", texts(screen.findViewById(R.id.title)).get(0));
		// A guest gets an empty string as user info.
		assertEquals("", page.getUserInfo());
		page.toMyCard();
		shadowOf(Looper.getMainLooper()).idle();
		nextStarted(LoginActivity.class);
		// A web address opens an ACTION_VIEW intent on it; the market: address after it starts
		// nothing.
		page.toDefaultBrowser("http://www.shop.example/");
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.shop.example/", browser.getDataString());
		page.toDefaultBrowser("market://details?id=com.example.game");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		screen.findViewById(R.id.close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aLoggedInUsersPageReadsTheProfileAndOpensTheirCards() {
		Screens.loggedIn(server, "buyer", "secret123");
		// getUserInfo returns the stored userInfo text unchanged.
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userInfo,
				"{\"username\":\"buyer\"}");
		NormalWebActivity.JavaScriptObject page = bridge(open());
		assertEquals("{\"username\":\"buyer\"}", page.getUserInfo());
		page.toMyCard();
		shadowOf(Looper.getMainLooper()).idle();
		// When logged in, toMyCard opens the card screen on its coupons part instead of login.
		assertEquals("coupons", nextStarted(CardActivity.class).getStringExtra("flag"));
		page.toBindCard();
		shadowOf(Looper.getMainLooper()).idle();
		nextStarted(UserCardActivity.class);
		page.toBingPhone();
		shadowOf(Looper.getMainLooper()).idle();
		nextStarted(SafetyActivity.class);
	}
}
