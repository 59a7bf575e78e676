/*
 * Drives the app's lists the way a user would, with waits going through Screens.waitFor. pull
 * fakes a drag gesture. The row helpers read texts from rows the adapter builds fresh, not from
 * the views on screen, so rows scrolled out of sight are read too. Some helpers unwrap header and
 * footer rows from the adapter and others use the list's adapter as it is set, so their positions
 * differ by the header count.
 */
package com.brarorex.pf;

import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.util.MySharedPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stubserver.State;

/** Helpers of lists: a user's pull gesture, their rows, a row by its text, the home menu's buttons. */
public final class Browsing {

	private Browsing() {
	}

	/** The server at its start, and a device with nothing stored (the app keeps its preferences in a static). */
	public static State server() {
		State server = Screens.server();
		// Screens.server resets a different preferences class, and this clears the one under
		// com.brarorex.pf.util, so that both start empty.
		MySharedPreferences.clearAll(RuntimeEnvironment.getApplication());
		return server;
	}

	/** Drags the list down from its top (refresh) or up at its end (more) and lets go. */
	public static void pull(PullToRefreshBase<ListView> list, boolean atEnd) {
		ListView inner = list.getRefreshableView();
		// Selects the first row, or the row before the last one (row 8 when the list holds 10,
		// headers and footers counted), so the gesture starts at that edge of the list.
		inner.setSelection(atEnd ? inner.getCount() - 2 : 0);
		// Measuring and laying out again at the current size applies the new selection to the
		// child views now, before the touches arrive, without idling the looper.
		inner.measure(View.MeasureSpec.makeMeasureSpec(inner.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(inner.getHeight(), View.MeasureSpec.EXACTLY));
		inner.layout(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
		long t = SystemClock.uptimeMillis();
		// Every touch is at the horizontal middle and starts from the vertical middle of the outer
		// pull view.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Sends ten moves 20 ms apart, each 40 px further along, so the finger is 400 px from its
		// start after 200 ms.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
					y + (atEnd ? -40 : 40) * i, 0));
		}
		// The release comes 40 ms after the last move, at the same 400 px offset.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + (atEnd ? -400 : 400), 0));
	}

	/** The list inside a screen's pull-to-refresh list. */
	public static ListView list(Activity screen, int id) {
		// The id must name a PullToRefreshListView, or the cast throws.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The list's own adapter, without its header and footer rows. */
	public static ListAdapter adapter(AbsListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Waits until the list's own adapter holds this many rows. */
	public static void waitForRows(final AbsListView list, final int count) {
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// Only the unwrapped adapter is counted, so header and footer rows never add to
				// the count.
				return adapter(list).getCount() == count;
			}
		});
	}

	/** The texts of every row the list's adapter holds. */
	public static List<String> rows(AbsListView list) {
		List<String> out = new ArrayList<String>();
		// Each row's texts are added in view order, so one row may add several entries and a row
		// showing no text adds none.
		for (int i = 0; i < adapter(list).getCount(); i++) {
			out.addAll(texts(row(list, i)));
		}
		return out;
	}

	/** A row of the list's adapter, made as the list makes it. */
	public static View row(AbsListView list, int position) {
		// Passing no view to recycle makes the adapter build a new row even for a position off
		// screen. The position counts rows of the unwrapped adapter only.
		return adapter(list).getView(position, null, list);
	}

	/** The row of the adapter view that shows the text (header rows included), as its adapter makes it. */
	public static View row(AdapterView<?> list, String text) {
		// Uses the adapter as it is set on the view, so positions include headers. The first row
		// whose texts contain this exact text wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (texts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Waits until a row of the list shows the text, and gives that row. */
	public static View waitRow(final AdapterView<?> list, final String text) {
		final View[] found = new View[1];
		waitFor("a row with \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be unset while the screen loads; that counts as not found
				// yet rather than as a failure. The one-element array lets the anonymous class
				// hand the row back.
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					View v = list.getAdapter().getView(i, null, list);
					if (texts(v).contains(text)) {
						found[0] = v;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Taps the row that shows the text, as the list reports a tap on it. */
	public static void tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (texts(v).contains(text)) {
				// The view, position and id all come from the same adapter, so the item-click
				// listener receives them as the list itself would report a tap.
				list.performItemClick(v, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the home menu's button with the title, once the menu has it. */
	public static void menu(Activity main, String title) {
		// The click goes to the cell's btn_img view, not through the adapter view's item-click
		// path.
		waitRow((AdapterView<?>) main.findViewById(R.id.btn_gridview), title).findViewById(R.id.btn_img).performClick();
	}
}
