/*
 * Static helpers shared by the group-buy tests. Each one lets the main looper run, or polls, so
 * that the caller can assert right after it returns.
 */
package com.brarorex.pf.tuan;

import static com.brarorex.pf.Browsing.row;
import static com.brarorex.pf.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import stubserver.GroupBuys;
import stubserver.State;

/** What the group-buy tests do: tap a list's data row, wait for the screen's progress dialog and the app's clock, place orders. */
final class Tuan {

	private Tuan() {
	}

	/** Taps the list's data row i, as a user does. */
	static void clickRow(ListView list, int i) {
		// The data row's position is counted past any list headers. For example, one header and i
		// = 0 give position 1, and the adapter's id is read at that same position.
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
		// Idling runs whatever the item click posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen's progress dialog is gone: its request is answered and taken in. */
	static void settled() {
		// Having no dialog at all also counts as settled, for screens that never showed one.
		waitFor("the answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Lets the clock of delayed messages go on. */
	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** An order of the user's on the server, as the order form sends it. */
	static GroupBuys.Order order(State server, State.User user, String deal, int amount) {
		// The contact name, address, phone and message are fixed, so tests can compare the orders
		// they place.
		return GroupBuys.place(server, user.userid, deal, amount, "张三", "桥东区建设路1号", "13800000001", "周末送货");
	}
}
