package com.fentetix.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the app's backend (see StubServer).
 * Accounts and sessions: register (DES-encrypted, signed data), log in, the silent re-login, QQ
 * sign-in and register, passwords, mobile verification (codes go to s.smsCodes), mail templates.
 */
public class AccountApi {

	/** the keys the app signs and encrypts its register data with (FenteTix.alipayPaySing / alipayOrderSing) */
	static final String SIGN_SALT = "fentetixs";
	static final String DES_KEY = "fentetix";

	/** pending register codes: session value s -> code */
	static final Map<String, String> rcodes = new HashMap<>();
	/** first QQ sign-ins waiting to register: code -> openId */
	static final Map<String, String> qqPending = new HashMap<>();
	/** the quick-reply mail templates by the user's gender (1 male, 2 female) */
	static final Map<Integer, List<String>> templates = new HashMap<>();

	static void register(StubServer s) {
		templates.put(1, new ArrayList<>(Arrays.asList("你好，看了你的资料，很想认识你。", "周末有空吗？想约你喝杯咖啡。")));
		templates.put(2, new ArrayList<>(Arrays.asList("你好，谢谢你的来信。", "可以先多聊聊，互相了解一下吗？")));
		s.openRoute("account/rcode.do", c -> StubServer.ok(rcode()));
		s.openRoute("account/nsimple-register.do", c -> {
			Map<String, String> p = secureParams(c.p("data"));
			if (p == null) {
				return StubServer.fail("参数错误");
			}
			String session = c.cookies.get("s");
			if (session == null || !p.get("code").equals(rcodes.remove(session))) {
				return StubServer.fail("注册码无效");
			}
			return registered(s, newUser(s, p));
		});
		s.openRoute("account/login.do", c -> {
			Map<String, Object> u = account(s, c.p("account", ""));
			if (u == null || !u.get("password").equals(c.p("password"))) {
				return StubServer.fail("账号或密码错误");
			}
			return StubServer.ok(loginData(s, u));
		});
		s.route("account/get-user-login-info.do", c -> StubServer.ok(loginData(s, c.user, c.cookies.get("sid"))));
		s.route("email/email-template.do", c -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (String content : templates.getOrDefault(c.i("gender", 0), new ArrayList<>())) {
				list.add(new LinkedHashMap<>(Map.of("content", content)));
			}
			return list.isEmpty() ? StubServer.fail("参数错误") : StubServer.ok(list);
		});
		// a known openid logs in; a first one gets a session and a code to register with
		s.openRoute("qq/nqq-login.do", c -> {
			Map<String, String> p = secureParams(c.p("data"));
			if (p == null || p.get("openId") == null) {
				return StubServer.fail("参数错误");
			}
			for (Map<String, Object> u : s.users.values()) {
				if (p.get("openId").equals(u.get("openId"))) {
					return StubServer.ok(loginData(s, u));
				}
			}
			Map<String, Object> d = rcode();
			qqPending.put((String) d.get("code"), p.get("openId"));
			d.put("isFirst", true);
			return StubServer.ok(d);
		});
		s.openRoute("qq/qq-register.do", c -> {
			Map<String, String> p = secureParams(c.p("data"));
			String session = c.cookies.get("s");
			String openId = p == null ? null : qqPending.get(p.get("code"));
			if (session == null || rcodes.remove(session) == null || openId == null || !openId.equals(p.get("openId"))) {
				return StubServer.fail("注册码无效");
			}
			qqPending.remove(p.get("code"));
			Map<String, Object> u = newUser(s, p);
			u.put("openId", openId);
			for (String key : new String[] {"nickname", "marriage", "height", "education", "salary", "nation", "occupation",
					"bloodType", "house", "car", "children"}) {
				if (p.get(key) != null) {
					u.put(key, URLDecoder.decode(p.get(key), StandardCharsets.UTF_8));
				}
			}
			return registered(s, u);
		});
		s.openRoute("account/password-recover.do", c -> {
			// forward 2: a code went to the verified mobile; 1: a mail went out; 0: msg says why neither
			Map<String, Object> u = account(s, c.p("account", "").trim());
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("forward", u == null ? 0 : u.get("mobile") != null ? 2 : u.get("email") != null ? 1 : 0);
			if (u != null && u.get("mobile") != null) {
				s.smsCodes.put((String) u.get("mobile"), newCode());
			}
			return StubServer.reply(StubServer.SUCCESS, u == null ? "账号不存在" : d.get("forward").equals(0)
					? "该账号未验证手机，请联系客服找回密码" : "操作成功", d);
		});
		s.openRoute("account/password-modify-by-mobile.do", c -> {
			Map<String, Object> u = account(s, c.p("mobile", "").trim());
			String mobile = u == null ? null : (String) u.get("mobile");
			if (mobile == null || !c.p("verifyCode", "").equals(s.smsCodes.get(mobile))) {
				return StubServer.fail("验证码错误");
			}
			if (!validPassword(c.p("newPassword"))) {
				return StubServer.fail("密码长度须为6-20位");
			}
			s.smsCodes.remove(mobile);
			u.put("password", c.p("newPassword"));
			return StubServer.reply(StubServer.SUCCESS, "密码设置成功", null);
		});
		// a new password ends the old session and starts a new one
		s.route("account/password-modify.do", c -> {
			if (!c.user.get("password").equals(c.p("oldPassword"))) {
				return StubServer.fail("原密码错误");
			}
			if (!validPassword(c.p("newPassword"))) {
				return StubServer.fail("密码长度须为6-20位");
			}
			c.user.put("password", c.p("newPassword"));
			s.sessions.remove(c.cookies.get("sid"));
			Map<String, Object> d = loginData(s, c.user);
			d.put("password", c.user.get("password"));
			return StubServer.reply(StubServer.SUCCESS, "密码修改成功", d);
		});
		// msg: the verified mobile, "0" when none
		s.route("profile/get-verify-info.do", c -> "mobile".equals(c.p("verifyType"))
				? StubServer.reply(StubServer.SUCCESS, c.user.get("mobile") == null ? "0" : (String) c.user.get("mobile"), null)
				: StubServer.fail("参数错误"));
		s.route("profile/send-verify-code.do", c -> {
			String mobile = c.p("mobile", "");
			if (!mobile.matches("1\\d{10}")) {
				return StubServer.fail("手机号码格式不正确");
			}
			Map<String, Object> owner = account(s, mobile);
			if (owner != null && owner != c.user) {
				return StubServer.fail("该手机号已被其他账号验证");
			}
			s.smsCodes.put(mobile, newCode());
			return StubServer.reply(StubServer.SUCCESS, "验证码已发送", null);
		});
		s.route("profile/verify-mobile.do", c -> {
			String mobile = c.p("mobile", "");
			if (!c.p("verifyCode", "").equals(s.smsCodes.get(mobile))) {
				return StubServer.fail("验证码错误");
			}
			s.smsCodes.remove(mobile);
			c.user.put("mobile", mobile);
			c.user.put("verifiedMobile", 1);
			return StubServer.reply(StubServer.SUCCESS, "验证成功", null);
		});
	}

	static String newCode() {
		return String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
	}

	/** a register code under a new session value s */
	static Map<String, Object> rcode() {
		String session = UUID.randomUUID().toString().replace("-", "");
		String code = newCode();
		rcodes.put(session, code);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("code", code);
		d.put("s", session);
		return d;
	}

	static boolean validPassword(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
	}

	/** the user whose id or verified mobile this is */
	static Map<String, Object> account(StubServer s, String account) {
		for (Map<String, Object> u : s.users.values()) {
			if (account.equals(u.get("userId")) || account.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	/** a new user from the register data: gender, workCity, year, month, day */
	static Map<String, Object> newUser(StubServer s, Map<String, String> p) {
		Map<String, Object> u = newUser(s, Integer.parseInt(p.get("gender")), p.get("workCity"));
		int year = Integer.parseInt(p.get("year"));
		u.put("birthday", year + "-" + p.get("month") + "-" + p.get("day"));
		u.put("age", Calendar.getInstance().get(Calendar.YEAR) - year);
		return u;
	}

	/** the register reply: logged in, with the password the server made */
	static Map<String, Object> registered(StubServer s, Map<String, Object> u) {
		Map<String, Object> d = loginData(s, u);
		d.put("password", u.get("password"));
		d.put("isFirst", true);
		return StubServer.reply(StubServer.SUCCESS, "注册成功", d);
	}

	/** the nickname a new account gets until its user sets one */
	static String defaultNickname(String userId) {
		return "会员" + userId.substring(userId.length() - 4);
	}

	static Map<String, Object> newUser(StubServer s, int gender, String workCity) {
		Map<String, Object> u = new HashMap<>();
		String id = s.newId();
		u.put("userId", id);
		u.put("password", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
		u.put("nickname", defaultNickname(id));
		u.put("gender", gender);
		u.put("workCity", workCity);
		u.put("workCityCode", workCity);
		u.put("memberType", ",");
		u.put("goldAmount", 0.0);
		u.put("photoCount", 0);
		u.put("age", 25);
		s.users.put(id, u);
		return u;
	}

	/** a new session for the user */
	static Map<String, Object> loginData(StubServer s, Map<String, Object> u) {
		String sid = UUID.randomUUID().toString();
		s.sessions.put(sid, (String) u.get("userId"));
		return loginData(s, u, sid);
	}

	static Map<String, Object> loginData(StubServer s, Map<String, Object> u, String sid) {
		Map<String, Object> d = new LinkedHashMap<>();
		for (String key : new String[] {"userId", "nickname", "gender", "age", "workCity", "memberType", "goldAmount", "photoCount"}) {
			d.put(key, u.get(key));
		}
		Map<String, String> cookies = new HashMap<>();
		cookies.put("sid", sid);
		d.put("cookieMap", cookies);
		d.put("isFirst", false);
		return d;
	}

	/** decrypts the app's data value (DES, hex) and checks its sign; null when either fails */
	static Map<String, String> secureParams(String data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
			String plain = new String(cipher.doFinal(java.util.HexFormat.of().parseHex(data)), StandardCharsets.UTF_8);
			int sign = plain.lastIndexOf("&sign=");
			String body = plain.substring(0, sign);
			if (!md5(body + SIGN_SALT).equalsIgnoreCase(plain.substring(sign + 6))) {
				return null;
			}
			Map<String, String> p = new HashMap<>();
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				p.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
