/*
 * Polls every 100 ms on a Timer thread to decide whether the floating button belongs on screen. It
 * hands each add or remove to MyWindowManager on the main thread. The button is wanted only while
 * MainActivity.yykaiguan is true, the top task's top activity is this app's MainActivity, and
 * MainActivity.currentTab is 0. In every other case a showing button is removed. The decision
 * reads MyWindowManager's static window state, so the service and the window manager share that
 * one flag.
 */
package com.brarorex.pf.shake;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.brarorex.pf.ui.MainActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatBtnService extends Service {

	/**
	 * 定时器，定时进行检测当前应该创建还是移除悬浮窗。
	 */
	private Timer timer;
	
	/**
	 * Built with the service on the main thread, so runnables posted from the timer thread run
	 * there, where window views are added and removed.
	 */
	private Handler handler = new Handler();
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 开启定时器，每隔0.1秒刷新一次
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new RefreshTask(), 0, 100);
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer = null;
	}
	
	/**
	 * 判断当前界面是否是首页
	 */
	private boolean isIndex() {
		boolean is = false;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		if (rti == null || rti.isEmpty()) {
			return false;
		}
		ComponentName cn = rti.get(0).topActivity;
		
		if (cn != null && cn.getPackageName().equals(getPackageName()) && cn.getClassName().equals(MainActivity.class.getName())) {
			if(MainActivity.currentTab == 0){
				is = true;
			}
		}
		return is;
	}
	
	class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// 当前界面是首页，且没有悬浮窗显示，则创建悬浮窗。
			if(MainActivity.yykaiguan){
					if (isIndex() && !MyWindowManager.isWindowShowing()) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								MyWindowManager.createBtn(getApplicationContext());
							}
						});			
					}
					// 当前界面不是首页，且有悬浮窗显示，则移除悬浮窗。
					else if (!isIndex() && MyWindowManager.isWindowShowing()) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								MyWindowManager.removeBtn(getApplicationContext());
							}
						});		
					}
			}else{
				if(MyWindowManager.isWindowShowing() ){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							MyWindowManager.removeBtn(getApplicationContext());
						}
					});	
				}
			}
			
		}
		
	}

}
