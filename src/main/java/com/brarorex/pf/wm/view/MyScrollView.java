/*
 * A plain ScrollView with nothing added, inflatable from layout XML through its AttributeSet
 * constructor.
 */
package com.brarorex.pf.wm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the dish detail page.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
