package com.fentetix.stub;

import com.fentetix.spinnerdata.CityDataSet;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (see StubServer).
 * Profiles, partner criteria, labels, visits and the user's settings.
 */
public class UserApi {

	/** own fields a user may change; workCity, marriage, education and the others are codes, hometown a name */
	static final List<String> BASE = Arrays.asList("nickname", "introduce", "workCity", "height", "marriage", "education",
			"nation", "occupation", "salary", "bloodType", "house", "car", "children", "hometown");
	/** partner criteria, as UserProfileBean.Mate names them */
	static final List<String> MATE = Arrays.asList("gender", "photo", "age1", "age2", "height1", "height2", "education1",
			"workCity1", "marriage", "mateRestrict");
	/** the dictionaries the app ships (assets/data_dictionary.json), by type: key -> name */
	static Map<String, List<Map<String, Object>>> dictionary;

	@SuppressWarnings("unchecked")
	static synchronized String dict(String type, Object code) {
		try {
			if (dictionary == null) {
				dictionary = (Map<String, List<Map<String, Object>>>) new Gson().fromJson(
						new String(Files.readAllBytes(Paths.get("src/main/assets/data_dictionary.json")), "UTF-8"), Map.class).get("data");
			}
			for (Map<String, Object> e : dictionary.get(type)) {
				if (String.valueOf(((Number) e.get("key")).intValue()).equals(code)) {
					return (String) e.get("value");
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** the names of a label list of the app's res/values/arrays.xml */
	static List<String> labelNames(String array) throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/arrays.xml")), "UTF-8");
		Matcher m = Pattern.compile("(?s)name=\"" + array + "\">(.*?)</string-array>").matcher(xml);
		List<String> names = new ArrayList<>();
		if (m.find()) {
			Matcher item = Pattern.compile("<item>(.*?)</item>").matcher(m.group(1));
			while (item.find()) {
				names.add(item.group(1));
			}
		}
		return names;
	}

	/** interest labels (type 2) or the gender's specialty labels (type 1) */
	static List<String> labelNames(Map<String, Object> u, boolean interest) throws Exception {
		return labelNames(interest ? "interest_tag" : "1".equals(String.valueOf(u.get("gender"))) ? "specific_tag_male" : "specific_tag_female");
	}

	@SuppressWarnings("unchecked")
	static List<Integer> labelIds(Map<String, Object> u, boolean interest) {
		return (List<Integer>) u.computeIfAbsent(interest ? "interestIds" : "featureIds", k -> new ArrayList<Integer>());
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> mate(Map<String, Object> u) {
		return (Map<String, Object>) u.computeIfAbsent("mate", k -> new LinkedHashMap<String, Object>());
	}

	static boolean hasService(Map<String, Object> u, int code) {
		return String.valueOf(u.get("memberType")).contains("," + code + ",");
	}

	static long count(StubServer s, String table, String key, Object userId, long after, boolean distinct) {
		synchronized (s.table(table)) {
			return s.table(table).stream().filter(r -> userId.equals(r.get(key)) && ((Number) r.get("time")).longValue() > after)
					.map(r -> distinct ? r.get("fromId") : r).distinct().count();
		}
	}

	/** a user's stored codes as the screens show them: the city's name and the dictionaries' names */
	static Map<String, Object> names(Map<String, Object> u) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("workCity", new CityDataSet().getCityAllNameByCityNum((String) u.get("workCity")));
		for (String k : new String[] {"marriage", "education", "salary", "occupation"}) {
			d.put(k, dict(k, u.get(k)));
		}
		return d;
	}

	/** a user's stored fields, without the password and settings */
	static Map<String, Object> profile(Map<String, Object> u) {
		Map<String, Object> d = new LinkedHashMap<>(u);
		d.remove("password");
		d.remove("settings");
		return d;
	}

	/** a user's profile as UserProfileBean.Data names it, as the viewer sees it; with named, salary and occupation as names */
	static Map<String, Object> profile(StubServer s, Map<String, Object> u, Map<String, Object> viewer, boolean named) throws Exception {
		Map<String, Object> d = profile(u);
		for (String k : new String[] {"interestIds", "featureIds", "visitReadTime", "attentionReadTime"}) {
			d.remove(k);
		}
		String hometown = (String) u.get("hometown");
		// the screens tell gender by the text "男"
		d.put("gender", "1".equals(String.valueOf(u.get("gender"))) ? "男" : "女");
		// the edit screens read salary and occupation as codes; another user's profile (isSplit=0) shows their names
		Map<String, Object> names = names(u);
		if (named) {
			d.put("salary", names.get("salary"));
			d.put("occupation", names.get("occupation"));
		}
		for (String k : new String[] {"workCity", "marriage", "education"}) {
			d.put(k, names.get(k));
			d.put(k + "Code", u.get(k));
		}
		Map<String, Object> detail = new LinkedHashMap<>();
		detail.put("hometown", hometown);
		detail.put("hometownCityCode", hometown == null ? null : new CityDataSet().geCityNumByCityAllName(hometown));
		d.put("detail", detail);
		d.put("mate", mate(u));
		d.put("nicknameProfileShow", u.get("nickname"));
		List<String> interest = new ArrayList<>(), feature = new ArrayList<>();
		for (int id : labelIds(u, true)) {
			interest.add(labelNames(u, true).get(id - 1));
		}
		for (int id : labelIds(u, false)) {
			feature.add(labelNames(u, false).get(id - 1));
		}
		d.put("interestLables", interest);
		d.put("featureLables", feature);
		// another user's profile shows both lists as one
		List<String> all = new ArrayList<>(interest);
		all.addAll(feature);
		d.put("lables", all);
		List<Map<String, Object>> photos = PhotoApi.photos(s, (String) u.get("userId"));
		d.put("photoList", photos);
		d.put("photoCount", photos.size());
		d.put("services", u.get("memberType"));
		d.put("isVipUser", hasService(u, 18) ? 1 : 0);
		d.put("isReplyUser", hasService(u, 4) ? 1 : 0);
		d.put("isDiamondUser", hasService(u, 3) ? 1 : 0);
		d.put("verifiedMobile", u.get("mobile") == null ? 0 : 1);
		d.put("myInterestCount", count(s, "follows", "fromId", u.get("userId"), -1, false));
		d.put("isAttentioned", s.table("follows").stream().anyMatch(
				r -> r.get("fromId").equals(viewer.get("userId")) && r.get("toId").equals(u.get("userId"))));
		int filled = 0;
		for (String k : new String[] {"avatar", "nickname", "introduce", "workCity", "height", "marriage", "education", "salary",
				"occupation", "hometown"}) {
			filled += u.get(k) == null || "".equals(u.get(k)) ? 0 : 1;
		}
		d.put("profilePercent", String.valueOf(filled * 10));
		return d;
	}

	/** stores the partner criteria sent (the marriage under marriages or marriages2); the online filter is VIP-only */
	static void saveMate(Map<String, Object> u, StubServer.Call c) {
		for (String k : MATE) {
			String v = k.equals("marriage") ? c.p("marriages", c.p("marriages2")) : c.p(k);
			if (k.equals("mateRestrict")) {
				mate(u).put(k, hasService(u, 18) && "1".equals(v) ? 1 : 0);
			} else if (v != null) {
				mate(u).put(k, v);
			}
		}
	}

	static void register(StubServer s) {
		s.route("user/profile.do", c -> StubServer.ok(profile(s, c.user, c.user, false)));
		// another user's profile (userId) records my visit; without userId, my own
		s.route("user/new-profile.do", c -> {
			Map<String, Object> u = c.p("userId") == null ? c.user : s.user(c.p("userId"));
			if (u == null) {
				return StubServer.fail("用户不存在");
			}
			if (u != c.user) {
				s.insert("visits", "fromId", c.userId(), "toId", u.get("userId"), "time", System.currentTimeMillis());
			}
			return StubServer.ok(profile(s, u, c.user, "0".equals(c.p("isSplit"))));
		});
		// own fields (BASE); with isSaveMate=1 the partner criteria too
		s.route("user/profile-modify.do", c -> {
			String nickname = c.p("nickname");
			if (nickname != null && !nickname.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{2,16}")) {
				return StubServer.fail("昵称须为2-16位汉字、字母或数字");
			}
			if (c.p("introduce", "").length() > 1500) {
				return StubServer.fail("内心独白不能超过1500字");
			}
			for (String k : BASE) {
				if (c.p(k) != null) {
					c.user.put(k, c.p(k));
				}
			}
			if ("1".equals(c.p("isSaveMate"))) {
				saveMate(c.user, c);
			}
			return StubServer.reply(StubServer.SUCCESS, "保存成功", null);
		});
		s.route("user/mate-modify.do", c -> {
			saveMate(c.user, c);
			return StubServer.reply(StubServer.SUCCESS, "保存成功", null);
		});
		// labels by 1-based position in the label lists: lablesType 2 interest, 1 specialty
		s.route("user/query-lables.do", c -> {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("idList", labelIds(c.user, "2".equals(c.p("lablesType"))));
			return StubServer.ok(d);
		});
		s.route("user/modify-lables.do", c -> {
			boolean interest = c.p("interestLables") != null;
			List<Integer> ids = new ArrayList<>();
			for (String id : c.p(interest ? "interestLables" : "featureLables", "").split(",")) {
				int i = id.matches("\\d+") ? Integer.parseInt(id) : 0;
				if (i < 1 || i > labelNames(c.user, interest).size()) {
					return StubServer.fail("标签不存在");
				}
				ids.add(i);
			}
			labelIds(c.user, interest).clear();
			labelIds(c.user, interest).addAll(ids);
			return StubServer.reply(StubServer.SUCCESS, "保存成功", null);
		});
		// visitors and followers since the user last opened those lists (visitReadTime / attentionReadTime)
		s.route("user/visit-attention-msg.do", c -> {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("visitCount", count(s, "visits", "toId", c.userId(), readTime(c.user, "visitReadTime"), true));
			d.put("attentionCount", count(s, "follows", "toId", c.userId(), readTime(c.user, "attentionReadTime"), true));
			return StubServer.ok(d);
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

	static long readTime(Map<String, Object> u, String key) {
		return ((Number) u.getOrDefault(key, 0L)).longValue();
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> settings(Map<String, Object> u) {
		return (Map<String, String>) u.computeIfAbsent("settings", k -> new HashMap<String, String>());
	}
}
