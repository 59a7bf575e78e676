/*
 * Draws a vertical picker by hand: currentItem is the chosen index and scrollingOffset the only
 * drag state. onTouchEvent turns finger movement into offset and whole-item steps, moveBy and
 * setCurrentItem change the choice and tell listeners, and onDraw paints the rows around
 * currentItem shifted by the offset. Every size follows TEXT_SIZE, which is read again at each
 * measure and draw. setCurrentItem does nothing until an adapter with items is set.
 */
package com.brarorex.pf.fw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows five items of its adapter with the chosen one in the middle band, followed by
 * the label. Dragging up or down moves the choice one item per item height; on release it settles
 * on the nearest item. Each change of the chosen item is told to the changing listeners.
 */
public class WheelWhiteView extends View {

	/**
	 * Rows that fit in the measured height; onDraw paints one more on each side for dragging.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int ITEM_COLOR = 0xFF999999;
	private static final int CURRENT_COLOR = 0xFF333333;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	/**
	 * Text size of the items in pixels; callers set it from the screen density before the wheel
	 * is shown. An item is twice as high.
	 */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	/**
	 * Index into the adapter, starting at 0; assigned only in setCurrentItem.
	 */
	private int currentItem;
	private boolean cyclic;
	private String label;
	/**
	 * Called in the order added; the same listener added twice is called twice.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint itemPaint;
	private Paint labelPaint;
	private Paint linePaint;

	/**
	 * How far, in pixels, the items are dragged from their rest place (down is positive).
	 */
	private int scrollingOffset;
	private float lastTouchY;

	public WheelWhiteView(Context context) {
		super(context);
		initPaints();
	}

	public WheelWhiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(CURRENT_COLOR);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A drag in progress is dropped, and width is remeasured because it follows the adapter's
		// longest item.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		// The label's width is part of the measured width, so layout runs again.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out of range indexes wrap round on a cyclic wheel and are ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		// Without items there is nothing to choose, so the call is ignored; set the adapter first.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps negatives too: with 12 items, -1 gives 11 and 13 gives 1.
			index = ((index % count) + count) % count;
		}
		// Setting the same index again tells no listener and draws nothing.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		// At the default 24 px an item is 48 px high and the whole wheel 240 px.
		return TEXT_SIZE * 2;
	}

	private float getLabelWidth() {
		// Text width plus a half-text-size gap, 12 px at the default size; it uses labelPaint's
		// size as last set in onMeasure or onDraw.
		return label == null ? 0 : labelPaint.measureText(label) + TEXT_SIZE / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		labelPaint.setTextSize(TEXT_SIZE);
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Room for maxLength characters measured by the width of "0", plus the label: for 1 to 31
		// that is two digit widths; rounded up so text is not clipped.
		int width = (int) Math.ceil(itemPaint.measureText("0") * maxLength + getLabelWidth());
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		itemPaint.setTextSize(TEXT_SIZE);
		labelPaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		// The band that marks the chosen item.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float itemsCenterX = (getWidth() - getLabelWidth()) / 2;
		// Moves the text baseline so the text is centred on its item's middle.
		float textShift = -(itemPaint.ascent() + itemPaint.descent()) / 2;
		// One more item on each side, so items slide in while dragging.
		int half = VISIBLE_ITEMS / 2 + 1;
		float currentTextWidth = 0;
		// half is 3 with five visible rows, so seven rows are painted, the outer two mostly
		// outside the view until dragged in.
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// On a non-cyclic wheel, rows beyond the ends are left blank, so the first item
				// can sit in the band with empty rows above it.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			itemPaint.setColor(i == 0 ? CURRENT_COLOR : ITEM_COLOR);
			if (i == 0) {
				currentTextWidth = itemPaint.measureText(text);
			}
			// Example: height 240, item 48 and offset 10 put the row above the chosen one at 120 -
			// 48 + 10 = 82.
			float y = centerY + i * itemHeight + scrollingOffset;
			canvas.drawText(text, itemsCenterX, y + textShift, itemPaint);
		}
		// The label stays in the band, just right of the chosen item.
		if (label != null) {
			canvas.drawText(label, itemsCenterX + currentTextWidth / 2 + TEXT_SIZE / 4,
					centerY + textShift, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Keeps a surrounding list from taking the drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			// Each whole item height dragged down chooses the item above, and up the one below.
			int steps = scrollingOffset / itemHeight;
			if (steps != 0) {
				// The offset is reduced even when moveBy is held at an end, so dragging past the
				// first or last item never shifts the rows by a whole item.
				scrollingOffset -= steps * itemHeight;
				moveBy(-steps);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on the item nearest the middle band.
			if (Math.abs(scrollingOffset) > itemHeight / 2) {
				moveBy(scrollingOffset > 0 ? -1 : 1);
			}
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Chooses the item that many places further down the list (up when negative), wrapping on a
	 * cyclic wheel and stopping at the ends otherwise.
	 */
	private void moveBy(int steps) {
		int count = adapter.getItemsCount();
		int index = currentItem + steps;
		if (!cyclic) {
			// Clamped here: with 12 items and 11 chosen, +2 stays at 11 and no listener is told; a
			// cyclic wheel leaves the wrapping to setCurrentItem.
			index = Math.max(0, Math.min(count - 1, index));
		}
		setCurrentItem(index);
	}

	public interface OnWheelChangedListener {
		/**
		 * Called when the chosen item changes from index oldValue to newValue.
		 */
		void onChanged(WheelWhiteView wheel, int oldValue, int newValue);
	}

	/**
	 * This view asks getItem only for indexes 0 to getItemsCount() - 1.
	 */
	public interface WheelAdapter {
		int getItemsCount();

		String getItem(int index);

		/**
		 * The longest item text, in characters, used to size the wheel's width.
		 */
		int getMaximumLength();
	}
}
