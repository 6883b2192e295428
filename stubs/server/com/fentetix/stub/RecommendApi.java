package com.fentetix.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see StubServer).
 * Recommendations, follows, visitor lists, say-hi, reports and the promotion tip.
 */
public class RecommendApi {

	static int num(Object v) {
		try {
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String time(Object millis) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(((Number) millis).longValue()));
	}

	static boolean has(StubServer s, String table, String fromId, Object toId, String kind) {
		synchronized (s.table(table)) {
			for (Map<String, Object> r : s.table(table)) {
				if (fromId.equals(r.get("fromId")) && String.valueOf(toId).equals(String.valueOf(r.get("toId")))
						&& (kind == null || kind.equals(r.get("kind")))) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean hasHi(StubServer s, String fromId, Object toId) {
		return has(s, "mails", fromId, toId, "sayhi") || has(s, "mails", fromId, toId, "cupid");
	}

	/** users of the other gender, in sign-up order */
	static List<Map<String, Object>> others(StubServer s, Map<String, Object> me) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> u : s.users.values()) {
			if (num(u.get("gender")) != num(me.get("gender"))) {
				list.add(u);
			}
		}
		list.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("userId")), Long.parseLong((String) b.get("userId"))));
		return list;
	}

	/** a user as the list beans name it (RecommendBean.Recommended, LookMeListBean.Item, ...) */
	static Map<String, Object> card(StubServer s, Map<String, Object> me, Map<String, Object> u) {
		Map<String, Object> d = new LinkedHashMap<>(UserApi.names(u));
		String type = String.valueOf(u.get("memberType"));
		d.put("userId", u.get("userId"));
		d.put("nickname", u.get("nickname"));
		d.put("avatar", MailApi.avatar(s, u));
		d.put("gender", num(u.get("gender")) == 1 ? "男" : "女");
		// no height (not "0") when none is given
		d.put("height", num(u.get("height")) > 0 ? num(u.get("height")) : null);
		for (String k : new String[] {"age", "photoCount", "locked", "verifiedMobile", "isSeedUser"}) {
			d.put(k, num(u.get(k)));
		}
		d.put("isVerifyMobile", d.get("verifiedMobile"));
		d.put("isVipUser", type.contains(",18,") ? 1 : 0);
		d.put("isDiamondUser", type.contains(",3,") ? 1 : 0);
		d.put("isAttention", has(s, "follows", (String) me.get("userId"), u.get("userId"), null) ? 1 : 0);
		d.put("isContact", has(s, "mails", (String) me.get("userId"), u.get("userId"), "mail") ? 1 : 0);
		return d;
	}

	/** a page of a list that the bean takes as data itself */
	static Map<String, Object> rows(List<?> all, int pageIndex, int pageSize) {
		Map<String, Object> r = StubServer.page(all, pageIndex, pageSize, null);
		@SuppressWarnings("unchecked")
		Map<String, Object> data = (Map<String, Object>) r.get("data");
		r.put("data", data.get("list"));
		r.put("pageIndex", pageIndex);
		r.put("pageCount", data.get("pageCount"));
		return r;
	}

	/** users linked to me in a table (follows, visits), newest first, once each, with the time */
	static List<Map<String, Object>> linked(StubServer s, Map<String, Object> me, String table, boolean toMe, String timeKey) {
		List<Map<String, Object>> list = new ArrayList<>();
		List<Object> seen = new ArrayList<>();
		List<Map<String, Object>> rows;
		synchronized (s.table(table)) {
			rows = new ArrayList<>(s.table(table));
		}
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> r = rows.get(i);
			Object other = toMe ? r.get("fromId") : r.get("toId");
			if (me.get("userId").equals(toMe ? r.get("toId") : r.get("fromId")) && !seen.contains(other) && s.user((String) other) != null) {
				seen.add(other);
				Map<String, Object> d = card(s, me, s.user((String) other));
				d.put(timeKey, time(r.get("time")));
				list.add(d);
			}
		}
		return list;
	}

	static Map<String, Object> sayHi(StubServer s, StubServer.Call c, String toId) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("objMemberId", toId);
		Map<String, Object> to = s.user(toId);
		if (to == null || num(to.get("gender")) == num(c.user.get("gender"))) {
			return StubServer.reply(StubServer.FAILED, "不能向该用户打招呼", d);
		}
		d.put("hasSayHi", hasHi(s, c.userId(), toId) ? 1 : 0);
		if (num(d.get("hasSayHi")) == 1) {
			return StubServer.reply(StubServer.FAILED, "你已经和TA打过招呼了", d);
		}
		s.insert("mails", "emailId", s.newId(), "fromId", c.userId(), "toId", toId, "content", "你好，很高兴认识你！",
				"sendTime", System.currentTimeMillis(), "isRead", false, "kind", "sayhi", "templateType", c.p("templateType"));
		return StubServer.reply(StubServer.SUCCESS, "打招呼成功", d);
	}

	static void register(StubServer s) {
		// recommendations: the other gender, paged; each one shown goes into today's history
		s.route("recommend/index.do", c -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> u : others(s, c.user)) {
				all.add(card(s, c.user, u));
			}
			Map<String, Object> r = rows(all, c.i("pageIndex", 1), c.i("pageSize", 10));
			for (Object o : (List<?>) r.get("data")) {
				Object id = ((Map<?, ?>) o).get("userId");
				if (!has(s, "recommends", c.userId(), id, null)) {
					s.insert("recommends", "fromId", c.userId(), "toId", id, "time", System.currentTimeMillis());
				}
			}
			return r;
		});
		// the users recommended to me today (EventDayRecBean)
		s.route("recommend/today-recommend-history.do", c -> {
			long day = System.currentTimeMillis() / 86400000L;
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> r : new ArrayList<>(s.table("recommends"))) {
				Map<String, Object> u = s.user(String.valueOf(r.get("toId")));
				if (c.userId().equals(r.get("fromId")) && ((Long) r.get("time")) / 86400000L == day && u != null) {
					Map<String, Object> d = card(s, c.user, u);
					d.put("createTime", time(r.get("time")));
					all.add(d);
				}
			}
			return rows(all, c.i("pageIndex", 1), 20);
		});
		// new users of the other gender not yet greeted, for the cupid arrow (RectNewBean)
		s.route("recommend/home-recommend.do", c -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> u : others(s, c.user)) {
				if (!hasHi(s, c.userId(), u.get("userId"))) {
					Map<String, Object> d = new LinkedHashMap<>();
					d.put("userId", u.get("userId"));
					d.put("avatar", u.get("avatar"));
					d.put("isQuality", num(u.get("isQuality")));
					all.add(0, d);
				}
			}
			Map<String, Object> r = StubServer.page(all, c.i("pageIndex", 1), 9, null);
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) r.get("data");
			data.put("lastPage", data.remove("isLastPage"));
			return r;
		});
		// the n-th recommended user's profile (pageIndex = position in recommend/index.do), a visit; another user's, so names
		s.route("user/profile-nextone.do", c -> {
			List<Map<String, Object>> all = others(s, c.user);
			int n = c.i("pageIndex", 0);
			if (n < 1 || n > all.size()) {
				return StubServer.fail("没有更多推荐了");
			}
			Map<String, Object> u = all.get(n - 1);
			s.insert("visits", "fromId", c.userId(), "toId", u.get("userId"), "time", System.currentTimeMillis());
			return StubServer.ok(UserApi.profile(s, u, c.user, true));
		});
		s.route("user/attention-add.do", c -> {
			Map<String, Object> u = s.user(c.p("userId"));
			if (u == null || u == c.user) {
				return StubServer.fail("用户不存在");
			}
			if (!has(s, "follows", c.userId(), u.get("userId"), null)) {
				s.insert("follows", "fromId", c.userId(), "toId", u.get("userId"), "time", System.currentTimeMillis());
			}
			return StubServer.reply(StubServer.SUCCESS, "关注成功", null);
		});
		s.route("user/attention-delete.do", c -> {
			s.table("follows").removeIf(r -> c.userId().equals(r.get("fromId")) && String.valueOf(r.get("toId")).equals(c.p("userId")));
			return StubServer.reply(StubServer.SUCCESS, "已取消关注", null);
		});
		s.route("user/attention-list.do", c -> rows(linked(s, c.user, "follows", false, "attentionTime"), c.i("pageIndex", 1), 20));
		// viewing these lists clears the me tab's new-follower and new-visitor counts
		s.route("user/attention-me-list.do", c -> {
			c.user.put("attentionReadTime", System.currentTimeMillis());
			return StubServer.page(linked(s, c.user, "follows", true, "time"), c.i("pageIndex", 1), 20, null);
		});
		s.route("user/visit-me-list.do", c -> {
			c.user.put("visitReadTime", System.currentTimeMillis());
			return StubServer.page(linked(s, c.user, "visits", true, "time"), c.i("pageIndex", 1), 20, null);
		});
		s.route("user/report.do", c -> {
			if (s.user(c.p("userId")) == null || c.p("reason") == null) {
				return StubServer.fail("举报失败");
			}
			s.insert("reports", "fromId", c.userId(), "toId", c.p("userId"), "reason", c.p("reason"), "detail", c.p("detail"),
					"time", System.currentTimeMillis());
			return StubServer.reply(StubServer.SUCCESS, "举报成功", null);
		});
		s.route("email/say-user-hi.do", c -> sayHi(s, c, c.p("objMemberId", "")));
		s.route("email/say-batch-hi.do", c -> {
			int n = 0;
			for (String id : c.p("objMemberIds", "").split(",")) {
				n += !id.isEmpty() && sayHi(s, c, id).get("status").equals(StubServer.SUCCESS) ? 1 : 0;
			}
			return n > 0 ? StubServer.reply(StubServer.SUCCESS, "打招呼成功", null) : StubServer.fail("没有可打招呼的人");
		});
		// the automatic say-hi (setting type 1 on): greets the users of the other gender not yet greeted
		s.route("email/pushSayHiQueue.do", c -> {
			int n = 0;
			if (!"0".equals(UserApi.settings(c.user).getOrDefault("1", "1"))) {
				for (Map<String, Object> u : others(s, c.user)) {
					n += sayHi(s, c, (String) u.get("userId")).get("status").equals(StubServer.SUCCESS) ? 1 : 0;
				}
			}
			return StubServer.reply(StubServer.SUCCESS, "已向" + n + "人打招呼", null);
		});
		// "maybe you like": up to 4 users of the other gender not yet greeted (MailSayhiListBean)
		s.route("email/getHiUser.do", c -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> u : others(s, c.user)) {
				if (list.size() < 4 && !hasHi(s, c.userId(), u.get("userId"))) {
					Map<String, Object> d = new LinkedHashMap<>();
					d.put("objectUserId", u.get("userId"));
					d.put("avatar", MailApi.avatar(s, u));
					list.add(d);
				}
			}
			return StubServer.ok(list);
		});
		// the newest promotion in the activities table, its fields at the top (ActivityTipBean)
		s.route("activity/activity-tip.do", c -> {
			List<Map<String, Object>> all = s.table("activities");
			if (all.isEmpty()) {
				return StubServer.reply(StubServer.EMPTY, "暂无活动", null);
			}
			Map<String, Object> r = StubServer.ok(null);
			r.putAll(all.get(all.size() - 1));
			return r;
		});
	}
}
