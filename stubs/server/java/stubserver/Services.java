// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The services sub-app's paths (/fw/api/...), in its envelope {"status": "success" or "error",
 * "status_info": message, "data": payload}. Categories, services, banners, recommendations and
 * districts come from the catalogue's "fw" entry; addresses and orders are kept in State
 * (fwAddresses, fwOrders). Paths that belong to a user answer "用户未登录" without a live session.
 */
public class Services {

	/** A user's service address; cityId is one of the catalogue's districts. */
	public static class Address {
		public final String id;
		public final String userid;
		public String cityId;
		public String address;
		public String phone;

		Address(String id, String userid) {
			this.id = id;
			this.userid = userid;
		}
	}

	/**
	 * A booked service. status: unpaid, paid, done (the user confirmed), cancelled, refunding. The
	 * shop learns of a payment from the payment service, not from the app, so nothing here sets
	 * "paid".
	 */
	public static class Order {
		public final String orderid;
		public final String sn;
		public final String userid;
		public final Map<String, Object> service;
		public final int num;
		/** The booking form as sent (district, address, tel, service_date, ...). */
		public final Map<String, String> form;
		public final String addTime;
		public volatile String status = "unpaid";
		/** "0" until a payment is asked for, then "1" (Alipay) or "4" (UnionPay). */
		public volatile String payId = "0";
		public volatile String refundMsg;
		public volatile String refundImg;

		Order(String orderid, String userid, Map<String, Object> service, int num, Map<String, String> form) {
			Date now = new Date();
			this.orderid = orderid;
			this.sn = new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", Integer.parseInt(orderid));
			this.userid = userid;
			this.service = service;
			this.num = num;
			this.form = form;
			this.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		}

		public BigDecimal amount() {
			return new BigDecimal((String) service.get("price")).multiply(new BigDecimal(num));
		}
	}

	private static final int PAGE = 10;
	private static final String NOT_LOGGED_IN = "用户未登录";

	private final State state;

	public Services(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/fw/api/homepage", this::homepage);
		routes.put("/fw/api/recommands", this::recommands);
		routes.put("/fw/api/categories", this::categories);
		routes.put("/fw/api/services", this::services);
		routes.put("/fw/api/orders", this::orders);
		routes.put("/fw/api/userAddress", this::userAddress);
		routes.put("/fw/api/pay", this::pay);
	}

	// ---- envelope and catalogue

	static Map<String, Object> ok(Object data) {
		return Json.obj("status", "success", "status_info", "", "data", data);
	}

	static Map<String, Object> error(String info) {
		return Json.obj("status", "error", "status_info", info);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> fw(State state, String key) {
		return Catalogue.list((Map<String, Object>) state.catalogue.data.get("fw"), key);
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		for (Map<String, Object> m : list) {
			if (m.get(key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	private Map<String, Object> category(String catid) {
		return find(fw(state, "categories"), "catid", catid);
	}

	/** The top-level category a category belongs to (itself when it is one). */
	private Map<String, Object> top(String catid) {
		Map<String, Object> c = category(catid);
		return "0".equals(c.get("parentid")) ? c : category((String) c.get("parentid"));
	}

	private State.User user(Router.Request r) {
		return state.sessionUser(r.header("Userid"), r.header("Usersession"));
	}

	private static int intParam(Router.Request r, String name, int dflt) {
		try {
			return Integer.parseInt(r.param(name));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static <T> List<T> page(List<T> all, int page, int perPage) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * perPage));
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + perPage)));
	}

	private static String hasNext(List<?> all, int page, int perPage) {
		return String.valueOf(page * perPage < all.size());
	}

	// ---- home, categories, services

	/** GET /fw/api/homepage: banners (picSlides) and the first page of recommendations (FwMain). */
	Object homepage(Router.Request r) {
		return Json.obj("status", "success", "status_info", "", "picSlides", fw(state, "picSlides"),
				"recommands", recommandPage(1));
	}

	/** GET /fw/api/recommands?page=: one page of recommendations (Recommands). */
	Object recommands(Router.Request r) {
		Map<String, Object> m = Json.obj("status", "success", "status_info", "");
		m.putAll(recommandPage(intParam(r, "page", 1)));
		return m;
	}

	/**
	 * A recommendation links to a service (shown with its title, price and picture) or to a
	 * category (shown with its name, description and its cheapest service's price).
	 */
	private Map<String, Object> recommandPage(int page) {
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> rec : fw(state, "recommands")) {
			String link = (String) rec.get("link_id");
			Map<String, Object> item;
			if ("service".equals(rec.get("content_type"))) {
				Map<String, Object> s = find(fw(state, "services"), "serviceid", link);
				item = Json.obj("title", s.get("title"), "price", s.get("price"), "sdescription", s.get("sdescription"),
						"image", s.get("image"), "service_tmpl", s.get("service_tmpl"));
			} else {
				Map<String, Object> c = category(link);
				BigDecimal min = null;
				String image = "";
				for (Map<String, Object> s : servicesOf(link)) {
					BigDecimal p = new BigDecimal((String) s.get("price"));
					if (min == null || p.compareTo(min) < 0) {
						min = p;
						image = (String) s.get("image");
					}
				}
				item = Json.obj("title", c.get("catname"), "price", min == null ? "" : Router.money(min) + "起",
						"sdescription", c.get("description"), "image", image, "service_tmpl", "");
			}
			item.put("content_type", rec.get("content_type"));
			item.put("link_id", link);
			all.add(item);
		}
		return Json.obj("pageInfo", Json.obj("page", page, "has_next", hasNext(all, page, PAGE)),
				"data", page(all, page, PAGE));
	}

	/** GET /fw/api/categories: every category, top level ones with parentid "0" (Categories). */
	Object categories(Router.Request r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : fw(state, "categories")) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(c);
			m.put("parimageentid", "");
			out.add(m);
		}
		return ok(out);
	}

	/** The services of a category, or of its sub-categories when it is a top-level one. */
	private List<Map<String, Object>> servicesOf(String catid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : fw(state, "services")) {
			String cat = (String) s.get("catid");
			if (catid == null || cat.equals(catid) || top(cat).get("catid").equals(catid)) {
				out.add(s);
			}
		}
		return out;
	}

	/**
	 * GET /fw/api/services: ?serviceid= gives that one service; else ?page, per_page and an
	 * optional catid give one page of services (Services).
	 */
	Object services(Router.Request r) {
		String serviceid = r.param("serviceid");
		if (serviceid != null) {
			Map<String, Object> s = find(fw(state, "services"), "serviceid", serviceid);
			if (s == null) {
				return error("该服务不存在");
			}
			List<Object> one = new ArrayList<Object>();
			one.add(s);
			return ok(one);
		}
		String catid = r.param("catid");
		if (catid != null && category(catid) == null) {
			return error("该分类不存在");
		}
		List<Map<String, Object>> all = servicesOf(catid);
		int page = intParam(r, "page", 1);
		int perPage = intParam(r, "per_page", PAGE);
		Map<String, Object> m = ok(page(all, page, perPage));
		m.put("pageinfo", Json.obj("has_next", hasNext(all, page, perPage)));
		return m;
	}

	// ---- orders

	/** GET: the user's orders; POST: a new order, or with changeto a change of an order's status. */
	Object orders(Router.Request r) {
		State.User u = user(r);
		if (u == null) {
			return error(NOT_LOGGED_IN);
		}
		if ("GET".equals(r.method)) {
			return orderList(r, u);
		}
		String changeto = r.param("changeto");
		if (changeto == null) {
			return book(u, r.form);
		}
		return change(u, r.param("orderid"), changeto, r);
	}

	/**
	 * The user's orders, newest first, filtered by the top-level category catid, one page of
	 * per_page (FwOrders); orderCategory lists the top-level categories to filter by.
	 */
	private Object orderList(Router.Request r, State.User u) {
		String catid = r.param("catid");
		List<Object> all = new ArrayList<Object>();
		for (Order o : state.fwOrders) {
			if (o.userid.equals(u.userid)
					&& (catid == null || top((String) o.service.get("catid")).get("catid").equals(catid))) {
				all.add(0, orderJson(o));
			}
		}
		int page = intParam(r, "page", 1);
		int perPage = intParam(r, "per_page", PAGE);
		List<Object> cats = new ArrayList<Object>();
		for (Map<String, Object> c : fw(state, "categories")) {
			if ("0".equals(c.get("parentid"))) {
				cats.add(Json.obj("catname", c.get("catname"), "service_catid", c.get("catid")));
			}
		}
		Map<String, Object> m = ok(page(all, page, perPage));
		m.put("pageInfo", Json.obj("has_next", hasNext(all, page, perPage)));
		m.put("orderCategory", cats);
		return m;
	}

	private static final Map<String, String> STATUS_INFO = new LinkedHashMap<String, String>();
	static {
		STATUS_INFO.put("unpaid", "待付款");
		STATUS_INFO.put("paid", "待服务");
		STATUS_INFO.put("done", "已完成");
		STATUS_INFO.put("cancelled", "已取消");
		STATUS_INFO.put("refunding", "退款中");
	}

	private Map<String, Object> orderJson(Order o) {
		Map<String, Object> m = Json.obj("orderid", o.orderid, "order_sn", o.sn, "service_name", o.service.get("title"),
				"cat_name", category((String) o.service.get("catid")).get("catname"),
				"order_amount", Router.money(o.amount()), "order_status_info", STATUS_INFO.get(o.status),
				"pay_id", o.payId, "add_time", o.addTime,
				"best_time", o.form.get("service_date") + " " + o.form.get("service_time"),
				"service_length", o.service.get("service_length"));
		for (String k : new String[] { "order_notes", "tel", "district", "address", "tel2", "district2", "address2",
				"goods", "weight" }) {
			String v = o.form.get(k);
			m.put(k, v == null ? "" : v);
		}
		boolean paid = "paid".equals(o.status);
		m.put("can", Json.obj("cancel", String.valueOf("unpaid".equals(o.status)), "refund", String.valueOf(paid),
				"pay", String.valueOf("unpaid".equals(o.status)), "confirm", String.valueOf(paid),
				"comment", String.valueOf("done".equals(o.status))));
		return m;
	}

	/**
	 * POST /fw/api/orders: books num of a service for the date and time slot it offers; the
	 * same-city kind also needs the receiver's district, address and phone and the goods and their
	 * weight. Answers the new orderid and its amount (PostOrderResult).
	 */
	private Object book(State.User u, Map<String, String> form) {
		Map<String, Object> service = find(fw(state, "services"), "serviceid", form.get("serviceid"));
		if (service == null) {
			return error("该服务不存在");
		}
		int num;
		try {
			num = Integer.parseInt(form.get("num"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		String date = form.get("service_date");
		String problem = null;
		if (num < 1) {
			problem = "请选择服务数量";
		} else if (empty(form.get("district")) || empty(form.get("address")) || !mobile(form.get("tel"))) {
			problem = "请选择服务地址";
		} else if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")
				|| date.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			problem = "请选择服务日期";
		} else if (!("," + service.get("service_time") + ",").contains("," + form.get("service_time") + ",")) {
			problem = "该服务时间段不可预约";
		} else if ("tongcheng".equals(service.get("service_tmpl")) && (empty(form.get("district2"))
				|| empty(form.get("address2")) || !mobile(form.get("tel2")) || empty(form.get("goods"))
				|| empty(form.get("weight")))) {
			problem = "请填写收件人和托运物品";
		}
		if (problem != null) {
			return error(problem);
		}
		Order o = add(state, u.userid, form);
		return ok(Json.obj("orderid", o.orderid, "order_amount", Router.money(o.amount())));
	}

	/** A new unpaid order of the form's serviceid and num (the form as POST /fw/api/orders takes it). */
	public static Order add(State state, String userid, Map<String, String> form) {
		Map<String, Object> service = find(fw(state, "services"), "serviceid", form.get("serviceid"));
		synchronized (state) {
			Order o = new Order(String.valueOf(state.fwNextId++), userid, service, Integer.parseInt(form.get("num")),
					new LinkedHashMap<String, String>(form));
			state.fwOrders.add(o);
			return o;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean mobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	private Order order(State.User u, String orderid) {
		for (Order o : state.fwOrders) {
			if (o.orderid.equals(orderid) && o.userid.equals(u.userid)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * changeto cancel (an unpaid order), userconfirm (a paid one is done) or refund (a paid one,
	 * with the reason msg and an optional Base64 picture img).
	 */
	private Object change(State.User u, String orderid, String changeto, Router.Request r) {
		Order o = order(u, orderid);
		if (o == null) {
			return error("该订单不存在");
		}
		synchronized (state) {
			if ("cancel".equals(changeto) && "unpaid".equals(o.status)) {
				o.status = "cancelled";
			} else if ("userconfirm".equals(changeto) && "paid".equals(o.status)) {
				o.status = "done";
			} else if ("refund".equals(changeto) && "paid".equals(o.status)) {
				if (empty(r.param("msg"))) {
					return error("请填写退款原因");
				}
				String img = r.param("img");
				if (img != null) {
					try {
						java.util.Base64.getMimeDecoder().decode(img);
					} catch (IllegalArgumentException e) {
						return error("图片格式不正确");
					}
				}
				o.refundMsg = r.param("msg");
				o.refundImg = img;
				o.status = "refunding";
			} else {
				return error("订单当前状态为" + STATUS_INFO.get(o.status) + "，不能操作");
			}
		}
		return ok(null);
	}

	// ---- addresses

	/**
	 * GET: the user's addresses (FwAddresses); POST: a new address, or with ?id= a change of that
	 * one; DELETE ?id=: removes it (PostBase).
	 */
	Object userAddress(Router.Request r) {
		State.User u = user(r);
		if (u == null) {
			return error(NOT_LOGGED_IN);
		}
		String id = r.query.get("id");
		Address a = null;
		for (Address x : state.fwAddresses) {
			if (x.id.equals(id) && x.userid.equals(u.userid)) {
				a = x;
			}
		}
		if ("GET".equals(r.method)) {
			List<Object> out = new ArrayList<Object>();
			for (Address x : state.fwAddresses) {
				if (x.userid.equals(u.userid)) {
					out.add(Json.obj("id", x.id, "city_id", x.cityId, "city_name", district(x.cityId),
							"address", x.address, "phone", x.phone));
				}
			}
			return ok(out);
		}
		if ((id != null || "DELETE".equals(r.method)) && a == null) {
			return error("该地址不存在");
		}
		if ("DELETE".equals(r.method)) {
			state.fwAddresses.remove(a);
			return ok(null);
		}
		if (district(r.param("city_id")) == null) {
			return error("请选择区域");
		} else if (empty(r.param("address"))) {
			return error("请输入地址");
		} else if (!mobile(r.param("phone"))) {
			return error("您输入的手机号码格式不正确！");
		}
		if (a == null) {
			addAddress(state, u.userid, r.param("city_id"), r.param("address").trim(), r.param("phone"));
		} else {
			a.cityId = r.param("city_id");
			a.address = r.param("address").trim();
			a.phone = r.param("phone");
		}
		return ok(null);
	}

	/** A new address of the user's (cityId one of the catalogue's districts). */
	public static Address addAddress(State state, String userid, String cityId, String address, String phone) {
		synchronized (state) {
			Address a = new Address(String.valueOf(state.fwNextId++), userid);
			a.cityId = cityId;
			a.address = address;
			a.phone = phone;
			state.fwAddresses.add(a);
			return a;
		}
	}

	private String district(String id) {
		Map<String, Object> d = find(fw(state, "districts"), "id", id);
		return d == null ? null : (String) d.get("name");
	}

	// ---- payment

	/**
	 * POST /fw/api/pay (orderid, paycode alipay or upop): the key the payment SDK takes for an
	 * unpaid order, an Alipay order string or a UnionPay transaction number (PayKey).
	 */
	Object pay(Router.Request r) {
		State.User u = user(r);
		if (u == null) {
			return error(NOT_LOGGED_IN);
		}
		Order o = order(u, r.param("orderid"));
		if (o == null) {
			return error("该订单不存在");
		}
		if (!"unpaid".equals(o.status)) {
			return error("该订单无需支付");
		}
		String key;
		if ("alipay".equals(r.param("paycode"))) {
			o.payId = "1";
			key = "out_trade_no=\"" + o.sn + "\"&subject=\"" + o.service.get("title") + "\"&total_fee=\""
					+ Router.money(o.amount()) + "\"";
		} else if ("upop".equals(r.param("paycode"))) {
			o.payId = "4";
			key = o.sn + o.amount().movePointRight(2).setScale(0).toPlainString();
		} else {
			return error("不支持该支付方式");
		}
		return ok(Json.obj("key", key));
	}
}
