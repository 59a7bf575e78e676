/*
 * Holds the item-click listener for adapter-backed views. Subclasses supply setAdapter and call
 * performItemClick when an item is tapped.
 */
package com.brarorex.pf.wm.view.plalist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup that shows the views of an adapter and reports taps on them.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * Called when an item's view is tapped.
	 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Holds at most one listener. Setting another replaces it, and setting null removes it.
	 */
	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Passes a tap on the item at position to the listener; false when none is set.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		// Passes this view as the parent, so a shared listener can tell lists apart.
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
