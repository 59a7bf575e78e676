/*
 * Keeps at most one floating button window in static fields shared by every caller. It adds the
 * button to the screen, or removes it, through a lazily fetched WindowManager. createBtn does
 * nothing while a button exists, so repeated calls from the refresh timer have no effect.
 * removeBtn clears the field, so the next createBtn builds a fresh view. The layout params are
 * built only once and reused, so a later button is added with whatever values those params hold at
 * that time.
 */
package com.brarorex.pf.shake;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class MyWindowManager {

	/**
	 * 悬浮窗View的实例
	 */
	private static FloatBtnView floatBtn;



	/**
	 * 悬浮窗View的参数
	 */
	private static LayoutParams floatBtnParams;


	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager mWindowManager;

	/**
	 * 创建悬浮窗
	 */
	public static void createBtn(Context context) {
		WindowManager windowManager = getWindowManager(context);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		int screenHeight = outMetrics.heightPixels;
		
		if (floatBtn == null) {
			floatBtn = new FloatBtnView(context);
			if (floatBtnParams == null) {
				floatBtnParams = new LayoutParams();
				// Apps on Android O and later must use TYPE_APPLICATION_OVERLAY for overlay
				// windows; older versions use TYPE_PHONE.
				floatBtnParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? LayoutParams.TYPE_APPLICATION_OVERLAY
						: LayoutParams.TYPE_PHONE; // 系统提示类型,重要
				floatBtnParams.format = PixelFormat.RGBA_8888;
				// The button never takes key focus, and touches outside it pass through to the
				// windows behind.
				floatBtnParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						 | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				floatBtnParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
				// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
				floatBtnParams.width = FloatBtnView.viewWidth;
				floatBtnParams.height = FloatBtnView.viewHeight;
				// Example: on a 1080×1920 display x is 1080 and y is 960, so the top-left corner
				// starts at the right edge, halfway down.
				floatBtnParams.x = screenWidth;
				floatBtnParams.y = screenHeight/2;
			
			}
			floatBtn.setParams(floatBtnParams);
			windowManager.addView(floatBtn, floatBtnParams);
		}
	}



	/**
	 * 将常略悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeBtn(Context context) {
		if (floatBtn != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(floatBtn);
			floatBtn = null;
		}
	}

	/**
	 * 是否有常略悬浮窗显示在屏幕上。
	 * 
	 * @return 有常略悬浮窗显示在桌面上返回true，没有的话返回false。
	 */
	public static boolean isWindowShowing() {
		return  floatBtn != null;
	}



	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		// Cached from the first context passed in; any context given on later calls is not used to
		// fetch it again.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

}
