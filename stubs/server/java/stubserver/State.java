// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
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

	// orders (issue 9)

	// group buying (issue 10)

	// cards and coupons (issue 11)
	/** The SMS code last sent to each phone, as account (issue 6) keeps it: one copy stays when both land. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Member (CRM) cards (catalogue "cards"): id, cardNo, phone, name, level, state, cash, points, msg, records; new ones are added. */
	public final List<Map<String, Object>> crmCards = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Coupon batches to claim, each with its "stock" left. */
	public final List<Map<String, Object>> couponBatches = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Coupons claimed, oldest first: userid, cardSysId, cardBillNo, cardNo, cardQNo, barCode, uses (the shops' line for each use). */
	public final List<Map<String, Object>> coupons = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Discount cards: number, password, card_type, price, use_desc, time_info, status ("0" unused, "1" used, "2" expired), userid once activated. */
	public final List<Map<String, Object>> discountCards = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Shopping-voucher balance (flj) by userid; none is 0. */
	public final Map<String, BigDecimal> vouchers = new ConcurrentHashMap<String, BigDecimal>();

	// shake and scratch games (issue 12)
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

		// orders (issue 9)

		// group buying (issue 10)

		// cards and coupons (issue 11)
		Map<String, Object> cards = (Map<String, Object>) catalogue.data.get("cards");
		smsCodes.clear();
		crmCards.clear();
		crmCards.addAll(Catalogue.list(cards, "crm"));
		couponBatches.clear();
		for (Map<String, Object> b : Catalogue.list(cards, "batches")) {
			couponBatches.add(new LinkedHashMap<String, Object>(b));
		}
		coupons.clear();
		discountCards.clear();
		for (Map<String, Object> d : Catalogue.list(cards, "discountCards")) {
			discountCards.add(new LinkedHashMap<String, Object>(d));
		}
		vouchers.clear();

		// shake and scratch games (issue 12)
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

		// me, settings, feedback and update (issue 13)

		// seller shops (issue 14)

		// fw services sub-app (issue 15)

		// wm takeaway sub-app (issue 16)

		// network state and crash reporting (issue 17)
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
