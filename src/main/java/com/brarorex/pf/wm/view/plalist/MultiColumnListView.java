/*
 * Creates one child view for every adapter item at once and rebuilds them all on any data change;
 * nothing is recycled on scroll. onMeasure measures each child at half the inner width and records
 * each item's column and its top within that column. onLayout only places children using those
 * arrays, so it relies on a measure pass having run since the last fill. Scrolling uses the view's
 * own scrollY, clamped to the content height, and is driven by drags taken over from the children
 * in onInterceptTouchEvent. Taps reach performItemClick through a click listener set on each
 * child.
 */
package com.brarorex.pf.wm.view.plalist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A waterfall list: the adapter's views in two columns of equal width, each item going under the
 * column that is shortest so far, so items of different heights pack tightly. When its content is
 * taller than the room it is given, it scrolls with a vertical drag; in a ScrollView it takes the
 * full content height. The selector is drawn over the item being pressed.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	private static final int COLUMN_NUMBER = 2;

	private ListAdapter mAdapter;
	private Drawable mSelector;
	/**
	 * These arrays are filled in onMeasure and indexed by child position. They stay empty until
	 * the first measure.
	 */
	private int[] mItemTops = new int[0];
	private int[] mItemColumns = new int[0];
	/**
	 * The taller column's height plus vertical padding. It is the upper bound for scrolling.
	 */
	private int mContentHeight;
	private final int mTouchSlop;
	private float mLastY;
	private boolean mDragging;

	/**
	 * Any adapter change, including invalidation, rebuilds every child.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillFromAdapter();
		}

		@Override
		public void onInvalidated() {
			fillFromAdapter();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only one adapter is observed at a time, so changes in an old adapter no longer rebuild
		// this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		scrollTo(0, 0);
		fillFromAdapter();
	}

	public void setSelector(Drawable selector) {
		mSelector = selector;
		invalidate();
	}

	/**
	 * Builds one child per item; the views made before are offered back to the adapter by
	 * position.
	 */
	private void fillFromAdapter() {
		ArrayList<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			// The old child at the same index is offered as convertView, so the adapter can reuse
			// it.
			final View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			// This replaces any click listener the adapter set on the view, and it makes every
			// item clickable.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, mAdapter.getItemId(position));
				}
			});
			addView(child);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMN_NUMBER;
		int[] columnHeights = new int[COLUMN_NUMBER];
		int count = getChildCount();
		mItemTops = new int[count];
		mItemColumns = new int[count];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A child with a fixed layout height is measured at exactly that height. Wrap-content
			// or match-parent children are measured at their natural height.
			int childHeightSpec = lp != null && lp.height >= 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), childHeightSpec);
			int column = 0;
			// Picks the shortest column, and the leftmost one on ties. For items 300, 200 and 100
			// tall: the first goes to column 0 (both at 0), the second to column 1 (0 < 300), and
			// the third to column 1 (200 < 300) with a top of 200.
			for (int c = 1; c < COLUMN_NUMBER; c++) {
				if (columnHeights[c] < columnHeights[column]) {
					column = c;
				}
			}
			mItemColumns[i] = column;
			mItemTops[i] = columnHeights[column];
			columnHeights[column] += child.getMeasuredHeight();
		}
		int tallest = 0;
		for (int h : columnHeights) {
			tallest = Math.max(tallest, h);
		}
		mContentHeight = tallest + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the full content height when the parent sets no limit, as a ScrollView
		// does. It caps the height at an AT_MOST limit otherwise, and that is when internal
		// scrolling comes into play.
		setMeasuredDimension(width, resolveSize(mContentHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMN_NUMBER;
		// The length check skips children added since the last measure, because they have no
		// recorded position yet.
		for (int i = 0; i < getChildCount() && i < mItemTops.length; i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + mItemColumns[i] * columnWidth;
			int top = getPaddingTop() + mItemTops[i];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		// Clamps again after a size change so the view is never scrolled past the end.
		scrollTo(0, clampScroll(getScrollY()));
	}

	/**
	 * For example, content 1500 tall in a view 800 tall allows 0 to 700. Content shorter than the
	 * view gives a negative bound, which max turns into 0.
	 */
	private int clampScroll(int y) {
		return Math.max(0, Math.min(y, mContentHeight - getHeight()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a move beyond the touch slop takes the gesture from the children. Smaller moves
			// let a tap reach the item's click listener.
			if (Math.abs(ev.getY() - mLastY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up (y falling) increases scrollY. mLastY is reset on each move, so
			// each step applies only the new distance.
			scrollTo(0, clampScroll(getScrollY() + (int) (mLastY - ev.getY())));
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mSelector == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.isPressed()) {
				mSelector.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
				mSelector.draw(canvas);
			}
		}
	}

	@Override
	public void childDrawableStateChanged(View child) {
		super.childDrawableStateChanged(child);
		// Redraws the list whenever a child's press state changes, so the selector follows the
		// pressed item.
		invalidate();
	}
}
