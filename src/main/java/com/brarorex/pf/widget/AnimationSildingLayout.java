/*
 * Holds two ListViews passed in by initLayout and moves the right one sideways by animating
 * translationX. showing records whether it is in, and keepWidth is the translation it rests at.
 * startSildingInAnimation marks the left selection, shifts the left titles by the picture width
 * and slides the right list in from the screen's full width. A touch listener on the right list
 * turns a rightward drag into a translation; on release it either slides the list back to
 * keepWidth or slides it out, which hides it, restores the left adapter and notifies the listener.
 * initLayout must run before either of these paths.
 */
package com.brarorex.pf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.LeftAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Two-level category screen (CategoryTwoActivity): picking a category on the left list slides the
 * right list in from the right edge over it, leaving a strip of list_keep_width of the left list
 * visible; the left rows then show only their titles, moved left over their pictures. Dragging
 * the right list to the right slides it out again, after which the listener hears
 * onSildingFinish.
 */
public class AnimationSildingLayout extends RelativeLayout {

	/**
	 * Milliseconds for every slide, whether in, out or back.
	 */
	private static final int DURATION = 300;

	private ListView leftListView;
	private ListView rightListView;
	private OnSildingFinishListener onSildingFinishListener;
	/** the right list is slid in */
	private boolean showing;
	/** x of the right list's left edge while it is shown */
	private int keepWidth;
	/**
	 * The minimum rightward distance in pixels before a move counts as a drag, taken from the
	 * platform's scaled touch slop in each constructor.
	 */
	private int touchSlop;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN on the right list; dx and the vertical test
	 * are measured from them.
	 */
	private float xDown, yDown;
	/**
	 * True from the move that passed the slop test until the next up or cancel; while it is true,
	 * this class consumes the right list's touches.
	 */
	private boolean dragging;

	public AnimationSildingLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AnimationSildingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AnimationSildingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnSildingFinishListener {
		/** The right list has slid out and is hidden. */
		void onSildingFinish();
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	/** The right list starts hidden; it appears with startSildingInAnimation. */
	public void initLayout(ListView left, ListView right) {
		this.leftListView = left;
		this.rightListView = right;
		// The list stays hidden until startSildingInAnimation makes it VISIBLE and animates it in
		// from off screen.
		rightListView.setVisibility(View.GONE);
		// Every touch on the right list goes through dragRightList first; returning false leaves
		// the event to the list's own scrolling and clicks.
		rightListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return dragRightList(event);
			}
		});
	}

	/**
	 * Slides the right list in for the left row at position. When it is already shown only the
	 * left selection changes (the caller swaps the right list's data).
	 */
	public void startSildingInAnimation(int position, Context context) {
		// keepWidth is read again on each call, so drags and slides always use the current
		// resource value.
		keepWidth = context.getResources().getDimensionPixelSize(R.dimen.list_keep_width);
		int imgWidth = context.getResources().getDimensionPixelSize(R.dimen.leftlist_img_width);
		ListAdapter adapter = leftListView.getAdapter();
		// Only a LeftAdapter is told the selection and hide flag; with any other adapter the
		// titles are still shifted below, but nothing marks the selection.
		if (adapter instanceof LeftAdapter) {
			((LeftAdapter) adapter).setSelectedPosition(position);
			((LeftAdapter) adapter).setHideFlag(true);
		}
		// Only the rows attached right now are shifted, and rows the list builds later are not
		// touched here. Example: with imgWidth 60 px, each title gets translationX -60 and sits
		// over its picture.
		for (int i = 0; i < leftListView.getChildCount(); i++) {
			View title = leftListView.getChildAt(i).findViewById(R.id.category_one);
			if (title != null) {
				ViewHelper.setTranslationX(title, -imgWidth);
			}
		}
		// When the list is already shown, the selection and titles change but no new slide starts,
		// so the right list stays at keepWidth.
		if (showing) {
			return;
		}
		showing = true;
		rightListView.setVisibility(View.VISIBLE);
		// Slides from the full screen width, fully off the right edge, to keepWidth; on a 1080 px
		// screen with keepWidth 200 it moves from 1080 to 200.
		slide(getResources().getDisplayMetrics().widthPixels, keepWidth, null);
	}

	private void slide(float from, float to, AnimatorListenerAdapter listener) {
		// Each call creates and starts a new nineoldandroids animator on translationX; the
		// optional listener is the only hook that runs when it ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(rightListView, "translationX", from, to);
		animator.setDuration(DURATION);
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
	}

	/** Slides the right list out to the right, hides it and gives the left rows back. */
	private void slideOut() {
		// Starts from the current translation, so after a drag the slide carries on from where the
		// finger let go.
		slide(ViewHelper.getTranslationX(rightListView), getResources().getDisplayMetrics().widthPixels,
				new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// State is reset only when the animation ends; until then showing stays
						// true and touches still go through dragRightList.
						rightListView.setVisibility(View.GONE);
						showing = false;
						ListAdapter adapter = leftListView.getAdapter();
						if (adapter instanceof LeftAdapter) {
							((LeftAdapter) adapter).setHideFlag(false);
							((LeftAdapter) adapter).notifyDataSetChanged();
						}
						if (onSildingFinishListener != null) {
							onSildingFinishListener.onSildingFinish();
						}
					}
				});
	}

	/**
	 * A drag to the right on the shown right list moves it with the finger; let go beyond a third
	 * of its width it slides out, otherwise back. Other touches stay with the list (scroll, tap).
	 */
	private boolean dragRightList(MotionEvent event) {
		// While the right list is hidden, every event is left to the list.
		if (!showing) {
			return false;
		}
		// raw coordinates: the list itself moves under the finger
		float dx = event.getRawX() - xDown;
		// dx was computed against the previous gesture's xDown, so the DOWN branch ignores it and
		// records fresh coordinates.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			dragging = false;
			// Returning false on DOWN lets the list scroll or click if the gesture never becomes a
			// drag.
			return false;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only to the right, when dx passes the slop and beats the vertical
			// distance. Example: with slop 16, dx 30 and vertical 10 start a drag, while dx 30 and
			// vertical 40 stay a scroll.
			if (!dragging && dx > touchSlop && dx > Math.abs(event.getRawY() - yDown)) {
				dragging = true;
				// the list stops its own scroll or press
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				rightListView.onTouchEvent(cancel);
				// The event from obtain is a copy that must be recycled; the original event is
				// still handled below.
				cancel.recycle();
			}
			if (dragging) {
				// Leftward motion is clamped to 0, so the list never moves left of keepWidth;
				// keepWidth 200 and dx 150 put it at 350.
				ViewHelper.setTranslationX(rightListView, keepWidth + Math.max(0, dx));
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// panelWidth is the width the right list shows when it is in. On a 1080 px screen
				// with keepWidth 200 it is 880, so a release with dx above 293 (integer third)
				// slides the list out.
				int panelWidth = getResources().getDisplayMetrics().widthPixels - keepWidth;
				if (dx > panelWidth / 3) {
					slideOut();
				} else {
					// Otherwise the list animates back from wherever the drag left it to
					// keepWidth.
					slide(ViewHelper.getTranslationX(rightListView), keepWidth, null);
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}
