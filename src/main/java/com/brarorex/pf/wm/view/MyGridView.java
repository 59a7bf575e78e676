/*
 * Adds no behaviour to MGridView. Its AttributeSet constructor lets layout XML inflate it from
 * this package.
 */
package com.brarorex.pf.wm.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brarorex.pf.widget.MGridView;

/**
 * The shop's full-height GridView (every row shown) under the takeaway module's name.
 */
public class MyGridView extends MGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
