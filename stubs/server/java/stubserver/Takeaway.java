// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The takeaway sub-app (wm): http://api.shop.example/Api/..., answered in its envelope
 * {"result":"1"|"0", "msg":...}. Areas, dishes, merchants and reviews come from the catalogue's
 * "wm" key; stock, orders, addresses, reviews and feedback live in State. The app sends the user
 * as the form field userid.
 */
public class Takeaway {

	/** A delivery address of a user. */
	public static class Address {
		public final String id;
		public final String userid;
		public String cityId, areaId, name, sex, phone, detail;

		public Address(String id, String userid) {
			this.id = id;
			this.userid = userid;
		}
	}

	/** An order: dishes (skuAreaId -> count), the address, pay id (1 Alipay, 2 cash, 4 UnionPay). */
	public static class Order {
		public final String id;
		public final String code;
		public final String userid;
		public final long created;
		public final Map<String, Integer> lines;
		public final Address address;
		public final int payId;
		public final String providerId;
		public volatile int status;
		public volatile boolean shared;

		public Order(String id, String userid, Map<String, Integer> lines, Address address, int payId, String providerId) {
			this.id = id;
			this.code = "WM" + (100000 + Integer.parseInt(id));
			this.userid = userid;
			this.created = System.currentTimeMillis() / 1000;
			this.lines = lines;
			this.address = address;
			this.payId = payId;
			this.providerId = providerId;
		}
	}

	/** A review: its text, the poster, the order and the picture sent (JPEG bytes). */
	public static class Review {
		public final String id;
		public final String userid;
		public final String orderid;
		public final String text;
		public final byte[] picture;

		Review(String id, String userid, String orderid, String text, byte[] picture) {
			this.id = id;
			this.userid = userid;
			this.orderid = orderid;
			this.text = text;
			this.picture = picture;
		}
	}

	/** Order states the app knows: 0 unpaid, 20 to be delivered, 10 done, 30 cancelled. */
	public static final int UNPAID = 0, DELIVERING = 20, CANCELLED = 30;

	private final State state;
	private final Map<String, Object> data;

	@SuppressWarnings("unchecked")
	public Takeaway(State state, Map<String, Router.Route> routes) {
		this.state = state;
		this.data = (Map<String, Object>) state.catalogue.data.get("wm");
		routes.put("/Api/getArea", this::getArea);
		routes.put("/Api/getSkuListByAreaId", this::skuListByAreaId);
		routes.put("/Api/getCommentList", this::commentList);
		routes.put("/Api/getCommentImg", this::commentImg);
		routes.put("/Api/postComment", this::postComment);
		routes.put("/Api/getSetting", this::setting);
		routes.put("/Api/sendFeedback", this::sendFeedback);
		routes.put("/Api/getSkuDetail", this::skuDetail);
		routes.put("/Api/getSkuListByProviderId", this::skuListByProvider);
		routes.put("/Api/cartOperation", this::cartOperation);
		routes.put("/Api/cartSettlement", this::cartSettlement);
		routes.put("/Api/cartSubmit", this::cartSubmit);
		routes.put("/Api/getOrderList", this::orderList);
		routes.put("/Api/delOrder", this::delOrder);
		routes.put("/Api/orderCancel", this::orderCancel);
		routes.put("/Api/getOrderDetail", this::orderDetail);
		routes.put("/Api/getPaycode", this::payCode);
		routes.put("/Api/getAllAddr", this::allAddr);
		routes.put("/Api/delAddr", this::delAddr);
		routes.put("/Api/editAddr", this::editAddr);
		routes.put("/Api/getAreaList", this::areaList);
		routes.put("/Api/question", this::question);
	}

	/** The stock of each dish (skuAreaId), as the catalogue has it. */
	static Map<String, Integer> stock(Catalogue c) {
		Map<String, Integer> m = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> d : dishes(c)) {
			m.put((String) d.get("id"), ((Number) d.get("stock")).intValue());
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> dishes(Catalogue c) {
		return Catalogue.list((Map<String, Object>) c.data.get("wm"), "dishes");
	}

	// ---- envelope

	static Map<String, Object> ok(String msg) {
		return Json.obj("result", "1", "msg", msg);
	}

	static Map<String, Object> fail(String msg) {
		return Json.obj("result", "0", "msg", msg);
	}

	/** The user named by the form field userid, or null. */
	private State.User user(Router.Request r) {
		String id = r.param("userid");
		return id == null ? null : state.user(id);
	}

	// ---- areas and menu

	private Map<String, Object> dish(String id) {
		for (Map<String, Object> d : dishes(state.catalogue)) {
			if (d.get("id").equals(id)) {
				return d;
			}
		}
		return null;
	}

	private Map<String, Object> provider(String id) {
		for (Map<String, Object> p : Catalogue.list(data, "providers")) {
			if (p.get("provider_id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** Area id -> {city_id, city_name, area_id, area_name, latitude, longitude, radius}. */
	private Map<String, Map<String, Object>> areas() {
		Map<String, Map<String, Object>> m = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> city : Catalogue.list(data, "cities")) {
			for (Map<String, Object> a : Catalogue.list(city, "area")) {
				Map<String, Object> area = new LinkedHashMap<String, Object>(a);
				area.put("city_id", city.get("city_id"));
				area.put("city_name", city.get("city_name"));
				m.put((String) a.get("area_id"), area);
			}
		}
		return m;
	}

	/** Seconds since 1970 of noon on the day that is so many days from today. */
	private static long day(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c.getTimeInMillis() / 1000;
	}

	private Map<String, Object> mainFood(Map<String, Object> d) {
		int day = ((Number) d.get("day")).intValue();
		String providerId = (String) d.get("provider_id");
		Map<String, Object> p = provider(providerId);
		Integer left = state.wmStock.get(d.get("id"));
		return Json.obj("id", d.get("id"), "sku_id", d.get("sku_id"), "sku_name", d.get("sku_name"),
				"sku_summary", d.get("sku_summary"), "sku_money", d.get("sku_money"), "sku_img", d.get("img"),
				"sku_img_note", d.get("img"), "sku_num", d.get("sku_id"), "sku_currect_num", String.valueOf(left),
				"date", String.valueOf(day(day)), "date_str", day == 0 ? "今天" : day == 1 ? "明天" : "后天",
				"endTimeStr", "当天10:30前下单", "preferentialStr", d.get("preferentialStr"),
				"shippingFeeStr", "满" + data.get("freeAbove") + "免配送费", "provider_id", providerId,
				"provider_name", p == null ? "" : p.get("provider_name"), "group_id", p == null ? "2" : "4",
				"sugou_bao_zhang", p == null ? 1 : 0);
	}

	/** LocationArea of an area: its info, its dishes by day and the merchants that cook there. */
	private Map<String, Object> menu(String result, String msg, Map<String, Object> area) {
		Map<String, Object> m = result.equals("1") ? ok(msg) : Json.obj("result", result, "msg", msg);
		m.put("areaInfo", Json.obj("city_id", area.get("city_id"), "city_name", area.get("city_name"),
				"area_id", area.get("area_id"), "area_name", area.get("area_name")));
		List<List<Object>> days = new ArrayList<List<Object>>();
		List<Object> providers = new ArrayList<Object>();
		if (result.equals("1")) {
			for (Map<String, Object> d : dishes(state.catalogue)) {
				if (!d.get("area_id").equals(area.get("area_id"))) {
					continue;
				}
				int day = ((Number) d.get("day")).intValue();
				while (days.size() <= day) {
					days.add(new ArrayList<Object>());
				}
				days.get(day).add(mainFood(d));
				Map<String, Object> p = provider((String) d.get("provider_id"));
				if (p != null && !providers.contains(p)) {
					providers.add(Json.obj("provider_id", p.get("provider_id"), "provider_name", p.get("provider_name"),
							"provider_photo", p.get("provider_photo"), "endTimeStr", "当天10:30前下单",
							"shippingFeeStr", "满" + data.get("freeAbove") + "免配送费"));
				}
			}
		}
		m.put("skuList", days);
		m.put("lyProviderList", providers);
		return m;
	}

	/**
	 * POST /Api/getArea (lat, lng): the area whose delivery circle holds the point, with its menu;
	 * result "2" and the nearest area when none does.
	 */
	Object getArea(Router.Request r) {
		double lat = Double.parseDouble(r.param("lat"));
		double lng = Double.parseDouble(r.param("lng"));
		Map<String, Object> nearest = null;
		double best = Double.MAX_VALUE;
		for (Map<String, Object> a : areas().values()) {
			double d = distance(lat, lng, Double.parseDouble((String) a.get("latitude")),
					Double.parseDouble((String) a.get("longitude")));
			if (d <= Double.parseDouble((String) a.get("radius"))) {
				return menu("1", "", a);
			}
			if (d < best) {
				best = d;
				nearest = a;
			}
		}
		return menu("2", "您所在的位置暂不在送餐范围内", nearest);
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** POST /Api/getSkuListByAreaId (areaid): the menu of a chosen area. */
	Object skuListByAreaId(Router.Request r) {
		Map<String, Object> area = areas().get(r.param("areaid"));
		return area == null ? fail("没有这个区域") : menu("1", "", area);
	}

	/** GET /Api/getAreaList: the cities and their areas (AreaLocations). */
	Object areaList(Router.Request r) {
		List<Object> cities = new ArrayList<Object>();
		for (Map<String, Object> city : Catalogue.list(data, "cities")) {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> a : Catalogue.list(city, "area")) {
				Map<String, Object> area = new LinkedHashMap<String, Object>(a);
				area.put("city_id", city.get("city_id"));
				list.add(area);
			}
			cities.add(Json.obj("city_id", city.get("city_id"), "city_name", city.get("city_name"), "area", list));
		}
		Map<String, Object> m = ok("");
		m.put("data", cities);
		return m;
	}

	/** GET /Api/getSetting: the food rules (FoodRule); the app shows the banner. */
	Object setting(Router.Request r) {
		Map<String, Object> m = ok("");
		m.put("bannerImg", data.get("bannerImg"));
		m.put("yun_fei", Json.obj("number", data.get("freeAbove"), "yunfei", data.get("shippingFee")));
		return m;
	}

	/** POST /Api/getSkuDetail (skuid, sku_area_id): one dish (SkuDetails). */
	Object skuDetail(Router.Request r) {
		Map<String, Object> d = dish(r.param("sku_area_id"));
		if (d == null || !d.get("sku_id").equals(r.param("skuid"))) {
			return fail("菜品不存在或已下架");
		}
		Map<String, Object> p = provider((String) d.get("provider_id"));
		List<Object> imgs = new ArrayList<Object>();
		imgs.add(d.get("img"));
		Map<String, Object> m = ok("");
		m.put("data", Json.obj("sku_id", d.get("sku_id"), "sku_name", d.get("sku_name"),
				"sku_summary", d.get("sku_summary"), "sku_money", d.get("sku_money"),
				"sku_provider", p == null ? "速购私厨" : p.get("provider_name"), "sku_content", d.get("content"),
				"selling", state.wmStock.get(d.get("id")) > 0, "imgs", imgs));
		return m;
	}

	/** POST /Api/getSkuListByProviderId (providerid, areaid): a merchant and its dishes there. */
	Object skuListByProvider(Router.Request r) {
		Map<String, Object> p = provider(r.param("providerid"));
		if (p == null) {
			return fail("商家不存在");
		}
		List<Object> foods = new ArrayList<Object>();
		for (Map<String, Object> d : dishes(state.catalogue)) {
			if (d.get("provider_id").equals(p.get("provider_id")) && d.get("area_id").equals(r.param("areaid"))) {
				foods.add(mainFood(d));
			}
		}
		Map<String, Object> m = ok("");
		m.putAll(Json.obj("provider_name", p.get("provider_name"), "provider_photo", p.get("provider_photo"),
				"provider_address", p.get("provider_address"), "endTimeStr", "当天10:30前下单",
				"shippingFeeStr", "满" + data.get("freeAbove") + "免配送费", "skuList", foods));
		return m;
	}

	// ---- cart and orders

	/** The form's cart: URL-encoded JSON {"skuAreaId":"count",...}, or null when unreadable. */
	private static Map<String, Integer> cart(Router.Request r) {
		try {
			Map<String, Integer> lines = new LinkedHashMap<String, Integer>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(
					URLDecoder.decode(r.param("cart"), "UTF-8"))).entrySet()) {
				lines.put(e.getKey(), Integer.parseInt((String) e.getValue()));
			}
			return lines;
		} catch (RuntimeException | UnsupportedEncodingException e) {
			return null;
		}
	}

	/** Each line as much as the stock allows: NetCartFood {skuAreaId, num, beyond}; null for an unknown dish. */
	private List<Object> check(Map<String, Integer> lines) {
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : lines.entrySet()) {
			Integer left = state.wmStock.get(e.getKey());
			if (left == null) {
				return null;
			}
			int num = Math.min(e.getValue(), left);
			out.add(Json.obj("skuAreaId", e.getKey(), "num", num, "beyond", e.getValue() > left ? 1 : 0));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static BigDecimal price(List<Object> checked, Takeaway t) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object o : checked) {
			Map<String, Object> line = (Map<String, Object>) o;
			sum = sum.add(new BigDecimal((String) t.dish((String) line.get("skuAreaId")).get("sku_money"))
					.multiply(new BigDecimal((Integer) line.get("num"))));
		}
		return sum;
	}

	private BigDecimal shippingFee(BigDecimal price) {
		return price.compareTo(new BigDecimal((String) data.get("freeAbove"))) >= 0 ? BigDecimal.ZERO
				: new BigDecimal((String) data.get("shippingFee"));
	}

	/** POST /Api/cartOperation (cart): the counts the stock allows and the total (Cart). */
	Object cartOperation(Router.Request r) {
		Map<String, Integer> lines = cart(r);
		List<Object> checked = lines == null ? null : check(lines);
		if (checked == null) {
			return fail("购物车中有菜品已下架");
		}
		int count = 0;
		for (Object o : checked) {
			count += (Integer) ((Map<?, ?>) o).get("num");
		}
		Map<String, Object> m = ok("");
		m.put("info", "共" + count + "份 ￥" + Router.money(price(checked, this)));
		m.put("data", checked);
		return m;
	}

	private Map<String, Object> address(Address a) {
		Map<String, Object> area = areas().get(a.areaId);
		return Json.obj("id", a.id, "city_id", a.cityId, "city_name", area.get("city_name"), "area_id", a.areaId,
				"area_name", area.get("area_name"), "user_info", Json.obj("address_user_name", a.name, "sex", a.sex,
						"address_user_phone", a.phone, "address_user_address", a.detail));
	}

	/**
	 * POST /Api/cartSettlement (userid, city_id, area_id, cart): the checked cart, the user's
	 * addresses in that area, whether cash on delivery is open, and the sums (Settle).
	 */
	Object cartSettlement(Router.Request r) {
		State.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		Map<String, Integer> lines = cart(r);
		List<Object> checked = lines == null ? null : check(lines);
		if (checked == null || checked.isEmpty()) {
			return fail("购物车中有菜品已下架");
		}
		List<Object> addrs = new ArrayList<Object>();
		for (Address a : state.wmAddresses) {
			if (a.userid.equals(u.userid) && a.areaId.equals(r.param("area_id"))) {
				addrs.add(address(a));
			}
		}
		BigDecimal price = price(checked, this);
		BigDecimal fee = shippingFee(price);
		Map<String, Object> m = ok("");
		m.put("skus", checked);
		m.put("huodao", "true".equals(data.get("huodao")));
		m.put("addrs", addrs);
		m.put("shipping_fee", Router.money(fee));
		m.put("youhui", Router.money(BigDecimal.ZERO));
		m.put("price", Router.money(price));
		m.put("total", Router.money(price.add(fee)));
		return m;
	}

	/**
	 * POST /Api/cartSubmit (userid, addrid, payid, device, provider_id?, cart): an order of the
	 * dishes the stock still has (MakeOrder); online orders wait for payment, cash ones go out.
	 */
	Object cartSubmit(Router.Request r) {
		State.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		Address address = null;
		for (Address a : state.wmAddresses) {
			if (a.id.equals(r.param("addrid")) && a.userid.equals(u.userid)) {
				address = a;
			}
		}
		if (address == null) {
			return fail("请选择收货地址");
		}
		int payId = Integer.parseInt(r.param("payid"));
		if (payId != 1 && payId != 4 && !(payId == 2 && "true".equals(data.get("huodao")))) {
			return fail("不支持该支付方式");
		}
		Map<String, Integer> lines = cart(r);
		synchronized (state) {
			List<Object> checked = lines == null ? null : check(lines);
			if (checked == null || checked.isEmpty()) {
				return fail("购物车中有菜品已下架");
			}
			for (Map.Entry<String, Integer> e : lines.entrySet()) {
				if (e.getValue() > state.wmStock.get(e.getKey())) {
					return fail("有菜品超出库存，请重新下单");
				}
			}
			for (Map.Entry<String, Integer> e : lines.entrySet()) {
				state.wmStock.put(e.getKey(), state.wmStock.get(e.getKey()) - e.getValue());
			}
			Order o = new Order(String.valueOf(state.wmNextId++), u.userid, lines, address, payId,
					r.param("provider_id"));
			o.status = payId == 2 ? DELIVERING : UNPAID;
			state.wmOrders.add(0, o);
			Map<String, Object> m = ok("下单成功");
			m.put("orderid", o.id);
			return m;
		}
	}

	private Order order(Router.Request r, String key) {
		for (Order o : state.wmOrders) {
			if ((key.equals("ordercode") ? o.code : o.id).equals(r.param(key)) && o.userid.equals(r.param("userid"))) {
				return o;
			}
		}
		return null;
	}

	private List<Object> skuOrder(Order o) {
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : o.lines.entrySet()) {
			Map<String, Object> food = mainFood(dish(e.getKey()));
			out.add(Json.obj("group_id", food.get("group_id"), "provider_name", food.get("provider_name"),
					"sku_date", food.get("date"), "sku_name", food.get("sku_name"), "num", String.valueOf(e.getValue()),
					"price", food.get("sku_money")));
		}
		return out;
	}

	private Map<String, Object> orderItem(Order o) {
		BigDecimal price = BigDecimal.ZERO;
		for (Map.Entry<String, Integer> e : o.lines.entrySet()) {
			price = price.add(new BigDecimal((String) dish(e.getKey()).get("sku_money")).multiply(new BigDecimal(e.getValue())));
		}
		BigDecimal fee = shippingFee(price);
		Map<String, Object> provider = provider(o.providerId);
		return Json.obj("order_id", o.id, "order_code", o.code, "create_date", String.valueOf(o.created),
				"need_pay", Router.money(price.add(fee)), "shipping_fee", Router.money(fee), "yh", Router.money(BigDecimal.ZERO),
				"order_status_id", o.status, "order_pay_id", o.payId, "is_share", o.shared ? 1 : 0,
				"provider_name", provider == null ? "" : provider.get("provider_name"), "sku_order", skuOrder(o));
	}

	/** POST /Api/getOrderList (userid): the user's orders, newest first (OrderList). */
	Object orderList(Router.Request r) {
		if (user(r) == null) {
			return fail("请先登录");
		}
		List<Object> list = new ArrayList<Object>();
		for (Order o : state.wmOrders) {
			if (o.userid.equals(r.param("userid"))) {
				list.add(orderItem(o));
			}
		}
		Map<String, Object> m = ok("");
		m.put("data", list);
		return m;
	}

	/** POST /Api/getOrderDetail (userid, orderid): one order with its address (OrderDetailNet). */
	Object orderDetail(Router.Request r) {
		Order o = order(r, "orderid");
		if (o == null) {
			return fail("订单不存在");
		}
		Map<String, Object> item = orderItem(o);
		Map<String, Object> a = address(o.address);
		item.put("user_name", o.address.name);
		item.put("tel", o.address.phone);
		item.put("city_name", a.get("city_name"));
		item.put("area_name", a.get("area_name"));
		item.put("delivery_address", o.address.detail);
		Map<String, Object> m = ok("");
		m.put("data", item);
		return m;
	}

	/** POST /Api/orderCancel (userid, ordercode): an unpaid or done order is cancelled, its stock back. */
	Object orderCancel(Router.Request r) {
		Order o = order(r, "ordercode");
		if (o == null) {
			return fail("订单不存在");
		}
		synchronized (state) {
			if (o.status != UNPAID && o.status != 10) {
				return fail("该订单不能取消");
			}
			o.status = CANCELLED;
			for (Map.Entry<String, Integer> e : o.lines.entrySet()) {
				state.wmStock.put(e.getKey(), state.wmStock.get(e.getKey()) + e.getValue());
			}
		}
		return ok("订单已取消");
	}

	/** POST /Api/delOrder (userid, orderid): a delivered or cancelled order leaves the list. */
	Object delOrder(Router.Request r) {
		Order o = order(r, "orderid");
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.status == UNPAID || o.status == 10) {
			return fail("该订单不能删除");
		}
		state.wmOrders.remove(o);
		return ok("订单已删除");
	}

	/**
	 * POST /Api/getPaycode (userid, orderid, paycode alipay|upop): the key the payment SDK takes,
	 * for an unpaid order that chose that way of paying (AliPayKey).
	 */
	@SuppressWarnings("unchecked")
	Object payCode(Router.Request r) {
		Order o = order(r, "orderid");
		if (o == null) {
			return fail("订单不存在");
		}
		String payId = (String) ((Map<String, Object>) data.get("payKeys")).get(r.param("paycode"));
		if (o.status != UNPAID || payId == null || Integer.parseInt(payId) != o.payId) {
			return fail("该订单无需支付");
		}
		Map<String, Object> m = ok("");
		m.put("key", "upop".equals(r.param("paycode")) ? "2016" + o.code.substring(2)
				: "out_trade_no=\"" + o.code + "\"&total_fee=\"" + orderItem(o).get("need_pay") + "\"");
		return m;
	}

	// ---- addresses

	/** POST /Api/getAllAddr (userid): the user's addresses (AllAddress). */
	Object allAddr(Router.Request r) {
		State.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		List<Object> list = new ArrayList<Object>();
		for (Address a : state.wmAddresses) {
			if (a.userid.equals(u.userid)) {
				list.add(address(a));
			}
		}
		Map<String, Object> m = ok("");
		m.put("data", list);
		return m;
	}

	/** POST /Api/delAddr (addrid, userid). */
	Object delAddr(Router.Request r) {
		for (Address a : state.wmAddresses) {
			if (a.id.equals(r.param("addrid")) && a.userid.equals(r.param("userid"))) {
				state.wmAddresses.remove(a);
				return ok("删除成功");
			}
		}
		return fail("地址不存在");
	}

	/**
	 * POST /Api/editAddr (info: URL-encoded JSON {city_id, area_id, address_user_name, sex,
	 * address_user_phone, address_user_address}, addrid when editing, userid): the address id.
	 */
	@SuppressWarnings("unchecked")
	Object editAddr(Router.Request r) throws UnsupportedEncodingException {
		State.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		Map<String, Object> info = (Map<String, Object>) Json.parse(URLDecoder.decode(r.param("info"), "UTF-8"));
		Map<String, Object> area = areas().get(info.get("area_id"));
		if (area == null || !area.get("city_id").equals(info.get("city_id"))) {
			return fail("请选择区域");
		}
		Address a = null;
		if (r.param("addrid") != null) {
			for (Address old : state.wmAddresses) {
				if (old.id.equals(r.param("addrid")) && old.userid.equals(u.userid)) {
					a = old;
				}
			}
			if (a == null) {
				return fail("地址不存在");
			}
		} else {
			a = new Address(String.valueOf(state.wmNextId++), u.userid);
			state.wmAddresses.add(a);
		}
		a.cityId = (String) info.get("city_id");
		a.areaId = (String) info.get("area_id");
		a.name = (String) info.get("address_user_name");
		a.sex = (String) info.get("sex");
		a.phone = (String) info.get("address_user_phone");
		a.detail = (String) info.get("address_user_address");
		Map<String, Object> m = ok("保存成功");
		m.put("addrid", a.id);
		return m;
	}

	// ---- reviews, feedback, help

	/** GET /Api/getCommentList: the catalogue's reviews, then the posted ones, newest first (ShowFoods). */
	Object commentList(Router.Request r) {
		List<Object> list = new ArrayList<Object>();
		for (int i = state.wmReviews.size() - 1; i >= 0; i--) {
			Review v = state.wmReviews.get(i);
			State.User u = state.user(v.userid);
			list.add(Json.obj("commensc_id", v.id, "commensc_img", "http://api.shop.example/Api/getCommentImg?id=" + v.id,
					"commensc_text", v.text, "brarorex_user_id", v.userid, "brarorex_user_name", u == null ? "" : u.username,
					"order_id", v.orderid));
		}
		list.addAll(Catalogue.list(data, "comments"));
		Map<String, Object> m = ok("");
		m.put("commentList", list);
		return m;
	}

	/** GET /Api/getCommentImg (id): the picture of a posted review, as sent. */
	Object commentImg(Router.Request r) {
		for (Review v : state.wmReviews) {
			if (v.id.equals(r.param("id"))) {
				return new Router.Raw("image/jpeg", v.picture);
			}
		}
		return new Router.Reply(404, fail("no such picture"));
	}

	/** POST /Api/postComment (userid, orderid, msg, img Base64 JPEG): a review of a delivered order. */
	Object postComment(Router.Request r) {
		Order o = order(r, "orderid");
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.status != DELIVERING || o.shared) {
			return fail("该订单不能晒单");
		}
		String text = r.param("msg");
		if (text == null || text.trim().isEmpty()) {
			return fail("请填写晒单内容");
		}
		byte[] picture;
		try {
			picture = java.util.Base64.getDecoder().decode(r.param("img"));
		} catch (RuntimeException e) {
			return fail("图片格式不正确");
		}
		state.wmReviews.add(new Review(String.valueOf(state.wmNextId++), o.userid, o.id, text, picture));
		o.shared = true;
		return ok("晒单成功");
	}

	/** POST /Api/sendFeedback (msg, tel, userid?, type 1 user / 2 place out of reach). */
	Object sendFeedback(Router.Request r) {
		String msg = r.param("msg");
		if (msg == null || msg.trim().isEmpty()) {
			return fail("反馈内容不能为空");
		}
		state.wmFeedback.add(r.param("type") + ":" + msg + (r.param("tel") == null ? "" : " " + r.param("tel")));
		return ok("感谢您的反馈");
	}

	/** GET /Api/question: the help page's address, URL-encoded, in msg. */
	Object question(Router.Request r) throws UnsupportedEncodingException {
		return ok(URLEncoder.encode((String) data.get("faq"), "UTF-8"));
	}
}
