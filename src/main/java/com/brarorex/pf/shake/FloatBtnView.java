/*
 * Lets the user drag a floating button around the screen and opens a screen when it is tapped. The
 * owner adds the view to the WindowManager and must pass the same LayoutParams to setParams before
 * any touch arrives, because onTouchEvent moves the window by writing mParams.x and mParams.y and
 * calling updateViewLayout. A press records its start point, each move shifts the window by the
 * distance moved so far, and the release decides whether the gesture was a tap.
 */
package com.brarorex.pf.shake;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brarorex.pf.R;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.ui.LoginActivity;

/**
 * 摇一摇悬浮按钮: the shake button floating over the home page (see MyWindowManager). It can be
 * dragged; a tap that moved it less than 50 px opens ShakeActivity1, or the login page when no
 * user is logged in, as the shake button of MainActivity does.
 */
public class FloatBtnView extends LinearLayout {

	/** 悬浮按钮的宽高 */
	public static int viewWidth;
	public static int viewHeight;

	private WindowManager windowManager;
	private WindowManager.LayoutParams mParams;
	// 按下时的屏幕坐标和悬浮窗位置
	private float xDownInScreen;
	private float yDownInScreen;
	private int xDownParams;
	private int yDownParams;

	public FloatBtnView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		View view = findViewById(R.id.shakebtn);
		// Read from the inflated child's layout params, so they hold whatever the layout declares;
		// being static, every instance overwrites the same pair.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY();
			xDownParams = mParams.x;
			yDownParams = mParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			// The window moves by the finger's raw screen distance from the press, e.g. press at
			// (100, 200) with params at (10, 20) and finger at (130, 260) gives params (40, 80).
			mParams.x = xDownParams + (int) (event.getRawX() - xDownInScreen);
			mParams.y = yDownParams + (int) (event.getRawY() - yDownInScreen);
			windowManager.updateViewLayout(this, mParams);
			break;
		case MotionEvent.ACTION_UP:
			// 判断按钮是否被移动
			if (Math.abs(event.getRawX() - xDownInScreen) < 50
					&& Math.abs(event.getRawY() - yDownInScreen) < 50) {
				Intent intent;
				if (NetUtil.isLogin(getContext())) {
					intent = new Intent(getContext(), ShakeActivity1.class);
				} else {
					intent = new Intent(getContext(), LoginActivity.class);
				}
				// startActivity from a context that is not an activity throws without this flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
			break;
		default:
			break;
		}
		// Every event is consumed so the view keeps receiving the move and up events of the same
		// gesture.
		return true;
	}

	/**
	 * 将悬浮窗的参数传入，用于更新悬浮窗的位置。
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}
}
