/*
 * onInterceptTouchEvent records where each gesture starts. On every move it hands control to the
 * normal ScrollView interception only when the vertical distance passes the system touch slop and
 * also exceeds the horizontal distance. In every other case the children keep the gesture.
 */
package com.brarorex.pf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView of the goods detail page that takes over a touch only when the finger moves more up
 * or down than sideways, so the banner pager and the horizontal goods lists inside it keep their
 * sideways swipes.
 */
public class MScrollview extends ScrollView {
	/**
	 * These hold the ACTION_DOWN point, which is the origin for every move of the same gesture.
	 */
	private float xDown, yDown;
	private int touchSlop;

	public MScrollview(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getX();
			yDown = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - xDown);
			float dy = Math.abs(ev.getY() - yDown);
			// Example with a slop of 8: a move of 20 across and 10 down returns false, so the
			// child keeps it. A move of 3 across and 12 down goes on to the ScrollView.
			if (dx > dy || dy < touchSlop) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
