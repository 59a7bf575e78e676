package com.brarorex.pf.tuan;

import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GroupBuys;
import stubserver.State;

/** What the group-buy tests do: read and type texts, tap, wait for toasts, dialogs and list rows, place orders. */
final class Tuan {

	private Tuan() {
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void toast(final String text) {
		waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The dialog shown last, once it shows the text. */
	static Dialog dialog(final String text) {
		waitFor("a dialog with " + text, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the view under root that shows the text. */
	static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("nothing shows " + text);
		}
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list's data rows (header rows left out), once there are n. */
	static int rows(final ListView list, final int n) {
		waitFor(n + " rows", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
		return n;
	}

	/** A new view of the list's data row i. */
	static View row(ListView list, int i) {
		return ((ListAdapter) list.getAdapter()).getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Taps the list's data row i, as a user does. */
	static void clickRow(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen's progress dialog is gone: its request is answered and taken in. */
	static void settled() {
		waitFor("the answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits until the server has answered the path, then lets the app take the answer in. */
	static void answered(final State server, final String path) {
		waitFor(path, () -> server.requests.contains(path));
		final long until = System.currentTimeMillis() + 300;
		waitFor("the answer of " + path, () -> System.currentTimeMillis() > until);
	}

	/** Lets the clock of delayed messages go on. */
	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** An order of the user's on the server, as the order form sends it. */
	static GroupBuys.Order order(State server, State.User user, String deal, int amount) {
		return GroupBuys.place(server, user.userid, deal, amount, "张三", "桥东区建设路1号", "13800000001", "周末送货");
	}
}
