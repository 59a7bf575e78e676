/*
 * Keeps one child view per adapter item, each at its natural width, laid side by side and shifted
 * left by mOffset. A data change or new adapter sets mDataChanged, and the next measure, or a
 * layout that comes first, rebuilds the children; layout then clamps mOffset to 0..mMaxOffset.
 * Drags, flings and taps all go through one GestureDetector fed from dispatchTouchEvent. Drags and
 * fling steps move mOffset through scrollToOffset, which shifts the children without a new layout,
 * and the Scroller steps flings in computeScroll.
 */
package com.brarorex.pf.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of adapter items that scrolls sideways (drag and fling); a tap on an item reaches the
 * OnItemClickListener. It builds one child per item, which suits the short lists it shows (the
 * goods other buyers looked at or bought on the goods detail page).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** how far the row is scrolled to the left, 0 .. mMaxOffset */
	private int mOffset;
	/**
	 * The largest offset is the total child width minus the width inside the padding, never below
	 * 0; it is recomputed in every layout.
	 */
	private int mMaxOffset;
	/** sum of the children's measured widths */
	private int mTotalWidth;
	/**
	 * Set by setAdapter and the observer and cleared only at the end of rebuildChildren, so each
	 * change rebuilds the children once.
	 */
	private boolean mDataChanged;
	/** view types of the current children, so a rebuild can hand each one back as convertView */
	private List<Integer> mViewTypes = new ArrayList<Integer>();

	/**
	 * Drives flings; a new touch, a new adapter or setSelection stops it with forceFinished.
	 */
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private int mTouchSlop;
	/**
	 * Where the gesture started, in view coordinates, used only for the intercept decision.
	 */
	private float mDownX, mDownY;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Changes and invalidations are handled alike: all children are rebuilt on the next
			// measure.
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling at once; returning true lets the detector go
				// on to report scrolls, flings and taps.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A mostly horizontal scroll asks the parent to stop intercepting, so an enclosing
				// vertical scroller does not take the gesture.
				if (Math.abs(distanceX) >= Math.abs(distanceY) && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is old x minus new x, so a finger moving left gives a positive value
				// and a larger offset: offset 100 and a 20 px leftward move give 120.
				scrollToOffset(mOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated for the same reason; the fling stays between 0 and
				// mMaxOffset, and computeScroll applies each step.
				mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Hit rects are in this view's coordinates and already include the scroll shift,
				// so the first child containing the point is the tapped one. Its index is its
				// adapter position, because there is one child per item.
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering keeps the old adapter's changes from reaching this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter resets the scroll and drops all children; mViewTypes is cleared with them
		// so no old view is offered as convertView.
		mScroller.forceFinished(true);
		mOffset = 0;
		removeAllViewsInLayout();
		mViewTypes.clear();
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at position starts at the left edge (as far as the row allows). */
	@Override
	public void setSelection(int position) {
		// Sums the measured widths of the children before position: items 100, 120 and 80 px wide
		// with position 2 give 220. With no children yet the sum is 0, and scrollToOffset clamps
		// the result to mMaxOffset.
		int left = 0;
		for (int i = 0; i < position && i < getChildCount(); i++) {
			left += getChildAt(i).getMeasuredWidth();
		}
		mScroller.forceFinished(true);
		scrollToOffset(left);
	}

	/** Makes one child per adapter item, reusing the old child at the same index as convertView. */
	private void rebuildChildren() {
		// The old children are collected before removal so they can be offered back to the
		// adapter.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		List<Integer> oldTypes = mViewTypes;
		mViewTypes = new ArrayList<Integer>();
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			View convertView = null;
			// A view is reused only at the same index and with the same view type, so getView
			// never receives a convertView of another type.
			if (i < old.size() && oldTypes.get(i) == type) {
				convertView = old.get(i);
			}
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Children with no layout parameters get WRAP_CONTENT on both axes, because onMeasure
			// reads params.width and params.height.
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// preventRequestLayout is true, so adding children from inside measure does not
			// request yet another layout.
			addViewInLayout(child, -1, params, true);
			mViewTypes.add(type);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rebuilding here means the new children are measured in this same pass.
		if (mDataChanged) {
			rebuildChildren();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0;
		mTotalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A fixed width is used as given; wrap or match widths are measured unbounded, so each
			// item takes its natural width and the row can be wider than the view.
			int childWidthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			// A fixed height is exact; with no parent limit the child is unbounded. Otherwise the
			// child gets the space inside the padding, exact only for MATCH_PARENT under an exact
			// parent and a ceiling in all other cases. Example: a parent of exactly 200 px with 10
			// + 10 padding gives a wrap child AT_MOST 180.
			if (params.height >= 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(
						Math.max(0, heightSize - verticalPadding),
						params.height == ViewGroup.LayoutParams.MATCH_PARENT
								&& heightMode == MeasureSpec.EXACTLY
								? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			mTotalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height;
		// EXACTLY takes the parent's size. AT_MOST takes the tallest child plus padding, capped by
		// the limit: child 150, padding 20 and limit 300 give 170. UNSPECIFIED takes the tallest
		// child plus padding.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(heightSize, maxHeight + verticalPadding);
		} else {
			height = maxHeight + verticalPadding;
		}
		// Width ignores the children and is as wide as the parent allows; mTotalWidth beyond it is
		// what scrolling covers.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mDataChanged) {
			// layout without a measure pass: measure with the size we already have
			measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		}
		// Example: 500 px of children in a 320 px view with 10 px padding on each side leave 300
		// px of content and an mMaxOffset of 200.
		int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
		mMaxOffset = Math.max(0, mTotalWidth - contentWidth);
		// The offset is clamped again because the data or the size may have shrunk since the last
		// scroll.
		mOffset = Math.max(0, Math.min(mOffset, mMaxOffset));
		// Children are placed from the left padding minus the offset, each right after the
		// previous one, all at the top padding.
		int left = getPaddingLeft() - mOffset;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			left += width;
		}
	}

	/** Moves the row to the given offset (clamped), shifting the children in place. */
	private void scrollToOffset(int offset) {
		int newOffset = Math.max(0, Math.min(offset, mMaxOffset));
		// Only the difference is applied, by moving each child with offsetLeftAndRight instead of
		// a full layout: going from 120 to 80 moves every child 40 px to the right.
		int delta = newOffset - mOffset;
		if (delta == 0) {
			return;
		}
		mOffset = newOffset;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(-delta);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the fling is over, so the loop ends by itself;
		// postInvalidate asks for the next frame while the fling runs.
		if (mScroller.computeScrollOffset()) {
			scrollToOffset(mScroller.getCurrX());
			if (!mScroller.isFinished()) {
				postInvalidate();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, also those a child takes, so drags and taps work
		// whether or not the item views are clickable.
		mGestureDetector.onTouchEvent(ev);
		// The normal dispatch result is ignored and true is returned whatever the children did, so
		// the rest of the gesture keeps coming to this view.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// a sideways drag belongs to the row, not to the item under the finger
			if (dx > mTouchSlop && dx > dy) {
				// Intercepting sends a cancel to the child and routes the rest of the gesture to
				// onTouchEvent, which only has to accept it because the detector already sees
				// every event.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps this view as the touch target; the gesture work itself happens in
		// dispatchTouchEvent.
		return true;
	}
}
