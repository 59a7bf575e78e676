/*
 * Robolectric tests of the app's offline handling. They switch the shadow ConnectivityManager's
 * active network between null and the network captured in setUp. The first test works through the
 * in-activity bar, which is reached through the static BaseActivity.view, and through the
 * NoNetWorkActivity that the bar opens, until the connection returns. The second test builds
 * NetStateService by hand and watches the shadow window manager for the overlay view the service
 * adds. The static fields on MainActivity and BaseActivity are reset around each test, so one
 * test's bar cannot stay visible into the next.
 */
package com.brarorex.pf.net;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.net.netchecking.NetStateService;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.ui.NoNetWorkActivity;

/** The "no network" bar and the floating offline button, as the connection goes and comes back. */
@RunWith(AppTestRunner.class)
public class NetStateTest {

	/**
	 * The application's own ConnectivityManager is used, so setting its shadow's network changes
	 * what every component of the app reads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager connectivity = (ConnectivityManager) app
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * Captured in setUp, before any test clears the network, so that connection(true) can put back
	 * the very NetworkInfo the app started with.
	 */
	private NetworkInfo online;

	@Before
	public void setUp() {
		Screens.server();
		// Both fields are static and outlive a test, so they are set to fixed values before each
		// test.
		MainActivity.currentTab = 0;
		BaseActivity.view = null;
		online = connectivity.getActiveNetworkInfo();
	}

	@After
	public void tearDown() {
		BaseActivity.view = null;
	}

	/** The connection goes (false) or comes back (true), and Android says so. */
	private void connection(boolean on) {
		// Changing the shadow alone notifies no one. The CONNECTIVITY_ACTION broadcast reaches the
		// registered receivers, and idling the main looper runs their onReceive before the caller
		// asserts.
		shadowOf(connectivity).setActiveNetworkInfo(on ? online : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theBarShowsWhileOfflineAndLeadsToTheNetworkSettings() {
		MainActivity main = launchHome();
		connection(false);
		// Read only after the broadcast. The field is non-null here only because a receiver filled
		// it in while handling the offline broadcast.
		View bar = BaseActivity.view;
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(texts(main.getWindow().getDecorView()).contains("网络异常，请检查网络设置"));

		// Clicking the bar both hides it and starts NoNetWorkActivity. start() then builds that
		// activity from the intent the click queued.
		bar.findViewById(R.id.netBut).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		NoNetWorkActivity noNetwork = start(NoNetWorkActivity.class, nextStarted(NoNetWorkActivity.class));
		assertTrue(texts(noNetwork.getWindow().getDecorView()).contains("网络异常，请检查网络设置"));
		noNetwork.findViewById(R.id.network_sure).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(noNetwork).getNextStartedActivity().getAction());
		noNetwork.findViewById(R.id.back).performClick();
		assertTrue(noNetwork.isFinishing());

		// After returning, a second offline broadcast shows the same bar again. The click hid it
		// only until the next change, and coming back online hides it for good.
		connection(false);
		assertEquals(View.VISIBLE, bar.getVisibility());
		connection(true);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void theFloatingButtonShowsOverTheAppWhileOffline() {
		launchHome();
		// launchHome is expected to have started NetStateService. The queued intent is taken from
		// the shadow application, so the service is built with exactly that intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NetStateService.class.getName(), started.getComponent().getClassName());
		// The ActivityManager is given one running task whose top activity is MainActivity, so any
		// look at the foreground task sees this app.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		ServiceController<NetStateService> service = Robolectric.buildService(NetStateService.class, started)
				.create().startCommand(0, 1);
		try {
			final WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
			// No broadcast is sent here. The service has to notice the change on its own, which is
			// why a polling waitFor is used instead of a single looper idle.
			shadowOf(connectivity).setActiveNetworkInfo(null);
			waitFor("the floating button", new Callable<Boolean>() {
				public Boolean call() {
					return floatingTexts(windows).contains("断网");
				}
			});
			floating(windows).findViewById(R.id.netBut).performClick();
			Intent next = nextStarted(NoNetWorkActivity.class);
			// The start comes from an overlay view, not from an activity, so the intent must carry
			// FLAG_ACTIVITY_NEW_TASK.
			assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

			shadowOf(connectivity).setActiveNetworkInfo(online);
			waitFor("the button to go", new Callable<Boolean>() {
				public Boolean call() {
					return !floatingTexts(windows).contains("断网");
				}
			});
		} finally {
			// Destroyed in finally, so a failed wait does not leave the service running into later
			// tests.
			service.destroy();
		}
	}

	/**
	 * Returns an empty list while no overlay exists, so the waits can see false instead of
	 * throwing a NullPointerException.
	 */
	private static List<String> floatingTexts(WindowManager windows) {
		View v = floating(windows);
		return v == null ? Collections.<String>emptyList() : texts(v);
	}

	/** The last view added to the window manager that is not an activity's window. */
	private static View floating(WindowManager windows) {
		// Keeps the last match rather than the first, so a newer overlay wins over an older one
		// still registered.
		View found = null;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			// An activity's window is told apart from the overlay by its tab_content. Both windows
			// can contain a netBut.
			if (v.findViewById(R.id.netBut) != null && v.findViewById(R.id.tab_content) == null) {
				found = v;
			}
		}
		return found;
	}
}
