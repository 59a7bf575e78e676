/*
 * Adds nothing of its own; the three constructors forward to ExpandListview so it can be built in
 * code or inflated from a layout, with or without a default style.
 */
package com.brarorex.pf.mall.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brarorex.pf.widget.ExpandListview;

/**
 * The shop home's recommended and hot lists sit in one scrolling page, so each list shows all
 * its rows: the main app's ExpandListview under the mall's name.
 */
public class MyListView extends ExpandListview {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
