// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main shop's delivery addresses and invoice titles of each user, and the regions an address
 * is picked from (catalogue "checkout" "regions" [{id, parentId, name}], under the root 1602:
 * province, city, district and, where a district has them, town).
 */
public class Addresses {

	static final String ROOT = "1602";

	private final State state;

	public Addresses(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/api/newaddress/list", this::list);
		routes.put("/api/newaddresstwo/list", this::regions);
		routes.put("/api/address/add", this::add);
		routes.put("/api/address/update", this::update);
		routes.put("/api/address/del", this::delete);
		routes.put("/api/invoice/list", this::invoices);
		routes.put("/api/invoice/add", this::addInvoice);
		routes.put("/api/invoice/update", this::updateInvoice);
		routes.put("/api/invoice/del", this::deleteInvoice);
	}

	static Map<String, Object> region(State state, String id) {
		for (Map<String, Object> region : Catalogue.list(state.checkout(), "regions")) {
			if (region.get("id").equals(id)) {
				return region;
			}
		}
		return null;
	}

	/** The regions from the province down to the given one; empty when it is no region. */
	static List<Map<String, Object>> path(State state, String id) {
		List<Map<String, Object>> path = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r = region(state, id); r != null; r = region(state, (String) r.get("parentId"))) {
			path.add(0, r);
		}
		return path;
	}

	/** An address as the app reads it (Address), its id under the given key. */
	static Map<String, Object> json(State state, State.Address a, String idKey) {
		List<Map<String, Object>> path = path(state, a.regionId);
		Map<String, Object> m = Json.obj(idKey, a.id, "name", a.name, "mobilephone", a.mobile, "detail", a.detail);
		String[] levels = { "province", "city", "area", "town" };
		for (int i = 0; i < levels.length; i++) {
			m.put(levels[i], i < path.size() ? path.get(i).get("name") : null);
			m.put(levels[i] + "id", i < path.size() ? path.get(i).get("id") : "0");
		}
		return m;
	}

	/** GET scope: the user's addresses (AddressList). */
	Object list(Router.Request r) {
		State.User u = Carts.login(r);
		List<Object> list = new ArrayList<Object>();
		for (State.Address a : state.addresses) {
			if (a.userid.equals(u.userid)) {
				list.add(json(state, a, "id"));
			}
		}
		Map<String, Object> m = Router.ok();
		m.put("addresslist", list);
		return m;
	}

	/** GET id: the regions under a region (AddressList "addresslists"). */
	Object regions(Router.Request r) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> region : Catalogue.list(state.checkout(), "regions")) {
			if (region.get("parentId").equals(r.param("id"))) {
				list.add(Json.obj("id", region.get("id"), "name", region.get("name")));
			}
		}
		Map<String, Object> m = Router.ok();
		m.put("addresslists", list);
		return m;
	}

	/** Fills an address from the form (recipients, phone, area, address); null when it is whole. */
	private String fill(State.Address a, Router.Request r) {
		a.name = r.param("recipients");
		a.mobile = r.param("phone");
		a.regionId = r.param("area");
		a.detail = r.param("address");
		if (a.name == null || a.name.trim().isEmpty() || a.detail == null || a.detail.trim().isEmpty()) {
			return "请填写收货人和详细地址";
		}
		if (a.mobile == null || !a.mobile.matches("1\\d{10}")) {
			return "手机号码格式不正确";
		}
		if (path(state, a.regionId).size() < 3 || hasChildren(a.regionId)) {
			return "请选择完整的地区";
		}
		return null;
	}

	private boolean hasChildren(String id) {
		for (Map<String, Object> region : Catalogue.list(state.checkout(), "regions")) {
			if (region.get("parentId").equals(id)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> done(String text) {
		Map<String, Object> m = Router.ok();
		m.put("response", text);
		return m;
	}

	/** POST recipients, phone, area (the deepest region picked), address. */
	Object add(Router.Request r) {
		State.Address a = new State.Address();
		a.userid = Carts.login(r).userid;
		String wrong = fill(a, r);
		if (wrong != null) {
			return Router.error(wrong);
		}
		a.id = state.nextId();
		state.addresses.add(a);
		return done("添加成功");
	}

	private State.Address mine(State.User u, String id) {
		for (State.Address a : state.addresses) {
			if (a.userid.equals(u.userid) && a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** POST did and the fields of add. */
	Object update(Router.Request r) {
		State.Address old = mine(Carts.login(r), r.param("did"));
		if (old == null) {
			return Router.error("地址不存在");
		}
		State.Address a = new State.Address();
		String wrong = fill(a, r);
		if (wrong != null) {
			return Router.error(wrong);
		}
		a.id = old.id;
		a.userid = old.userid;
		state.addresses.set(state.addresses.indexOf(old), a);
		return done("修改成功");
	}

	/** POST did. */
	Object delete(Router.Request r) {
		State.Address a = mine(Carts.login(r), r.param("did"));
		if (a == null) {
			return Router.error("地址不存在");
		}
		state.addresses.remove(a);
		return done("删除成功");
	}

	/** What an invoice's content code stands for ("3": the goods in detail). */
	static String content(String code) {
		return "3".equals(code) ? "商品明细" : code;
	}

	/** GET: the user's invoice titles, a top-level array [{id, ititle, icontext, desc}]. */
	Object invoices(Router.Request r) {
		State.User u = Carts.login(r);
		List<Object> list = new ArrayList<Object>();
		for (State.Invoice i : state.invoices) {
			if (i.userid.equals(u.userid)) {
				list.add(Json.obj("id", i.id, "ititle", i.title, "icontext", i.content,
						"desc", i.title + " " + content(i.content)));
			}
		}
		return list;
	}

	private State.Invoice invoice(State.User u, String id) {
		for (State.Invoice i : state.invoices) {
			if (i.userid.equals(u.userid) && i.id.equals(id)) {
				return i;
			}
		}
		return null;
	}

	/** POST icontext, ititle. */
	Object addInvoice(Router.Request r) {
		State.Invoice i = new State.Invoice();
		i.userid = Carts.login(r).userid;
		i.title = r.param("ititle");
		i.content = r.param("icontext");
		if (i.title == null || i.title.trim().isEmpty() || i.content == null) {
			return Router.error("请填写发票抬头");
		}
		i.id = state.nextId();
		state.invoices.add(i);
		return done("添加成功");
	}

	/** POST icontext, ititle, iid. */
	Object updateInvoice(Router.Request r) {
		State.Invoice i = invoice(Carts.login(r), r.param("iid"));
		if (i == null) {
			return Router.error("发票不存在");
		}
		if (r.param("ititle") == null || r.param("ititle").trim().isEmpty()) {
			return Router.error("请填写发票抬头");
		}
		i.title = r.param("ititle");
		if (r.param("icontext") != null) {
			i.content = r.param("icontext");
		}
		return done("修改成功");
	}

	/** POST iid. */
	Object deleteInvoice(Router.Request r) {
		State.Invoice i = invoice(Carts.login(r), r.param("iid"));
		if (i == null) {
			return Router.error("发票不存在");
		}
		state.invoices.remove(i);
		return done("删除成功");
	}
}
