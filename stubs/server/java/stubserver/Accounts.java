// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Accounts: login, registration (the catalogue's "account" licences say who may
 * register), captcha pictures, SMS codes, passwords, phone binding, sign-in points and the offline
 * (CRM) members of the catalogue's "account" data.
 */
class Accounts {

	private static final String WRONG_CODE = "短信校验码错误";
	private static final String PHONE_TAKEN = "该手机号已被其他账号绑定";

	private final State state;
	private final Map<String, Object> data;
	private final SecureRandom random = new SecureRandom();

	@SuppressWarnings("unchecked")
	Accounts(State state, Map<String, Router.Route> routes) {
		this.state = state;
		data = (Map<String, Object>) state.catalogue.data.get("account");
		// the captcha is drawn off screen: no display is needed, wherever the server runs
		System.setProperty("java.awt.headless", "true");
		routes.put("/api/user/login", this::login);
		routes.put("/api/user/register", this::register);
		routes.put("/api/ndsregist/preregister", this::preRegister);
		routes.put("/api/ndsregist/message", this::registerMessage);
		routes.put("/api/ndsregist/register", this::licensedRegister);
		routes.put("/api/common/sendMessageVerficationCode", this::sendVerificationCode);
		routes.put("/api/common/generateGraphicVerificationCode", this::captcha);
		routes.put("/api/phone/changePhone", this::changePhone);
		routes.put("/api/phone/validate", this::validatePhone);
		routes.put("/api/user/retrievePassword", this::retrievePassword);
		routes.put("/api/user/updatepass", this::updatePass);
		routes.put("/api/user/findPassword", this::findPassword);
		routes.put("/api/user/logout", this::logout);
		routes.put("/api/userinfo/info", this::info);
		routes.put("/api/user/signin", this::signIn);
		routes.put("/api/valipay", this::valiPay);
		routes.put("/api/paypassword/update", this::payPassword);
		routes.put("/api/regist/message", this::message);
		routes.put("/api/send-message", this::sendMessage);
		routes.put("/api/user/moblienum", this::phoneRegister);
		routes.put("/api/crmregister/message", this::crmMessage);
		routes.put("/api/crmregister/validate", this::crmValidate);
		routes.put("/api/user/checkMessage", this::crmCheck);
		routes.put("/api/crmregister/register", this::crmRegister);
		routes.put("/api/sysArg/getInfo", this::notice);
	}

	// ---- the profile (UserInfo) and who asks

	/** The session user; a guest is refused as the app's expired session ("用户未登录"). */
	private static State.User me(Router.Request r) {
		State.User u = r.user();
		if (u == null) {
			throw new Router.Refusal(Router.error(Router.NOT_LOGGED_IN));
		}
		return u;
	}

	/** UserInfo: ids, session, points and level, today's sign-in and the member card. */
	private Map<String, Object> profile(State.User u, Router.Request r) {
		Map<String, Object> m = Router.ok();
		m.put("userid", u.userid);
		m.put("usersession", u.session);
		m.put("username", u.username);
		m.put("userPhone", u.mobile);
		m.put("picUrl", "");
		List<?> levels = (List<?>) data.get("levels");
		int level = 1;
		long up = ((Number) levels.get(levels.size() - 1)).longValue();
		for (Object t : levels) {
			if (u.exp >= ((Number) t).longValue()) {
				level++;
			} else {
				up = ((Number) t).longValue();
				break;
			}
		}
		m.put("level", String.valueOf(level));
		m.put("currentExp", String.valueOf(u.exp));
		m.put("upExp", String.valueOf(up));
		String today = LocalDate.now().toString();
		boolean running = today.equals(u.signedOn) || LocalDate.now().minusDays(1).toString().equals(u.signedOn);
		m.put("signInfo", Json.obj("status", today.equals(u.signedOn) ? "1" : "0",
				"days", String.valueOf(running ? u.signDays : 0), "exp", String.valueOf(data.get("signExp"))));
		Map<String, Object> member = member(c -> c.get("cardNo").equals(u.crmCardNo));
		m.put("crmCardNo", u.crmCardNo);
		m.put("crmCardTrackInfo", u.crmCardNo);
		if (member != null) {
			m.put("crmMemberId", member.get("id"));
			m.put("crmBindPhone", member.get("phone"));
		}
		m.put("unique", r.header("Unique"));
		m.put("remoteipaddr", r.ex.getRemoteAddress().getAddress().getHostAddress());
		return m;
	}

	/** A new session for the user, answered as its profile. */
	private Map<String, Object> loggedIn(State.User u, Router.Request r) {
		state.login(u.userid);
		return profile(u, r);
	}

	/** A user name the app sent through MyTimeUtils.toGBKString (%XX of GBK bytes) or as it is. */
	private static String gbk(String s) throws UnsupportedEncodingException {
		return s == null ? null : URLDecoder.decode(s, "GBK");
	}

	private State.User byMobile(String phone) {
		return phone == null ? null : state.find(u -> phone.equals(u.mobile));
	}

	/** A new user, refused when the name or the phone is taken. */
	private State.User newUser(String name, String password, String phone) {
		if (name == null || name.isEmpty() || state.userByName(name) != null) {
			throw new Router.Refusal(Router.error("该用户名已被注册"));
		}
		if (byMobile(phone) != null) {
			throw new Router.Refusal(Router.error("该手机号已注册"));
		}
		State.User u = state.addUser(name, password);
		u.mobile = phone;
		return u;
	}

	private static Map<String, Object> responses(String response, Object... more) {
		Map<String, Object> m = Router.ok();
		m.put("response", response);
		for (int i = 0; i < more.length; i += 2) {
			m.put((String) more[i], more[i + 1]);
		}
		return m;
	}

	// ---- codes

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** Sends a new SMS code to the phone (kept in State.smsCodes) and gives it back. */
	private String sms(String phone) {
		// No text message goes out in this stub: the code is only stored in State.smsCodes for
		// smsOk to compare, where the real service would text it to the phone.
		String code = digits(6);
		state.smsCodes.put(phone, code);
		return code;
	}

	private boolean smsOk(String phone, String code) {
		return phone != null && code != null && code.equals(state.smsCodes.get(phone));
	}

	private boolean captchaOk(Router.Request r) {
		String code = state.captchas.get(String.valueOf(r.param("randomKey")));
		return code != null && code.equalsIgnoreCase(r.param("graphicCode"));
	}

	/** Segments a-g of each digit, in a cell 14 wide and 24 high: x, y, width, height. */
	private static final int[][] SEGMENT = { { 2, 0, 10, 3 }, { 11, 2, 3, 10 }, { 11, 12, 3, 10 },
			{ 2, 21, 10, 3 }, { 0, 12, 3, 10 }, { 0, 2, 3, 10 }, { 2, 10, 10, 3 } };
	private static final int[] DIGIT = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	/** GET ?randomKey=: a new 4-digit code for the key, drawn as a PNG (segment digits and noise lines). */
	Object captcha(Router.Request r) throws IOException {
		String code = digits(4);
		state.captchas.put(String.valueOf(r.param("randomKey")), code);
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF4F0E6));
		g.fillRect(0, 0, 100, 40);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
			g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
		}
		g.setColor(new Color(0x1F3A93));
		for (int i = 0; i < 4; i++) {
			int x = 10 + i * 22, y = 6 + random.nextInt(6), bits = DIGIT[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((bits >> s & 1) != 0) {
					g.fillRect(x + SEGMENT[s][0], y + SEGMENT[s][1], SEGMENT[s][2], SEGMENT[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Router.Raw("image/png", out.toByteArray());
	}

	// ---- login, logout, registration

	/** account (name or phone) and password: the profile with a new session. */
	Object login(Router.Request r) throws IOException {
		String account = gbk(r.param("account"));
		State.User u = account == null ? null : state.userByName(account);
		if (u == null) {
			u = byMobile(account);
		}
		if (u == null || !u.password.equals(r.param("password"))) {
			return Router.error("用户名或密码错误");
		}
		return loggedIn(u, r);
	}

	Object logout(Router.Request r) {
		State.User u = r.user();
		if (u != null) {
			state.logout(u.userid);
		}
		return responses("退出成功");
	}

	/** account, email, password (the older e-mail registration). */
	Object register(Router.Request r) throws IOException {
		String email = r.param("email");
		if (email == null || state.find(u -> email.equalsIgnoreCase(u.email)) != null) {
			return Router.error("该邮箱已被注册");
		}
		State.User u = newUser(gbk(r.param("account")), r.param("password"), null);
		u.email = email;
		return loggedIn(u, r);
	}

	private boolean licensed(String licence) {
		return ((List<?>) data.get("licences")).contains(licence);
	}

	/** phone, license, randomKey, graphicCode: step 1 of the registration (ResultMessage). */
	Object preRegister(Router.Request r) {
		String msg = !captchaOk(r) ? "图文验证码错误"
				: !licensed(r.param("license")) ? "授权码无效，请联系客服"
						: byMobile(r.param("phone")) != null ? "该手机号已注册" : null;
		return responses("success", "result", msg == null, "msg", msg == null ? "验证通过" : msg);
	}

	/** phone: the SMS code of step 2. */
	Object registerMessage(Router.Request r) {
		String phone = r.param("phone");
		if (byMobile(phone) != null) {
			return Router.error("该手机号已注册");
		}
		sms(phone);
		return responses("短信验证码已发送，请注意查收");
	}

	/** phone, code (SMS), loginid, password, license: step 2, the new user logged in. */
	Object licensedRegister(Router.Request r) throws IOException {
		if (!licensed(r.param("license"))) {
			return Router.error("授权码无效，请联系客服");
		}
		if (!smsOk(r.param("phone"), r.param("code"))) {
			return Router.error(WRONG_CODE);
		}
		return loggedIn(newUser(gbk(r.param("loginid")), r.param("password"), r.param("phone")), r);
	}

	/** phone, type=2: an SMS password for the phone registration. */
	Object sendMessage(Router.Request r) {
		if (byMobile(r.param("phone")) != null) {
			return Router.error("该手机号已注册");
		}
		sms(r.param("phone"));
		return responses("短信验证码已发送");
	}

	/** phone, password (the SMS password): a user named by the phone. */
	Object phoneRegister(Router.Request r) {
		String phone = r.param("phone");
		if (!smsOk(phone, r.param("password"))) {
			return Router.error("短信密码错误");
		}
		return loggedIn(newUser(phone, r.param("password"), phone), r);
	}

	// ---- phone binding, SMS codes

	/** phone, randomKey, graphicCode: an SMS code for a phone that is the user's or nobody's (ResultMessage). */
	Object sendVerificationCode(Router.Request r) {
		State.User u = me(r);
		State.User owner = byMobile(r.param("phone"));
		String msg = !captchaOk(r) ? "图文验证码错误" : owner != null && owner != u ? PHONE_TAKEN : null;
		if (msg == null) {
			sms(r.param("phone"));
		}
		return responses("success", "result", msg == null, "msg", msg == null ? "短信验证码已发送" : msg);
	}

	/** prePhone, code (SMS to the bound phone) and, at step 2, postPhone: the new bound phone. */
	Object changePhone(Router.Request r) {
		State.User u = me(r);
		String post = r.param("postPhone");
		State.User owner = byMobile(post);
		if (u.mobile == null || !u.mobile.equals(r.param("prePhone")) || !smsOk(u.mobile, r.param("code"))) {
			return responses(WRONG_CODE);
		}
		if (post == null) {
			return responses("检验成功");
		}
		if (owner != null && owner != u) {
			return responses(PHONE_TAKEN);
		}
		u.mobile = post;
		return responses("手机号更换成功");
	}

	/** phone, code: binds the phone whose SMS code this is. */
	Object validatePhone(Router.Request r) {
		State.User u = me(r);
		String phone = r.param("phone");
		State.User owner = byMobile(phone);
		if (!smsOk(phone, r.param("code"))) {
			return responses(WRONG_CODE);
		}
		if (owner != null && owner != u) {
			return responses(PHONE_TAKEN);
		}
		u.mobile = phone;
		return responses("检验成功");
	}

	/**
	 * phone, type=2 (a member card, or code=2: the payment password, for the user's bound phone):
	 * the code itself, as the app shows "短信已发送" for an answer of digits.
	 */
	Object message(Router.Request r) {
		String phone = r.param("phone");
		if ("2".equals(r.param("code")) && !phone.equals(me(r).mobile)) {
			return responses("该手机号不是您绑定的手机号");
		}
		return responses(sms(phone));
	}

	// ---- passwords

	/** stage 1 (phone: SMS), 2 (email: a reset link), 3 (phone, code), 4 (phone, code, newpassword, consignee). */
	Object retrievePassword(Router.Request r) {
		String stage = String.valueOf(r.param("stage"));
		String phone = r.param("phone");
		if ("2".equals(stage)) {
			String email = String.valueOf(r.param("email"));
			State.User u = state.find(x -> email.equalsIgnoreCase(x.email));
			if (u == null) {
				return responses("该邮箱未注册", "isflag", "false");
			}
			// The reset link is only kept in State.mails under the address; no e-mail is sent,
			// though the answer says one was.
			state.mails.put(email, "http://www.mall.example/user/resetPassword?user=" + u.userid + "&key=" + digits(8));
			return responses("找回密码邮件已发送", "isflag", "true");
		}
		State.User u = byMobile(phone);
		if (u == null) {
			return responses("该手机号未绑定账号", "isflag", "false");
		}
		if ("1".equals(stage)) {
			sms(phone);
			return responses(u.username, "isflag", "true");
		}
		if (!smsOk(phone, r.param("code"))) {
			return responses(WRONG_CODE, "isflag", "false");
		}
		if ("3".equals(stage)) {
			return responses("验证成功", "isflag", "true", "hasOrder", u.consignee != null);
		}
		if (u.consignee != null && !u.consignee.equals(r.param("consignee"))) {
			return responses("收货人姓名与订单不符", "isflag", "false");
		}
		u.password = r.param("newpassword");
		state.logout(u.userid);
		return responses("密码设置成功，请重新登录", "isflag", "true");
	}

	/** oldpassword, password, confirm: the new password ends the session. */
	Object updatePass(Router.Request r) {
		State.User u = me(r);
		if (!u.password.equals(r.param("oldpassword"))) {
			return Router.error("原密码错误");
		}
		if (!String.valueOf(r.param("password")).equals(r.param("confirm"))) {
			return Router.error("两次输入的密码不一致");
		}
		u.password = r.param("password");
		state.logout(u.userid);
		return responses("密码修改成功，请重新登录");
	}

	/** phone (the user's bound phone), newpassword: from the takeaway app. */
	Object findPassword(Router.Request r) {
		State.User u = me(r);
		if (u.mobile == null || !u.mobile.equals(r.param("phone"))) {
			return Json.obj("error", Json.obj("text", "手机号与账号不符"));
		}
		u.password = r.param("newpassword");
		return responses("密码修改成功");
	}

	/** Plain text: whether the user has a payment password. */
	Object valiPay(Router.Request r) {
		String text = me(r).payPassword == null ? "您还没有设置支付密码！" : "您已设置支付密码";
		return new Router.Raw("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** keyword (SMS code), phone (the bound phone), payPassword, confirmPayPassword. */
	Object payPassword(Router.Request r) {
		State.User u = me(r);
		String phone = r.param("phone");
		String pay = r.param("payPassword");
		if (!phone.equals(u.mobile)) {
			return Router.error("该手机号不是您绑定的手机号");
		}
		if (!smsOk(phone, r.param("keyword"))) {
			return Router.error(WRONG_CODE);
		}
		if (!pay.equals(r.param("confirmPayPassword"))) {
			return Router.error("两次输入的支付密码不一致");
		}
		u.payPassword = pay;
		return responses("更新成功！");
	}

	// ---- points

	Object info(Router.Request r) {
		return profile(me(r), r);
	}

	/** Today's sign-in: the catalogue's signExp points, the run of days goes on from yesterday's. */
	Object signIn(Router.Request r) {
		State.User u = me(r);
		LocalDate today = LocalDate.now();
		if (today.toString().equals(u.signedOn)) {
			return Router.error("您今天已经签到过了");
		}
		u.signDays = today.minusDays(1).toString().equals(u.signedOn) ? u.signDays + 1 : 1;
		u.signedOn = today.toString();
		u.exp += ((Number) data.get("signExp")).intValue();
		return profile(u, r);
	}

	// ---- offline (CRM) members

	private Map<String, Object> member(java.util.function.Predicate<Map<String, Object>> p) {
		for (Map<String, Object> m : state.crmCards) {
			if (p.test(m)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Where a phone stands (PhoneIdentity): 101 it has an online account, 102 it is no member's,
	 * 100 its member's card is bound to an account already, else null (a member to register).
	 */
	private Map<String, Object> crmState(String phone) {
		Map<String, Object> member = member(c -> c.get("phone").equals(phone));
		if (byMobile(phone) != null) {
			return responses("success", "result", 101, "msg", "该手机号已注册，请直接登录");
		}
		if (member == null) {
			return responses("success", "result", 102, "msg", "该手机号不是线下会员，请注册新用户");
		}
		if (state.find(u -> member.get("cardNo").equals(u.crmCardNo)) != null) {
			return responses("success", "result", 100, "msg", "该会员卡已绑定其他账号，您可以返回登录或更换手机");
		}
		return null;
	}

	/** phone: sends an SMS code to a member without an account (103). */
	Object crmMessage(Router.Request r) {
		String phone = r.param("phone");
		Map<String, Object> m = crmState(phone);
		if (m != null) {
			return m;
		}
		sms(phone);
		return responses("success", "result", 103, "msg", "手机短信验证码已经发送");
	}

	/** phone, code: 103 when the member's phone is verified. */
	Object crmValidate(Router.Request r) {
		String phone = r.param("phone");
		Map<String, Object> m = crmState(phone);
		if (m != null) {
			return m;
		}
		if (!smsOk(phone, r.param("code"))) {
			return Router.error(WRONG_CODE);
		}
		return responses("success", "result", 103, "msg", "手机号验证成功，请验证您的会员身份");
	}

	/** phone, multimessage (the member's name or card number): isflag "1" when it matches. */
	Object crmCheck(Router.Request r) throws IOException {
		String said = gbk(r.param("multimessage"));
		Map<String, Object> member = member(c -> c.get("phone").equals(r.param("phone"))
				&& (c.get("name").equals(said) || c.get("cardNo").equals(said)));
		if (member == null) {
			return responses("会员信息不符，请重新输入", "isflag", "0");
		}
		return responses("验证成功，您的会员卡号为" + member.get("cardNo") + "，请完善账号信息", "isflag", "1");
	}

	/** phone, code, loginid, password: the member's account, with the member card bound. */
	Object crmRegister(Router.Request r) throws IOException {
		String phone = r.param("phone");
		Map<String, Object> member = member(c -> c.get("phone").equals(phone));
		if (!smsOk(phone, r.param("code")) || member == null) {
			return Router.error(WRONG_CODE);
		}
		State.User u = newUser(gbk(r.param("loginid")), r.param("password"), phone);
		u.crmCardNo = (String) member.get("cardNo");
		return loggedIn(u, r);
	}

	/** sysArgument: the catalogue's notice of that name, without one its "general" notice (Notice, result 1); result 0 when none. */
	@SuppressWarnings("unchecked")
	Object notice(Router.Request r) {
		String name = r.param("sysArgument");
		Object msg = ((Map<String, Object>) data.get("notices")).get(name == null ? "general" : name);
		return responses("success", "result", msg == null ? 0 : 1, "msg", msg);
	}
}
