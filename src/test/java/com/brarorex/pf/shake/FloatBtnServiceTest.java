/*
 * Starts FloatBtnService with a logged-in user, the static shake switch MainActivity.yykaiguan
 * turned on, and a faked foreground task. It waits for a FloatBtnView in the shadow window
 * manager, taps it to open the shake page, then turns the switch off and waits for the view to be
 * removed. Both changes are awaited by polling, because the service reacts on its own schedule
 * rather than on a call from the test.
 */
package com.brarorex.pf.shake;

import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.concurrent.Callable;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.MainActivity;

/** The floating shake button: shown over the home tab while shake is on, a tap opens the shake page. */
@RunWith(AppTestRunner.class)
public class FloatBtnServiceTest {

	/**
	 * Scans every view the shadow window manager holds and returns the first FloatBtnView, or
	 * null. The same null test serves the wait for the button to appear and the wait for it to go.
	 */
	private static View overlay() {
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			if (v instanceof FloatBtnView) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void theButtonFloatsOverTheHomeTabWhileShakeIsOnAndOpensTheShake() {
		Screens.loggedIn(Screens.server(), "shaker", "secret123");
		MainActivity.currentTab = 0;
		MainActivity.yykaiguan = true;
		// A single running task with MainActivity on top makes the home screen look like the one
		// in front.
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(home));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatBtnService.class);
		ServiceController<FloatBtnService> service = Robolectric.buildService(FloatBtnService.class, intent).create()
				.startCommand(0, 1);
		waitFor("the floating button", new Callable<Boolean>() {
			public Boolean call() {
				return overlay() != null;
			}
		});
		// Uses real down and up touch events instead of performClick, so any touch listener on the
		// floating view sees a whole gesture.
		ShakeActivity1Test.tap(overlay());
		nextStarted(ShakeActivity1.class);

		// Only the static flag changes and nothing calls the service, so this wait checks that the
		// service notices the switch by itself.
		MainActivity.yykaiguan = false;
		waitFor("the button gone", new Callable<Boolean>() {
			public Boolean call() {
				return overlay() == null;
			}
		});
		service.destroy();
	}
}
