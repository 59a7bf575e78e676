// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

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
		/** Account: e-mail, payment password (asked for by a rebate card payment), points (乐豆), run of sign-in days and the last one. */
		public String email;
		public String payPassword;
		public int exp;
		public int signDays;
		public String signedOn;
		/** The receiver named in the user's last order, null before the first: checked when a password is retrieved. */
		public String consignee;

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

	// account
	/** Captcha codes by randomKey, the last SMS code sent to each phone, password-reset links mailed by address. */
	public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	public final Map<String, String> mails = new ConcurrentHashMap<String, String>();

	// home, catalogue and product pages
	/** Home menus (MainBtn) as the home page shows them. */
	public final List<Map<String, Object>> menus = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Product comments (pid, username, score, comment, time), oldest first. */
	public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Favourite product ids by userid, oldest first. */
	public final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();

	// cart, checkout, addresses, invoices and payment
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

	/** A submitted order. state 0: placed, not paid (orders: 1 cancelled, 2 paid, 3 finished). Amounts are in yuan. */
	public static class Order {
		public String parentId, orderId, userid, time, paywayId, deliverymodeId, byselfId, deliveryRemark,
				remark, invoiceTitle, invoiceContent, payrecId;
		public int state;
		/** Orders: what befell it after it was placed, as {time, text}, oldest first. */
		public final List<String[]> history = new CopyOnWriteArrayList<String[]>();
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
	/** Rebate (返利券) balance per userid: shown in my cards (flj), offered at checkout; none by default. */
	public final Map<String, BigDecimal> rebateBalance = new ConcurrentHashMap<String, BigDecimal>();
	private int nextShopId;

	// orders
	/** Order feedback received, oldest first. */
	public final List<Orders.Feedback> orderFeedbacks = new CopyOnWriteArrayList<Orders.Feedback>();

	// group buying
	/** Group-buy stock by deal id; every user's orders, oldest first; how long (ms) a new order is processing. */
	public final Map<String, Integer> tuanStock = new ConcurrentHashMap<String, Integer>();
	public final List<GroupBuys.Order> tuanOrders = new CopyOnWriteArrayList<GroupBuys.Order>();
	public volatile long tuanProcessMillis;
	int tuanNextId;

	// cards and coupons
	/** Member (CRM) cards (catalogue "cards"): id, cardNo, phone, name, level, state, cash, points, msg, records; new ones are added. */
	public final List<Map<String, Object>> crmCards = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Coupon batches to claim, each with its "stock" left. */
	public final List<Map<String, Object>> couponBatches = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Coupons claimed, oldest first: userid, cardSysId, cardBillNo, cardNo, cardQNo, barCode, uses (the shops' line for each use). */
	public final List<Map<String, Object>> offlineCoupons = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Discount cards: number, password, card_type, price, use_desc, time_info, status ("0" unused, "1" used, "2" expired), userid once activated. */
	public final List<Map<String, Object>> discountCards = new CopyOnWriteArrayList<Map<String, Object>>();

	// shake and scratch games
	/** The shake draw (catalogue "games"): draws a user has a day. */
	public volatile int shakeDraws;
	/** Whether a round runs now; when the next starts; the page's background; its rules. */
	public volatile boolean shakeInTime;
	public volatile String shakeNextTime;
	public volatile String shakeImgPath;
	public volatile String shakeRule;
	/** The chance (0-1) that a draw wins a prize still in stock. */
	public volatile double shakeChance;
	/** The prizes as the catalogue has them, each with its "stock" left. */
	public final List<Map<String, Object>> shakePrizes = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Every win, oldest first: id, userid, the prize's fields, issend, createtime (ms). */
	public final List<Map<String, Object>> shakeWins = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Draws used: userid/day -> count. */
	public final Map<String, Integer> shakeUsed = new HashMap<String, Integer>();

	// me, settings, feedback and update
	/** Feedback sent (client/tickling): user id (null for a guest), app version, text, contact phone. */
	public final List<String[]> feedbacks = new CopyOnWriteArrayList<String[]>();
	/** The newest Android release, for the takeaway module's update check and the store and FIR checks. */
	public volatile int maxVersion;
	/** Installs below this version code must update. */
	public volatile int minVersion;
	public volatile String releaseName;
	public volatile String releaseUrl;
	public volatile String releaseLog;

	// seller shops

	// fw services sub-app
	/** Service addresses and orders of every user, oldest first; fwNextId numbers both. */
	public final List<Services.Address> fwAddresses = new CopyOnWriteArrayList<Services.Address>();
	public final List<Services.Order> fwOrders = new CopyOnWriteArrayList<Services.Order>();
	public int fwNextId;

	// wm takeaway sub-app
	/** Dishes left: skuAreaId -> count. */
	public final Map<String, Integer> wmStock = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
	/** Orders, newest first. */
	public final List<Takeaway.Order> wmOrders = new CopyOnWriteArrayList<Takeaway.Order>();
	public final List<Takeaway.Address> wmAddresses = new CopyOnWriteArrayList<Takeaway.Address>();
	/** Reviews posted, in order (the catalogue's come after them in the list). */
	public final List<Takeaway.Review> wmReviews = new CopyOnWriteArrayList<Takeaway.Review>();
	/** Feedback received, as "type:message tel". */
	public final List<String> wmFeedback = new CopyOnWriteArrayList<String>();
	/** The next id of a takeaway order, address or review. */
	int wmNextId;

	// network state and crash reporting
	/** Crash reports and activations the crash reporter's collector has taken, as the JSON it sent. */
	public final List<Map<String, Object>> crashReports = new CopyOnWriteArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> activations = new CopyOnWriteArrayList<Map<String, Object>>();

	/** Requests being answered now. */
	public final AtomicInteger answering = new AtomicInteger();
	/** Paths answered since the last reset, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Of those, the paths that came over plain http. */
	public final List<String> cleartext = new CopyOnWriteArrayList<String>();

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
		cleartext.clear();
		users.clear();
		carts.clear();
		nextUserid = 10001;
		nextCartId = 1;

		// account
		captchas.clear();
		smsCodes.clear();
		mails.clear();

		// home, catalogue and product pages
		menus.clear();
		menus.addAll(Catalogue.list(catalogue.home, "menus"));
		comments.clear();
		Map<String, Object> browse = (Map<String, Object>) catalogue.data.get("browse");
		for (Map<String, Object> c : Catalogue.list(browse, "comments")) {
			comments.add(new HashMap<String, Object>(c));
		}
		favourites.clear();

		// cart, checkout, addresses, invoices and payment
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

		// orders
		orderFeedbacks.clear();

		// group buying
		tuanStock.clear();
		tuanStock.putAll(GroupBuys.stock(catalogue));
		tuanOrders.clear();
		tuanProcessMillis = 0;
		tuanNextId = 20001;

		// cards and coupons
		Map<String, Object> cards = (Map<String, Object>) catalogue.data.get("cards");
		crmCards.clear();
		crmCards.addAll(Catalogue.list(cards, "crm"));
		couponBatches.clear();
		for (Map<String, Object> b : Catalogue.list(cards, "batches")) {
			couponBatches.add(new LinkedHashMap<String, Object>(b));
		}
		offlineCoupons.clear();
		discountCards.clear();
		for (Map<String, Object> d : Catalogue.list(cards, "discountCards")) {
			discountCards.add(new LinkedHashMap<String, Object>(d));
		}

		// shake and scratch games
		Map<String, Object> games = (Map<String, Object>) catalogue.data.get("games");
		shakeDraws = ((Number) games.get("draws")).intValue();
		shakeInTime = Boolean.TRUE.equals(games.get("inTime"));
		shakeNextTime = (String) games.get("nextTime");
		shakeImgPath = (String) games.get("imgPath");
		shakeRule = (String) games.get("rule");
		shakeChance = Double.parseDouble((String) games.get("chance"));
		shakePrizes.clear();
		for (Map<String, Object> p : Catalogue.list(games, "prizes")) {
			shakePrizes.add(new LinkedHashMap<String, Object>(p));
		}
		shakeWins.clear();
		shakeUsed.clear();

		// me, settings, feedback and update
		feedbacks.clear();
		Map<String, Object> release = (Map<String, Object>) catalogue.data.get("release");
		maxVersion = ((Number) release.get("maxversion")).intValue();
		minVersion = ((Number) release.get("minversion")).intValue();
		releaseName = (String) release.get("version_name");
		releaseUrl = (String) release.get("apkurl");
		releaseLog = (String) release.get("log");

		// seller shops

		// fw services sub-app
		fwAddresses.clear();
		fwOrders.clear();
		fwNextId = 1;

		// wm takeaway sub-app
		wmStock.clear();
		wmStock.putAll(Takeaway.stock(catalogue));
		wmOrders.clear();
		wmAddresses.clear();
		wmReviews.clear();
		wmFeedback.clear();
		wmNextId = 1;

		// network state and crash reporting
		crashReports.clear();
		activations.clear();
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

	/** The first user that matches, or null. */
	public synchronized User find(Predicate<User> p) {
		for (User u : users.values()) {
			if (p.test(u)) {
				return u;
			}
		}
		return null;
	}
}
