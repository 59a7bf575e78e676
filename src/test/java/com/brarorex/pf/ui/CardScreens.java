package com.brarorex.pf.ui;

import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.R;

/** What the tests of the cards and coupons screens do on them: find a text, type, click, read toasts and dialogs. */
final class CardScreens {

	private CardScreens() {
	}

	/** The JS bridge of a web page as a home ad opens it. */
	static NormalWebActivity.JavaScriptObject bridge() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalWebActivity.class);
		NormalWebActivity web = start(NormalWebActivity.class, intent.putExtra("url", "http://www.mall.example/zt/bz/bz.html"));
		return (NormalWebActivity.JavaScriptObject) shadowOf((WebView) web.findViewById(R.id.webview))
				.getJavascriptInterface("AndroidFunction");
	}

	static void waitForText(final View root, final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return texts(root).contains(text);
			}
		});
	}

	static void waitForText(Activity screen, String text) {
		waitForText(screen.getWindow().getDecorView(), text);
	}

	/** The shown TextView with exactly this text under root, or null. */
	static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row (child of an AdapterView) that shows the text, once it shows. */
	static View row(View root, String text) {
		waitForText(root, text);
		View v = find(root, text);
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
		if (!row.performClick()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static void toast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The showing dialog that shows this text. */
	static Dialog dialog(final String text) {
		final Dialog[] found = new Dialog[1];
		waitFor("dialog " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
						found[0] = d;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Clicks the dialog's button with this word. */
	static void press(Dialog dialog, String word) {
		find(dialog.getWindow().getDecorView(), word).performClick();
	}
}
