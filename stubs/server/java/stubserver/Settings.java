// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The personal centre's paths: feedback, and the takeaway module's update check. */
public class Settings {

	private final State state;

	public Settings(State state, Map<String, Router.Route> routes) {
		this.state = state;
		routes.put("/api/client/tickling", this::tickling);
		routes.put("/Api/appReleases/type/android", this::appRelease);
	}

	/**
	 * POST /api/client/tickling (form feedback, phone, version): keeps the feedback with its sender
	 * (a guest too) and thanks in response (Responses).
	 */
	Object tickling(Router.Request r) {
		State.User u = r.user();
		String feedback = r.param("feedback");
		if (feedback == null || feedback.trim().length() < 5) {
			return Router.error("意见或建议不能少于5个字！");
		}
		state.feedbacks.add(new String[] { u == null ? null : u.userid, r.param("version"), feedback.trim(),
				r.param("phone") });
		Map<String, Object> m = Router.ok();
		m.put("response", "感谢您的反馈，我们会尽快处理！");
		return m;
	}

	/**
	 * GET /Api/appReleases/type/android: the newest release as XML (UpgradeHelper): version codes,
	 * name, apk and the change log, whose lines are parted by "|".
	 */
	Object appRelease(Router.Request r) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<release><maxversion>" + state.maxVersion
				+ "</maxversion><minversion>" + state.minVersion + "</minversion><version_name>"
				+ xml(state.releaseName) + "</version_name><apkurl>" + xml(state.releaseUrl) + "</apkurl><log>"
				+ xml(state.releaseLog) + "</log></release>";
		return new Router.Raw("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
