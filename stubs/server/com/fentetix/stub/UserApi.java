package com.fentetix.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/** Profiles. */
public class UserApi {

	/** a user's profile as UserProfileBean.Data names it */
	static Map<String, Object> profile(Map<String, Object> u) {
		Map<String, Object> d = new LinkedHashMap<>(u);
		d.remove("password");
		return d;
	}

	static void register(StubServer s) {
		s.route("user/profile.do", c -> StubServer.ok(profile(c.user)));
	}
}
