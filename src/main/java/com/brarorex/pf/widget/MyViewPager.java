/*
 * Every touch event asks the parent chain not to intercept before the pager handles it.
 */
package com.brarorex.pf.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner ViewPager for list headers: while a finger is on it, the enclosing list (pull to refresh)
 * is asked not to take the touch, so sideways swipes page the banner.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This runs on every event, not only on the first one. A parent resets the flag when a new
		// gesture begins.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
