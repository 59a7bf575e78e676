/*
 * Covers the main shell from app start to exit, each test launching the home screen against a stub
 * server set up beforehand. setUp resets the static currentTab and yykaiguan fields, which outlive
 * a single activity and would otherwise carry one test's tab or switch into the next.
 * Server-driven results arrive asynchronously, so tests wait on a condition with waitFor, or for a
 * counted request with answered, before checking the screen. acceptUpdate is the shared route into
 * the update download for the last two tests.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.common.ui.CategoryWlfFragment;
import com.brarorex.pf.common.ui.IndexLsFragment;
import com.brarorex.pf.util.Constant;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.widget.DialogClientUpdate;

import stubserver.State;

/** The main shell: start, tabs, update check, cart badge, scratch pop-up, shake button, exit. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
		MainActivity.yykaiguan = false;
	}

	@Test
	public void startRunsThroughTheSplashToTheHomeTabWithTheServersData() {
		// The splash screen stores a generated uuid, then hands on to CrossScreenActivity and
		// MainActivity; each next screen is started from the intent the previous one issued.
		start(AppStartActivity.class);
		assertFalse(MySharedPreferences.getString(RuntimeEnvironment.getApplication(), MySharedPreferences.uuid, "").isEmpty());
		start(CrossScreenActivity.class, nextStarted(CrossScreenActivity.class));
		final MainActivity main = start(MainActivity.class, nextStarted(MainActivity.class));
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.expandListview)).getRefreshableView();
		// The page is ready once the coupon header text is present and the adapter holds rows
		// beyond its headers.
		waitFor("the home page", new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("领券") && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		// the first floor below the header: its title and products, as the list shows them
		List<String> floor = texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
		assertTrue(floor.contains("新鲜水果"));
		assertTrue(floor.contains("红富士苹果 2.5kg"));
		assertTrue(server.requests.contains("/api/index_new"));
	}

	@Test
	public void theFourTabsSwitch() {
		MainActivity main = launchHome();
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		assertTrue(home instanceof IndexLsFragment);
		int[] tabs = { R.id.categoryRelative, R.id.shopcarRelative, R.id.sugouRelative };
		Class<?>[] screens = { CategoryWlfFragment.class, NewShopCarFragment.class, SuGouFragment.class };
		Fragment previous = home;
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Tab clicks commit fragment transactions that run on the main looper, so it is idled
			// before the shown fragment is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
			assertTrue(screens[i].isInstance(shown));
			assertTrue(shown.isVisible());
			// Tabs hide the previous fragment instead of replacing it, so the same home fragment
			// instance is visible again at the end.
			assertTrue(previous.isHidden());
			previous = shown;
		}
		main.findViewById(R.id.indexRelative).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.isVisible());
		assertTrue(previous.isHidden());
	}

	@Test
	public void theUpdateDialogShowsOnlyForANewerServerRevision() {
		launchHome();
		// With the default revision, the update request is answered and no update dialog appears.
		answered(server, "/api/client/update", 1);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialogClientUpdate);

		// Setting a higher android revision makes the second launch show the dialog.
		server.revision = "android:V1.1;ios:V1.0";
		launchHome();
		waitFor("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof DialogClientUpdate && dialog.isShowing();
			}
		});
	}

	@Test
	public void decliningAForcedUpdateExitsTheApp() {
		server.revision = "android:V1.1;ios:V1.0";
		// With androidType "1" the decline button reads as exiting the app, and pressing it
		// finishes the screen and kills the process.
		server.androidType = "1";
		MainActivity main = launchHome();
		waitFor("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DialogClientUpdate;
			}
		});
		Button no = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.no);
		assertEquals("退出APP", no.getText().toString());
		no.performClick();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theCartTabBadgeShowsTheServerCartsCount() {
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		// The badge shows the sum of quantities, not the number of lines: 2 + 1 = 3.
		server.cart(user.userid).set("1001", 2);
		server.cart(user.userid).set("2001", 1);
		final TextView badge = (TextView) launchHome().findViewById(R.id.record);
		waitFor("the badge", new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString());
			}
		});
	}

	@Test
	public void theScratchCardOpensOncePerServerActivity() {
		server.scratchState = "true";
		server.scratchActivityId = "7";
		launchHome();
		// The first launch opens the scratch screen with a Scratch extra carrying the server's
		// activity id.
		Intent scratch = nextStarted(ScratchActivity.class);
		assertEquals("7", ((com.brarorex.pf.vo.Scratch) scratch.getSerializableExtra("Scratch")).getActivityId());

		launchHome();
		// After the second launch has asked for the scratch state, nothing is started, because
		// that activity id was already shown.
		answered(server, "/api/scratch/state", 2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theShakeButtonShowsOnTheHomeTabOnlyWhenTheServerTurnsShakeOn() {
		MainActivity main = launchHome();
		// Waiting for the shake-state request makes the GONE check meaningful: the button stays
		// hidden after the server answered off.
		answered(server, "/api/shooks/state", 1);
		assertEquals(View.GONE, main.findViewById(R.id.shakebtn).getVisibility());

		server.shake = true;
		final MainActivity second = launchHome();
		waitFor("the shake button", new Callable<Boolean>() {
			public Boolean call() {
				return second.findViewById(R.id.shakebtn).getVisibility() == View.VISIBLE;
			}
		});
		// Leaving the home tab hides the button even while shake is on.
		second.findViewById(R.id.categoryRelative).performClick();
		assertEquals(View.GONE, second.findViewById(R.id.shakebtn).getVisibility());
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = launchHome();
		// The first back press only shows a toast; the second finishes the activity and kills the
		// process.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Accepts the optional update offered by the server, on a phone whose storage is mounted. */
	private ShadowDownloadManager acceptUpdate() {
		server.revision = "android:V2.3;ios:V1.0";
		// Storage is marked mounted before launch so the update can target external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = launchHome();
		waitFor("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DialogClientUpdate;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// Returns the shadow of the DownloadManager the screen used, so tests can look up the
		// request it enqueued.
		return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	@Test
	public void acceptingTheUpdateDownloadsTheServersApkIntoDownloads() {
		ShadowDownloadManager downloads = acceptUpdate();
		// The request is stored under Constant.DOWNLOAD_ID; its source is the server's apkUrl and
		// its target is pf.apk in the public Downloads directory.
		DownloadManager.Request request = downloads.getRequest(Constant.DOWNLOAD_ID);
		assertEquals(server.apkUrl, shadowOf(request).getUri().toString());
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pf.apk");
		assertEquals(apk.getPath(), shadowOf(request).getDestination().getPath());
	}

	@Test
	public void aFinishedDownloadThatIsNotThisAppIsNotInstalled() throws IOException {
		ShadowDownloadManager downloads = acceptUpdate();
		DownloadManager.Request request = downloads.getRequest(Constant.DOWNLOAD_ID);
		File apk = new File(shadowOf(request).getDestination().getPath());
		// Writes a file that is not a package at the download target, so the download exists but
		// cannot be this app.
		apk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(apk);
		out.write("not an apk".getBytes("UTF-8"));
		out.close();
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Drains activities started earlier, so the final check sees only what the completion
		// broadcast starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// The broadcast is handled on the main looper, so it is idled before checking that no
		// activity was started.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
