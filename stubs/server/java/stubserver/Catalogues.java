// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home, categories, search, goods lists and detail, comments, specials, sales, favourites, the
 * daily sign-in and the scan (main shop). Fixed data comes from the catalogue's "products",
 * "categories", "home" and its "browse" key; comments, favourites and sign-ins live in State.
 * <p>
 * A product's price is its selling price, "salePrice" (browse.goods) an offer below it; stock 0
 * means sold out. Promotions: "discounts" (满减), "gifts" (满赠), "limit" (限购, per order).
 * Goods of the shop's own seller (browse.selfSeller) are self-run: their detail has sellerId 0.
 */
public class Catalogues {

	private final State state;
	private final Catalogue c;
	private final Map<String, Object> browse;
	private final Map<String, Map<String, Object>> goods;

	@SuppressWarnings("unchecked")
	public Catalogues(State state, Map<String, Router.Route> routes) {
		this.state = state;
		c = state.catalogue;
		browse = (Map<String, Object>) c.data.get("browse");
		goods = (Map<String, Map<String, Object>>) browse.get("goods");
		routes.put("/api/index", this::index);
		routes.put("/api/type_new", this::typeNew);
		routes.put("/api/type", this::type);
		routes.put("/api/searchkeyword", this::searchKeyword);
		routes.put("/api/newProductlist", this::productList);
		routes.put("/api/jointproduct/info", this::productInfo);
		routes.put("/api/product/recommendproduct", this::recommendProduct);
		routes.put("/api/product/details", this::productDetails);
		routes.put("/api/product/spec", this::productSpec);
		routes.put("/api/product/discuss", this::discuss);
		routes.put("/api/product/senddiscuss", this::sendDiscuss);
		routes.put("/api/special", this::special);
		routes.put("/api/sales", this::sales);
		routes.put("/api/collect/add", this::collectAdd);
		routes.put("/api/collect/del", this::collectDel);
		routes.put("/api/collect/list", this::collectList);
		routes.put("/api/scancode", this::scanCode);
	}

	// ---- fixed data

	private Map<String, Object> goods(String pid) {
		Map<String, Object> g = goods.get(pid);
		return g != null ? g : new LinkedHashMap<String, Object>();
	}

	private int num(String pid, String key) {
		Object v = goods(pid).get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	@SuppressWarnings("unchecked")
	private List<String> texts(String pid, String key) {
		Object v = goods(pid).get(key);
		return v == null ? new ArrayList<String>() : (List<String>) v;
	}

	BigDecimal price(Catalogue.Product p) {
		Object sale = goods(p.id).get("salePrice");
		return sale != null ? new BigDecimal((String) sale) : p.price;
	}

	boolean sellable(Catalogue.Product p) {
		return num(p.id, "stock") > 0;
	}

	private boolean selfRun(Catalogue.Product p) {
		return p.seller.equals(browse.get("selfSeller"));
	}

	/** The product of the request's pid, or a refusal the screen shows. */
	private Catalogue.Product product(Router.Request r) {
		Catalogue.Product p = c.products.get(r.param("pid"));
		if (p == null) {
			throw new Router.Refusal(Router.error("商品不存在"));
		}
		return p;
	}

	/** The logged-in user, or a refusal with the session error. */
	private static State.User user(Router.Request r) {
		State.User u = r.user();
		if (u == null) {
			throw new Router.Refusal(Router.error(Router.NOT_LOGGED_IN));
		}
		return u;
	}

	/** Promotion badges (SaleItem names) as the lists match them. */
	List<Object> saleInfo(Catalogue.Product p) {
		List<Object> l = new ArrayList<Object>();
		if (!texts(p.id, "discounts").isEmpty()) {
			l.add(Json.obj("name", "满减"));
		}
		if (!texts(p.id, "gifts").isEmpty()) {
			l.add(Json.obj("name", "满赠"));
		}
		if (num(p.id, "limit") > 0) {
			l.add(Json.obj("name", "限购"));
		}
		if (goods(p.id).containsKey("salePrice")) {
			l.add(Json.obj("name", "特价"));
		}
		return l;
	}

	String promptMessage(Catalogue.Product p) {
		List<String> l = new ArrayList<String>(texts(p.id, "discounts"));
		l.addAll(texts(p.id, "gifts"));
		return l.isEmpty() ? "" : l.get(0);
	}

	/** Products of a first- or second-level category id, in catalogue order. */
	private List<Catalogue.Product> inCategory(String id) {
		List<Catalogue.Product> l = new ArrayList<Catalogue.Product>();
		for (Catalogue.Product p : c.products.values()) {
			if (p.category.equals(id) || id.equals(goods(p.id).get("sub"))) {
				l.add(p);
			}
		}
		return l;
	}

	private static <T> List<T> page(List<T> all, Router.Request r, String countName) {
		int page = Math.max(1, Integer.parseInt(r.param("page")));
		int count = Integer.parseInt(r.param(countName));
		int from = Math.min(all.size(), (page - 1) * count);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + count)));
	}

	private static Map<String, Object> value(String v) {
		return Json.obj("value", v);
	}

	private List<Object> prices(Catalogue.Product p) {
		List<Object> l = new ArrayList<Object>();
		l.add(Json.obj("entityid", "100", "key", "速购价", "value", Router.money(price(p))));
		l.add(Json.obj("entityid", "0", "key", "参考价", "value", Router.money(p.marketPrice)));
		return l;
	}

	// ---- home and categories

	/** GET /api/index: the older home page (Index): banners, floors and the offers as seckills. */
	Object index(Router.Request r) {
		Map<String, Object> m = Router.ok();
		m.put("carousels", Catalogue.list(c.home, "carousels"));
		List<Object> floors = new ArrayList<Object>();
		for (Map<String, Object> f : Catalogue.list(c.home, "floors")) {
			List<Object> li = new ArrayList<Object>();
			li.add(Json.obj("place", "1", "title", f.get("title"), "pic", f.get("pic"), "type", "category",
					"value", f.get("category")));
			int place = 2;
			for (Object pid : (List<?>) f.get("products")) {
				if (place <= 3) {
					Catalogue.Product p = c.products.get(pid);
					li.add(Json.obj("place", String.valueOf(place++), "title", p.name, "pic", p.pic,
							"type", "productid", "value", p.id));
				}
			}
			floors.add(Json.obj("name", f.get("title"), "li", li));
		}
		m.put("activitys", floors);
		List<Object> seckills = new ArrayList<Object>();
		for (Catalogue.Product p : onSale()) {
			seckills.add(Json.obj("id", p.id, "pic", p.pic, "title", p.name, "price", Router.money(price(p))));
		}
		m.put("seckills", seckills);
		return m;
	}

	/** The category tree (Categories / ListSubCategory): first level with pictures, second level leaves. */
	private List<Object> tree() {
		List<Object> l = new ArrayList<Object>();
		for (Catalogue.Category cat : c.categories.values()) {
			List<Object> subs = new ArrayList<Object>();
			for (Map<String, Object> s : Catalogue.list(browse, "subcategories")) {
				if (cat.id.equals(s.get("parent"))) {
					subs.add(Json.obj("id", s.get("id"), "title", s.get("title"), "isleafnode", "true",
							"sub_categories", new ArrayList<Object>()));
				}
			}
			l.add(Json.obj("id", cat.id, "title", cat.name, "pic", cat.pic, "isleafnode", "false",
					"sub_categories", subs));
		}
		return l;
	}

	/** GET /api/type_new (parent_cate: the root): the whole tree and the category advert. */
	Object typeNew(Router.Request r) {
		String parent = r.param("parent_cate");
		Map<String, Object> m = Router.ok();
		List<Object> tree = parent == null || parent.equals(browse.get("root")) ? tree() : new ArrayList<Object>();
		m.put("categories_pictext", tree);
		m.put("total_count", tree.size());
		m.put("categoriesAdvert", browse.get("advert"));
		return m;
	}

	/** GET /api/type (page, per_page): the first level, paged (Categories). */
	Object type(Router.Request r) {
		List<Object> tree = tree();
		Map<String, Object> m = Router.ok();
		m.put("categories_pictext", page(tree, r, "per_page"));
		m.put("total_count", tree.size());
		return m;
	}

	/** GET /api/searchkeyword: [hot words, recommended words], each [{word}]. */
	@SuppressWarnings("unchecked")
	Object searchKeyword(Router.Request r) {
		List<Object> lists = new ArrayList<Object>();
		for (String key : new String[] { "hotWords", "recommendWords" }) {
			List<Object> words = new ArrayList<Object>();
			for (String w : (List<String>) browse.get(key)) {
				words.add(Json.obj("id", String.valueOf(words.size() + 1), "word", w));
			}
			lists.add(words);
		}
		return lists;
	}

	// ---- goods lists

	/**
	 * POST /api/newProductlist (pid, keyword, page, count, order, filterCondition): the products of
	 * a category and/or whose name holds the keyword, filtered (sum of 1 offer or gift, 2 on sale,
	 * 4 self-run), sorted by "field---type---direction" (mer_price, mer_sellcount), paged.
	 */
	Object productList(Router.Request r) {
		String pid = r.param("pid");
		String keyword = r.param("keyword");
		List<Catalogue.Product> all = pid == null || pid.isEmpty()
				? new ArrayList<Catalogue.Product>(c.products.values()) : inCategory(pid);
		int filter = r.param("filterCondition") == null ? 0 : Integer.parseInt(r.param("filterCondition"));
		List<Catalogue.Product> found = new ArrayList<Catalogue.Product>();
		for (Catalogue.Product p : all) {
			boolean offer = !texts(p.id, "discounts").isEmpty() || !texts(p.id, "gifts").isEmpty();
			if ((keyword == null || p.name.contains(keyword)) && ((filter & 1) == 0 || offer)
					&& ((filter & 2) == 0 || goods(p.id).containsKey("salePrice"))
					&& ((filter & 4) == 0 || selfRun(p))) {
				found.add(p);
			}
		}
		String order = r.param("order") == null ? "" : r.param("order");
		Comparator<Catalogue.Product> by = null;
		if (order.startsWith("mer_price")) {
			by = (a, b) -> price(a).compareTo(price(b));
		} else if (order.startsWith("mer_sellcount")) {
			by = (a, b) -> num(a.id, "sales") - num(b.id, "sales");
		}
		if (by != null) {
			found.sort(order.endsWith("desc") ? by.reversed() : by);
		}
		List<Object> slp = new ArrayList<Object>();
		for (Catalogue.Product p : page(found, r, "count")) {
			slp.add(Json.obj("product_id", p.id, "name", p.name, "pic", p.pic, "pic270", p.pic,
					"price", value(Router.money(p.marketPrice)), "seckillPrice", value(Router.money(price(p))),
					"zeroLimit", 0, "promptMessage", promptMessage(p), "shopName", c.sellers.get(p.seller).name,
					"membership", "0", "sellable", String.valueOf(sellable(p)), "saleInfo", saleInfo(p)));
		}
		Map<String, Object> m = Router.ok();
		m.put("slp", slp);
		m.put("total_count", found.size());
		return m;
	}

	/** A product of a special or of the sales list (Product1). */
	private Map<String, Object> product1(Catalogue.Product p) {
		return Json.obj("product_id", p.id, "name", p.name, "pic", p.pic, "pic270", p.pic,
				"price", Router.money(p.price), "seckillPrice", Router.money(price(p)), "zeroLimit", "0",
				"membership", "0", "promptMessage", promptMessage(p), "saleInfo", saleInfo(p),
				"stock", num(p.id, "stock"));
	}

	private Map<String, Object> specialList(String pic, Object describe, List<Catalogue.Product> all,
			Router.Request r) {
		List<Object> list = new ArrayList<Object>();
		for (Catalogue.Product p : page(all, r, "count")) {
			list.add(product1(p));
		}
		Map<String, Object> m = Router.ok();
		m.put("pic", pic);
		m.put("describe", describe);
		m.put("products", Json.obj("home_product_list", list, "total_count", all.size()));
		return m;
	}

	/** POST /api/special (sid, page, count): a special's picture, rules and products (SpecialList). */
	Object special(Router.Request r) {
		for (Map<String, Object> s : Catalogue.list(browse, "specials")) {
			if (s.get("id").equals(r.param("sid"))) {
				List<Catalogue.Product> all = new ArrayList<Catalogue.Product>();
				for (Object pid : (List<?>) s.get("products")) {
					all.add(c.products.get(pid));
				}
				return specialList((String) s.get("pic"), s.get("describe"), all, r);
			}
		}
		return Router.error("活动不存在");
	}

	private List<Catalogue.Product> onSale() {
		List<Catalogue.Product> l = new ArrayList<Catalogue.Product>();
		for (Catalogue.Product p : c.products.values()) {
			if (goods(p.id).containsKey("salePrice")) {
				l.add(p);
			}
		}
		return l;
	}

	/** GET /api/sales (page, count): the products on offer (SpecialList). */
	Object sales(Router.Request r) {
		return specialList("", "", onSale(), r);
	}

	// ---- goods detail

	/** GET /api/jointproduct/info (pid): the product detail (ProductDetail) for the session's user. */
	Object productInfo(Router.Request r) {
		Catalogue.Product p = product(r);
		State.User u = r.user();
		List<String> discounts = texts(p.id, "discounts");
		List<String> gifts = texts(p.id, "gifts");
		int limit = num(p.id, "limit");
		List<Object> banners = new ArrayList<Object>();
		banners.add(Json.obj("pic", p.pic));
		for (String pic : texts(p.id, "photos")) {
			banners.add(Json.obj("pic", pic));
		}
		List<Object> styles = new ArrayList<Object>();
		for (Map<String, Object> s : Catalogue.list(browse, "styles")) {
			if (((Map<?, ?>) s.get("items")).containsKey(p.id)) {
				styles.add(Json.obj("styleName", s.get("styleName"), "styleMap", s.get("items")));
			}
		}
		Map<String, Object> counts = commentCounts(p.id);
		List<Object> xg = new ArrayList<Object>();
		if (limit > 0) {
			xg.add("每单限购" + limit + "件");
		}
		Map<String, Object> product = Json.obj("product_id", p.id, "product_name", p.name, "name", p.name,
				"sellerId", selfRun(p) ? "0" : p.seller, "sellerName", c.sellers.get(p.seller).name,
				"product_banner", banners, "product_simpledesc", Json.obj("memberprice", "0", "prices", prices(p)),
				"zeroLimit", 0, "specification", "立省￥" + Router.money(p.marketPrice.subtract(price(p))),
				"promptMessage", promptMessage(p), "collect", String.valueOf(u != null && favourites(u).contains(p.id)),
				"moreStyleList", styles, "sellable", String.valueOf(sellable(p)),
				"comment_count", String.valueOf(counts.get("all_count")), "score", counts.get("good_percent"),
				"discountType", discounts.isEmpty() ? "0" : "1", "discountInfo", discounts,
				"giftsType", gifts.isEmpty() ? "0" : "1", "giftsInfo", gifts,
				"purchaseType", limit > 0 ? "1" : "0", "xg_count", limit, "prompt_xg_message", xg);
		if (goods(p.id).containsKey("salePrice")) {
			product.put("prompt_message", "特价商品，数量有限");
		}
		Map<String, Object> m = Router.ok();
		m.put("product", product);
		m.put("list", new ArrayList<Object>());
		return m;
	}

	/**
	 * GET /api/product/recommendproduct (pid): others of its category ("seen") and the best sellers
	 * ("bought"), four each.
	 */
	Object recommendProduct(Router.Request r) {
		Catalogue.Product p = product(r);
		List<Catalogue.Product> seen = inCategory(p.category);
		List<Catalogue.Product> bought = new ArrayList<Catalogue.Product>(c.products.values());
		bought.sort((a, b) -> num(b.id, "sales") - num(a.id, "sales"));
		Map<String, Object> m = Router.ok();
		m.put("seeproduce", produce(seen, p));
		m.put("buyproduce", produce(bought, p));
		return m;
	}

	private List<Object> produce(List<Catalogue.Product> l, Catalogue.Product but) {
		List<Object> out = new ArrayList<Object>();
		for (Catalogue.Product p : l) {
			if (p != but && out.size() < 4) {
				out.add(Json.obj("id", p.id, "name", p.name, "pic", p.pic, "price", Router.money(price(p))));
			}
		}
		return out;
	}

	/** GET /api/product/details (pid): the image-and-text description, as HTML in "response". */
	Object productDetails(Router.Request r) {
		Catalogue.Product p = product(r);
		Object detail = goods(p.id).get("detail");
		Map<String, Object> m = Router.ok();
		m.put("response", "<p>" + p.name + "</p>" + (detail != null ? detail : "") + "<p><img src=\"" + p.pic
				+ "\"></p>");
		return m;
	}

	/** GET /api/product/spec (pid): the specification sheet (ProductDesc). */
	@SuppressWarnings("unchecked")
	Object productSpec(Router.Request r) {
		Catalogue.Product p = product(r);
		List<Object> l = new ArrayList<Object>();
		l.add(Json.obj("key", "商品名称", "value", p.name));
		Object spec = goods(p.id).get("spec");
		if (spec != null) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) spec).entrySet()) {
				l.add(Json.obj("key", e.getKey(), "value", e.getValue()));
			}
		}
		l.add(Json.obj("key", "商家", "value", c.sellers.get(p.seller).name));
		Map<String, Object> m = Router.ok();
		m.put("product_dese", l);
		return m;
	}

	// ---- comments

	/** Good (score 4-5), middle (3) or poor (1-2); type 0 takes all. */
	private static boolean ofType(Map<String, Object> comment, String type) {
		int score = ((Number) comment.get("score")).intValue();
		int kind = score >= 4 ? 1 : score == 3 ? 2 : 3;
		return type == null || type.equals("0") || type.equals(String.valueOf(kind));
	}

	private Map<String, Object> commentCounts(String pid) {
		int[] n = new int[4];
		int points = 0;
		for (Map<String, Object> cm : state.comments) {
			if (pid.equals(cm.get("pid"))) {
				n[0]++;
				points += ((Number) cm.get("score")).intValue();
				for (int t = 1; t <= 3; t++) {
					if (ofType(cm, String.valueOf(t))) {
						n[t]++;
					}
				}
			}
		}
		Map<String, Object> m = Json.obj("all_count", n[0], "total_point",
				n[0] == 0 ? "0" : new BigDecimal(points).divide(new BigDecimal(n[0]), 1, BigDecimal.ROUND_HALF_UP)
						.toPlainString());
		String[] names = { "good", "middle", "poor" };
		for (int t = 1; t <= 3; t++) {
			m.put(names[t - 1] + "_count", String.valueOf(n[t]));
			m.put(names[t - 1] + "_percent", (n[0] == 0 ? 0 : n[t] * 100 / n[0]) + "%");
		}
		return m;
	}

	/** GET /api/product/discuss (pid, type, page, count): counts, shares and a page of comments, newest first. */
	Object discuss(Router.Request r) {
		Catalogue.Product p = product(r);
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> cm : state.comments) {
			if (p.id.equals(cm.get("pid")) && ofType(cm, r.param("type"))) {
				found.add(0, Json.obj("username", cm.get("username"), "comment", cm.get("comment"),
						"commenttime", cm.get("time"), "score", String.valueOf(cm.get("score"))));
			}
		}
		Map<String, Object> m = Router.ok();
		m.putAll(commentCounts(p.id));
		m.put("questionlist", page(found, r, "count"));
		return m;
	}

	/** POST /api/product/senddiscuss (pid, title, score 1-5, message): the user's comment; "true" when kept. */
	Object sendDiscuss(Router.Request r) {
		State.User u = user(r);
		Catalogue.Product p = c.products.get(r.param("pid"));
		int score = Integer.parseInt(r.param("score"));
		Map<String, Object> m = Router.ok();
		if (p == null || score < 1 || score > 5 || r.param("message") == null) {
			m.put("response", "false");
			return m;
		}
		state.comments.add(Json.obj("pid", p.id, "username", u.username, "score", score, "title", r.param("title"),
				"comment", r.param("message"),
				"time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
		m.put("response", "true");
		return m;
	}

	// ---- favourites

	private Set<String> favourites(State.User u) {
		synchronized (state.favourites) {
			Set<String> s = state.favourites.get(u.userid);
			if (s == null) {
				s = Collections.synchronizedSet(new LinkedHashSet<String>());
				state.favourites.put(u.userid, s);
			}
			return s;
		}
	}

	/** The user's favourites, newest first (CollectList). */
	private Map<String, Object> collectList(State.User u, String response) {
		List<Object> l = new ArrayList<Object>();
		for (String pid : new ArrayList<String>(favourites(u))) {
			Catalogue.Product p = c.products.get(pid);
			l.add(0, Json.obj("pid", p.id, "name", p.name, "pic", p.pic, "prices", prices(p),
					"sellable", String.valueOf(sellable(p)), "promptMessage", promptMessage(p), "membership", "0",
					"saleInfo", saleInfo(p), "zeroLimit", 0));
		}
		Map<String, Object> m = Router.ok();
		m.put("response", response);
		m.put("collect_list", l);
		return m;
	}

	/** POST /api/collect/add (pid). */
	Object collectAdd(Router.Request r) {
		State.User u = user(r);
		favourites(u).add(product(r).id);
		return collectList(u, "收藏成功！");
	}

	/** POST /api/collect/del (pid, or isall=true): the favourites left. */
	Object collectDel(Router.Request r) {
		State.User u = user(r);
		if ("true".equals(r.param("isall"))) {
			favourites(u).clear();
		} else {
			favourites(u).remove(product(r).id);
		}
		return collectList(u, "取消收藏！");
	}

	/** GET /api/collect/list (type=1). */
	Object collectList(Router.Request r) {
		return collectList(user(r), "success");
	}

	// ---- scan

	/** POST /api/scancode (code): the product whose barcode or id the code holds (ScanCodeResult pid). */
	Object scanCode(Router.Request r) {
		String code = r.param("code");
		for (Catalogue.Product p : c.products.values()) {
			if (p.id.equals(code) || String.valueOf(goods(p.id).get("barcode")).equals(code)) {
				Map<String, Object> m = Router.ok();
				m.put("pid", p.id);
				return m;
			}
		}
		return Router.error("未找到该商品");
	}
}
