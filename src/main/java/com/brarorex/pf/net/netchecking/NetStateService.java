/*
 * Keeps a floating no-network button in step with the foreground screen and connectivity. A Timer
 * thread runs RefreshTask every 100 ms, checks the top activity and the network state, and posts a
 * create or remove through NetWindowManager to the handler's thread. Whether the button shows is
 * held in NetWindowManager's static field, which each check reads and the posted actions change.
 * Polling starts on the first start command and stops in onDestroy.
 */
package com.brarorex.pf.net.netchecking;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.ui.NoNetWorkActivity;

import java.util.Timer;
import java.util.TimerTask;

public class NetStateService extends Service {

	/**
	 * Built with the service on the main thread, so posted runnables change the window there
	 * rather than on the timer thread.
	 */
	private Handler handler = new Handler();
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Null until the first start command, so repeated startService calls never add a second
		// polling timer.
		if (timer == null) {
			timer = new Timer();
			// Delay 0 runs the first check at once, and fixed rate then aims for one run every 100
			// ms.
			timer.scheduleAtFixedRate(new RefreshTask(), 0, 100);
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further polling; posts already queued on the handler are dropped and
		// any button still showing is removed.
		timer.cancel();
		timer = null;
		handler.removeCallbacksAndMessages(null);
		if (NetWindowManager.isWindowShowing()) {
			NetWindowManager.removeBtn(getApplicationContext());
		}
	}

	class RefreshTask extends TimerTask {

		@Override
		public void run() {
			// Show the no-network button on the app's own screens while offline, hide it otherwise
			if (!isIndex() || NetWindowManager.isWindowShowing()) {
				if (isIndex() && NetWindowManager.isWindowShowing()) {
					if (NetUtil.hasNetwork(getApplicationContext())) {
						// Runs can queue several identical posts before the first one executes;
						// createBtn and removeBtn check the button field, so the repeats do
						// nothing.
						handler.post(new Runnable() {
							@Override
							public void run() {
								NetWindowManager
										.removeBtn(getApplicationContext());
							}
						});
					}
				} else if (!isIndex() && NetWindowManager.isWindowShowing()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWindowManager.removeBtn(getApplicationContext());
						}
					});
				}
			} else {
				if (!NetUtil.hasNetwork(getApplicationContext())) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWindowManager.createBtn(getApplicationContext());
						}
					});
				}
			}
		}
	}

	/**
	 * True only when the top task's activity belongs to this app and is not NoNetWorkActivity.
	 */
	private boolean isIndex() {
		boolean index = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) asks for at most the front task, and the null and empty checks leave
		// index false when nothing comes back.
		if (am != null && am.getRunningTasks(1) != null
				&& !am.getRunningTasks(1).isEmpty()) {
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if (cn != null && cn.getPackageName() != null
					&& cn.getPackageName().equals(getPackageName())
					&& !cn.getClassName().equals(NoNetWorkActivity.class.getName())) {
				index = true;
			}
		}
		return index;
	}
}
