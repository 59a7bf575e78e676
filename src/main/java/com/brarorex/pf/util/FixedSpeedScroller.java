/*
 * Both startScroll overloads replace the requested duration with mDuration, so every scroll takes
 * 800 ms whatever distance or duration the caller asked for.
 */
package com.brarorex.pf.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that always takes the same time, put into ViewPager.mScroller by reflection so the
 * banners slide at one speed.
 */
public class FixedSpeedScroller extends Scroller {
	/**
	 * In milliseconds; nothing here changes it after construction.
	 */
	private int mDuration = 800;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
