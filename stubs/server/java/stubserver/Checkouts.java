// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The main shop's checkout (/api/newcheckout), order submission (/api/newsubmit/order) and pay
 * record (/api/ndspay). A checkout buys the user's cart with its picked presents (type 0) or the
 * pending "buy now" item (type 1). Freight, pickup points, pay ways and delivery times come from
 * the catalogue's "checkout"; coupons (State.coupons) and the rebate card balance
 * (State.rebateBalance) take their part off what is to be paid.
 */
public class Checkouts {

	static final String SELF_PICKUP = "50100", EXPRESS = "3", REBATE_PAY = "303", CASH = "1";

	private final State state;

	public Checkouts(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/api/newcheckout", this::checkout);
		routes.put("/api/newsubmit/order", this::submit);
		routes.put("/api/ndspay", this::pay);
	}

	/** What a checkout or an order of the user buys and costs. */
	class Bill {
		final State.User user;
		final int type;
		final List<State.Line> lines = new ArrayList<State.Line>();
		final State.Address address;
		final String mode;
		final Map<String, Object> usedCards = new LinkedHashMap<String, Object>();
		final List<State.Coupon> used = new ArrayList<State.Coupon>();
		final BigDecimal balance;
		BigDecimal productTotal = BigDecimal.ZERO, freight = BigDecimal.ZERO, freightOff = BigDecimal.ZERO,
				coupons = BigDecimal.ZERO, rebate = BigDecimal.ZERO, rebateMax = BigDecimal.ZERO, needPay;

		@SuppressWarnings("unchecked")
		Bill(State.User user, Map<String, Object> data) {
			this.user = user;
			type = data.get("type") == null ? 0 : ((Number) data.get("type")).intValue();
			Map<String, Integer> items = state.buyNow.get(user.userid);
			State.Cart cart = state.cart(user.userid);
			if (type != 1) {
				items = cart.copy();
			}
			for (Map.Entry<String, Integer> e : items == null ? new LinkedHashMap<String, Integer>().entrySet()
					: items.entrySet()) {
				Catalogue.Product p = state.catalogue.products.get(e.getKey());
				State.Line l = new State.Line();
				l.productid = p.id;
				l.name = p.name;
				l.pic = p.pic;
				l.sellerId = p.seller;
				l.price = p.price;
				l.amount = e.getValue();
				lines.add(l);
			}
			if (type != 1) {
				lines.addAll(Carts.presents(state, cart));
			}
			for (State.Line l : lines) {
				productTotal = productTotal.add(l.price.multiply(new BigDecimal(l.amount)));
			}
			address = address(user, (String) data.get("addressid"));
			mode = data.get("deliverymodeId") == null ? SELF_PICKUP : (String) data.get("deliverymodeId");
			Map<String, Object> fees = (Map<String, Object>) state.checkout().get("freight");
			if (mode.equals(EXPRESS)) {
				freight = new BigDecimal((String) fees.get("express"));
				if (productTotal.compareTo(new BigDecimal((String) fees.get("expressFreeLimit"))) >= 0) {
					freightOff = freight;
				}
			} else if (productTotal.compareTo(new BigDecimal((String) fees.get("selfFreeLimit"))) < 0) {
				freight = new BigDecimal((String) fees.get("selfFee"));
			}
			List<String> cards = (List<String>) data.get("couponcard");
			for (State.Coupon c : state.coupons) {
				BigDecimal scoped = scopeTotal(c.scope);
				if (c.userid.equals(user.userid) && cards != null && cards.contains(c.scope + "_" + c.id)
						&& scoped.signum() > 0 && !usedCards.containsKey(c.scope)) {
					BigDecimal off = c.amount.min(scoped);
					usedCards.put(c.scope, Json.obj("id", c.id, "amount", Router.money(off)));
					used.add(c);
					coupons = coupons.add(off);
				}
			}
			BigDecimal payable = productTotal.add(freight).subtract(freightOff).subtract(coupons).max(BigDecimal.ZERO);
			balance = state.rebateBalance.get(user.userid);
			Map<String, Object> payway = (Map<String, Object>) data.get("payway");
			if (balance != null) {
				rebateMax = balance.min(payable);
				if (payway != null && payway.get("amount") != null) {
					rebate = new BigDecimal((String) payway.get("amount")).max(BigDecimal.ZERO).min(rebateMax);
				}
			}
			needPay = payable.subtract(rebate);
		}

		/** What the lines of a coupon scope cost: "self" the shop's own (seller 1), "seller" others. */
		BigDecimal scopeTotal(String scope) {
			BigDecimal t = BigDecimal.ZERO;
			for (State.Line l : lines) {
				if (scope.equals("all") || scope.equals("self") == l.sellerId.equals("1")) {
					t = t.add(l.price.multiply(new BigDecimal(l.amount)));
				}
			}
			return t;
		}
	}

	/** The user's address of that id, else (none chosen, or it is gone) the user's first, else null. */
	State.Address address(State.User user, String id) {
		State.Address first = null;
		for (State.Address a : state.addresses) {
			if (a.userid.equals(user.userid)) {
				if (a.id.equals(id)) {
					return a;
				}
				first = first == null ? a : first;
			}
		}
		return first;
	}

	State.Invoice invoice(State.User user, String id) {
		for (State.Invoice i : state.invoices) {
			if (i.userid.equals(user.userid) && i.id.equals(id)) {
				return i;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> data(Router.Request r) {
		return (Map<String, Object>) Json.parse(r.param("data"));
	}

	private static Map<String, Object> value(BigDecimal v) {
		return Json.obj("value", Router.money(v));
	}

	/** POST data=SCar: what the order would be (ConfirmOrder). */
	@SuppressWarnings("unchecked")
	Object checkout(Router.Request r) {
		State.User u = Carts.login(r);
		Map<String, Object> data = data(r);
		Bill b = new Bill(u, data);
		Map<String, Object> m = Router.ok();
		m.put("checkout_consigneeinfo", b.address == null ? Json.obj("consignee_id", "")
				: Addresses.json(state, b.address, "consignee_id"));
		State.Invoice invoice = invoice(u, (String) data.get("invoiceId"));
		m.put("checkout_invoice", invoice == null ? Json.obj("id", "0", "desc", "")
				: Json.obj("id", invoice.id, "desc", invoice.title + " " + Addresses.content(invoice.content)));
		List<Object> pickups = new ArrayList<Object>();
		for (Map<String, Object> p : Catalogue.list(state.checkout(), "pickups")) {
			pickups.add(Json.obj("id", p.get("id"), "byselfdepartmentName", p.get("name"),
					"byselfAddress", p.get("address"), "byselfTel", p.get("tel"), "available", "true"));
		}
		m.put("deliverybyself_info", pickups);
		m.put("showType", "1");
		Map<String, Object> fees = (Map<String, Object>) state.checkout().get("freight");
		m.put("selfFreightInfo", Json.obj("showSelf", b.mode.equals(SELF_PICKUP) && b.freight.signum() > 0 ? "1" : "0",
				"freeLimit", fees.get("selfFreeLimit"), "baseFee", fees.get("selfFee")));
		m.put("checkout_statistics", Json.obj("total_need_pay", value(b.needPay),
				"product_total_weight", value(BigDecimal.ZERO), "checkout_privilege", value(BigDecimal.ZERO),
				"freight", value(b.freight), "freight_privilege", value(b.freightOff),
				"couponcard_against", value(b.coupons), "product_total_price", value(b.productTotal),
				"show_card_pay", value(b.rebate), "show_card_pay_max", value(b.rebateMax),
				"total_point", Json.obj("value", String.valueOf(b.needPay.intValue()))));
		Map<String, Object> pay = Json.obj("pay_way", Catalogue.list(state.checkout(), "payways"));
		if (b.balance != null) {
			pay.put("wmcard_balance", Json.obj("count", Router.money(b.balance)));
		}
		m.put("checkout_pay", pay);
		if (!b.usedCards.isEmpty()) {
			m.put("usedCard", b.usedCards);
		}
		List<Object> available = new ArrayList<Object>();
		Map<String, Object> cards = new LinkedHashMap<String, Object>();
		for (State.Coupon c : state.coupons) {
			if (c.userid.equals(u.userid)) {
				Carts.add(cards, c.scope, Json.obj("id", c.id, "amount", Router.money(c.amount), "cardType", "4"));
				if (b.scopeTotal(c.scope).signum() > 0) {
					available.add(c.id);
				}
			}
		}
		m.put("checkout_couponcard", cards);
		m.put("available_cards", available);
		List<Object> products = new ArrayList<Object>();
		for (State.Line l : b.lines) {
			products.add(Json.obj("pic", l.pic, "name", l.name, "price", "￥" + Router.money(l.price),
					"number", "x" + l.amount, "sellerid", l.sellerId));
		}
		m.put("checkout_productlist", products);
		m.put("deliveryTimeList", state.checkout().get("deliveryTimes"));
		return m;
	}

	/** POST data=Sorder: places the order, empties the cart or the "buy now" item (SubmitOrderSuccess). */
	@SuppressWarnings("unchecked")
	Object submit(Router.Request r) {
		State.User u = Carts.login(r);
		Map<String, Object> data = data(r);
		Bill b = new Bill(u, data);
		String payway = (String) ((Map<String, Object>) data.get("payway")).get("other");
		String byself = (String) data.get("byselfId");
		if (b.lines.isEmpty()) {
			return Router.error("没有可结算的商品");
		}
		if (b.address == null || !b.address.id.equals(data.get("addressid"))) {
			return Router.error("请选择收货地址");
		}
		if (b.mode.equals(SELF_PICKUP) && !isPickup(byself)) {
			return Router.error("请选择自提地点");
		}
		for (State.Line l : b.lines) {
			if (l.amount > state.stock(l.productid)) {
				return Router.error(l.name + " 库存不足");
			}
		}
		if (b.rebate.signum() > 0 && u.payPassword == null) {
			return Router.error("您还没有设置支付密码！");
		}
		if (b.rebate.signum() > 0 && !u.payPassword.equals(data.get("payPassword"))) {
			return Router.error("支付密码错误");
		}
		if (b.needPay.signum() == 0 ? !(payway == null || payway.equals(REBATE_PAY) || payway.equals(CASH))
				: !isPayway(payway)) {
			return Router.error("请选择支付方式");
		}
		State.Order o = new State.Order();
		o.parentId = state.nextId();
		o.orderId = o.parentId;
		o.userid = u.userid;
		o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		o.paywayId = payway == null || payway.isEmpty() ? REBATE_PAY : payway;
		o.deliverymodeId = b.mode;
		o.byselfId = b.mode.equals(SELF_PICKUP) ? byself : null;
		o.deliveryRemark = (String) data.get("deliveryRemark");
		o.remark = (String) data.get("remark");
		State.Invoice invoice = invoice(u, (String) data.get("invoice_id"));
		if (invoice != null) {
			o.invoiceTitle = invoice.title;
			o.invoiceContent = Addresses.content(invoice.content);
		}
		o.address = b.address;
		o.lines.addAll(b.lines);
		for (State.Coupon c : b.used) {
			o.coupons.add(c.id);
			state.coupons.remove(c);
		}
		o.productTotal = b.productTotal;
		o.freight = b.freight.subtract(b.freightOff);
		o.couponDiscount = b.coupons;
		o.rebate = b.rebate;
		o.needPay = b.needPay;
		for (State.Line l : b.lines) {
			state.stock.put(l.productid, state.stock(l.productid) - l.amount);
		}
		if (b.rebate.signum() > 0) {
			state.rebateBalance.put(u.userid, b.balance.subtract(b.rebate));
		}
		if (b.type == 1) {
			state.buyNow.remove(u.userid);
		} else {
			state.cart(u.userid).clear();
		}
		state.orders.add(o);
		u.consignee = o.address.name;
		Map<String, Object> m = Router.ok();
		m.put("parentId", o.parentId);
		m.put("orderId", o.orderId);
		m.put("price", "￥" + Router.money(o.needPay));
		m.put("integral", o.needPay.intValue());
		m.put("promotionInfo", "");
		return m;
	}

	private boolean isPickup(String id) {
		for (Map<String, Object> p : Catalogue.list(state.checkout(), "pickups")) {
			if (p.get("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	private boolean isPayway(String id) {
		for (Map<String, Object> p : Catalogue.list(state.checkout(), "payways")) {
			if (p.get("payway_id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * POST oldpaymodeid, newpaymodeid, parentid, price: a pay record for an unpaid order of the
	 * user, in the new pay way (PayTransNumber): the Alipay order text, the UnionPay trade number
	 * and the WeChat prepay fields.
	 */
	Object pay(Router.Request r) {
		State.User u = Carts.login(r);
		State.Order o = null;
		for (State.Order each : state.orders) {
			if (each.userid.equals(u.userid) && each.parentId.equals(r.param("parentid"))) {
				o = each;
			}
		}
		return record(o, r.param("newpaymodeid"), r.param("price"));
	}

	/** The pay record of the user's order o (null: none) in the pay way, for the price asked (PayTransNumber). */
	static Object record(State.Order o, String payway, String price) {
		if (o == null) {
			return Router.error("订单不存在");
		}
		if (o.state != 0) {
			return Router.error("订单不是待支付状态");
		}
		if (new BigDecimal(price).compareTo(o.needPay) != 0) {
			return Router.error("支付金额与订单不符");
		}
		o.paywayId = payway;
		o.payrecId = "PR" + o.parentId;
		String nonce = UUID.randomUUID().toString().substring(0, 8);
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, Object> m = Router.ok();
		m.put("payrecId", o.payrecId);
		m.put("bankOrderId", "TN" + o.payrecId);
		m.put("partnerid", "pf");
		m.put("prepayid", "wx" + o.payrecId);
		m.put("nonceStr", nonce);
		m.put("timestamp", time);
		m.put("packageStr", "Sign=WXPay");
		// For pay ways 305 and 55 this stub's sign is an upper-case hex MD5 of only prepayid,
		// noncestr and timestamp, with no merchant key. WeChat Pay's app payment signature also
		// covers appid, partnerid and package, and it appends the merchant key before hashing. For
		// other pay ways the stub returns a plain, unsigned order text.
		m.put("sign", o.paywayId.equals("305") || o.paywayId.equals("55")
				? md5("prepayid=wx" + o.payrecId + "&noncestr=" + nonce + "&timestamp=" + time)
				: "out_trade_no=\"" + o.payrecId + "\"&subject=\"订单" + o.parentId + "\"&total_fee=\""
						+ Router.money(o.needPay) + "\"");
		return m;
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
