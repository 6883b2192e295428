package com.fentetix.stub;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (see StubServer).
 * The goddess ranking: daily tasks, check-in, leaderboard and prizes. A user's charm for a day is
 * the sum over the task actions (check-in, cupid arrow shot, say-hi / mail / follow / visit
 * received) of count x score, each capped per day; the week's charm ranks the women.
 * Own tables: nsDaka (userId, time, score), nsClaims (userId, week, prizeId, time).
 */
public class NsApi {

	/** points per action and daily caps, in the order above; the check-in row carries its own points */
	static final int[] SCORE = {1, 5, 2, 5, 5, 1}, CAP = {40, 5, 20, 30, 20, 10};
	/** the prize catalogue: 3 to choose from for each of ranks 1-3, one for ranks 4-10 */
	static final String[] PRIZES = {"智能手机", "平板电脑", "数码相机", "蓝牙耳机", "智能手表", "电子书阅读器", "香水",
			"口红套装", "护肤礼盒", "鲜花礼盒"};
	static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

	static LocalDate day(Object millis) {
		return Instant.ofEpochMilli(((Number) millis).longValue()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static LocalDate monday(LocalDate d) {
		return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
	}

	/** check-in points for the n-th day in a row */
	static int dakaScore(int n) {
		return 5 + 5 * Math.min(n, 7);
	}

	/** userId -> day -> count of each action */
	static Map<Object, Map<LocalDate, int[]>> counts(StubServer s) {
		Map<Object, Map<LocalDate, int[]>> m = new HashMap<>();
		for (Map<String, Object> r : new ArrayList<>(s.table("nsDaka"))) {
			add(m, r.get("userId"), r.get("time"), 0, (Integer) r.get("score"));
		}
		for (Map<String, Object> r : new ArrayList<>(s.table("mails"))) {
			Object kind = r.get("kind");
			if ("cupid".equals(kind)) {
				add(m, r.get("fromId"), r.get("sendTime"), 1, 1);
			} else if ("sayhi".equals(kind) || "mail".equals(kind)) {
				add(m, r.get("toId"), r.get("sendTime"), "sayhi".equals(kind) ? 2 : 3, 1);
			}
		}
		for (Map<String, Object> r : new ArrayList<>(s.table("follows"))) {
			add(m, r.get("toId"), r.get("time"), 4, 1);
		}
		for (Map<String, Object> r : new ArrayList<>(s.table("visits"))) {
			add(m, r.get("toId"), r.get("time"), 5, 1);
		}
		return m;
	}

	static void add(Map<Object, Map<LocalDate, int[]>> m, Object userId, Object time, int action, int n) {
		m.computeIfAbsent(String.valueOf(userId), k -> new HashMap<>()).computeIfAbsent(day(time), k -> new int[6])[action] += n;
	}

	static int points(int[] c, int action) {
		return c == null ? 0 : Math.min(CAP[action], c[action] * SCORE[action]);
	}

	/** charm in [from, to) */
	static int charm(Map<LocalDate, int[]> days, LocalDate from, LocalDate to) {
		int sum = 0;
		for (Map.Entry<LocalDate, int[]> e : days == null ? new HashMap<LocalDate, int[]>().entrySet() : days.entrySet()) {
			if (!e.getKey().isBefore(from) && e.getKey().isBefore(to)) {
				for (int a = 0; a < SCORE.length; a++) {
					sum += points(e.getValue(), a);
				}
			}
		}
		return sum;
	}

	/** the women with charm in the week from monday, best first */
	static List<Map<String, Object>> ranking(StubServer s, Map<Object, Map<LocalDate, int[]>> m, LocalDate monday) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> u : s.users.values()) {
			int score = charm(m.get(u.get("userId")), monday, monday.plusDays(7));
			if (score > 0 && num(u.get("gender")) == 2) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("userId", u.get("userId"));
				r.put("nickname", u.get("nickname"));
				r.put("avatar", u.get("avatar"));
				r.put("age", num(u.get("age")));
				r.put("score", score);
				list.add(r);
			}
		}
		list.sort((a, b) -> (Integer) b.get("score") - (Integer) a.get("score"));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("rank", i + 1);
		}
		return list;
	}

	static int num(Object o) {
		try {
			return (int) Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> rowOf(List<Map<String, Object>> ranking, String userId) {
		for (Map<String, Object> r : ranking) {
			if (r.get("userId").equals(userId)) {
				return r;
			}
		}
		return null;
	}

	static int rankOf(List<Map<String, Object>> ranking, String userId) {
		Map<String, Object> r = rowOf(ranking, userId);
		return r == null ? 0 : (Integer) r.get("rank");
	}

	/** the prizes a rank chooses from (catalogue indexes) */
	static List<Map<String, Object>> prizes(StubServer s, int rank) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < PRIZES.length; i++) {
			if (rank == 0 || (rank <= 3 ? i / 3 == rank - 1 : rank <= 10 && i == 9)) {
				Map<String, Object> p = new LinkedHashMap<>();
				p.put("prizeId", String.valueOf(i + 1));
				p.put("name", PRIZES[i]);
				p.put("icoUrl", s.url() + "ns/prize" + (i + 1) + ".png");
				p.put("priceOrder", String.valueOf(i + 1));
				list.add(p);
			}
		}
		return list;
	}

	static Map<String, Object> claim(StubServer s, String userId, LocalDate week) {
		for (Map<String, Object> r : new ArrayList<>(s.table("nsClaims"))) {
			if (r.get("userId").equals(userId) && r.get("week").equals(week.toString())) {
				return r;
			}
		}
		return null;
	}

	static Set<LocalDate> dakaDays(StubServer s, String userId) {
		Set<LocalDate> days = new HashSet<>();
		for (Map<String, Object> r : new ArrayList<>(s.table("nsDaka"))) {
			if (r.get("userId").equals(userId)) {
				days.add(day(r.get("time")));
			}
		}
		return days;
	}

	/** days checked in a row, up to today if checked in today, else up to yesterday */
	static int streak(Set<LocalDate> days, LocalDate today) {
		int n = 0;
		for (LocalDate d = days.contains(today) ? today : today.minusDays(1); days.contains(d); d = d.minusDays(1)) {
			n++;
		}
		return n;
	}

	static void register(StubServer s) {
		for (int i = 1; i <= PRIZES.length; i++) {
			s.files.put("ns/prize" + i + ".png", PNG);
		}
		s.route("app/nvshen/charm-index.do", c -> {
			String me = c.userId();
			LocalDate today = LocalDate.now();
			Map<Object, Map<LocalDate, int[]>> m = counts(s);
			int[] t = m.getOrDefault(me, new HashMap<>()).get(today);
			Set<LocalDate> days = dakaDays(s, me);
			int streak = streak(days, today), done = 0, left = 0;
			for (int a = 0; a < SCORE.length; a++) {
				done += points(t, a);
				left += a == 0 ? (days.contains(today) ? 0 : dakaScore(streak + 1)) : CAP[a] - points(t, a);
			}
			Map<String, Object> mine = rowOf(ranking(s, m, monday(today)), me);
			List<String> notices = new ArrayList<>();
			for (Map<String, Object> r : new ArrayList<>(s.table("nsClaims"))) {
				notices.add(0, s.user((String) r.get("userId")).get("nickname") + "领取了" + PRIZES[Integer.parseInt((String) r.get("prizeId")) - 1]);
			}
			if (notices.isEmpty()) {
				notices.add("完成每日任务赚魅力值，登上女神榜赢大奖");
			}
			List<Map<String, Object>> cupid = new ArrayList<>();
			List<String> ids = new ArrayList<>(s.users.keySet());
			ids.sort(java.util.Comparator.reverseOrder());
			for (String id : ids) {
				Map<String, Object> u = s.user(id);
				if (num(u.get("gender")) != num(c.user.get("gender")) && cupid.size() < 3) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("userId", u.get("userId"));
					item.put("avatar", u.get("avatar"));
					item.put("isQuality", sent(s, me, u.get("userId")) ? 1 : 0);
					cupid.add(item);
				}
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("description", mine != null ? "本周魅力值" + mine.get("score") + "，女神榜第" + mine.get("rank") + "名"
					: "本周还没有魅力值，快去完成任务吧");
			d.put("noticeList", notices);
			d.put("progressValue1", done);
			d.put("progressValue2", left);
			d.put("progress", done * 100 / Math.max(1, done + left));
			d.put("dayOfContinuation", streak);
			d.put("isCupidArrow", points(t, 1) > 0 ? 1 : 0);
			d.put("isDaka", days.contains(today) ? 1 : 0);
			d.put("dakaTip", (days.contains(today) ? "明天" : "今天") + "打卡可得" + dakaScore(streak + 1) + "魅力值");
			d.put("prizeList", prizes(s, 1));
			d.put("cupidList", cupid);
			return StubServer.ok(d);
		});
		s.route("app/nvshen/daka.do", c -> {
			LocalDate today = LocalDate.now();
			Set<LocalDate> days = dakaDays(s, c.userId());
			if (days.contains(today)) {
				return StubServer.fail("今天已经打过卡了");
			}
			int n = streak(days, today) + 1;
			s.insert("nsDaka", "userId", c.userId(), "time", System.currentTimeMillis(), "score", dakaScore(n));
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("score", dakaScore(n));
			d.put("tip", "已连续打卡" + n + "天，魅力值+" + dakaScore(n));
			d.put("dakaTip", "明天打卡可得" + dakaScore(n + 1) + "魅力值");
			return StubServer.reply(StubServer.SUCCESS, "打卡成功", d);
		});
		// one cupid arrow a day: a "cupid" mail to each user named
		s.route("email/send-cupid-arrow.do", c -> {
			int[] t = counts(s).getOrDefault(c.userId(), new HashMap<>()).get(LocalDate.now());
			if (points(t, 1) > 0) {
				return StubServer.fail("今天已经射出过丘比特之箭了");
			}
			List<String> to = new ArrayList<>();
			for (String id : c.p("objMemberIds", "").split(",")) {
				if (s.user(id) != null && !id.equals(c.userId())) {
					to.add(id);
				}
			}
			if (to.isEmpty()) {
				return StubServer.fail("没有可以打招呼的用户");
			}
			for (String id : to) {
				s.insert("mails", "emailId", s.newId(), "fromId", c.userId(), "toId", id, "content", "我向你射出了丘比特之箭，想认识你",
						"sendTime", System.currentTimeMillis(), "isRead", false, "kind", "cupid");
			}
			return StubServer.reply(StubServer.SUCCESS, "丘比特之箭已射出", null);
		});
		s.route("app/nvshen/leaderboard-index.do", c -> {
			String me = c.userId();
			LocalDate monday = monday(LocalDate.now());
			Map<Object, Map<LocalDate, int[]>> m = counts(s);
			List<Map<String, Object>> ranking = ranking(s, m, monday);
			int last = rankOf(ranking(s, m, monday.minusWeeks(1)), me);
			List<Map<String, Object>> top = new ArrayList<>(ranking.subList(0, Math.min(10, ranking.size())));
			for (Map<String, Object> r : top) {
				Map<String, Object> p = prizes(s, (Integer) r.get("rank")).get(0);
				r.put("prizeIcon", p.get("icoUrl"));
				r.put("prizeName", p.get("name"));
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("nickname", c.user.get("nickname"));
			d.put("avatar", c.user.get("avatar"));
			d.put("scoreTswk", charm(m.get(me), monday, monday.plusDays(7)));
			d.put("scoreTotal", charm(m.get(me), LocalDate.MIN, LocalDate.MAX));
			d.put("rankOfTswk", rankOf(ranking, me));
			d.put("rankOfLswk", last);
			d.put("prizeBtn", last == 0 || last > 10 ? 0 : claim(s, me, monday) == null ? 1 : 2);
			d.put("top10", top);
			return StubServer.ok(d);
		});
		// last week's rank, charm and the prizes of that rank
		s.route("app/nvshen/receive-init.do", c -> {
			LocalDate monday = monday(LocalDate.now()).minusWeeks(1);
			Map<Object, Map<LocalDate, int[]>> m = counts(s);
			int rank = rankOf(ranking(s, m, monday), c.userId());
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("mobile", c.user.get("mobile"));
			d.put("rank", rank);
			d.put("score", charm(m.get(c.userId()), monday, monday.plusDays(7)));
			d.put("prizeList", rank == 0 ? new ArrayList<>() : prizes(s, rank));
			return StubServer.ok(d);
		});
		s.route("app/nvshen/receive-prize.do", c -> {
			LocalDate monday = monday(LocalDate.now());
			int rank = rankOf(ranking(s, counts(s), monday.minusWeeks(1)), c.userId());
			if (rank == 0 || rank > 10) {
				return StubServer.fail("上周未进入前十名，没有奖品可领");
			}
			if (claim(s, c.userId(), monday) != null) {
				return StubServer.fail("奖品已经领过了");
			}
			if (c.user.get("mobile") == null) {
				return StubServer.fail("请先认证手机号码");
			}
			for (Map<String, Object> p : prizes(s, rank)) {
				if (p.get("prizeId").equals(c.p("prizeId"))) {
					s.insert("nsClaims", "userId", c.userId(), "week", monday.toString(), "prizeId", c.p("prizeId"), "time",
							System.currentTimeMillis());
					return StubServer.reply(StubServer.SUCCESS, "领奖成功", null);
				}
			}
			return StubServer.fail("请选择奖品");
		});
		s.route("app/nvshen/prize-list.do", c -> {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("four2tenTip", "第4～10名奖品：" + PRIZES[9]);
			d.put("prizeList", prizes(s, 0));
			return StubServer.ok(d);
		});
	}

	/** this week's charm of a user (the inbox banner's data2.nvshenScore) */
	public static int weekCharm(StubServer s, String userId) {
		LocalDate monday = monday(LocalDate.now());
		return charm(counts(s).get(userId), monday, monday.plusDays(7));
	}

	/** whether the user already wrote to (or greeted) the other */
	static boolean sent(StubServer s, String from, Object to) {
		for (Map<String, Object> r : new ArrayList<>(s.table("mails"))) {
			if (from.equals(r.get("fromId")) && to.equals(r.get("toId"))) {
				return true;
			}
		}
		return false;
	}
}
