/*
 * Robolectric tests of the update check the app runs on starting: each test sets the stub server's
 * versions, launches the home screen and reacts to the DialogClientUpdate that appears.
 * updateDialog polls until that dialog is the latest one and is showing, and text reads one of its
 * TextViews. The cases cover no newer version, a newer one whose download needs external storage,
 * the download request the shadow DownloadManager records, and a forced update whose refusal
 * finishes the activity and kills the process.
 */
package com.brarorex.pf.wm.overall.helper;

import static com.brarorex.pf.Screens.answered;
import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.wm.overall.app.Constant;
import com.brarorex.pf.wm.view.DialogClientUpdate;

import stubserver.State;

/** The second update check at the start: the server's maximum and minimum version against the app's (1). */
@RunWith(AppTestRunner.class)
public class UpgradeHelperTest {

	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		// currentTab is static, so it is reset to make every launch begin on the first tab
		// whatever an earlier test left.
		MainActivity.currentTab = 0;
	}

	private static Dialog updateDialog() {
		waitFor("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				// Both the type and isShowing are checked, because another dialog, or an update
				// dialog already dismissed, may be the latest.
				return ShadowDialog.getLatestDialog() instanceof DialogClientUpdate
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void noDialogWhileTheAppIsTheNewestVersion() {
		launchHome();
		// Waiting for the version answer first means the assertion runs after the app has had its
		// reply; the server's unchanged maximum equals the app's version 1, so nothing is offered.
		answered(server, "/Api/appReleases/type/android", 1);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialogClientUpdate);
	}

	@Test
	public void aNewerVersionIsOfferedAndItsDownloadNeedsAStorageCard() {
		server.maxVersion = 2;
		server.releaseLog = "新增外卖|修复问题";
		launchHome();
		Dialog dialog = updateDialog();
		// The log's | separators become line breaks, so 新增外卖|修复问题 shows as two lines.
		assertEquals("新增外卖\n修复问题", text(dialog, R.id.tv_disc_update));
		// 取消 on the decline button marks the update as optional.
		assertEquals("取消", text(dialog, R.id.tv_no_update));
		dialog.findViewById(R.id.tv_yes_update).performClick();
		assertFalse(dialog.isShowing());
		// Storage is left unmounted in this test, so the click dismisses the dialog and the app
		// shows a toast instead of downloading.
		assertEquals("请先安装sd卡！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withAStorageCardTheApkIsDownloadedIntoDownloads() {
		server.maxVersion = 2;
		// Mounting external storage is what lets the click start a download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = launchHome();
		updateDialog().findViewById(R.id.tv_yes_update).performClick();
		// Constant.DOWNLOAD_ID is the id under which the app's request is looked up in the shadow
		// DownloadManager.
		DownloadManager.Request request = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE))
				.getRequest(Constant.DOWNLOAD_ID);
		assertEquals(server.releaseUrl, shadowOf(request).getUri().toString());
		// Only the destination's folder is compared, so the apk's file name is not pinned by this
		// test.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(),
				new File(shadowOf(request).getDestination().getPath()).getParent());
	}

	@Test
	public void belowTheMinimumVersionTheUpdateIsForcedAndDecliningExits() {
		// maxVersion 3 and minVersion 2 put the app's version 1 below the minimum, which forces
		// the update.
		server.maxVersion = 3;
		server.minVersion = 2;
		MainActivity main = launchHome();
		Dialog dialog = updateDialog();
		assertEquals("退出APP", text(dialog, R.id.tv_no_update));
		// On a forced update the decline button reads 退出APP, and clicking it finishes the activity
		// and kills the process.
		dialog.findViewById(R.id.tv_no_update).performClick();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
