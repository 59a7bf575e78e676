// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's fixed data, read once from the catalogue file (JSON, stubs/server/catalogue.json):
 * <ul>
 * <li>"client" {revision, android_type, descript, url}, "shake" ("true"/"false") and "scratch"
 * {state, activityId, imgUrl, actUrl}: the state's starting values;</li>
 * <li>"sellers" [{id, name}], "categories" [{id, name, pic}], "products" [{id, name, price,
 * marketPrice, category, seller, pic}] (prices as decimal strings);</li>
 * <li>"home": "carousels" (BannerLs), "ads" (Advertisement, place 1-6), "menus" (MainBtn) as the
 * app reads them, and "floors" [{id, title, category, pic, products: [3 product ids]}].</li>
 * </ul>
 */
public class Catalogue {

	public static class Seller {
		public final String id;
		public final String name;

		Seller(Map<String, Object> m) {
			id = (String) m.get("id");
			name = (String) m.get("name");
		}
	}

	public static class Category {
		public final String id;
		public final String name;
		public final String pic;

		Category(Map<String, Object> m) {
			id = (String) m.get("id");
			name = (String) m.get("name");
			pic = (String) m.get("pic");
		}
	}

	public static class Product {
		public final String id;
		public final String name;
		public final BigDecimal price;
		public final BigDecimal marketPrice;
		public final String category;
		public final String seller;
		public final String pic;

		Product(Map<String, Object> m) {
			id = (String) m.get("id");
			name = (String) m.get("name");
			price = new BigDecimal((String) m.get("price"));
			marketPrice = new BigDecimal((String) m.get("marketPrice"));
			category = (String) m.get("category");
			seller = (String) m.get("seller");
			pic = (String) m.get("pic");
		}
	}

	/** The whole file as read, for the state's starting values ("client", "shake", "scratch"). */
	public final Map<String, Object> data;
	public final Map<String, Seller> sellers = new LinkedHashMap<String, Seller>();
	public final Map<String, Category> categories = new LinkedHashMap<String, Category>();
	public final Map<String, Product> products = new LinkedHashMap<String, Product>();
	/** "carousels", "ads", "menus", "floors": lists of objects as written in the file. */
	public final Map<String, Object> home;

	@SuppressWarnings("unchecked")
	public Catalogue(String path) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		data = Collections.unmodifiableMap((Map<String, Object>) Json.parse(text));
		for (Map<String, Object> m : list(data, "sellers")) {
			Seller s = new Seller(m);
			sellers.put(s.id, s);
		}
		for (Map<String, Object> m : list(data, "categories")) {
			Category c = new Category(m);
			categories.put(c.id, c);
		}
		for (Map<String, Object> m : list(data, "products")) {
			Product p = new Product(m);
			products.put(p.id, p);
		}
		home = (Map<String, Object>) data.get("home");
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) v;
	}
}
