/*
 * Test helpers that find views by the text they show, polling until the text appears and then
 * tapping or returning the view.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.find;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/** Finds and taps the views the lists show by what they show. */
final class Views {

	private Views() {
	}

	/** The shown views under a view (itself included) with this id. */
	static List<View> all(View root, int id) {
		List<View> out = new ArrayList<View>();
		// A view that is not visible hides its whole subtree, so nothing under it is collected.
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (root.getId() == id) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The row (a direct child of the list) that shows this text; scrolls a list to find it. */
	static View row(final ViewGroup list, final String text) {
		final View[] row = new View[1];
		waitFor("a row with " + text, new Callable<Boolean>() {
			// The next position to select; it persists from one poll to the next.
			int next;

			public Boolean call() {
				row[0] = child(list, text);
				if (row[0] == null && list instanceof ListView && ((ListView) list).getCount() > 0) {
					((ListView) list).setSelection(next++ % ((ListView) list).getCount());
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	static View child(ViewGroup list, String text) {
		// Only direct children are checked, so for a ListView only the rows currently laid out are
		// searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Waits until the view shows this text, then taps it. */
	static void tap(final View root, final String text) {
		waitFor("'" + text + "' shown", new Callable<Boolean>() {
			public Boolean call() {
				return find(root, text) != null;
			}
		});
		find(root, text).performClick();
	}
}
