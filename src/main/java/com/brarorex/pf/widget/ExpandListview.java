/*
 * Overrides only measurement, swapping the height constraint so the list sizes itself to all its
 * rows.
 */
package com.brarorex.pf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures to the height of all its rows, so it shows every row when it sits in a
 * ScrollView or a list header, which would otherwise give it the height of one row.
 */
public class ExpandListview extends ListView {

	public ExpandListview(Context context) {
		super(context);
	}

	public ExpandListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 gives a bound large enough for any content while
		// fitting the 30 bits a MeasureSpec keeps for size; the top two bits hold the mode. Every
		// row is measured, so the list gets no recycling benefit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
