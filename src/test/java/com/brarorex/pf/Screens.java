package com.brarorex.pf;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.brarorex.pf.ui.AppStartActivity;
import com.brarorex.pf.ui.CrossScreenActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;
import stubserver.StubServer;

/** Runs screens as the app does: worker threads finish, the main looper idles, next screens start from their Intents. */
public final class Screens {

	private Screens() {
	}

	/** The replacement server, started once per run, back at its catalogue's state; the app's preferences anew. */
	public static State server() {
		StubServer.start();
		State state = StubServer.state();
		state.reset();
		// the app keeps its preferences in a static field: each test starts with its own application's
		ReflectionHelpers.setStaticField(com.brarorex.pf.wm.overall.util.MySharedPreferences.class,
				"mSharedPreferences", null);
		return state;
	}

	/** A new user of the server, logged in on this device as a login leaves it (SP userId and userSession). */
	public static State.User loggedIn(State server, String username, String password) {
		State.User user = server.addUser(username, password);
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userId, user.userid);
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userSession,
				server.login(user.userid));
		return user;
	}

	/** Idles the main looper until the condition holds (worker threads and timers run meanwhile); a condition that throws does not hold yet. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Exception notYet = null;
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception e) {
				notYet = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what, notYet);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the server has had nothing to answer for a while, and its answers were handled. */
	public static void settle() {
		final State state = StubServer.state();
		waitFor("the server's answers", new Callable<Boolean>() {
			int quiet;

			public Boolean call() {
				quiet = state.answering.get() == 0 ? quiet + 1 : 0;
				return quiet > 5;
			}
		});
	}

	/** Waits for the next Activity the app starts and returns its Intent. */
	public static Intent nextStarted(final Class<? extends Activity> expected) {
		final Intent[] next = new Intent[1];
		waitFor("start of " + expected.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		if (!expected.getName().equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + expected.getName());
		}
		return next[0];
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** From the launcher through the splash (skipped with its button) to the home screen. */
	public static MainActivity launchHome() {
		start(AppStartActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppStartActivity.class));
		CrossScreenActivity splash = start(CrossScreenActivity.class, nextStarted(CrossScreenActivity.class));
		splash.findViewById(R.id.cancel_tv_crossscreen).performClick();
		return start(MainActivity.class, nextStarted(MainActivity.class));
	}

	/** The texts of the shown TextViews under a view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
