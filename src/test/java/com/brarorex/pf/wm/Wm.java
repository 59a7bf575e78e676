/*
 * Shared setup for the takeaway tests: server() resets both the stub server and the phone's
 * takeaway state, open() and openAtHepingli() drive the app from the home screen to the takeaway
 * screen, locate() feeds a position through Robolectric's shadow LocationManager, and address()
 * and order() seed the server's lists. server() belongs at the start of a test, because it clears
 * the static fields, preferences and cart that would otherwise carry over from an earlier test in
 * the same JVM.
 */
package com.brarorex.pf.wm;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.nextStarted;
import static com.brarorex.pf.Screens.showing;
import static com.brarorex.pf.Screens.start;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.Browsing;
import com.brarorex.pf.Screens;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.ui.main.MainFragment;
import com.brarorex.pf.wm.ui.main.WMActivity;

import stubserver.State;
import stubserver.Takeaway;

/** The takeaway's server and new phone, its way in, the device's position, and the server's addresses and orders. */
final class Wm {

	/** A place inside the delivery circle of 和平里 (area 101), and one far from every area. */
	static final double[] HEPINGLI = { 39.9585, 116.4175 }, FAR = { 40.2, 116.9 };

	private Wm() {
	}

	/** The server at its start, and the app as a new install finds it: no user, no area, an empty cart, no position yet. */
	static State server() {
		// Screens.server() supplies the fresh stub server, and the lines after it wipe what an
		// earlier test left on the phone.
		State server = Screens.server();
		Context app = RuntimeEnvironment.getApplication();
		MySharedPreferences.clearAll(app);
		MySharedPreferences.setAreainfo(app, null);
		cart().deleteAll();
		// These fields are static, so nothing resets them between tests unless it is done by hand
		// here.
		WMActivity.location = null;
		MainFragment.isLocationed = false;
		// Enables the network provider that locate() later simulates fixes on.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return server;
	}

	/** The takeaway's cart on the phone. */
	static ShopCartDao cart() {
		return new ShopCartDao(RuntimeEnvironment.getApplication());
	}

	/** From the home screen through its takeaway menu button (type 7). */
	static WMActivity open() {
		// Taps the home screen's menu entry labelled 外卖, then takes the WMActivity that the tap
		// started and runs it through start.
		Browsing.menu(launchHome(), "外卖");
		return start(WMActivity.class, nextStarted(WMActivity.class));
	}

	/** The device's network position becomes the given place. */
	static void locate(double[] place) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(place[0]);
		l.setLongitude(place[1]);
		// The fix is given the current time rather than the default of 0.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
	}

	/** The takeaway opened from home, located at 和平里, its menu shown. */
	static WMActivity openAtHepingli(State server) {
		WMActivity wm = open();
		locate(HEPINGLI);
		// Returns only once 宫保鸡丁饭 is shown on wm, so callers begin from a screen whose menu is
		// showing.
		showing(wm, "宫保鸡丁饭");
		return wm;
	}

	/** An address of the user's in 和平里 on the server. */
	static Takeaway.Address address(State server, State.User user, String id) {
		Takeaway.Address a = new Takeaway.Address(id, user.userid);
		// cityId 1 and areaId 101 place the address in the area that HEPINGLI lies in.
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
		// Product 2001, quantity 1; the LinkedHashMap keeps the lines in the order they are put.
		lines.put("2001", 1);
		// The order's address gets the id "a" plus the order id, so order "7" gets address "a7",
		// and address() also adds it to the server's addresses.
		Takeaway.Order o = new Takeaway.Order(id, user.userid, lines, address(server, user, "a" + id), payId, null);
		o.status = status;
		// Inserted at index 0, so the order made last comes first in wmOrders.
		server.wmOrders.add(0, o);
		return o;
	}

}
