/*
 * Test helpers that drive the app's screens on Robolectric's paused main looper. Nearly every wait
 * goes through waitFor, which idles the looper, checks a condition and sleeps, so worker threads
 * and posted callbacks move forward between checks. A started screen does not appear by itself: a
 * test takes the Intent the app started with nextStarted and builds that activity with start. Each
 * test should call server first, since it resets the shared server and the app's stored
 * preferences.
 */
package com.brarorex.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.brarorex.pf.ui.AppStartActivity;
import com.brarorex.pf.ui.CrossScreenActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.wm.ui.main.GetPhotoActivitiy;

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
		// userId is stored first, and the session stored next comes from the server's own login of
		// that user, so the session the app sends is one the server knows.
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userId, user.userid);
		MySharedPreferences.setString(RuntimeEnvironment.getApplication(), MySharedPreferences.userSession,
				server.login(user.userid));
		return user;
	}

	/** Idles the main looper until the condition holds (worker threads and timers run meanwhile); a condition that throws does not hold yet. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		// The 15-second deadline runs on wall-clock time from the first call. Each round costs one
		// idle, one check and a 20 ms sleep, so there are at most about 750 rounds when idling and
		// checking are quick.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idles before every check, including the first, so callbacks already posted are
			// handled before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			Exception notYet = null;
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception e) {
				// notYet is new in each round, so a timeout carries the exception from the last
				// check only, or none if that check returned false.
				notYet = e;
			}
			// The deadline is tested after the condition, so the condition always gets one last
			// check after the 15 s have passed.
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
			// quiet is a field of the anonymous class, so it lasts from one check to the next
			// within this wait. Any round that sees an answer in progress sets it back to 0.
			int quiet;

			public Boolean call() {
				quiet = state.answering.get() == 0 ? quiet + 1 : 0;
				// Needs six quiet rounds in a row, which means at least five 20 ms sleeps, about
				// 100 ms, with nothing being answered.
				return quiet > 5;
			}
		});
	}

	/** Waits for the next Activity the app starts and returns its Intent. */
	public static Intent nextStarted(final Class<? extends Activity> expected) {
		final Intent[] next = new Intent[1];
		waitFor("start of " + expected.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the Intent off Robolectric's queue, so each start
				// is seen once, in the order the app made them.
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// Compared by class name, so a different screen started earlier fails here even if the
		// expected screen follows it.
		if (!expected.getName().equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + expected.getName());
		}
		return next[0];
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup runs create, start, post-create and resume, and makes the activity visible, all
		// before returning.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** From the launcher through the splash (skipped with its button) to the home screen. */
	public static MainActivity launchHome() {
		// The launcher is only created so that it starts the splash. The splash is then built from
		// that Intent, its skip button is tapped, and the home screen is built from the Intent the
		// skip starts.
		start(AppStartActivity.class);
		CrossScreenActivity splash = start(CrossScreenActivity.class, nextStarted(CrossScreenActivity.class));
		splash.findViewById(R.id.cancel_tv_crossscreen).performClick();
		return start(MainActivity.class, nextStarted(MainActivity.class));
	}

	/** The texts of the shown TextViews under a view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// An INVISIBLE or GONE view hides its whole subtree, so none of the texts under it count.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Buttons and other TextView subclasses count as well. Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in index order, depth first, which sets the order of the
			// returned list.
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}

	/** An Intent to the screen, with nothing in it yet. */
	public static Intent intent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, intent(screen));
	}

	/** The shown TextView under a view (itself included) whose text is this, or null. */
	public static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match, so a TextView that shows more than this text is not found.
		// The first match in depth-first order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view under root that shows the text, or the clickable view it stands in. */
	public static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("nothing shows " + text);
		}
		// Climbs from the view showing the text to the nearest ancestor with a click listener, so
		// a label inside a clickable row taps that row.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Waits until the view shows this text. */
	public static void showing(final View root, final String text) {
		waitFor("'" + text + "' shown", new Callable<Boolean>() {
			public Boolean call() {
				return texts(root).contains(text);
			}
		});
	}

	public static void showing(Activity screen, String text) {
		showing(screen.getWindow().getDecorView(), text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idles once, so work posted by the click runs, but threads the click starts are not
		// waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with this text. */
	public static void toast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a toast followed by another one before
				// this check is missed.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The dialog shown last, once it shows the text. */
	public static Dialog dialog(final String text) {
		waitFor("a dialog with " + text, new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The dialog must be showing and must have this text among its shown TextViews.
				return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a shown dialog of this type, the latest one (a progress dialog may have shown after it). */
	public static <T extends Dialog> T dialog(final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// found is refilled on every check, so after the wait it holds only the dialogs
				// from the last round, in the order Robolectric lists them.
				found.clear();
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (type.isInstance(d) && d.isShowing()) {
						found.add(type.cast(d));
					}
				}
				return !found.isEmpty();
			}
		});
		return found.get(found.size() - 1);
	}

	/** Waits until the server has answered the path this often. */
	public static void requested(final State server, final String path, final int times) {
		waitFor(times + "x " + path, new Callable<Boolean>() {
			public Boolean call() {
				// Counts request entries equal to the path. Having more answers than asked for
				// also passes.
				return Collections.frequency(server.requests, path) >= times;
			}
		});
	}

	/** Waits until the server has answered the path this often, and the answers were handled. */
	public static void answered(State server, String path, int times) {
		requested(server, path, times);
		// Seeing the request does not mean its response has reached the main looper, so 400 ms of
		// idling gives the app time to handle it.
		idleFor(400);
	}

	/** Lets the main looper and the workers run for the given time. */
	public static void idleFor(final long millis) {
		final long until = System.currentTimeMillis() + millis;
		// Keeps idling and sleeping through waitFor until the time has passed. millis must stay
		// below waitFor's 15 s deadline, or the call ends in a timeout.
		waitFor("answers handled", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}

	/** The dialler the app opened last. */
	public static Intent dialled() {
		// Consumes the next started Intent, so any screen started before the dialler must already
		// have been taken.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial;
	}

	/** The hotline screen the app opened: its call button dials the shop's number and closes it. */
	public static void callsTheHotline(Class<? extends Activity> call) {
		Activity screen = start(call, nextStarted(call));
		screen.findViewById(R.id.tv_call_callphone).performClick();
		assertEquals("tel:4000000000", dialled().getDataString());
		// The hotline screen must finish itself after dialling.
		assertTrue(screen.isFinishing());
	}

	/**
	 * Taps the camera button and picks the picture (a file) from the album in the photo screen it opens;
	 * hands that screen's result back and gives it.
	 */
	public static Intent photoFromAlbum(Activity screen, int camera, String picture) throws IOException {
		// Started Intents are taken in order: first the photo screen's request, then the album
		// pick that the photo screen starts.
		screen.findViewById(camera).performClick();
		Intent request = nextStarted(GetPhotoActivitiy.class);
		GetPhotoActivitiy photo = start(GetPhotoActivitiy.class, request);
		photo.findViewById(R.id.tv_album_getphoto).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		final byte[] png = Files.readAllBytes(Paths.get(picture));
		// The supplier returns a new stream on each call, so the app can open this Uri more than
		// once and still read the whole picture.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(png));
		// The photo screen receives the pick result as the answer to its own pick Intent, which
		// makes it finish with a result of its own.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(photo.isFinishing());
		Intent taken = shadowOf(photo).getResultIntent();
		// The photo screen's result goes to the first screen as the answer to the Intent that
		// opened the photo screen.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, taken);
		return taken;
	}
}
