package com.brarorex.pf;

import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.util.MySharedPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import stubserver.State;

/** Helpers of the browsing tests: a user's pull gesture, list rows, the server's requests. */
public final class Browsing {

	private Browsing() {
	}

	/** The server at its start, and a device with nothing stored (the app keeps its preferences in a static). */
	public static State server() {
		State server = Screens.server();
		MySharedPreferences.clearAll(RuntimeEnvironment.getApplication());
		return server;
	}

	/** Drags the list down from its top (refresh) or up at its end (more) and lets go. */
	public static void pull(PullToRefreshBase<ListView> list, boolean atEnd) {
		ListView inner = list.getRefreshableView();
		inner.setSelection(atEnd ? inner.getCount() - 2 : 0);
		inner.measure(View.MeasureSpec.makeMeasureSpec(inner.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(inner.getHeight(), View.MeasureSpec.EXACTLY));
		inner.layout(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
					y + (atEnd ? -40 : 40) * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + (atEnd ? -400 : 400), 0));
	}

	/** The list's own adapter, without its header and footer rows. */
	public static ListAdapter adapter(AbsListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts of every row the list's adapter holds. */
	public static List<String> rows(AbsListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			out.addAll(texts(row(list, i)));
		}
		return out;
	}

	/** A row of the list's adapter, made as the list makes it. */
	public static View row(AbsListView list, int position) {
		return adapter(list).getView(position, null, list);
	}

	public static void waitForRequests(final State server, final String path, final int count) {
		waitFor(count + "x " + path, new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(server.requests, path) >= count;
			}
		});
		idleFor(300);
	}

	/** Lets the main looper and the workers run for the given time. */
	public static void idleFor(final long millis) {
		final long until = System.currentTimeMillis() + millis;
		waitFor("answers handled", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}

	public static void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
