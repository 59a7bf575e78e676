// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Everything the server remembers, in memory. Starts from the catalogue's values; tests read and
 * set it through StubServer.state(), and reset() puts it back as the catalogue has it.
 */
public class State {

	public static class User {
		public final String userid;
		public String username;
		public String password;
		/** The current session, null when logged out. */
		public String session;
		/** The bound mobile number, null when none. */
		public String mobile;
		/** The bound member (CRM) card number, null when none. */
		public String crmCardNo;
		/** The pay password (set in security settings, asked for by a rebate card payment), null when none. */
		public String payPassword;

		User(String userid, String username, String password) {
			this.userid = userid;
			this.username = username;
			this.password = password;
		}
	}

	/** A user's cart: product id -> amount, in the order the products were put in. */
	public static class Cart {
		public final String id;
		public final Map<String, Integer> lines = new LinkedHashMap<String, Integer>();
		/** Presents picked per promotion rule id (product ids), bought with the cart. */
		public final Map<String, List<String>> presents = new LinkedHashMap<String, List<String>>();

		Cart(String id) {
			this.id = id;
		}

		/** Sets the amount of a product; 0 or less takes it out. */
		public synchronized void set(String productid, int amount) {
			if (amount > 0) {
				lines.put(productid, amount);
			} else {
				lines.remove(productid);
			}
		}

		public synchronized void clear() {
			lines.clear();
			presents.clear();
		}

		public synchronized Map<String, Integer> copy() {
			return new LinkedHashMap<String, Integer>(lines);
		}
	}

	public final Catalogue catalogue;

	// client/update
	public volatile String revision;
	public volatile String androidType;
	public volatile String descript;
	public volatile String apkUrl;
	// shooks/state
	public volatile boolean shake;
	// scratch/state
	public volatile String scratchState;
	public volatile String scratchActivityId;
	public volatile String scratchImgUrl;
	public volatile String scratchActUrl;

	// account (issue 6)

	// home, catalogue and product pages (issue 7)

	// cart, checkout, addresses, invoices and payment (issue 8)
	/** A delivery address; regionId is the deepest region picked (catalogue "checkout" "regions"). */
	public static class Address {
		public String id, userid, name, mobile, regionId, detail;
	}

	public static class Invoice {
		public String id, userid, title, content;
	}

	/** A coupon a user may use at checkout: scope "self" (the shop's own goods), "seller" or "all". */
	public static class Coupon {
		public String id, userid, scope;
		public BigDecimal amount;
	}

	/** One line of an order; present is the id of the promotion rule it was picked under, else null. */
	public static class Line {
		public String productid, name, pic, sellerId, present;
		public BigDecimal price;
		public int amount;
	}

	/** A submitted order. state 0: placed, not paid. Amounts are in yuan. */
	public static class Order {
		public String parentId, orderId, userid, time, paywayId, deliverymodeId, byselfId, deliveryRemark,
				remark, invoiceTitle, invoiceContent, payrecId;
		public int state;
		public Address address;
		public final List<Line> lines = new ArrayList<Line>();
		public final List<String> coupons = new ArrayList<String>();
		public BigDecimal productTotal, freight, couponDiscount, rebate, needPay;
	}

	/** Sellable stock per product id: the catalogue's "checkout" "stock", else 99. */
	public final Map<String, Integer> stock = new ConcurrentHashMap<String, Integer>();
	/** Each user's pending "buy now" item (product id -> amount), kept apart from the cart. */
	public final Map<String, Map<String, Integer>> buyNow = new ConcurrentHashMap<String, Map<String, Integer>>();
	public final List<Address> addresses = new CopyOnWriteArrayList<Address>();
	public final List<Invoice> invoices = new CopyOnWriteArrayList<Invoice>();
	public final List<Order> orders = new CopyOnWriteArrayList<Order>();
	public final List<Coupon> coupons = new CopyOnWriteArrayList<Coupon>();
	/** Rebate card balance per userid, offered at checkout; none by default. */
	public final Map<String, BigDecimal> rebateBalance = new ConcurrentHashMap<String, BigDecimal>();
	private int nextShopId;

	// orders (issue 9)

	// group buying (issue 10)

	// cards and coupons (issue 11)

	// shake and scratch games (issue 12)

	// me, settings, feedback and update (issue 13)

	// seller shops (issue 14)

	// fw services sub-app (issue 15)

	// wm takeaway sub-app (issue 16)

	// network state and crash reporting (issue 17)

	/** Paths answered since the last reset, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Cart> carts = new HashMap<String, Cart>();
	private int nextUserid;
	private int nextCartId;

	public State(Catalogue catalogue) {
		this.catalogue = catalogue;
		reset();
	}

	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		Map<String, Object> client = (Map<String, Object>) catalogue.data.get("client");
		revision = (String) client.get("revision");
		androidType = (String) client.get("android_type");
		descript = (String) client.get("descript");
		apkUrl = (String) client.get("url");
		shake = "true".equals(catalogue.data.get("shake"));
		Map<String, Object> scratch = (Map<String, Object>) catalogue.data.get("scratch");
		scratchState = (String) scratch.get("state");
		scratchActivityId = (String) scratch.get("activityId");
		scratchImgUrl = (String) scratch.get("imgUrl");
		scratchActUrl = (String) scratch.get("actUrl");
		requests.clear();
		users.clear();
		carts.clear();
		nextUserid = 10001;
		nextCartId = 1;

		// account (issue 6)

		// home, catalogue and product pages (issue 7)

		// cart, checkout, addresses, invoices and payment (issue 8)
		stock.clear();
		for (Map.Entry<String, Object> e : ((Map<String, Object>) checkout().get("stock")).entrySet()) {
			stock.put(e.getKey(), ((Number) e.getValue()).intValue());
		}
		buyNow.clear();
		addresses.clear();
		invoices.clear();
		orders.clear();
		coupons.clear();
		rebateBalance.clear();
		nextShopId = 801;

		// orders (issue 9)

		// group buying (issue 10)

		// cards and coupons (issue 11)

		// shake and scratch games (issue 12)

		// me, settings, feedback and update (issue 13)

		// seller shops (issue 14)

		// fw services sub-app (issue 15)

		// wm takeaway sub-app (issue 16)

		// network state and crash reporting (issue 17)
	}

	/** The catalogue's "checkout" data: stock, regions, pickups, payways, rules, delivery times. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> checkout() {
		return (Map<String, Object>) catalogue.data.get("checkout");
	}

	public int stock(String productid) {
		Integer n = stock.get(productid);
		return n == null ? 99 : n;
	}

	/** A new id for an address, invoice or order. */
	public synchronized String nextId() {
		return String.valueOf(nextShopId++);
	}

	public synchronized User addUser(String username, String password) {
		User u = new User(String.valueOf(nextUserid++), username, password);
		users.put(u.userid, u);
		return u;
	}

	public synchronized User user(String userid) {
		return users.get(userid);
	}

	public synchronized User userByName(String username) {
		for (User u : users.values()) {
			if (u.username.equals(username)) {
				return u;
			}
		}
		return null;
	}

	/** Starts a new session for the user and gives it back (the app's Usersession). */
	public synchronized String login(String userid) {
		User u = users.get(userid);
		u.session = UUID.randomUUID().toString().replace("-", "");
		return u.session;
	}

	public synchronized void logout(String userid) {
		users.get(userid).session = null;
	}

	/** The user whose session this is, or null when the pair does not match a live session. */
	public synchronized User sessionUser(String userid, String session) {
		User u = users.get(userid);
		if (u == null || u.session == null || !u.session.equals(session)) {
			return null;
		}
		return u;
	}

	/** The user's cart, made empty on first use. */
	public synchronized Cart cart(String userid) {
		Cart c = carts.get(userid);
		if (c == null) {
			c = new Cart(String.valueOf(nextCartId++));
			carts.put(userid, c);
		}
		return c;
	}
}
