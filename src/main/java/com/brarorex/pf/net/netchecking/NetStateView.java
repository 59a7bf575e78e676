/*
 * Inflates its button layout, records the button's size and the status bar height in static fields
 * that other classes can read, and starts the no-network screen on a tap.
 */
package com.brarorex.pf.net.netchecking;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.NoNetWorkActivity;

/**
 * The floating "no network" button that NetWindowManager puts over the app's screens while the
 * network is down; a tap opens NoNetWorkActivity, which leads to the network settings.
 */
public class NetStateView extends LinearLayout {

	/** size of the button, read from layout_net_error */
	public static int viewWidth;
	public static int viewHeight;
	/** height of the status bar, so the button starts below it */
	public static int statusHeight;

	private WindowManager.LayoutParams mParams;

	public NetStateView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_net_error, this);
		View view = findViewById(R.id.netBut);
		// These are the layout's declared values: fixed sizes come through as pixels, and
		// wrap_content or match_parent as negative constants. Being static, they hold what the
		// latest view read.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system has no such dimension, and the height is then 0.
		statusHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), NoNetWorkActivity.class);
				// Needed because this view's context need not be an activity, and starting an
				// activity from any other context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		});
	}

	/** The window parameters the button was added with. */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}
}
