// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * The crash reporter's hosts: its collector (activation and crash reports) and the two version
 * checks (the app's page in the store and the FIR version endpoint), which answer the newest
 * release State holds.
 */
public class Reports {

	private final State state;

	@SuppressWarnings("unchecked")
	public Reports(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/actived", this::activated);
		routes.put("/crashes", this::crash);
		String appid = (String) ((Map<String, Object>) state.catalogue.data.get("release")).get("appid");
		routes.put("/api/v2/app/version/" + appid, this::version);
		routes.put("/apps/" + appid, this::version);
	}

	/** POST /actived (JSON app, device, ts, key, sign): the first start of an install. */
	Object activated(Router.Request r) {
		Map<String, Object> report = signed(r);
		if (report == null) {
			return new Router.Reply(401, Json.obj("errors", "invalid sign"));
		}
		state.activations.add(report);
		return Json.obj("status", "ok");
	}

	/** POST /crashes (JSON as /actived, with crash, customize and request_id): one saved crash. */
	Object crash(Router.Request r) {
		Map<String, Object> report = signed(r);
		if (report == null) {
			return new Router.Reply(401, Json.obj("errors", "invalid sign"));
		}
		for (Map<String, Object> old : state.crashReports) {
			if (old.get("request_id") != null && old.get("request_id").equals(report.get("request_id"))) {
				return Json.obj("errors", "request_id repeated");
			}
		}
		state.crashReports.add(report);
		return Json.obj("status", "ok");
	}

	/** GET the app's newest release (version codes, name, apk, change log). */
	Object version(Router.Request r) {
		return Json.obj("maxversion", state.maxVersion, "minversion", state.minVersion,
				"version_name", state.releaseName, "apkurl", state.releaseUrl, "log", state.releaseLog);
	}

	/** The JSON body when its sign is the MD5 of ts and key, else null. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> signed(Router.Request r) {
		try {
			Map<String, Object> m = (Map<String, Object>) Json.parse(new String(r.body, StandardCharsets.UTF_8));
			byte[] md5 = MessageDigest.getInstance("MD5")
					.digest((m.get("ts") + "" + m.get("key")).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString().equals(m.get("sign")) ? m : null;
		} catch (Exception e) {
			return null;
		}
	}
}
