package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Finds and taps views by what they show, and waits for the server and the screen. */
final class Views {

	private Views() {
	}

	/** The shown views under a view (itself included) with this id. */
	static List<View> all(View root, int id) {
		List<View> out = new ArrayList<View>();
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

	/** The shown TextView under a view whose text is this. */
	static TextView text(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row (a direct child of the list) that shows this text; scrolls a list to find it. */
	static View row(final ViewGroup list, final String text) {
		final View[] row = new View[1];
		waitFor("a row with " + text, new Callable<Boolean>() {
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
				return text(root, text) != null;
			}
		});
		text(root, text).performClick();
	}

	static void showing(final View root, final String text) {
		waitFor("'" + text + "' shown in " + texts(root), new Callable<Boolean>() {
			public Boolean call() {
				return texts(root).contains(text);
			}
		});
	}

	static void toast(final String text) {
		waitFor("toast '" + text + "'", new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for a shown dialog of this type (the latest one). */
	static <T extends Dialog> T dialog(final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				found.clear();
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (type.isInstance(d) && d.isShowing()) {
						found.add(type.cast(d));
					}
				}
				return !found.isEmpty();
			}
		});
		return found.get(found.size() - 1);
	}

	/** Waits until the server has answered the path this often, and the answers were handled. */
	static void answered(final State server, final String path, final int times) {
		waitFor(times + "x " + path, new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(server.requests, path) >= times;
			}
		});
		settle();
	}

	/** Lets answers in flight arrive and the main looper handle them. */
	static void settle() {
		waitFor("answers handled", new Callable<Boolean>() {
			long until = System.currentTimeMillis() + 400;

			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}
}
