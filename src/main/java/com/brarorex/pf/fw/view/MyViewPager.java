/*
 * Adds no behaviour of its own; both constructors pass straight through, so it can be made in code
 * or inflated from a layout.
 */
package com.brarorex.pf.fw.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop's banner ViewPager under this module's name: sideways swipes page the banner instead of
 * being taken by the enclosing list.
 */
public class MyViewPager extends com.brarorex.pf.widget.MyViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
