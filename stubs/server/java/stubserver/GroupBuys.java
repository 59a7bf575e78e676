// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Group buying: the group-buy storefront, deals, orders and their payment and
 * cancellation. Deals, categories, areas, banners and pay ways come from the catalogue's "tuan"
 * key; a deal's "days" is how many days it still runs (below 0: it has ended), "type" "1" is a
 * thing sent to the buyer, any other a voucher paid in the shop (its online price is 0). Stock and
 * orders live in State (tuanStock, tuanOrders). A new order is "processing" for
 * State.tuanProcessMillis: its detail answers HTTP 204 meanwhile.
 */
public class GroupBuys {

	/** An order. price is what one piece costs: online for a thing, in the shop for a voucher. */
	public static class Order {
		public final String id;
		public final String userid;
		public final Map<String, Object> deal;
		public final int amount;
		public final String name, address, phone, message;
		public final long created = System.currentTimeMillis();
		public final String checkNumber;
		public volatile String state;
		/** The pay way asked for last (/api/newPay), as the detail names it; null before. */
		public volatile String payway;
		public volatile String payrecId;

		Order(String id, String userid, Map<String, Object> deal, int amount, String name, String address,
				String phone, String message, String checkNumber) {
			this.id = id;
			this.userid = userid;
			this.deal = deal;
			this.amount = amount;
			this.name = name;
			this.address = address;
			this.phone = phone;
			this.message = message;
			this.checkNumber = checkNumber;
			this.state = checkNumber == null ? UNPAID : TO_USE;
		}

		public boolean voucher() {
			return !"1".equals(deal.get("type"));
		}

		public BigDecimal price() {
			return new BigDecimal((String) deal.get(voucher() ? "marketPrice" : "price"));
		}

		public BigDecimal total() {
			return price().multiply(new BigDecimal(amount));
		}
	}

	public static final String UNPAID = "待付款", TO_USE = "待消费", CANCELLED = "已取消";

	private final State state;
	private final Map<String, Object> data;
	private static final Random RANDOM = new Random();

	@SuppressWarnings("unchecked")
	public GroupBuys(State state, Map<String, Router.Route> routes) {
		this.state = state;
		data = (Map<String, Object>) state.catalogue.data.get("tuan");
		routes.put("/api/tuan_new/index_new", this::home);
		routes.put("/api/tuan/index", this::categories);
		routes.put("/api/tuan/list", this::list);
		routes.put("/api/tuan/productinfo", this::productInfo);
		routes.put("/api/tuan/productbuy", this::productBuy);
		routes.put("/api/submit/tuan", this::submit);
		routes.put("/api/tuan/order/detail", this::orderDetail);
		routes.put("/api/tuan/order/list", this::orderList);
		routes.put("/api/payway", this::payways);
		// the shop's orders have these two paths too: a group-buy order's id is answered here, any other there
		Router.Route shopPay = routes.get("/api/newPay");
		Router.Route shopCancel = routes.get("/api/orderCancel");
		routes.put("/api/newPay", r -> isGroupBuy(r.param("orderid")) ? pay(r) : shopPay.answer(r));
		routes.put("/api/orderCancel", r -> isGroupBuy(r.param("orderid")) ? cancel(r) : shopCancel.answer(r));
	}

	private boolean isGroupBuy(String id) {
		for (Order o : state.tuanOrders) {
			if (o.id.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** The stock of each deal as the catalogue has it. */
	@SuppressWarnings("unchecked")
	static Map<String, Integer> stock(Catalogue c) {
		Map<String, Integer> m = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> d : Catalogue.list((Map<String, Object>) c.data.get("tuan"), "products")) {
			m.put((String) d.get("id"), ((Number) d.get("stock")).intValue());
		}
		return m;
	}

	// ---- deals

	private List<Map<String, Object>> deals() {
		return Catalogue.list(data, "products");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> deal(State state, String id) {
		for (Map<String, Object> d : Catalogue.list((Map<String, Object>) state.catalogue.data.get("tuan"), "products")) {
			if (d.get("id").equals(id)) {
				return d;
			}
		}
		return null;
	}

	private Map<String, Object> deal(String id) {
		return deal(state, id);
	}

	private static int days(Map<String, Object> d) {
		return ((Number) d.get("days")).intValue();
	}

	/** "1" while the deal runs, "2" once it has ended. */
	private static String startState(Map<String, Object> d) {
		return days(d) >= 0 ? "1" : "2";
	}

	private static List<Object> categoryItems(List<Map<String, Object>> categories) {
		List<Object> out = new ArrayList<Object>();
		int place = 1;
		for (Map<String, Object> c : categories) {
			out.add(Json.obj("title", c.get("title"), "value", c.get("value"), "pic", c.get("pic"),
					"place", String.valueOf(place++)));
		}
		return out;
	}

	private static <T> List<T> page(List<T> all, String page, String size) {
		int n = Integer.parseInt(size == null ? "10" : size);
		int from = Math.min(all.size(), (Integer.parseInt(page == null ? "1" : page) - 1) * n);
		return all.subList(from, Math.min(all.size(), from + n));
	}

	/** GET /api/tuan_new/index_new (page, iper_page): banners, categories, today's hot deals, a page of running deals. */
	Object home(Router.Request r) {
		List<Map<String, Object>> running = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : deals()) {
			if (days(d) >= 0) {
				running.add(d);
			}
		}
		List<Object> recommend = new ArrayList<Object>();
		for (Map<String, Object> d : page(running, r.param("page"), r.param("iper_page"))) {
			recommend.add(Json.obj("value", d.get("id"), "title", d.get("name"), "pic", d.get("pic"),
					"purchaseprice", d.get("price"), "marketprice", d.get("marketPrice"), "ptype", d.get("type"),
					"gapday", String.valueOf(days(d))));
		}
		List<Object> hot = new ArrayList<Object>();
		for (Object id : (List<?>) data.get("hot")) {
			Map<String, Object> d = deal((String) id);
			hot.add(Json.obj("value", id, "title", d.get("name"), "pic", d.get("pic")));
		}
		Map<String, Object> m = Router.ok();
		m.put("carousels", data.get("carousels"));
		m.put("categorynavigation", categoryItems(Catalogue.list(data, "categories")));
		m.put("todayehot", hot);
		m.put("recommend", recommend);
		m.put("recommendCount", String.valueOf(running.size()));
		m.put("state", "true");
		return m;
	}

	/** GET /api/tuan/index: the categories (GroupList). */
	Object categories(Router.Request r) {
		Map<String, Object> m = Router.ok();
		m.put("groupbylist", categoryItems(Catalogue.list(data, "categories")));
		return m;
	}

	/**
	 * GET /api/tuan/list (page, per_page, strCid, strCCid, bussinessid, searchWord, orderSort
	 * mer_price---string---desc/asc): a page of the running deals that match, the sub-categories
	 * of strCid and the areas.
	 */
	Object list(Router.Request r) {
		String cid = r.param("strCid"), ccid = r.param("strCCid"), area = r.param("bussinessid");
		String word = r.param("searchWord"), sort = r.param("orderSort");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : deals()) {
			if (days(d) >= 0 && (cid == null || cid.equals(d.get("category"))) && (ccid == null || ccid.equals(d.get("sub")))
					&& (area == null || area.equals(d.get("area")))
					&& (word == null || ((String) d.get("name")).contains(word))) {
				found.add(d);
			}
		}
		if (sort != null) {
			Comparator<Map<String, Object>> byPrice = Comparator.comparing(d -> new BigDecimal((String) d.get("price")));
			Collections.sort(found, sort.endsWith("desc") ? byPrice.reversed() : byPrice);
		}
		List<Object> li = new ArrayList<Object>();
		for (Map<String, Object> d : page(found, r.param("page"), r.param("per_page"))) {
			li.add(Json.obj("id", d.get("id"), "name", d.get("name"), "pic", d.get("pic"), "sales_price", d.get("price"),
					"price", d.get("marketPrice"), "product_type", d.get("type"), "count_down", String.valueOf(days(d))));
		}
		Object types = new ArrayList<Object>();
		for (Map<String, Object> c : Catalogue.list(data, "categories")) {
			if (c.get("value").equals(cid)) {
				types = c.get("types");
			}
		}
		Map<String, Object> m = Router.ok();
		m.put("li", li);
		m.put("types", types);
		m.put("locals", data.get("areas"));
		m.put("count", found.size());
		m.put("page", r.param("page"));
		return m;
	}

	/** GET /api/tuan/productinfo?tid=: a deal with its prices (now, before), stock and whether it still runs. */
	Object productInfo(Router.Request r) {
		Map<String, Object> d = deal(r.param("tid"));
		if (d == null) {
			return Router.error("该团购不存在");
		}
		BigDecimal price = new BigDecimal((String) d.get("price")), before = new BigDecimal((String) d.get("marketPrice"));
		Map<String, Object> m = productBuy(r);
		m.put("pic", d.get("pic"));
		m.put("product_name", d.get("name"));
		m.put("product_type", d.get("type"));
		m.put("prices", Arrays.asList(Json.obj("key", "current", "value", d.get("price")),
				Json.obj("key", "original", "value", d.get("marketPrice"))));
		m.put("onsale", price.multiply(BigDecimal.TEN).divide(before, 1, RoundingMode.HALF_UP).toPlainString() + "折");
		m.put("context", d.get("context"));
		m.put("refund", String.valueOf(d.get("refund")));
		m.put("passrefund", String.valueOf(d.get("passrefund")));
		return m;
	}

	/** GET /api/tuan/productbuy?tid=: what the detail polls, the stock left and whether the deal still runs. */
	Map<String, Object> productBuy(Router.Request r) {
		Map<String, Object> d = deal(r.param("tid"));
		if (d == null) {
			return Router.error("该团购不存在");
		}
		Map<String, Object> m = Router.ok();
		m.put("startState", startState(d));
		m.put("number", String.valueOf(state.tuanStock.get(d.get("id"))));
		return m;
	}

	// ---- orders

	private static State.User me(Router.Request r) {
		State.User u = r.user();
		if (u == null) {
			throw new Router.Refusal(Router.error(Router.NOT_LOGGED_IN));
		}
		return u;
	}

	private Order order(Router.Request r, String id) {
		State.User u = me(r);
		for (Order o : state.tuanOrders) {
			if (o.id.equals(id) && o.userid.equals(u.userid)) {
				return o;
			}
		}
		throw new Router.Refusal(Router.error("订单不存在"));
	}

	private static Map<String, Object> submitted(int code, String message, String orderid) {
		Map<String, Object> m = Router.ok();
		m.put("statuscode", code);
		m.put("message", message);
		m.put("orderid", orderid);
		return m;
	}

	/**
	 * POST /api/submit/tuan (form data: {productid, amount, receivername, receiveraddress,
	 * receiverphone, isRealProduct, receiverMassage}): takes the pieces from the stock and makes
	 * the order; a voucher gets its check number at once. statuscode 0 ok, else message says why.
	 */
	@SuppressWarnings("unchecked")
	Object submit(Router.Request r) {
		State.User u = me(r);
		Map<String, Object> f = (Map<String, Object>) Json.parse(r.param("data"));
		Map<String, Object> d = deal((String) f.get("productid"));
		int amount;
		try {
			amount = Integer.parseInt((String) f.get("amount"));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (d == null) {
			return submitted(1, "该团购不存在", null);
		}
		if (days(d) < 0) {
			return submitted(2, "该商品不在团购有效期内", null);
		}
		if (amount < 1) {
			return submitted(3, "购买数量有误", null);
		}
		if (f.get("receiverphone") == null || "1".equals(d.get("type")) && (f.get("receivername") == null || f.get("receiveraddress") == null)) {
			return submitted(4, "请填写收货信息", null);
		}
		Order o = place(state, u.userid, (String) d.get("id"), amount, (String) f.get("receivername"),
				(String) f.get("receiveraddress"), (String) f.get("receiverphone"), (String) f.get("receiverMassage"));
		if (o == null) {
			return submitted(5, "库存不足，仅剩" + state.tuanStock.get(d.get("id")) + "件", null);
		}
		return submitted(0, "下单成功", o.id);
	}

	/** Takes the pieces from the stock and makes the order, a voucher with its check number; null when too few are left. */
	public static Order place(State state, String userid, String dealId, int amount, String name, String address,
			String phone, String message) {
		Map<String, Object> d = deal(state, dealId);
		synchronized (state) {
			int left = state.tuanStock.get(dealId);
			if (amount > left) {
				return null;
			}
			state.tuanStock.put(dealId, left - amount);
			Order o = new Order(String.valueOf(state.tuanNextId++), userid, d, amount, name, address, phone, message,
					"1".equals(d.get("type")) ? null : String.format("%08d", RANDOM.nextInt(100000000)));
			state.tuanOrders.add(o);
			return o;
		}
	}

	/** GET /api/tuan/order/detail?gid=: the order (TGOrderDetail); 204 while it is still processing. */
	Object orderDetail(Router.Request r) {
		Order o = order(r, r.param("gid"));
		if (System.currentTimeMillis() - o.created < state.tuanProcessMillis) {
			return new Router.Reply(204, null);
		}
		Map<String, Object> m = Router.ok();
		m.put("gborder", Json.obj("id", o.id, "payState", o.state, "name", o.deal.get("name"), "pic", o.deal.get("pic"),
				"price", Router.money(o.price()), "virtualProduct", o.voucher(), "message", note(o),
				"count", String.valueOf(o.amount), "totalprice", Router.money(o.total()), "createtime", time(o),
				"marketPprice", o.deal.get("marketPrice")));
		m.put("checkNumber", o.checkNumber);
		m.put("payway", o.payway);
		m.put("receiptaddress", o.address);
		m.put("receiptname", o.name);
		m.put("receiptphone", o.phone);
		m.put("remark", o.message);
		m.put("pay_button", UNPAID.equals(o.state));
		m.put("cancel_button", UNPAID.equals(o.state) || TO_USE.equals(o.state));
		return m;
	}

	/** The shop's word on the order, shown above it. */
	private static String note(Order o) {
		return CANCELLED.equals(o.state) ? "订单已取消" : TO_USE.equals(o.state) ? "请凭验证码到店消费" : "";
	}

	private static String time(Order o) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.created));
	}

	/** GET /api/tuan/order/list (page, count): the user's orders, newest first. */
	Object orderList(Router.Request r) {
		State.User u = me(r);
		List<Order> mine = new ArrayList<Order>();
		for (Order o : state.tuanOrders) {
			if (o.userid.equals(u.userid)) {
				mine.add(0, o);
			}
		}
		List<Object> orders = new ArrayList<Object>();
		for (Order o : page(mine, r.param("page"), r.param("count"))) {
			orders.add(Json.obj("id", o.id, "totalprice", Router.money(o.total()), "payState", o.state, "createtime", time(o),
					"name", o.deal.get("name"), "pic", o.deal.get("pic"), "price", Router.money(o.price()),
					"count", String.valueOf(o.amount), "virtualProduct", String.valueOf(o.voucher()), "falg", 0));
		}
		Map<String, Object> m = Router.ok();
		m.put("orders", orders);
		m.put("total_count", mine.size());
		m.put("count", mine.size());
		return m;
	}

	/** GET /api/payway: the pay ways, as a bare array. */
	Object payways(Router.Request r) {
		return data.get("payways");
	}

	/**
	 * POST /api/newPay (paymodeid 51000 UnionPay or 200 Alipay, orderid, price for Alipay): the
	 * payment record of an unpaid order, with the UnionPay trade number and the Alipay order string.
	 */
	Object pay(Router.Request r) {
		Order o = order(r, r.param("orderid"));
		String way = r.param("paymodeid");
		if (!UNPAID.equals(o.state)) {
			return Router.error("订单不是待支付状态");
		}
		if (!"51000".equals(way) && !"200".equals(way)) {
			return Router.error("不支持该支付方式");
		}
		if (r.param("price") != null && new BigDecimal(r.param("price")).subtract(o.total()).abs().compareTo(new BigDecimal("0.01")) >= 0) {
			return Router.error("支付金额与订单不符");
		}
		o.payway = "51000".equals(way) ? "银联在线支付" : "支付宝在线支付";
		o.payrecId = "TG" + o.id + "-" + (System.currentTimeMillis() % 100000);
		Map<String, Object> m = Router.ok();
		m.put("payrecId", o.payrecId);
		m.put("bankOrderId", "TN" + o.payrecId);
		m.put("sign", "out_trade_no=\"" + o.payrecId + "\"&subject=\"" + o.deal.get("name") + "\"&total_fee=\""
				+ Router.money(o.total()) + "\"");
		return m;
	}

	/** POST /api/orderCancel (orderid): cancels an unpaid order or an unused voucher, its pieces back in stock. */
	Object cancel(Router.Request r) {
		Order o = order(r, r.param("orderid"));
		synchronized (state) {
			if (!UNPAID.equals(o.state) && !TO_USE.equals(o.state)) {
				return Router.error("该订单不能取消");
			}
			o.state = CANCELLED;
			String id = (String) o.deal.get("id");
			state.tuanStock.put(id, state.tuanStock.get(id) + o.amount);
		}
		Map<String, Object> m = Router.ok();
		m.put("response", "订单已取消");
		return m;
	}
}
