// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Cards and coupons: the member (CRM) card a user binds by phone and SMS code, applies for, or
 * unbinds, with its consumption records; coupon batches to claim and the coupons claimed; discount
 * cards activated by number and password; the shopping-voucher balance.
 */
class Cards {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final State state;
	private final Map<String, Object> data;
	private final Random random = new Random();

	@SuppressWarnings("unchecked")
	Cards(State state, Map<String, Router.Route> routes) {
		this.state = state;
		data = (Map<String, Object>) state.catalogue.data.get("cards");
		routes.put("/api/bindcard/getbind", this::memberCard);
		routes.put("/api/bindcard/bind", this::bind);
		routes.put("/api/bindcard/unbund", this::unbind);
		routes.put("/api/crmcard/message", this::crmMessage);
		routes.put("/api/crmcard/add", this::crmAdd);
		routes.put("/api/bindcard/getConsumptionRecord", this::records);
		routes.put("/api/bindcard/detailOfConsumptionRecord", this::recordDetail);
		routes.put("/api/offlinecard/getOfflineCards", this::batches);
		routes.put("/api/offlinecard/putOfflineCard", this::claim);
		routes.put("/api/offlinecard/mycard", this::myCoupons);
		routes.put("/api/offlinecard/carddetail", this::couponUses);
		routes.put("/api/zkj", this::discountCards);
		routes.put("/api/addcouponcard", this::activate);
		routes.put("/api/flj", this::voucherBalance);
	}

	private static State.User user(Router.Request r) {
		State.User u = r.user();
		if (u == null) {
			throw new Router.Refusal(Router.error(Router.NOT_LOGGED_IN));
		}
		return u;
	}

	private static Map<String, Object> answer(Object... kv) {
		Map<String, Object> m = Router.ok();
		m.putAll(Json.obj(kv));
		return m;
	}

	private String sms(String phone) {
		// As in Accounts, the code is only kept in State.smsCodes and no text message is sent,
		// unlike the real service, which delivers it to the phone.
		String code = String.valueOf(100000 + random.nextInt(900000));
		state.smsCodes.put(phone, code);
		return code;
	}

	private boolean codeOk(String phone, String code) {
		return phone != null && code != null && code.equals(state.smsCodes.get(phone));
	}

	private Map<String, Object> crmCard(String key, String value) {
		for (Map<String, Object> c : state.crmCards) {
			if (c.get(key).equals(value)) {
				return c;
			}
		}
		return null;
	}

	/** The user's profile (UserInfo) as the app keeps it after a change of member card ("userMain"). */
	private String userMain(State.User u) {
		Map<String, Object> m = answer("userid", u.userid, "usersession", u.session, "username", u.username,
				"userPhone", u.mobile);
		Map<String, Object> card = u.crmCardNo == null ? null : crmCard("cardNo", u.crmCardNo);
		if (card != null) {
			m.putAll(Json.obj("crmMemberId", card.get("id"), "crmCardNo", u.crmCardNo, "crmBindPhone",
					card.get("phone"), "crmCardTrackInfo", u.crmCardNo));
		}
		return Json.write(m);
	}

	// ---- the member card

	/** GET /api/bindcard/getbind: the user's member card (BindCardBean); no cardNumber when none is bound. */
	Object memberCard(Router.Request r) {
		State.User u = user(r);
		Map<String, Object> c = u.crmCardNo == null ? null : crmCard("cardNo", u.crmCardNo);
		if (c == null) {
			return answer("result", false);
		}
		return answer("result", true, "cardNumber", c.get("cardNo"), "integral", c.get("points"), "cardMsg",
				c.get("msg"), "crmCardTrackInfo", c.get("cardNo"), "crmBindPhone", c.get("phone"), "memberName",
				c.get("name"), "memberLevel", c.get("level"), "memberState", c.get("state"), "memberCash",
				c.get("cash"));
	}

	/** The card of a bind or unbind request (phone, code, cardid), or the reason it is refused. */
	private Object checked(Router.Request r) {
		String phone = r.param("phone");
		if (!codeOk(phone, r.param("code"))) {
			return "校验码错误";
		}
		Map<String, Object> c = crmCard("cardNo", String.valueOf(r.param("cardid")));
		if (c == null) {
			return "会员卡号不存在";
		}
		if (!c.get("phone").equals(phone)) {
			return "手机号与会员卡登记的手机号不一致";
		}
		state.smsCodes.remove(phone);
		return c;
	}

	/** GET /api/bindcard/bind?phone&code&cardid: binds the card registered to that phone (BindCardBean). */
	Object bind(Router.Request r) {
		State.User u = user(r);
		if (u.crmCardNo != null) {
			return answer("result", false, "errorMsg", "您已绑定会员卡");
		}
		Object c = checked(r);
		if (c instanceof String) {
			return answer("result", false, "errorMsg", c);
		}
		u.crmCardNo = (String) ((Map<?, ?>) c).get("cardNo");
		return answer("result", true, "userMain", userMain(u));
	}

	/** GET /api/bindcard/unbund?phone&code&cardid: unbinds the user's card (BindCardBean). */
	Object unbind(Router.Request r) {
		State.User u = user(r);
		if (u.crmCardNo == null || !u.crmCardNo.equals(r.param("cardid"))) {
			return answer("result", false, "errorMsg", "您未绑定这张会员卡");
		}
		Object c = checked(r);
		if (c instanceof String) {
			return answer("result", false, "errorMsg", c);
		}
		u.crmCardNo = null;
		return answer("result", true, "userMain", userMain(u));
	}

	/** POST /api/crmcard/message (phone): an SMS code for a new card (PhoneIdentity); result 4 when the phone has a card. */
	Object crmMessage(Router.Request r) {
		String phone = r.param("phone");
		if (crmCard("phone", phone) != null) {
			return answer("result", 4, "msg", "该手机号已办理会员卡，请更换手机号");
		}
		sms(phone);
		return answer("result", 1, "msg", "短信已发送");
	}

	/** POST /api/crmcard/add (phone, code, customerId, customerAddress): a new card, bound to the user (AddCrmCard). */
	Object crmAdd(Router.Request r) {
		State.User u = user(r);
		String phone = r.param("phone");
		if (u.crmCardNo != null) {
			return answer("result", 3, "msg", "您已绑定会员卡，无需申请新卡");
		}
		if (crmCard("phone", phone) != null) {
			return answer("result", 4, "msg", "该手机号已办理会员卡，请更换手机号");
		}
		if (!codeOk(phone, r.param("code"))) {
			return answer("result", 2, "msg", "校验码错误");
		}
		state.smsCodes.remove(phone);
		long last = 0;
		for (Map<String, Object> c : state.crmCards) {
			last = Math.max(last, Long.parseLong((String) c.get("cardNo")));
		}
		String cardNo = String.valueOf(last + 1);
		state.crmCards.add(Json.obj("id", String.valueOf(501 + state.crmCards.size()), "cardNo", cardNo, "phone",
				phone, "name", u.username, "level", "普通会员", "state", "正常", "cash", "0.00", "points", "0", "msg",
				"", "records", new ArrayList<Object>(), "customerId", r.param("customerId"), "customerAddress",
				r.param("customerAddress")));
		u.crmCardNo = cardNo;
		return answer("result", 1, "msg", "申请成功，您的会员卡号为" + cardNo, "userMain", userMain(u));
	}

	/** A record's bill lines; each paid amount (amount less discount) earns as many points. */
	private static List<Object> lines(Map<String, Object> record) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : Catalogue.list(record, "goods")) {
			BigDecimal paid = new BigDecimal((String) g.get("amount")).subtract(new BigDecimal((String) g.get("discount")));
			out.add(Json.obj("goods_name", g.get("name"), "goods_count", g.get("count"), "cust_xfje",
					Router.money(paid), "cust_zkje", g.get("discount"), "cust_curjf", String.valueOf(paid.intValue())));
		}
		return out;
	}

	/**
	 * POST /api/bindcard/getConsumptionRecord (crmCardNo, periodType month/year, periodNum): the bound
	 * card's bills in that period, newest first (MemberRecord; no data_list when none).
	 */
	Object records(Router.Request r) {
		State.User u = user(r);
		Map<String, Object> c = crmCard("cardNo", String.valueOf(r.param("crmCardNo")));
		if (c == null || !c.get("cardNo").equals(u.crmCardNo)) {
			return answer("return_code", "0", "return_message", "会员卡号有误");
		}
		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		int n = Integer.parseInt(r.param("periodNum"));
		LocalDateTime from = "year".equals(r.param("periodType")) ? now.minusYears(n) : now.minusMonths(n);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> rec : Catalogue.list(c, "records")) {
			LocalDateTime at = now.minusDays(((Number) rec.get("daysAgo")).longValue());
			if (at.isAfter(from)) {
				BigDecimal sum = BigDecimal.ZERO;
				for (Object line : lines(rec)) {
					sum = sum.add(new BigDecimal((String) ((Map<?, ?>) line).get("cust_xfje")));
				}
				list.add(Json.obj("billno", rec.get("billno"), "shop_name", rec.get("shop"), "oper_time",
						at.format(TIME), "cust_xfje", Router.money(sum), "cust_curjf", rec.get("points")));
			}
		}
		return answer("return_code", "1", "return_message", "查询成功", "data_list", list.isEmpty() ? null : list);
	}

	/** POST /api/bindcard/detailOfConsumptionRecord (recordBillNo): a bill of the user's card (MemberRecordDetail). */
	Object recordDetail(Router.Request r) {
		State.User u = user(r);
		Map<String, Object> c = u.crmCardNo == null ? null : crmCard("cardNo", u.crmCardNo);
		if (c != null) {
			for (Map<String, Object> rec : Catalogue.list(c, "records")) {
				if (rec.get("billno").equals(r.param("recordBillNo"))) {
					return answer("return_code", "1", "return_message", "查询成功", "data_list", lines(rec));
				}
			}
		}
		return answer("return_code", "0", "return_message", "没有这笔消费记录");
	}

	// ---- coupons

	private Map<String, Object> claimed(String userid, Object sysId) {
		for (Map<String, Object> k : state.offlineCoupons) {
			if (k.get("userid").equals(userid) && k.get("cardSysId").equals(sysId)) {
				return k;
			}
		}
		return null;
	}

	/** A batch as the user sees it: cardStatus 0 can be claimed, 1 all are claimed, 2 the user has one. */
	private Map<String, Object> batch(Map<String, Object> b, State.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(b);
		m.remove("stock");
		int status = ((Number) b.get("stock")).intValue() > 0 ? 0 : 1;
		m.put("cardStatus", u != null && claimed(u.userid, b.get("cardSysId")) != null ? 2 : status);
		return m;
	}

	/** GET /api/offlinecard/getOfflineCards: the batches (OfflineCardBatchVOs). */
	Object batches(Router.Request r) {
		State.User u = r.user();
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> b : state.couponBatches) {
			list.add(batch(b, u));
		}
		return answer("result", list);
	}

	/**
	 * POST /api/offlinecard/putOfflineCard (offlineCardSysId, offlineCardBillNo): claims one coupon
	 * (GetCoupons). result 101 log in, 102 bind a member card (ifStaff batches), 103 claimed,
	 * 104 the user has one, 105 none left.
	 */
	Object claim(Router.Request r) {
		State.User u;
		try {
			u = r.user();
		} catch (Router.Refusal expired) {
			u = null;
		}
		if (u == null) {
			return answer("result", "101", "msg", "您当前未登录，请登录后领取");
		}
		synchronized (state) {
			for (Map<String, Object> b : state.couponBatches) {
				if (b.get("cardSysId").equals(r.param("offlineCardSysId"))
						&& b.get("cardBillNo").equals(r.param("offlineCardBillNo"))) {
					String result = "103", msg = "领取成功，可在我的卡券中查看";
					int stock = ((Number) b.get("stock")).intValue();
					if (((Number) b.get("ifStaff")).intValue() == 1 && u.crmCardNo == null) {
						result = "102";
						msg = "该券为会员专享，请先绑定会员卡";
					} else if (claimed(u.userid, b.get("cardSysId")) != null) {
						result = "104";
						msg = "您已领取过该券";
					} else if (stock <= 0) {
						result = "105";
						msg = "该券已领完";
					} else {
						b.put("stock", stock - 1);
						int n = state.offlineCoupons.size() + 1;
						String qNo = b.get("cardSysId") + String.format("%08d", n);
						state.offlineCoupons.add(Json.obj("userid", u.userid, "cardSysId", b.get("cardSysId"), "cardBillNo",
								b.get("cardBillNo"), "cardNo", String.format("YH%06d", n), "cardQNo", qNo, "barCode",
								qNo, "uses", new ArrayList<Object>()));
					}
					return answer("result", result, "msg", msg, "offlineCard", batch(b, u));
				}
			}
		}
		return answer("result", "105", "msg", "该券已下架");
	}

	/** POST /api/offlinecard/mycard (flag "" all, "0" unused, "1" used; page; numberPerPage): the user's coupons, newest first. */
	Object myCoupons(Router.Request r) {
		State.User u = user(r);
		String flag = String.valueOf(r.param("flag"));
		List<Object> all = new ArrayList<Object>();
		for (Map<String, Object> k : state.offlineCoupons) {
			boolean used = !((List<?>) k.get("uses")).isEmpty();
			if (k.get("userid").equals(u.userid) && (!flag.matches("[01]") || used == flag.equals("1"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(k);
				m.remove("userid");
				m.remove("uses");
				all.add(0, m);
			}
		}
		int page = Integer.parseInt(r.param("page")), per = Integer.parseInt(r.param("numberPerPage"));
		int from = Math.min(all.size(), (page - 1) * per);
		return answer("offlineCardTotalNum", String.valueOf(all.size()), "totalPages",
				String.valueOf((all.size() + per - 1) / per), "currentPage", String.valueOf(page), "offlineCardList",
				all.subList(from, Math.min(all.size(), from + per)));
	}

	/** POST /api/offlinecard/carddetail (sysId, billNo, qNo, cardNo): a coupon's uses at the shops (Consum). */
	Object couponUses(Router.Request r) {
		State.User u = user(r);
		for (Map<String, Object> k : state.offlineCoupons) {
			if (k.get("userid").equals(u.userid) && k.get("cardQNo").equals(r.param("qNo"))) {
				return answer("detail", k.get("uses"));
			}
		}
		return Router.error("没有这张券");
	}

	// ---- discount cards and vouchers

	private static final String[] CARD = { "card_type", "price", "use_desc", "time_info", "status" };

	/** GET /api/zkj?type=2: the user's discount cards (CardList). */
	Object discountCards(Router.Request r) {
		State.User u = user(r);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> d : state.discountCards) {
			if (u.userid.equals(d.get("userid"))) {
				Map<String, Object> m = Json.obj("card_number", d.get("number"));
				for (String key : CARD) {
					m.put(key, d.get(key));
				}
				list.add(m);
			}
		}
		return answer("card_list", list);
	}

	/** POST /api/addcouponcard (number, password): activates a discount card for the user (Responses). */
	Object activate(Router.Request r) {
		State.User u = user(r);
		synchronized (state) {
			for (Map<String, Object> d : state.discountCards) {
				if (d.get("number").equals(r.param("number")) && d.get("password").equals(r.param("password"))) {
					if (d.get("userid") != null) {
						return Router.error("该折扣券已被激活");
					}
					d.put("userid", u.userid);
					return answer("response", "激活成功");
				}
			}
		}
		return Router.error("折扣券编号或密码错误");
	}

	/** POST /api/flj: the user's rebate balance (Responses.flj). */
	Object voucherBalance(Router.Request r) {
		State.User u = user(r);
		BigDecimal v = state.rebateBalance.get(u.userid);
		return answer("flj", Router.money(v == null ? BigDecimal.ZERO : v));
	}
}
