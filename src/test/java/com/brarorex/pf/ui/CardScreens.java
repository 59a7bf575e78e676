/*
 * Finds and taps list rows in the card and coupon screens, and reaches a web page's JS bridge. row
 * waits for a text, then walks up from the view showing it to the direct child of its AdapterView.
 * tapRow clicks that child and falls back to the list's item click when the row has no listener of
 * its own.
 */
package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.find;
import static com.brarorex.pf.Screens.showing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/** What the tests of the cards and coupons screens do on them: a web page's bridge, list rows, dialog buttons. */
final class CardScreens {

	private CardScreens() {
	}

	/** The JS bridge of a web page as a home ad opens it. */
	static NormalWebActivity.JavaScriptObject bridge() {
		return NormalWebActivityTest.bridge(NormalWebActivityTest.open());
	}

	/** The list row (child of an AdapterView) that shows the text, once it shows. */
	static View row(View root, String text) {
		showing(root, text);
		View v = find(root, text);
		// The text must sit inside an AdapterView; otherwise the walk climbs past the root and the
		// cast to View fails.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps a list row as a finger would: the row's own listener, else the list's item listener. */
	static View row(Activity screen, String text) {
		return row(screen.getWindow().getDecorView(), text);
	}

	static void tapRow(Activity screen, String text) {
		tapRow(screen.getWindow().getDecorView(), text);
	}

	static void tapRow(View root, String text) {
		View row = row(root, text);
		// performClick returns false when the row has no click listener, so the tap then goes to
		// the list's item listener with the row's position and id.
		if (!row.performClick()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}

	/** Clicks the dialog's button with this word. */
	static void press(Dialog dialog, String word) {
		find(dialog.getWindow().getDecorView(), word).performClick();
	}
}
