/*
 * Helpers shared by the account screens' tests. answered and later advance the app's main looper
 * while giving background work real time to finish, and captcha and sms block until the stub
 * server has produced a code, then return it. pref reads the stored login through the app's own
 * preference helper.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.requested;
import static com.brarorex.pf.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.brarorex.pf.util.MySharedPreferences;

import stubserver.State;

/** What the account screens' tests do: wait for an answer and the app's clock, read the server's codes and the stored login. */
final class AccountScreens {

	private AccountScreens() {
	}

	/** Waits for the server to answer the path n times in all, then for the app to take the answer in. */
	static void answered(State server, String path, int n) {
		requested(server, path, n);
		later(300);
	}

	/** Lets the clock of the app's timers and delayed messages go on. */
	static void later(long millis) {
		// idleFor runs the main-looper tasks due within the span. The short real sleep, capped at
		// 300 ms, lets background threads deliver answers, and the final idle runs whatever they
		// posted meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(Math.min(millis, 300));
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The code of the captcha picture the screen shows, once the server has drawn it for the screen's randomKey. */
	static String captcha(final State server, final Object screen) {
		waitFor("the captcha picture", new Callable<Boolean>() {
			public Boolean call() {
				// The key is the screen's private "GUID" field, read by reflection each time, so a
				// regenerated key is picked up.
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
		// An absent key yields the empty string, never null.
		return MySharedPreferences.getString(RuntimeEnvironment.getApplication(), key, "");
	}
}
