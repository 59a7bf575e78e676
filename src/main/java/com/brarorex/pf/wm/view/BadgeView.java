/*
 * Wraps the library badge so callers can pick a corner by number, set a margin, and show or hide
 * it. Every setter rewrites the layout params through applyPosition. applyPosition treats them as
 * FrameLayout params and resets all margins before applying the ones for the chosen corner.
 */
package com.brarorex.pf.wm.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A count badge over a target view (the cart icon or tab), on the jauker BadgeView: hidden until
 * show(). Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre; the
 * margins are pixels from the badge's corner of the target.
 */
public class BadgeView extends com.jauker.widget.BadgeView {

	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;

	/**
	 * Defaults to top right. Unknown numbers also fall into the top-right default case.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin;
	private int verticalMargin;

	public BadgeView(Context context, View target) {
		super(context);
		setTargetView(target);
		applyPosition();
		hide();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPosition();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
		applyPosition();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyPosition() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// Margins are cleared first, so switching corners leaves no margin on the old side. The
		// centre position uses no margin.
		lp.setMargins(0, 0, 0, 0);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		default:
			// For example, top right with margins 10 and 6 gives a right margin of 10 and a top
			// margin of 6.
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		}
		setLayoutParams(lp);
	}
}
