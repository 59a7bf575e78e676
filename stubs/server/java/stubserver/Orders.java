// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main shop's orders once placed (State.orders): my orders by tab and page, an order's
 * detail, cancelling, deleting, changing the pay way and paying, buying again, order feedback,
 * the older order list and the order reminders. An order is 0 placed (not paid), 1 cancelled,
 * 2 paid or 3 finished. A placed order with goods of more than one seller is a joint order: the
 * list shows it by its shops' parts (nopaylist) and it is paid as a whole. No path here makes an
 * order paid or finished: the pay services' notices and the delivery are not part of the app.
 */
public class Orders {

	static final int PLACED = 0, CANCELLED = 1, PAID = 2, FINISHED = 3;
	static final String[] STATUS = { "待付款", "已取消", "已付款", "已完成" };

	/** Feedback on an order: its id, the sender, the text, a phone and the pictures (JPEG bytes). */
	public static class Feedback {
		public String orderId, userid, message, phone;
		public final List<byte[]> pics = new ArrayList<byte[]>();
	}

	private final State state;

	public Orders(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/api/jointorders", this::list);
		routes.put("/api/jointorder/info", this::detail);
		routes.put("/api/neworderCancel", this::cancelByParent);
		routes.put("/api/orderCancel", this::cancel);
		routes.put("/api/updatepay", this::updatePay);
		routes.put("/api/newPay", this::pay);
		routes.put("/api/jointdel", this::delete);
		routes.put("/api/onceagain/judge", this::judge);
		routes.put("/api/onceagain/addtocard", this::addToCart);
		routes.put("/api/order/tickling", this::feedback);
		routes.put("/api/orders", this::olderList);
		routes.put("/api/neworder/tickling", this::reminders);
	}

	/** The user's order of this order or parent id (one and the same here), else null. */
	private State.Order order(State.User u, String id) {
		for (State.Order o : state.orders) {
			if (o.userid.equals(u.userid) && (o.orderId.equals(id) || o.parentId.equals(id))) {
				return o;
			}
		}
		return null;
	}

	/** The user's orders, newest first. */
	private List<State.Order> mine(State.User u) {
		List<State.Order> out = new ArrayList<State.Order>();
		for (State.Order o : state.orders) {
			if (o.userid.equals(u.userid)) {
				out.add(0, o);
			}
		}
		return out;
	}

	private static Map<String, List<State.Line>> bySeller(State.Order o) {
		Map<String, List<State.Line>> m = new LinkedHashMap<String, List<State.Line>>();
		for (State.Line l : o.lines) {
			if (!m.containsKey(l.sellerId)) {
				m.put(l.sellerId, new ArrayList<State.Line>());
			}
			m.get(l.sellerId).add(l);
		}
		return m;
	}

	private static boolean joint(State.Order o) {
		return o.state == PLACED && bySeller(o).size() > 1;
	}

	/** The name of a pay way: the catalogue's, the rebate card's, else null (no such way). */
	private String payMode(String id) {
		for (Map<String, Object> p : Catalogue.list(state.checkout(), "payways")) {
			if (p.get("payway_id").equals(id)) {
				return (String) p.get("desc");
			}
		}
		return Checkouts.REBATE_PAY.equals(id) ? "返利卡支付" : null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * An order as the lists read it (Orders): a joint order by its shops' parts (picList), any
	 * other by its goods' pictures. payFlag 1 asks for a new pay way first (the list pays by
	 * Alipay or WeChat only).
	 */
	private Map<String, Object> json(State.Order o) {
		List<Object> parts = new ArrayList<Object>();
		List<String> shops = new ArrayList<String>();
		for (Map.Entry<String, List<State.Line>> e : bySeller(o).entrySet()) {
			String shop = state.catalogue.sellers.get(e.getKey()).name;
			shops.add(shop);
			List<Object> pics = new ArrayList<Object>();
			for (State.Line l : e.getValue()) {
				pics.add(l.pic);
			}
			parts.add(Json.obj("showid", o.orderId + "-" + e.getKey(), "shopname", shop, "pics", pics));
		}
		boolean joint = joint(o);
		return Json.obj("orderId", o.orderId, "parentid", o.parentId, "showid", o.orderId,
				"shopname", String.join("、", shops), "orderproducts", joint ? new ArrayList<Object>() : pictures(o),
				"picList", joint ? parts : new ArrayList<Object>(), "payModeid", o.paywayId,
				"payMode", payMode(o.paywayId), "orderState", o.state, "status", STATUS[o.state], "time", o.time,
				"price", "￥" + Router.money(o.needPay), "falg", 0,
				"payFlag", o.paywayId.equals("200") || o.paywayId.equals("305") ? 0 : 1);
	}

	/**
	 * GET page, per_page, parentids, state ("" all, 400 placed, 410 finished, 1 cancelled): one
	 * page of the user's orders (OrderList). Joint orders come in nopaylist, on the first page
	 * only. total_count is the rows of the whole list plus the shops' parts of the joint orders
	 * this answer carries, which the screen takes off again.
	 */
	Object list(Router.Request r) {
		State.User u = Carts.login(r);
		String tab = r.param("state") == null ? "" : r.param("state");
		int page = Integer.parseInt(r.param("page"));
		int perPage = Integer.parseInt(r.param("per_page"));
		List<Object> nopay = new ArrayList<Object>();
		List<State.Order> rows = new ArrayList<State.Order>();
		int total = 0;
		for (State.Order o : mine(u)) {
			if (joint(o)) {
				if (tab.equals("") || tab.equals("400")) {
					total += page == 1 ? 1 + bySeller(o).size() : 1;
					if (page == 1) {
						nopay.add(json(o));
					}
				}
			} else if (tab.equals("") || tab.equals("400") && o.state == PLACED
					|| tab.equals("410") && o.state == FINISHED || tab.equals("1") && o.state == CANCELLED) {
				rows.add(o);
			}
		}
		List<Object> shown = new ArrayList<Object>();
		for (int i = (page - 1) * perPage; i >= 0 && i < rows.size() && i < page * perPage; i++) {
			shown.add(json(rows.get(i)));
		}
		Map<String, Object> m = Router.ok();
		m.put("orders_list", shown);
		m.put("nopaylist", nopay);
		m.put("total_count", total + rows.size());
		return m;
	}

	private static Map<String, Object> value(BigDecimal v) {
		return Json.obj("value", Router.money(v));
	}

	/**
	 * GET oid: an order's detail (OrderDetail). It can be paid here by UnionPay or Alipay while it
	 * is placed; a UnionPay trade number already given for it comes along (transNumber).
	 */
	Object detail(Router.Request r) {
		State.Order o = order(Carts.login(r), r.param("oid"));
		if (o == null) {
			return Router.error("订单不存在");
		}
		List<Object> products = new ArrayList<Object>();
		for (State.Line l : o.lines) {
			products.add(Json.obj("pro_name", l.name, "product_id", l.productid, "pro_pic", l.pic,
					"product_amount", String.valueOf(l.amount), "trade_price", Json.obj("value", "￥" + Router.money(l.price))));
		}
		List<Object> steps = new ArrayList<Object>();
		steps.add(Json.obj("date", o.time, "info", "订单已提交"));
		for (String[] h : o.history) {
			steps.add(0, Json.obj("date", h[0], "info", h[1]));
		}
		Map<String, Object> m = Router.ok();
		m.put("orderid", o.orderId);
		m.put("paymodeid", o.paywayId);
		if (o.paywayId.equals("51000") && o.payrecId != null) {
			m.put("transNumber", "TN" + o.payrecId);
		}
		m.put("deliveryRemark", o.deliveryRemark);
		m.put("orderdetail_info", Json.obj("order_amount", Router.money(o.needPay), "order_aliascode", o.orderId,
				"order_status", STATUS[o.state], "order_creattime", o.time, "order_paymode", payMode(o.paywayId),
				"remark_msg", o.remark));
		m.put("pay_button", String.valueOf(o.state == PLACED && o.needPay.signum() > 0
				&& (o.paywayId.equals("51000") || o.paywayId.equals("200"))));
		m.put("cancel_button", String.valueOf(o.state == PLACED));
		m.put("orderdetail_productlist", products);
		m.put("orderdetail_statistics", Json.obj("pro_total_price", value(o.productTotal),
				"order_privilege", value(o.couponDiscount)));
		if (o.address != null) {
			StringBuilder where = new StringBuilder();
			for (Map<String, Object> region : Addresses.path(state, o.address.regionId)) {
				where.append(region.get("name"));
			}
			m.put("orderdetail_receiveinfo", Json.obj("name", o.address.name, "phone", o.address.mobile,
					"address", where + o.address.detail));
		}
		m.put("invoice_title", o.invoiceTitle);
		m.put("invoice_context", o.invoiceContent);
		m.put("logistics", steps);
		return m;
	}

	/** POST parentId (the list's cancel). */
	Object cancelByParent(Router.Request r) {
		return cancel(order(Carts.login(r), r.param("parentId")));
	}

	/** POST orderId (the detail's cancel). */
	Object cancel(Router.Request r) {
		return cancel(order(Carts.login(r), r.param("orderId")));
	}

	/** Cancels a placed order: its goods go back in stock, its rebate card part back on the card (Responses). */
	private Object cancel(State.Order o) {
		if (o == null) {
			return Router.error("订单不存在");
		}
		if (o.state != PLACED) {
			return Router.error("订单" + STATUS[o.state] + "，不能取消");
		}
		o.state = CANCELLED;
		for (State.Line l : o.lines) {
			state.stock.put(l.productid, state.stock(l.productid) + l.amount);
		}
		if (o.rebate.signum() > 0) {
			state.rebateBalance.merge(o.userid, o.rebate, BigDecimal::add);
		}
		o.history.add(new String[] { now(), "订单已取消" });
		Map<String, Object> m = Router.ok();
		m.put("response", "订单已取消");
		return m;
	}

	/** GET paymodeid, orderid (a parent id): a placed order takes another pay way; type "1" when it did. */
	Object updatePay(Router.Request r) {
		State.Order o = order(Carts.login(r), r.param("orderid"));
		String way = r.param("paymodeid");
		boolean ok = o != null && o.state == PLACED && payMode(way) != null && !way.equals(Checkouts.REBATE_PAY);
		if (ok) {
			o.paywayId = way;
		}
		Map<String, Object> m = Router.ok();
		m.put("type", ok ? "1" : "0");
		return m;
	}

	/** POST paymodeid, orderid, price: a pay record for a placed order (PayTransNumber), as /api/ndspay gives. */
	Object pay(Router.Request r) {
		return Checkouts.record(order(Carts.login(r), r.param("orderid")), r.param("paymodeid"), r.param("price"));
	}

	/** GET oid: takes a cancelled or finished order off the list (Msg: response is shown). */
	Object delete(Router.Request r) {
		State.Order o = order(Carts.login(r), r.param("oid"));
		if (o == null || o.state != CANCELLED && o.state != FINISHED) {
			Map<String, Object> m = Router.error("该订单不能删除");
			m.put("response", "该订单不能删除");
			return m;
		}
		state.orders.remove(o);
		Map<String, Object> m = Router.ok();
		m.put("response", "订单已删除");
		return m;
	}

	/**
	 * The goods of an order (not its add-on picks) that the stock cannot give again on top of
	 * what the cart holds; with add, puts into the cart what the stock can give.
	 */
	private List<String> rebuy(State.User u, State.Order o, boolean add) {
		List<String> missing = new ArrayList<String>();
		State.Cart cart = state.cart(u.userid);
		synchronized (cart) {
			for (State.Line l : o.lines) {
				if (l.present != null) {
					continue;
				}
				Integer had = cart.lines.get(l.productid);
				int have = had == null ? 0 : had;
				int stock = state.stock(l.productid);
				if (have + l.amount > stock) {
					missing.add(l.name);
				}
				if (add) {
					cart.set(l.productid, Math.max(have, Math.min(have + l.amount, stock)));
				}
			}
		}
		return missing;
	}

	/**
	 * GET oid: buying an order again. When the stock has all its goods they go into the cart
	 * (flag true); else flag false and mark names those short.
	 */
	Object judge(Router.Request r) {
		State.User u = Carts.login(r);
		State.Order o = order(u, r.param("oid"));
		Map<String, Object> m = Router.ok();
		if (o == null) {
			m.put("flag", false);
			m.put("mark", "订单不存在");
			return m;
		}
		List<String> missing = rebuy(u, o, false);
		if (missing.isEmpty()) {
			rebuy(u, o, true);
		} else {
			m.put("mark", String.join("、", missing) + " 库存不足，是否将其余商品加入购物车？");
		}
		m.put("flag", missing.isEmpty());
		return m;
	}

	/** GET oid: puts what the stock has of an order's goods into the cart; flag true when the cart took any. */
	Object addToCart(Router.Request r) {
		State.User u = Carts.login(r);
		State.Order o = order(u, r.param("oid"));
		Map<String, Integer> before = state.cart(u.userid).copy();
		if (o != null) {
			rebuy(u, o, true);
		}
		Map<String, Object> m = Router.ok();
		m.put("flag", !before.equals(state.cart(u.userid).copy()));
		return m;
	}

	/**
	 * POST data={oid, type, message, phonenum, list:[pictures, base64]}: keeps the feedback on an
	 * order of the shop or of group buying (the path is the same for both).
	 */
	@SuppressWarnings("unchecked")
	Object feedback(Router.Request r) {
		State.User u = Carts.login(r);
		Map<String, Object> data = (Map<String, Object>) Json.parse(r.param("data"));
		String message = (String) data.get("message");
		if (message == null || message.trim().isEmpty()) {
			return Router.error("请输入反馈内容");
		}
		Feedback f = new Feedback();
		f.orderId = (String) data.get("oid");
		f.userid = u.userid;
		f.message = message.trim();
		f.phone = (String) data.get("phonenum");
		if (data.get("list") != null) {
			for (Object pic : (List<Object>) data.get("list")) {
				f.pics.add(Base64.getDecoder().decode((String) pic));
			}
		}
		state.orderFeedbacks.add(f);
		Map<String, Object> m = Router.ok();
		m.put("response", "感谢您的反馈，我们会尽快处理！");
		return m;
	}

	/**
	 * GET page, count, type (1 not yet finished or cancelled, 2 placed in the last 30 days, 3 all):
	 * the older order list (OrderList), each order by its goods' pictures.
	 */
	Object olderList(Router.Request r) {
		State.User u = Carts.login(r);
		String type = r.param("type");
		int page = Integer.parseInt(r.param("page"));
		int count = Integer.parseInt(r.param("count"));
		long monthAgo = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
		List<Object> rows = new ArrayList<Object>();
		for (State.Order o : mine(u)) {
			if (type.equals("3") || type.equals("1") && (o.state == PLACED || o.state == PAID)
					|| type.equals("2") && placed(o) >= monthAgo) {
				Map<String, Object> row = json(o);
				row.put("orderproducts", pictures(o));
				row.put("picList", new ArrayList<Object>());
				rows.add(row);
			}
		}
		Map<String, Object> m = Router.ok();
		m.put("orders_list", rows.subList(Math.min(rows.size(), (page - 1) * count), Math.min(rows.size(), page * count)));
		m.put("total_count", rows.size());
		return m;
	}

	private static List<Object> pictures(State.Order o) {
		List<Object> pics = new ArrayList<Object>();
		for (State.Line l : o.lines) {
			pics.add(Json.obj("pic", l.pic));
		}
		return pics;
	}

	private static long placed(State.Order o) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * GET uid, orderTypeId: the reminder count (SuGouTip) of the session user: the shop's orders
	 * (type 0) waiting for payment. Group-buying orders (type 1) are not kept by these paths.
	 */
	Object reminders(Router.Request r) {
		State.User u = Carts.login(r);
		int size = 0;
		for (State.Order o : mine(u)) {
			if ("0".equals(r.param("orderTypeId")) && o.state == PLACED) {
				size++;
			}
		}
		Map<String, Object> m = Router.ok();
		m.put("size", size);
		m.put("uid", u.userid);
		return m;
	}
}
