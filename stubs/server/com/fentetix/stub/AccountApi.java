package com.fentetix.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Accounts and sessions: register (DES-encrypted, signed data), log in, the silent re-login. */
public class AccountApi {

	/** the keys the app signs and encrypts its register data with (FenteTix.alipayPaySing / alipayOrderSing) */
	static final String SIGN_SALT = "fentetixs";
	static final String DES_KEY = "fentetix";

	/** pending register codes: session value s -> code */
	static final Map<String, String> rcodes = new HashMap<>();

	static void register(StubServer s) {
		s.openRoute("account/rcode.do", c -> {
			String session = UUID.randomUUID().toString().replace("-", "");
			String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
			rcodes.put(session, code);
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("code", code);
			d.put("s", session);
			return StubServer.ok(d);
		});
		s.openRoute("account/nsimple-register.do", c -> {
			Map<String, String> p = secureParams(c.p("data"));
			if (p == null) {
				return StubServer.fail("参数错误");
			}
			String session = c.cookies.get("s");
			if (session == null || !p.get("code").equals(rcodes.remove(session))) {
				return StubServer.fail("注册码无效");
			}
			Map<String, Object> u = newUser(s, Integer.parseInt(p.get("gender")), p.get("workCity"));
			int year = Integer.parseInt(p.get("year"));
			u.put("birthday", year + "-" + p.get("month") + "-" + p.get("day"));
			u.put("age", Calendar.getInstance().get(Calendar.YEAR) - year);
			Map<String, Object> d = loginData(s, u);
			d.put("password", u.get("password"));
			d.put("isFirst", true);
			return StubServer.reply(StubServer.SUCCESS, "注册成功", d);
		});
		s.openRoute("account/login.do", c -> {
			Map<String, Object> u = s.users.get(c.p("account", ""));
			if (u == null) {
				for (Map<String, Object> each : s.users.values()) {
					if (c.p("account", "").equals(each.get("mobile"))) {
						u = each;
					}
				}
			}
			if (u == null || !u.get("password").equals(c.p("password"))) {
				return StubServer.fail("账号或密码错误");
			}
			return StubServer.ok(loginData(s, u));
		});
		s.route("account/get-user-login-info.do", c -> StubServer.ok(loginData(s, c.user, c.cookies.get("sid"))));
	}

	static Map<String, Object> newUser(StubServer s, int gender, String workCity) {
		Map<String, Object> u = new HashMap<>();
		String id = s.newId();
		u.put("userId", id);
		u.put("password", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
		u.put("nickname", "用户" + id.substring(id.length() - 4));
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
