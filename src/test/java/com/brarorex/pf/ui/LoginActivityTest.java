/*
 * Exercises login, logout and session expiry against the stub server, checking both the toasts and
 * what ends up in MySharedPreferences. setUp resets the static MainActivity.currentTab, because a
 * value left by another test would change which tab the home screen opens on.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.click;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.toast;
import static com.brarorex.pf.Screens.type;
import static com.brarorex.pf.ui.AccountScreens.answered;
import static com.brarorex.pf.ui.AccountScreens.later;
import static com.brarorex.pf.ui.AccountScreens.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** Logging in (2.1), out (2.11), and the expired session. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
	}

	/**
	 * Reaches the login screen the way a user does: open the me tab, tap its login button, then
	 * start the activity from the intent that tap produced.
	 */
	private LoginActivity loginFromTheMeTab(MainActivity main) {
		click(main, R.id.sugouRelative);
		click(main, R.id.login_btn_sugou);
		return start(LoginActivity.class, nextStarted(LoginActivity.class));
	}

	@Test
	public void loggingInStoresTheProfileAndLoadsTheServersCart() {
		State.User user = server.addUser("zhangwei", "shop2024ab");
		user.mobile = "13800138000";
		server.cart(user.userid).set("1001", 2);
		LoginActivity login = loginFromTheMeTab(launchHome());
		type(login, R.id.userName, "zhangwei");
		type(login, R.id.password, "shop2024ab");
		click(login, R.id.login);
		// Waits for the cart to be shown twice; the success toast is checked only after
		// later(1000).
		answered(server, "/api/shoppingCart/show", 2);
		later(1000);

		toast("登录成功！");
		assertTrue(login.isFinishing());
		assertEquals(user.userid, pref(MySharedPreferences.userId));
		assertEquals(user.session, pref(MySharedPreferences.userSession));
		assertEquals("13800138000", pref(MySharedPreferences.userMobile));
		assertEquals("shop2024ab", pref(MySharedPreferences.password));
		assertEquals("1", pref(MySharedPreferences.level));
		// Both cart calls must come after the login request, so the cart loaded belongs to the new
		// session.
		assertTrue(server.requests.lastIndexOf("/api/shoppingCart/refreshCar") > server.requests.indexOf("/api/user/login"));
		assertTrue(server.requests.lastIndexOf("/api/shoppingCart/show") > server.requests.indexOf("/api/user/login"));

		// the next visit offers the account and password
		LoginActivity again = start(LoginActivity.class, new android.content.Intent(login, LoginActivity.class));
		// The stored user name comes from the successful login above, so it matches the account
		// typed there.
		assertEquals("zhangwei", ((android.widget.TextView) again.findViewById(R.id.userName)).getText().toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreShown() {
		server.addUser("zhangwei", "shop2024ab");
		LoginActivity login = loginFromTheMeTab(launchHome());
		// Checks run in order: an empty user name is reported before the password is looked at,
		// and only a filled form reaches the server.
		click(login, R.id.login);
		toast("用户名不能为空！");
		type(login, R.id.userName, "zhangwei");
		click(login, R.id.login);
		toast("密码不能为空！");
		type(login, R.id.password, "wrong123");
		click(login, R.id.login);
		toast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", pref(MySharedPreferences.userId));
	}

	@Test
	public void loggingOutEndsTheSessionOnTheServer() {
		State.User user = Screens.loggedIn(server, "zhangwei", "shop2024ab");
		MainActivity main = launchHome();
		click(main, R.id.sugouRelative);
		click(main, R.id.user_logout);
		toast("退出成功");
		// The user's session is cleared on the server, not just the phone's copy.
		assertNull(user.session);
		assertEquals("", pref(MySharedPreferences.userId));
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_btn_sugou).getVisibility());
	}

	@Test
	public void anExpiredSessionClearsTheLoginAndOpensTheLoginScreen() {
		State.User user = Screens.loggedIn(server, "zhangwei", "shop2024ab");
		// The session ends only on the server, so the phone still holds a stale one when the home
		// screen starts.
		server.logout(user.userid);
		launchHome();
		nextStarted(LoginActivity.class);
		assertEquals("", pref(MySharedPreferences.userId));
	}
}
