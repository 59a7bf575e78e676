// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main shop's cart paths (/api/shoppingCart/..., /api/shopping-cart). A user's cart is kept by
 * user id, a guest's by device (its Unique header) until refreshCar moves it into the user's. The
 * cart holds only the lines checked on the phone. Stock limits what goes in. Add-on purchase rules
 * come from the catalogue's "checkout" "rules": {id, type, scope ("all", "seller:id" or
 * "product:id"), title, threshold, canBuyNum, presents [{productId, price}]}; a rule holds while the
 * lines in its scope cost at least its threshold, and its presents can then be picked.
 */
public class Carts {

	/** Result codes of operate and buyNow, as the app reads them. */
	static final int OK = 1, EMPTY = 200101, NONE = 200103, NOT_SELLABLE = 200105, SHORT = 200108;

	private final State state;

	public Carts(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/api/shoppingCart/operate", this::operate);
		routes.put("/api/shoppingCart/sellCount", this::sellCount);
		routes.put("/api/shoppingCart/buyNow", this::buyNow);
		routes.put("/api/shoppingCart/refreshCar", this::refreshCar);
		routes.put("/api/shoppingCart/validCar", this::validCar);
		routes.put("/api/shoppingCart/queryPresent", this::queryPresent);
		routes.put("/api/shoppingCart/addPresent", this::addPresent);
		routes.put("/api/shoppingCart/delPresent", this::delPresent);
		routes.put("/api/shoppingCart/clearAndPay", this::clearAndPay);
		routes.put("/api/shopping-cart", this::legacyCart);
	}

	/** The session user; a guest is refused as not logged in. */
	static State.User login(Router.Request r) {
		State.User u = r.user();
		if (u == null) {
			throw new Router.Refusal(Router.error(Router.NOT_LOGGED_IN));
		}
		return u;
	}

	/** The cart of the request: the user's, or for a guest the device's. */
	static State.Cart cart(State state, Router.Request r) {
		State.User u = r.user();
		return state.cart(u != null ? u.userid : "device:" + r.header("Unique"));
	}

	/** POST data=pid,delta[_pid,delta...]: adds or (negative) takes out; a line at 0 goes. */
	Object operate(Router.Request r) {
		State.Cart cart = cart(state, r);
		List<Object> results = new ArrayList<Object>();
		for (String entry : r.param("data").split("_")) {
			String[] pd = entry.split(",");
			if (pd.length == 2) {
				results.add(Json.obj("resultcode", change(cart, pd[0].trim(), Integer.parseInt(pd[1].trim()))));
			}
		}
		Map<String, Object> m = Router.ok();
		m.put("productresults", results);
		return m;
	}

	/** Adds delta of a product, as far as its stock goes, and gives operate's code. */
	private int change(State.Cart cart, String pid, int delta) {
		if (!state.catalogue.products.containsKey(pid)) {
			return EMPTY;
		}
		int stock = state.stock(pid);
		synchronized (cart) {
			Integer had = cart.lines.get(pid);
			int amount = (had == null ? 0 : had) + delta;
			if (delta > 0 && stock == 0) {
				return NOT_SELLABLE;
			}
			if (delta > 0 && amount > stock) {
				cart.set(pid, stock);
				return SHORT;
			}
			cart.set(pid, amount);
		}
		return OK;
	}

	/** GET pid: how many of the product can be bought. */
	Object sellCount(Router.Request r) {
		Map<String, Object> m = Router.ok();
		m.put("sellCount", String.valueOf(state.stock(r.param("pid"))));
		return m;
	}

	/** POST data=pid,amount: the user's pending "buy now" item, kept apart from the cart. */
	Object buyNow(Router.Request r) {
		State.User u = login(r);
		String[] pd = r.param("data").split(",");
		String pid = pd[0].trim();
		int amount = Integer.parseInt(pd[1].trim());
		int code = OK;
		if (!state.catalogue.products.containsKey(pid)) {
			code = EMPTY;
		} else if (amount <= 0) {
			code = NONE;
		} else if (state.stock(pid) == 0) {
			code = NOT_SELLABLE;
		} else if (amount > state.stock(pid)) {
			code = SHORT;
		} else {
			Map<String, Integer> item = new LinkedHashMap<String, Integer>();
			item.put(pid, amount);
			state.buyNow.put(u.userid, item);
		}
		Map<String, Object> m = Router.ok();
		m.put("productresults", list(Json.obj("resultcode", code)));
		return m;
	}

	/** POST, right after login: the device's guest cart goes into the user's. */
	Object refreshCar(Router.Request r) {
		State.User u = login(r);
		State.Cart guest = state.cart("device:" + r.header("Unique"));
		for (Map.Entry<String, Integer> e : guest.copy().entrySet()) {
			change(state.cart(u.userid), e.getKey(), e.getValue());
		}
		guest.clear();
		return Router.ok();
	}

	/** POST: the cart's lines that cannot be bought: stockState 1 sold out, 2 fewer than wanted. */
	Object validCar(Router.Request r) {
		State.Cart cart = state.cart(login(r).userid);
		List<Object> problems = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : cart.copy().entrySet()) {
			int stock = state.stock(e.getKey());
			if (stock < e.getValue()) {
				problems.add(Json.obj("productName", state.catalogue.products.get(e.getKey()).name,
						"stockState", stock == 0 ? 1 : 2));
			}
		}
		return problems;
	}

	/** POST: drops the sold-out lines and cuts the others down to the stock. */
	Object clearAndPay(Router.Request r) {
		State.Cart cart = state.cart(login(r).userid);
		for (Map.Entry<String, Integer> e : cart.copy().entrySet()) {
			cart.set(e.getKey(), Math.min(e.getValue(), state.stock(e.getKey())));
		}
		return Router.ok();
	}

	/** GET cartId, ruleId: the presents of a rule the cart meets, and how many may still be picked. */
	Object queryPresent(Router.Request r) {
		State.Cart cart = cart(state, r);
		Map<String, Object> rule = rule(state, r.param("ruleId"));
		if (rule == null || !cart.id.equals(r.param("cartId")) || !met(state, rule, cart.copy())) {
			return Router.error("促销信息为空");
		}
		List<Object> presents = new ArrayList<Object>();
		for (Map<String, Object> p : Catalogue.list(rule, "presents")) {
			Catalogue.Product product = state.catalogue.products.get(p.get("productId"));
			presents.add(Json.obj("productId", product.id, "productName", product.name,
					"price", p.get("price"), "productPic", product.pic,
					"isSellable", state.stock(product.id) > 0 ? 1 : 0));
		}
		Map<String, Object> m = Router.ok();
		m.put("ruleId", rule.get("id"));
		m.put("canBuyNum", String.valueOf(left(rule, cart)));
		m.put("presents", presents);
		return m;
	}

	/** POST data={cartId, ruleId, list:[{presentId, amount}]}: picks presents of a rule. */
	@SuppressWarnings("unchecked")
	Object addPresent(Router.Request r) {
		State.Cart cart = cart(state, r);
		Map<String, Object> data = (Map<String, Object>) Json.parse(r.param("data"));
		Map<String, Object> rule = rule(state, (String) data.get("ruleId"));
		if (rule == null || !cart.id.equals(data.get("cartId")) || !met(state, rule, cart.copy())) {
			return Router.error("促销信息为空");
		}
		List<String> picks = new ArrayList<String>();
		for (Map<String, Object> item : Catalogue.list(data, "list")) {
			String pid = (String) item.get("presentId");
			if (price(rule, pid) == null || state.stock(pid) == 0) {
				return Router.error("赠品不可选");
			}
			picks.add(pid);
		}
		synchronized (cart) {
			if (picks.size() > left(rule, cart)) {
				return Router.error("只能选择" + rule.get("canBuyNum") + "件赠品！");
			}
			List<String> picked = cart.presents.get(rule.get("id"));
			if (picked == null) {
				picked = new ArrayList<String>();
				cart.presents.put((String) rule.get("id"), picked);
			}
			picked.addAll(picks);
		}
		return Router.ok();
	}

	/** POST presentId, productId, ruleId, cartId: puts a picked present back. */
	Object delPresent(Router.Request r) {
		State.Cart cart = cart(state, r);
		synchronized (cart) {
			List<String> picked = cart.presents.get(r.param("ruleId"));
			if (picked != null) {
				picked.remove(r.param("presentId"));
			}
		}
		return Router.ok();
	}

	// ---- add-on purchase rules

	static Map<String, Object> rule(State state, String id) {
		for (Map<String, Object> rule : Catalogue.list(state.checkout(), "rules")) {
			if (rule.get("id").equals(id)) {
				return rule;
			}
		}
		return null;
	}

	/** What the lines in a rule's scope cost. */
	static boolean met(State state, Map<String, Object> rule, Map<String, Integer> lines) {
		String scope = (String) rule.get("scope");
		BigDecimal total = BigDecimal.ZERO;
		for (Map.Entry<String, Integer> e : lines.entrySet()) {
			Catalogue.Product p = state.catalogue.products.get(e.getKey());
			if (scope.equals("all") || scope.equals("seller:" + p.seller) || scope.equals("product:" + p.id)) {
				total = total.add(p.price.multiply(new BigDecimal(e.getValue())));
			}
		}
		return total.compareTo(new BigDecimal((String) rule.get("threshold"))) >= 0;
	}

	private static int left(Map<String, Object> rule, State.Cart cart) {
		List<String> picked = cart.presents.get(rule.get("id"));
		return ((Number) rule.get("canBuyNum")).intValue() - (picked == null ? 0 : picked.size());
	}

	/** The add-on price of a present under a rule, null when the rule has no such present. */
	static BigDecimal price(Map<String, Object> rule, String pid) {
		for (Map<String, Object> p : Catalogue.list(rule, "presents")) {
			if (p.get("productId").equals(pid)) {
				return new BigDecimal((String) p.get("price"));
			}
		}
		return null;
	}

	/**
	 * The presents picked under rules the cart still meets, as order lines; a rule no longer met
	 * loses its picks.
	 */
	static List<State.Line> presents(State state, State.Cart cart) {
		List<State.Line> out = new ArrayList<State.Line>();
		synchronized (cart) {
			for (Map<String, Object> rule : Catalogue.list(state.checkout(), "rules")) {
				List<String> picked = cart.presents.get(rule.get("id"));
				if (picked == null) {
					continue;
				}
				if (!met(state, rule, cart.lines)) {
					picked.clear();
				}
				for (String pid : picked) {
					Catalogue.Product p = state.catalogue.products.get(pid);
					State.Line line = new State.Line();
					line.productid = p.id;
					line.name = p.name;
					line.pic = p.pic;
					line.sellerId = p.seller;
					line.present = (String) rule.get("id");
					line.price = price(rule, pid);
					line.amount = 1;
					out.add(line);
				}
			}
		}
		return out;
	}

	/**
	 * Adds the rules and picked presents to a cart answer (show): a rule on the whole cart to
	 * globalPromotionMap and its picks to globalPromotionCartItemAppMap "gift"; a rule on a seller
	 * or a product to that group or line's promotionAttributeMap and promotionCartItemAppMap. A rule
	 * shows its pick button (isShowRule "1") until something is picked. Gives what the picks cost.
	 */
	@SuppressWarnings("unchecked")
	static BigDecimal promote(State state, State.Cart cart, List<Object> cartItems, Map<String, Object> answer) {
		List<State.Line> picks = presents(state, cart);
		Map<String, Integer> lines = cart.copy();
		Map<String, Object> global = new LinkedHashMap<String, Object>();
		List<Object> globalPicks = new ArrayList<Object>();
		BigDecimal cost = BigDecimal.ZERO;
		for (Map<String, Object> rule : Catalogue.list(state.checkout(), "rules")) {
			if (!met(state, rule, lines)) {
				continue;
			}
			String id = (String) rule.get("id");
			List<Object> items = new ArrayList<Object>();
			for (State.Line l : picks) {
				if (l.present.equals(id)) {
					items.add(Json.obj("productid", l.productid, "productName", l.name, "amount", "1",
							"unitPrice", Router.money(l.price), "totalPrice", Router.money(l.price),
							"picSpec", l.pic, "attributes", Json.obj("orderpresentruleid", id)));
					cost = cost.add(l.price);
				}
			}
			Map<String, Object> promotion = Json.obj("id", id, "title", rule.get("title"),
					"description", rule.get("title"), "isShowRule", items.isEmpty() ? "1" : "0");
			String scope = (String) rule.get("scope");
			String type = (String) rule.get("type");
			Map<String, Object> holder = null;
			for (Object group : cartItems) {
				Map<String, Object> g = (Map<String, Object>) group;
				if (scope.equals("seller:" + g.get("sellerId"))) {
					holder = g;
				}
				for (Object item : (List<Object>) g.get("cartItem")) {
					if (scope.equals("product:" + ((Map<String, Object>) item).get("productid"))) {
						holder = (Map<String, Object>) item;
					}
				}
			}
			if (holder == null) {
				add(global, type, promotion);
				globalPicks.addAll(items);
			} else {
				add(map(holder, "promotionAttributeMap"), type, promotion);
				if (!items.isEmpty()) {
					map(holder, "promotionCartItemAppMap").put(type, items);
				}
			}
		}
		answer.put("globalPromotionMap", global);
		if (!globalPicks.isEmpty()) {
			answer.put("globalPromotionCartItemAppMap", Json.obj("gift", globalPicks));
		}
		return cost;
	}

	static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : items) {
			l.add(o);
		}
		return l;
	}

	/** Appends a value to the list under a key, made on first use. */
	@SuppressWarnings("unchecked")
	static void add(Map<String, Object> m, String key, Object value) {
		if (!m.containsKey(key)) {
			m.put(key, new ArrayList<Object>());
		}
		((List<Object>) m.get(key)).add(value);
	}

	/** The map under a key, made on first use. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Map<String, Object> m, String key) {
		if (!m.containsKey(key)) {
			m.put(key, new LinkedHashMap<String, Object>());
		}
		return (Map<String, Object>) m.get(key);
	}

	/**
	 * POST data=[{skuId, amount, productType, type}], the phone's cart of the old cart screen: kept
	 * as the cart of the user (or device) and answered as ShopCarList: the lines that can be bought
	 * (ptype "1"), those that cannot (unableType "1" fewer in stock, "0" sold out), a row (ptype "3")
	 * per whole-cart add-on rule the lines meet, with its presents, and the totals.
	 */
	@SuppressWarnings("unchecked")
	Object legacyCart(Router.Request r) {
		State.Cart cart = cart(state, r);
		List<Object> valid = new ArrayList<Object>();
		List<Object> invalid = new ArrayList<Object>();
		List<Object> addPrice = new ArrayList<Object>();
		Map<String, Integer> lines = new LinkedHashMap<String, Integer>();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (Object o : (List<Object>) Json.parse(r.param("data"))) {
			Map<String, Object> bought = (Map<String, Object>) o;
			Catalogue.Product p = state.catalogue.products.get(bought.get("skuId"));
			int amount = Integer.parseInt((String) bought.get("amount"));
			if (p == null || amount <= 0) {
				continue;
			}
			Map<String, Object> row = legacyProduct(p, p.price, amount);
			if (amount > state.stock(p.id)) {
				row.put("unableType", state.stock(p.id) == 0 ? "0" : "1");
				row.put("message", state.stock(p.id) == 0 ? "已售罄" : "库存仅剩" + state.stock(p.id) + "件");
				invalid.add(row);
			} else {
				row.put("ptype", "1");
				valid.add(row);
				lines.put(p.id, amount);
				total = total.add(p.price.multiply(new BigDecimal(amount)));
				count += amount;
			}
		}
		synchronized (cart) {
			cart.lines.clear();
			cart.lines.putAll(lines);
		}
		for (Map<String, Object> rule : Catalogue.list(state.checkout(), "rules")) {
			if (rule.get("scope").equals("all") && met(state, rule, lines)) {
				List<Object> presents = new ArrayList<Object>();
				for (Map<String, Object> present : Catalogue.list(rule, "presents")) {
					Catalogue.Product p = state.catalogue.products.get(present.get("productId"));
					presents.add(legacyProduct(p, new BigDecimal((String) present.get("price")),
							Math.min(((Number) rule.get("canBuyNum")).intValue(), state.stock(p.id))));
				}
				addPrice.add(Json.obj("ptype", "3", "ruleId", rule.get("id"), "addPriceName", rule.get("title"),
						"addPriceProducts", presents));
			}
		}
		Map<String, Object> zero = Json.obj("value", "0.00");
		Map<String, Object> m = Router.ok();
		m.put("shoppingCarts", list(Json.obj("cart_id", cart.id, "cart_products", valid,
				"invalid_cart_products", invalid, "addPriceProducts", addPrice,
				"cart_proTotalNum", Json.obj("value", count + "件"),
				"cart_totalPrice", Json.obj("value", Router.money(total)), "cart_favourableAmout", zero,
				"cart_articleDiscountPrice", zero, "cart_categoryDiscountPrice", zero)));
		return m;
	}

	/** A product as the old cart screen reads it (ShopcarProduct); pro_count is how many to buy. */
	private Map<String, Object> legacyProduct(Catalogue.Product p, BigDecimal price, int count) {
		int stock = state.stock(p.id);
		return Json.obj("pro_id", p.id, "pro_name", p.name, "pro_pic_url", p.pic, "pro_count", String.valueOf(count),
				"price1", Json.obj("value", Router.money(price)), "price2", Json.obj("value", Router.money(p.marketPrice)),
				"sellCount", String.valueOf(stock), "stock", String.valueOf(stock), "freshProduct", "false",
				"map_message", Json.obj("stock_message", "库存不足", "sell_message", "已达可购买数量"));
	}
}
