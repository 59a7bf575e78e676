package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** What the account screens' tests do: type, wait for a toast, a dialog or an answer, read the server's codes. */
final class AccountScreens {

	private AccountScreens() {
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void toast(final String text) {
		waitFor("the toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the server to answer the path n times in all, then for the app to take the answer in. */
	static void answered(final State server, final String path, final int n) {
		waitFor(n + "x " + path, new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(server.requests, path) >= n;
			}
		});
		later(300);
	}

	/** Lets the clock of the app's timers and delayed messages go on. */
	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(Math.min(millis, 300));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog now shown, once it shows the text. */
	static Dialog dialog(final String text) {
		waitFor("a dialog with " + text, new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && com.brarorex.pf.Screens.texts(d.getWindow().getDecorView()).contains(text);
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The code of the captcha picture the screen shows, once the server has drawn it for the screen's randomKey. */
	static String captcha(final State server, final Object screen) {
		waitFor("the captcha picture", new Callable<Boolean>() {
			public Boolean call() {
				return server.captchas.containsKey(ReflectionHelpers.<String>getField(screen, "GUID"));
			}
		});
		return server.captchas.get(ReflectionHelpers.<String>getField(screen, "GUID"));
	}

	/** The last SMS code the server sent to the phone. */
	static String sms(final State server, final String phone) {
		waitFor("an SMS to " + phone, new Callable<Boolean>() {
			public Boolean call() {
				return server.smsCodes.containsKey(phone);
			}
		});
		return server.smsCodes.get(phone);
	}

	static String pref(String key) {
		return MySharedPreferences.getString(RuntimeEnvironment.getApplication(), key, "");
	}
}
