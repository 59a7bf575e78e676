/*
 * Robolectric tests of the app's local SQLite database and of the content-change path that
 * refreshes the home cart badge. The first test writes a version-5 database by hand at the app's
 * database path before any DAO opens it. It then checks through the DAOs that the search history
 * was emptied, the takeaway cart row survived, and the region tables answer queries. The second
 * test changes the stub server's cart and only then fires a change on SqliteHelper.CONTENT_URI, so
 * the new badge count can only come from that notification.
 */
package com.brarorex.pf.dao;

import static com.brarorex.pf.Screens.launchHome;
import static com.brarorex.pf.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.brarorex.pf.AppTestRunner;
import com.brarorex.pf.R;
import com.brarorex.pf.Screens;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.vo.Address;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.model.vo.cart.CartFood;

import stubserver.State;

/** The app's database (pf.db) and the cart-change notification. */
@RunWith(AppTestRunner.class)
public class LocalDataTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private State server;

	@Before
	public void setUp() {
		server = Screens.server();
		MainActivity.currentTab = 0;
	}

	@Test
	public void anOlderDatabaseIsRebuiltKeepsTheTakeawayCartAndHoldsTheRegionTree() {
		File path = app.getDatabasePath(SqliteHelper.DBNAME);
		// In a fresh test application the databases directory may not exist yet, and
		// openOrCreateDatabase needs its parent directory.
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("create table history_searchword(_id integer primary key autoincrement, searchWord text)");
		old.execSQL("insert into history_searchword(searchWord) values('苹果')");
		old.execSQL("CREATE TABLE TBL_CART(id text PRIMARY KEY, sku_num text, sku_currect_num text, sku_name text,"
				+ "sku_money text,date INT4,endTimeStr text,count integer,provider_id text,group_id text)");
		// Only some columns get values; the cart DAO must still read this row back with the other
		// columns null.
		old.execSQL("insert into TBL_CART(id, sku_name, date, count) values('7', '红烧肉', 20240101, 2)");
		// The stored version is set so the helper finds an older schema when the DAOs first open
		// the file. The checks below expect the history row to be gone and the cart row to be
		// kept.
		old.setVersion(5);
		old.close();

		HistorySearchWordDao history = new HistorySearchWordDao(app);
		// The old search word is gone, yet the history table still accepts and returns a new word.
		assertEquals(0, history.query().size());
		history.add("香蕉");
		assertEquals("香蕉", history.query().get(0).getWord());
		ArrayList<CartFood> cart = new ShopCartDao(app).getSingleList();
		assertEquals(1, cart.size());
		assertEquals("红烧肉", cart.get(0).getSku_name());

		AddressDao regions = new AddressDao(app);
		// Regions are looked up by parent id. The first child of 1602 is checked by name, and a
		// city name maps back to its id.
		assertEquals("河北省", regions.getAddress("1602").get(0).getName());
		assertEquals("31061", regions.getIdByArea("邢台市"));
		List<String> towns = new ArrayList<String>();
		for (Address a : regions.getAddress("223538")) {
			towns.add(a.getName());
		}
		assertTrue(towns.contains("东汪镇"));
		// An unknown parent "0" gives an empty list, not null.
		assertEquals(0, regions.getAddress("0").size());
	}

	@Test
	public void aCartChangeNotificationRefreshesTheHomeBadge() {
		State.User user = Screens.loggedIn(server, "buyer", "secret123");
		server.cart(user.userid).set("1001", 1);
		final TextView badge = (TextView) launchHome().findViewById(R.id.record);
		waitFor("the badge", new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(badge.getText().toString());
			}
		});
		// The home screen settles before the server changes, so a later count of 3 (1 of 1001 plus
		// 2 of 2001) can only come from the notifyChange below.
		Screens.settle();
		server.cart(user.userid).set("2001", 2);
		app.getContentResolver().notifyChange(SqliteHelper.CONTENT_URI, null);
		waitFor("the new count", new Callable<Boolean>() {
			public Boolean call() {
				return "3".equals(badge.getText().toString());
			}
		});
	}
}
