package com.fentetix.stub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Profiles, visits and the user's settings. */
public class UserApi {

	/** a user's profile as UserProfileBean.Data names it */
	static Map<String, Object> profile(Map<String, Object> u) {
		Map<String, Object> d = new LinkedHashMap<>(u);
		d.remove("password");
		d.remove("settings");
		return d;
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> settings(Map<String, Object> u) {
		return (Map<String, String>) u.computeIfAbsent("settings", k -> new HashMap<String, String>());
	}

	static void register(StubServer s) {
		s.route("user/profile.do", c -> StubServer.ok(profile(c.user)));
		// another user's profile (userId) records my visit; without userId, my own
		s.route("user/new-profile.do", c -> {
			Map<String, Object> u = c.p("userId") == null ? c.user : s.user(c.p("userId"));
			if (u == null) {
				return StubServer.fail("用户不存在");
			}
			if (u != c.user) {
				s.insert("visits", "fromId", c.userId(), "toId", u.get("userId"), "time", System.currentTimeMillis());
			}
			return StubServer.ok(profile(u));
		});
		// every parameter sent is stored under its name
		s.route("user/profile-modify.do", c -> {
			for (Map.Entry<String, String> e : c.params.entrySet()) {
				if (!e.getKey().equals("userId") && !e.getKey().equals("password")) {
					c.user.put(e.getKey(), e.getValue());
				}
			}
			return StubServer.reply(StubServer.SUCCESS, "保存成功", null);
		});
		// settings by type (default 1, automatic say-hi); status 1 on, 0 off
		s.route("user/get-usersetting.do", c -> {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("status", Integer.parseInt(settings(c.user).getOrDefault(c.p("type", "1"), "1")));
			return StubServer.ok(d);
		});
		s.route("user/change-usersetting.do", c -> {
			settings(c.user).put(c.p("type", "1"), c.p("status", "0"));
			return StubServer.reply(StubServer.SUCCESS, "设置成功", null);
		});
	}
}
