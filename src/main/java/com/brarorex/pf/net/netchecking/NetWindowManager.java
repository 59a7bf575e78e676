/*
 * Holds at most one floating NetStateView in static fields, so every caller shares one button.
 * createBtn adds the view to the window manager only while floatBtn is null, removeBtn removes it
 * and clears the field, and isWindowShowing reads that field. The window manager is fetched from
 * the first context passed in and then cached. The layout params are built once and handed to each
 * new view, so later creations reuse whatever values the params then hold.
 */
package com.brarorex.pf.net.netchecking;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

public class NetWindowManager {

	private static NetStateView floatBtn;
	private static WindowManager mWindowManager;
	private static WindowManager.LayoutParams floatBtnParams;

	public static void createBtn(Context context) {
		WindowManager windowManager = getWindowManager(context);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		int heightPixels = outMetrics.heightPixels;
		if (floatBtn == null) {
			floatBtn = new NetStateView(context);
			if (floatBtnParams == null) {
				floatBtnParams = new WindowManager.LayoutParams();
				floatBtnParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE;
				floatBtnParams.format = PixelFormat.RGBA_8888;
				// The window takes neither key focus nor touches outside its bounds, which pass
				// through to the windows behind it.
				floatBtnParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				floatBtnParams.gravity = Gravity.LEFT | Gravity.TOP;
				floatBtnParams.width = NetStateView.viewWidth;
				floatBtnParams.height = NetStateView.viewHeight;
				floatBtnParams.x = screenWidth;
				floatBtnParams.y = NetStateView.statusHeight;
			}
			floatBtn.setParams(floatBtnParams);
			windowManager.addView(floatBtn, floatBtnParams);
		}
	}

	public static void removeBtn(Context context) {
		if (floatBtn != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(floatBtn);
			floatBtn = null;
		}
	}

	public static boolean isWindowShowing() {
		return floatBtn != null;
	}

	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
