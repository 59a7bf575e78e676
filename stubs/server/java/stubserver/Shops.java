// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The seller shops ("mall"): a shop's page, its recommended goods, its category tree and its goods
 * list, from the catalogue's sellers and products and the catalogue file's "shops": for each seller
 * id {logo, today: [product ids], hot: [product ids], kinds: [{id, parent (a category id), name,
 * products}]}, plus "hotWords" and "recommendWords" for the search screen.
 */
class Shops {

	private final State state;
	private final Catalogues catalogues;

	Shops(State state, Catalogues catalogues, Map<String, Router.Route> routes) {
		this.state = state;
		this.catalogues = catalogues;
		routes.put("/api/shop/index", this::index);
		routes.put("/api/shop/commend", this::commend);
		routes.put("/api/shop/type", this::type);
		routes.put("/api/shop/list", this::list);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> shops() {
		return (Map<String, Object>) state.catalogue.data.get("shops");
	}

	/** The seller's shop data, or null when the catalogue has no such shop. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> shop(Router.Request r) {
		String id = r.param("sellerId");
		return id == null || !state.catalogue.sellers.containsKey(id) ? null
				: (Map<String, Object>) shops().get(id);
	}

	/** The catalogue's categories that hold goods of the seller, in catalogue order. */
	private List<Catalogue.Category> categories(String sellerId) {
		List<Catalogue.Category> out = new ArrayList<Catalogue.Category>();
		for (Catalogue.Category c : state.catalogue.categories.values()) {
			for (Catalogue.Product p : state.catalogue.products.values()) {
				if (p.seller.equals(sellerId) && p.category.equals(c.id)) {
					out.add(c);
					break;
				}
			}
		}
		return out;
	}

	/** A goods as MallShop/SimplePorduct read it, priced and marked as the main goods lists show it. */
	private Map<String, Object> goods(Catalogue.Product p) {
		return Json.obj("id", p.id, "title", p.name, "showPrice", Json.obj("priceValue", catalogues.price(p)),
				"pic270", p.pic, "promptMessage", catalogues.promptMessage(p), "sellable", catalogues.sellable(p),
				"promotion", Json.obj("membership", "0"), "saleInfo", catalogues.saleInfo(p));
	}

	private List<Object> goods(Object ids) {
		List<Object> out = new ArrayList<Object>();
		for (Object id : (List<?>) ids) {
			out.add(goods(state.catalogue.products.get(id)));
		}
		return out;
	}

	/** GET /api/shop/index?sellerId=: the shop's name and logo and its categories (Malls). */
	Object index(Router.Request r) {
		Map<String, Object> shop = shop(r);
		if (shop == null) {
			return Router.error("店铺不存在");
		}
		String id = r.param("sellerId");
		String name = state.catalogue.sellers.get(id).name;
		List<Object> columns = new ArrayList<Object>();
		for (Catalogue.Category c : categories(id)) {
			columns.add(Json.obj("columnid", c.id, "title", c.name));
		}
		Map<String, Object> m = Router.ok();
		m.put("seller", Json.obj("shopname", name, "sellername", name, "backgroundUrl", shop.get("logo")));
		m.put("hotColumns", columns);
		return m;
	}

	/** POST /api/shop/commend (form sellerId): today's and the hot goods (MallShopList). */
	Object commend(Router.Request r) {
		Map<String, Object> shop = shop(r);
		if (shop == null) {
			return Router.error("店铺不存在");
		}
		Map<String, Object> m = Router.ok();
		m.put("today", goods(shop.get("today")));
		m.put("hot", goods(shop.get("hot")));
		return m;
	}

	/** GET /api/shop/type?sellerId=: the shop's categories with their kinds, a top-level array (OutCategory). */
	Object type(Router.Request r) {
		Map<String, Object> shop = shop(r);
		List<Object> out = new ArrayList<Object>();
		if (shop == null) {
			return out;
		}
		for (Catalogue.Category c : categories(r.param("sellerId"))) {
			List<Object> children = new ArrayList<Object>();
			for (Map<String, Object> k : Catalogue.list(shop, "kinds")) {
				if (c.id.equals(k.get("parent"))) {
					children.add(Json.obj("id", k.get("id"), "parant_id", c.id, "outerName", k.get("name")));
				}
			}
			out.add(Json.obj("id", c.id, "outerName", c.name, "children", children));
		}
		return out;
	}

	/**
	 * POST /api/shop/list (form sellerId, categoryId, keyword, page, per_page; the sort and filter
	 * fields the screen sends empty are not used): the seller's goods of a category or kind whose
	 * name holds the keyword, one page of them (MallCategorys).
	 */
	@SuppressWarnings("unchecked")
	Object list(Router.Request r) {
		Map<String, Object> shop = shop(r);
		if (shop == null) {
			return Router.error("店铺不存在");
		}
		String category = r.param("categoryId");
		String keyword = r.param("keyword");
		List<Object> kind = null;
		for (Map<String, Object> k : Catalogue.list(shop, "kinds")) {
			if (k.get("id").equals(category)) {
				kind = (List<Object>) k.get("products");
			}
		}
		List<Object> found = new ArrayList<Object>();
		for (Catalogue.Product p : state.catalogue.products.values()) {
			if (p.seller.equals(r.param("sellerId"))
					&& (category == null || category.isEmpty() || category.equals(p.category)
							|| kind != null && kind.contains(p.id))
					&& (keyword == null || p.name.contains(keyword))) {
				found.add(goods(p));
			}
		}
		int perPage = Integer.parseInt(r.param("per_page"));
		int from = Math.min(found.size(), (Integer.parseInt(r.param("page")) - 1) * perPage);
		Map<String, Object> m = Router.ok();
		m.put("simpleProductList", found.subList(from, Math.min(found.size(), from + perPage)));
		return m;
	}
}
