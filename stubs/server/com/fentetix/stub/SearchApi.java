package com.fentetix.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see StubServer).
 * Search by conditions and by user ID, and the saved search conditions. A user's profile fields are
 * as user/profile-modify.do stores them (workCity, marriage, education, salary: dictionary codes;
 * height, age). The conditions of the last search are saved per user (table searchSettings).
 */
public class SearchApi {

	static final int PAGE_SIZE = 10;
	/** search.do parameters and the SearchSettingBean fields they are saved under */
	static final String[] PARAMS = {"gender", "age1", "age2", "workCity", "marriage", "height1", "height2", "salary", "education",
			"avatar"};
	static final String[] FIELDS = {"gender", "ageMin", "ageMax", "workCity", "marriage", "heightMin", "heightMax", "salary",
			"education", "avatar"};

	static Map<String, Object> setting(StubServer s, String userId) {
		for (Map<String, Object> r : new ArrayList<>(s.table("searchSettings"))) {
			if (r.get("userId").equals(userId)) {
				return r;
			}
		}
		return null;
	}

	static boolean outside(Map<String, Object> u, String key, String min, String max) {
		int v = NsApi.num(u.get(key));
		return min != null && v < NsApi.num(min) || max != null && (v == 0 || v > NsApi.num(max));
	}

	static boolean matches(Map<String, Object> u, StubServer.Call c) {
		String city = c.p("workCity"), w = String.valueOf(u.get("workCity"));
		// a province code (…000) takes its cities
		if (city != null && !(city.endsWith("000") ? w.startsWith(city.substring(0, city.length() - 3)) : w.equals(city))) {
			return false;
		}
		for (String key : new String[] {"gender", "marriage", "salary", "education"}) {
			if (c.p(key) != null && !c.p(key).equals(String.valueOf(u.get(key)))) {
				return false;
			}
		}
		return !outside(u, "age", c.p("age1"), c.p("age2")) && !outside(u, "height", c.p("height1"), c.p("height2"))
				&& !("1".equals(c.p("avatar")) && u.get("avatar") == null && NsApi.num(u.get("photoCount")) == 0);
	}

	/** a row as SearchBean.SearchItem names it */
	static Map<String, Object> item(StubServer s, Map<String, Object> u) {
		Map<String, Object> d = new LinkedHashMap<>();
		for (String key : new String[] {"userId", "nickname"}) {
			d.put(key, u.get(key));
		}
		d.put("avatar", MailApi.avatar(s, u));
		d.put("age", NsApi.num(u.get("age")));
		d.put("height", NsApi.num(u.get("height")));
		d.put("photoCount", NsApi.num(u.get("photoCount")));
		d.put("gender", NsApi.num(u.get("gender")) == 1 ? "男" : "女");
		d.put("workCity", UserApi.names(u).get("workCity"));
		String type = String.valueOf(u.get("memberType"));
		d.put("isVipUser", type.contains(",18,") ? 1 : 0);
		d.put("isDiamondUser", type.contains(",3,") ? 1 : 0);
		d.put("isVerifyMobile", u.get("mobile") == null ? 0 : 1);
		// the last location the user's app uploaded (lbs/add-location-info.do)
		d.put("LocationInfo", u.get("locationInfo"));
		return d;
	}

	/** one page; data is the list itself (SearchBean), none when nothing is found */
	static Map<String, Object> page(List<Map<String, Object>> found, int pageIndex) {
		Map<String, Object> r = StubServer.page(found, pageIndex, PAGE_SIZE, null);
		r.put("data", found.isEmpty() ? null : ((Map<?, ?>) r.get("data")).get("list"));
		return r;
	}

	static List<Map<String, Object>> users(StubServer s) {
		List<Map<String, Object>> list = new ArrayList<>(s.users.values());
		list.sort(Comparator.comparing((Map<String, Object> u) -> (String) u.get("userId")).reversed());
		return list;
	}

	static void register(StubServer s) {
		// the conditions last searched by, else the other gender
		s.route("search/get-setting.do", c -> {
			Map<String, Object> d = setting(s, c.userId());
			if (d == null) {
				d = new LinkedHashMap<>();
				d.put("gender", NsApi.num(c.user.get("gender")) == 1 ? "2" : "1");
			}
			return StubServer.ok(d);
		});
		s.route("search/search.do", c -> {
			Map<String, Object> saved = setting(s, c.userId());
			s.table("searchSettings").remove(saved);
			saved = s.insert("searchSettings", "userId", c.userId());
			for (int i = 0; i < PARAMS.length; i++) {
				if (c.p(PARAMS[i]) != null) {
					saved.put(FIELDS[i], c.p(PARAMS[i]));
				}
			}
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> u : users(s)) {
				if (u != c.user && matches(u, c)) {
					found.add(item(s, u));
				}
			}
			return page(found, c.i("pageIndex", 1));
		});
		// by user ID (or mobile)
		s.route("search/search-by-identity.do", c -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> u : users(s)) {
				if (c.p("identity", "").trim().equals(u.get("userId")) || c.p("identity", "").trim().equals(u.get("mobile"))) {
					found.add(item(s, u));
				}
			}
			return page(found, c.i("pageIndex", 1));
		});
	}
}
