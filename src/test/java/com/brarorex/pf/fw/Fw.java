package com.brarorex.pf.fw;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.ui.main.FwMainActivity;
import com.brarorex.pf.ui.MainActivity;

import stubserver.Services;
import stubserver.State;

/** Helpers of the services sub-app's tests: the way in from the home menu, lists, dialogs and the server's orders. */
final class Fw {

	private Fw() {
	}

	/** From the start to the home screen, then a click on its menu's "服务" button (type 8). */
	static void clickServicesMenu() {
		final MainActivity main = launchHome();
		waitFor("the home menu", () -> {
			GridView grid = (GridView) main.findViewById(R.id.btn_gridview);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
		});
		GridView grid = (GridView) main.findViewById(R.id.btn_gridview);
		row(grid, "服务").findViewById(R.id.btn_img).performClick();
	}

	/** From the home menu into the services sub-app of a logged-in user, its home tab loaded. */
	static FwMainActivity open() {
		clickServicesMenu();
		final FwMainActivity fw = start(FwMainActivity.class, nextStarted(FwMainActivity.class));
		waitFor("the services home", () -> count(fw.findViewById(R.id.lv_main)) > 1);
		return fw;
	}

	static int count(View list) {
		ListAdapter a = ((AdapterView<?>) list).getAdapter() == null ? null : (ListAdapter) ((AdapterView<?>) list).getAdapter();
		return a == null ? 0 : a.getCount();
	}

	/** A new row view of the list's item that shows the text (header rows included). */
	static View row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = ((ListAdapter) list.getAdapter()).getView(i, null, list);
			if (texts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Clicks the list's item that shows the text, as a tap on the row does. */
	static void clickRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = ((ListAdapter) list.getAdapter()).getView(i, null, list);
			if (texts(v).contains(text)) {
				list.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the view under root that shows the text, or the clickable row it stands in. */
	static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("nothing shows " + text);
		}
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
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

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with this text. */
	static void toast(final String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The dialog shown last once it shows the text. */
	static Dialog dialog(final String text) {
		waitFor("dialog " + text, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
		});
		return ShadowDialog.getLatestDialog();
	}

	/** An order of the user's booked on the server, as the booking form sends it, in the given status. */
	static Services.Order order(State server, State.User user, String serviceid, String status, String... kv) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("serviceid", serviceid);
		form.put("num", "1");
		form.put("district", "桥东区");
		form.put("address", "建设路1号");
		form.put("tel", "13800000001");
		form.put("service_date", "2030-01-02");
		form.put("service_time", "08:00-10:00");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			form.put(kv[i], kv[i + 1]);
		}
		Services.Order o = Services.add(server, user.userid, form);
		o.status = status;
		return o;
	}
}
