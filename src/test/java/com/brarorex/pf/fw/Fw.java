/*
 * Shared helpers for the services sub-app tests. clickServicesMenu goes in through the home menu.
 * open builds FwMainActivity from the intent that click started and waits for its home list. count
 * reads an adapter's size, and order books an order straight into the stub server. A user must be
 * logged in before open, because a guest's click starts LoginActivity instead.
 */
package com.brarorex.pf.fw;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.waitFor;

import java.util.HashMap;
import java.util.Map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.brarorex.pf.Browsing;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.ui.main.FwMainActivity;

import stubserver.Services;
import stubserver.State;

/** Helpers of the services sub-app's tests: the way in from the home menu, a list's size and the server's orders. */
final class Fw {

	private Fw() {
	}

	/** From the start to the home screen, then a click on its menu's "服务" button (type 8). */
	static void clickServicesMenu() {
		Browsing.menu(launchHome(), "服务");
	}

	/** From the home menu into the services sub-app of a logged-in user, its home tab loaded. */
	static FwMainActivity open() {
		clickServicesMenu();
		// The started intent is turned into a running activity by start. It is returned only once
		// its home list shows more than one row.
		final FwMainActivity fw = start(FwMainActivity.class, nextStarted(FwMainActivity.class));
		waitFor("the services home", () -> count(fw.findViewById(R.id.lv_main)) > 1);
		return fw;
	}

	static int count(View list) {
		// A view whose adapter is not set yet counts as 0, so waitFor loops can poll before the
		// screen has loaded instead of failing on null.
		ListAdapter a = ((AdapterView<?>) list).getAdapter() == null ? null : (ListAdapter) ((AdapterView<?>) list).getAdapter();
		return a == null ? 0 : a.getCount();
	}

	/** An order of the user's booked on the server, as the booking form sends it, in the given status. */
	static Services.Order order(State server, State.User user, String serviceid, String status, String... kv) {
		// These are the fields a booking form would send by default. Pairs in kv add keys or
		// overwrite these, so callers pass only what differs.
		Map<String, String> form = new HashMap<String, String>();
		form.put("serviceid", serviceid);
		form.put("num", "1");
		form.put("district", "桥东区");
		form.put("address", "建设路1号");
		form.put("tel", "13800000001");
		form.put("service_date", "2030-01-02");
		form.put("service_time", "08:00-10:00");
		// kv is read as key and value pairs, and the i + 1 bound drops an unpaired last key: with
		// three elements, only the first pair is used.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			form.put(kv[i], kv[i + 1]);
		}
		Services.Order o = Services.add(server, user.userid, form);
		// The status is set right after adding, without any payment flow, so a test can start from
		// any order state.
		o.status = status;
		return o;
	}
}
