package com.brarorex.pf.wm;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.start;
import static com.brarorex.pf.Screens.texts;
import static com.brarorex.pf.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.ui.main.MainFragment;
import com.brarorex.pf.wm.ui.main.WMActivity;

import stubserver.State;
import stubserver.Takeaway;

/** The takeaway's way in, the device's position, and waiting on what its screens show. */
final class Wm {

	/** A place inside the delivery circle of 和平里 (area 101), and one far from every area. */
	static final double[] HEPINGLI = { 39.9585, 116.4175 }, FAR = { 40.2, 116.9 };

	private Wm() {
	}

	/** The app as a new install finds it: no user, no area, an empty cart, no position yet. */
	static void freshDevice() {
		Context app = RuntimeEnvironment.getApplication();
		MySharedPreferences.clearAll(app);
		MySharedPreferences.setAreainfo(app, null);
		new ShopCartDao(app).deleteAll();
		WMActivity.location = null;
		MainFragment.isLocationed = false;
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** From the home screen through its takeaway menu button (type 7). */
	static WMActivity open() {
		final MainActivity main = launchHome();
		waitFor("the home menu", new Callable<Boolean>() {
			public Boolean call() {
				return texts(main.findViewById(R.id.btn_gridview)).contains("外卖");
			}
		});
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.btn_gridview);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains("外卖")) {
				grid.getChildAt(i).findViewById(R.id.btn_img).performClick();
			}
		}
		return start(WMActivity.class, nextStarted(WMActivity.class));
	}

	/** The device's network position becomes the given place. */
	static void locate(double[] place) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(place[0]);
		l.setLongitude(place[1]);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
	}

	/** The takeaway opened from home, located at 和平里, its menu shown. */
	static WMActivity openAtHepingli(State server) {
		WMActivity wm = open();
		locate(HEPINGLI);
		shows(wm, "宫保鸡丁饭");
		return wm;
	}

	/** Waits until the screen shows the text. */
	static void shows(final Activity screen, final String text) {
		waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Waits for a toast with the text. */
	static void toasts(final String text) {
		waitFor("toast \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the server has answered the path so many times, then lets the answer land. */
	static void answered(final State server, final String path, final int times) {
		waitFor(times + "x " + path, new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(server.requests, path) >= times;
			}
		});
		waitFor("the answer handled", new Callable<Boolean>() {
			final long until = System.currentTimeMillis() + 300;

			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}

	/** The row of the adapter view that shows the text, as its adapter makes it; fails when none does. */
	static View row(android.widget.AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (texts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError(text + " not in the list");
	}

	/** Waits until a row of the list shows the text, and gives that row. */
	static View waitRow(final android.widget.AdapterView<?> list, final String text) {
		final View[] found = new View[1];
		waitFor("a row with \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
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
	static void tapRow(android.widget.AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (texts(v).contains(text)) {
				list.performItemClick(v, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError(text + " not in the list");
	}

	/** An address of the user's in 和平里 on the server. */
	static Takeaway.Address address(State server, State.User user, String id) {
		Takeaway.Address a = new Takeaway.Address(id, user.userid);
		a.cityId = "1";
		a.areaId = "101";
		a.name = "张三";
		a.sex = "male";
		a.phone = "13800138000";
		a.detail = "和平里七区3号楼";
		server.wmAddresses.add(a);
		return a;
	}

	/** An order of the user's on the server: one 宫保鸡丁饭, paid this way, in this state. */
	static Takeaway.Order order(State server, State.User user, String id, int payId, int status) {
		java.util.Map<String, Integer> lines = new java.util.LinkedHashMap<String, Integer>();
		lines.put("2001", 1);
		Takeaway.Order o = new Takeaway.Order(id, user.userid, lines, address(server, user, "a" + id), payId, null);
		o.status = status;
		server.wmOrders.add(0, o);
		return o;
	}

	/** The first shown view under root whose text is the given one. */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
