// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The shake game (/api/shooks/...): a logged-in user with a bound phone and member card has a
 * number of draws a day; a draw wins, with the state's chance, one of the prizes still in stock,
 * which then shows in the user's records. The switch (shooks/state) and the scratch card are in
 * Router.
 */
class Games {

	private final State state;
	private final Random random = new Random();

	Games(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/api/shooks/userInfo", this::userInfo);
		routes.put("/api/shooks/wInfo", this::draw);
		routes.put("/api/shooks/declare", this::rules);
		routes.put("/api/shooks/wonList", this::wonList);
		routes.put("/api/shooks/wonDetail", this::wonDetail);
	}

	private static State.User user(Router.Request r) {
		State.User u = r.user();
		if (u == null) {
			throw new Router.Refusal(Router.error(Router.NOT_LOGGED_IN));
		}
		return u;
	}

	/** The key of the user's draws today in State.shakeUsed. */
	private static String today(State.User u) {
		return u.userid + "/" + LocalDate.now();
	}

	private int used(State.User u) {
		Integer n = state.shakeUsed.get(today(u));
		return n == null ? 0 : n;
	}

	/** POST /api/shooks/userInfo: what the shake page needs of the user (ShakeUserInfo). */
	Object userInfo(Router.Request r) {
		State.User u = user(r);
		Map<String, Object> m = Router.ok();
		m.put("isPhone", u.mobile == null ? 0 : 1);
		m.put("goBindCRMCard", u.crmCardNo == null ? 1 : 0);
		m.put("isInTime", state.shakeInTime);
		m.put("nextTime", state.shakeNextTime);
		synchronized (state) {
			m.put("lotteryNum", String.valueOf(Math.max(0, state.shakeDraws - used(u))));
		}
		m.put("isLotteryNum", 1);
		m.put("isWantAmount", 0);
		m.put("imgPath", state.shakeImgPath);
		return m;
	}

	/**
	 * POST /api/shooks/wInfo: one draw (Prize). code 102: no round runs; 101: no draws left today;
	 * else the draw is used and may win a prize in stock, whose fields go in msg as JSON text.
	 */
	Object draw(Router.Request r) {
		State.User u = user(r);
		Map<String, Object> m = Router.ok();
		m.put("isWon", false);
		synchronized (state) {
			if (!state.shake || !state.shakeInTime) {
				m.put("code", 102);
				return m;
			}
			int used = used(u);
			if (used >= state.shakeDraws) {
				m.put("code", 101);
				return m;
			}
			state.shakeUsed.put(today(u), used + 1);
			List<Map<String, Object>> inStock = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : state.shakePrizes) {
				if (((Number) p.get("stock")).intValue() > 0) {
					inStock.add(p);
				}
			}
			m.put("code", 0);
			if (inStock.isEmpty() || random.nextDouble() >= state.shakeChance) {
				return m;
			}
			Map<String, Object> prize = inStock.get(random.nextInt(inStock.size()));
			prize.put("stock", ((Number) prize.get("stock")).intValue() - 1);
			Map<String, Object> win = new LinkedHashMap<String, Object>(prize);
			win.remove("stock");
			win.put("id", String.valueOf(state.shakeWins.size() + 1));
			String msg = Json.write(win);
			win.put("userid", u.userid);
			// real goods are fetched at a shop (issend "0" until then); the rest go to the account
			win.put("issend", ((Number) prize.get("type")).intValue() == 0 ? "0" : "1");
			win.put("createtime", System.currentTimeMillis());
			state.shakeWins.add(win);
			m.put("isWon", true);
			m.put("msg", msg);
		}
		return m;
	}

	/** POST /api/shooks/declare: the rules text in "response" (Responses). */
	Object rules(Router.Request r) {
		Map<String, Object> m = Router.ok();
		m.put("response", state.shakeRule);
		return m;
	}

	private static final String[] RECORD = { "id", "title", "type", "issend", "createtime" };

	/** POST /api/shooks/wonList: the user's wins, newest first (prizeList of ShakeGoods; null when none). */
	Object wonList(Router.Request r) {
		State.User u = user(r);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> win : state.shakeWins) {
			if (u.userid.equals(win.get("userid"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (String key : RECORD) {
					item.put(key, win.get(key));
				}
				list.add(0, item);
			}
		}
		Map<String, Object> m = Router.ok();
		m.put("prizeList", list.isEmpty() ? null : list);
		return m;
	}

	/** POST /api/shooks/wonDetail?id=: one of the user's wins (ShakeGoodsDetail). */
	Object wonDetail(Router.Request r) {
		State.User u = user(r);
		for (Map<String, Object> win : state.shakeWins) {
			if (win.get("id").equals(r.param("id")) && u.userid.equals(win.get("userid"))) {
				Map<String, Object> m = Router.ok();
				m.putAll(win);
				m.remove("userid");
				return m;
			}
		}
		return Router.error("没有这条中奖记录");
	}
}
