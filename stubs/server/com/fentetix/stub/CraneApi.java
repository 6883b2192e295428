package com.fentetix.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see StubServer).
 * Paper cranes: shake, read, write, mailbox and conversations. A written crane ("cranes": craneId,
 * userId, content, workCityCode, time, holderId, seen) waits in the pool (holderId null) until another
 * user shakes it up. Its conversation is the `mails` rows of kind "crane" with its craneId, between
 * the writer and the holder; the crane's own text opens it (origin). Daily counts: "craneReceives",
 * and the cranes' times.
 */
public class CraneApi {

	/** receives a day for reply members and women, for the others; cranes written a day */
	static final int VIP_RECEIVES = 20, FREE_RECEIVES = 3, WRITES = 5, PAGE = 10;

	static boolean mayReply(Map<String, Object> u) {
		return String.valueOf(u.get("memberType")).contains(",4,") || "2".equals(String.valueOf(u.get("gender")));
	}

	static long today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static List<Map<String, Object>> rows(StubServer s, String table, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<>();
		synchronized (s.table(table)) {
			for (Map<String, Object> r : s.table(table)) {
				if (value == null ? r.get(key) == null : value.equals(r.get(key))) {
					out.add(r);
				}
			}
		}
		return out;
	}

	static int ofToday(List<Map<String, Object>> rows) {
		int n = 0;
		for (Map<String, Object> r : rows) {
			n += (Long) r.get("time") >= today() ? 1 : 0;
		}
		return n;
	}

	/** OrigamiShakeCountBean.ShakeCountBean */
	static Map<String, Object> counts(StubServer s, Map<String, Object> u) {
		int unread = 0;
		for (Map<String, Object> m : rows(s, "mails", "toId", u.get("userId"))) {
			unread += "crane".equals(m.get("kind")) && !(Boolean) m.get("isRead") ? 1 : 0;
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("noReadCount", unread);
		d.put("receiveAllCount", VIP_RECEIVES);
		int left = (mayReply(u) ? VIP_RECEIVES : FREE_RECEIVES) - ofToday(rows(s, "craneReceives", "userId", u.get("userId")));
		d.put("receiveLeftCount", Math.max(0, left));
		return d;
	}

	/** the crane whose conversation the caller (c.user with objMemberId) may open, or null */
	static Map<String, Object> conversation(StubServer s, StubServer.Call c) {
		List<Map<String, Object>> found = rows(s, "cranes", "craneId", c.p("craneId"));
		if (found.isEmpty() || found.get(0).get("holderId") == null) {
			return null;
		}
		Map<String, Object> crane = found.get(0);
		Object writer = crane.get("userId"), holder = crane.get("holderId"), me = c.userId(), obj = c.p("objMemberId");
		return me.equals(writer) && holder.equals(obj) || me.equals(holder) && writer.equals(obj) ? crane : null;
	}

	/** the crane's conversation, oldest first; the crane's text opens it */
	static List<Map<String, Object>> thread(StubServer s, Map<String, Object> crane) {
		List<Map<String, Object>> t = new ArrayList<>();
		for (Map<String, Object> m : rows(s, "mails", "craneId", crane.get("craneId"))) {
			if ("crane".equals(m.get("kind"))) {
				t.add(m);
			}
		}
		if (t.isEmpty()) {
			t.add(s.insert("mails", "emailId", s.newId(), "fromId", crane.get("userId"), "toId", crane.get("holderId"),
					"content", crane.get("content"), "sendTime", crane.get("time"), "isRead", true, "kind", "crane",
					"craneId", crane.get("craneId"), "origin", true));
		}
		t.sort((a, b) -> Long.compare((Long) a.get("sendTime"), (Long) b.get("sendTime")));
		return t;
	}

	/** 1 once the viewer has answered in the conversation: its identity and the other's show */
	static int unlock(List<Map<String, Object>> thread, String viewer) {
		for (Map<String, Object> m : thread) {
			if (viewer.equals(m.get("fromId")) && m.get("origin") == null) {
				return 1;
			}
		}
		return 0;
	}

	static String time(Object millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) millis));
	}

	/** OrigamiMailContentBean.MailItem; emailType 1 = sent by the viewer */
	static Map<String, Object> record(Map<String, Object> m, String viewer) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("emailType", viewer.equals(m.get("fromId")) ? 1 : 2);
		r.put("content", m.get("content"));
		r.put("sendTime", time(m.get("sendTime")));
		r.put("recordId", m.get("emailId"));
		r.put("verifiedMobile", 1);
		return r;
	}

	static Object other(Map<String, Object> crane, String me) {
		return me.equals(crane.get("userId")) ? crane.get("holderId") : crane.get("userId");
	}

	static void register(StubServer s) {
		s.route("crane/to-shake.do", c -> StubServer.ok(counts(s, c.user)));
		// actionType 1 nothing in the pool, 2 a crane, 3 none left that I haven't had, 4 never wrote one, 5 msg
		s.route("crane/shake.do", c -> {
			String me = c.userId();
			Map<String, Object> d = new LinkedHashMap<>(), crane = null;
			int action = 1;
			if ((Integer) counts(s, c.user).get("receiveLeftCount") == 0) {
				action = 5;
				d.put("msg", "今天的纸鹤已经收完了，明天再来吧");
			} else if (rows(s, "cranes", "userId", me).isEmpty()) {
				action = 4;
			} else {
				for (Map<String, Object> r : rows(s, "cranes", "holderId", null)) {
					if (!me.equals(r.get("userId"))) {
						action = 3;
						if (!((List<?>) r.get("seen")).contains(me)) {
							crane = r;
							action = 2;
							break;
						}
					}
				}
			}
			if (crane != null) {
				crane.put("holderId", me);
				@SuppressWarnings("unchecked")
				List<String> seen = (List<String>) crane.get("seen");
				seen.add(me);
				s.insert("craneReceives", "userId", me, "craneId", crane.get("craneId"), "time", System.currentTimeMillis());
				Map<String, Object> writer = s.user((String) crane.get("userId")), info = new LinkedHashMap<>();
				info.put("nickname", writer.get("nickname"));
				info.put("avatar", writer.get("avatar"));
				info.put("unlock", 0);
				d.put("objUserInfo", info);
				d.put("crane", crane);
			}
			d.put("actionType", action);
			d.put("receiveShake", counts(s, c.user));
			return StubServer.ok(d);
		});
		s.route("crane/to-write.do", c -> ofToday(rows(s, "cranes", "userId", c.userId())) < WRITES ? StubServer.ok(null)
				: StubServer.fail("今天已经放飞" + WRITES + "只纸鹤了，明天再来吧"));
		s.route("crane/write.do", c -> {
			String content = c.p("content", "").trim();
			if (content.isEmpty()) {
				return StubServer.fail("纸鹤内容不能为空");
			}
			if (ofToday(rows(s, "cranes", "userId", c.userId())) >= WRITES) {
				return StubServer.fail("今天已经放飞" + WRITES + "只纸鹤了，明天再来吧");
			}
			s.insert("cranes", "craneId", s.newId(), "userId", c.userId(), "content", content, "workCityCode",
					c.user.get("workCityCode"), "time", System.currentTimeMillis(), "holderId", null, "seen", new ArrayList<String>());
			return StubServer.reply(StubServer.SUCCESS, "纸鹤已放飞", null);
		});
		// the holder throws it back into the pool; it won't come to them again
		s.route("crane/crane-throw.do", c -> {
			List<Map<String, Object>> found = rows(s, "cranes", "craneId", c.p("craneId"));
			if (found.isEmpty() || !c.userId().equals(found.get(0).get("holderId"))) {
				return StubServer.fail("纸鹤不存在");
			}
			found.get(0).put("holderId", null);
			return StubServer.reply(StubServer.SUCCESS, "纸鹤已飞走", null);
		});
		s.route("crane/crane-report.do", c -> {
			List<Map<String, Object>> found = rows(s, "cranes", "craneId", c.p("craneId"));
			if (found.isEmpty() || c.p("reason", "").isEmpty()) {
				return StubServer.fail("举报失败");
			}
			s.insert("craneReports", "craneId", c.p("craneId"), "userId", c.userId(), "objMemberId",
					found.get(0).get("userId"), "reason", c.p("reason"), "time", System.currentTimeMillis());
			return StubServer.reply(StubServer.SUCCESS, "举报成功", null);
		});
		// one page of a conversation, newest first; marks it read
		s.route("crane/to-reply.do", c -> {
			Map<String, Object> crane = conversation(s, c);
			if (crane == null) {
				return StubServer.fail("纸鹤不存在");
			}
			String me = c.userId();
			List<Map<String, Object>> thread = thread(s, crane), records = new ArrayList<>();
			for (Map<String, Object> m : thread) {
				if (me.equals(m.get("toId"))) {
					m.put("isRead", true);
				}
				// not the records the user deleted (email/delete-by-email-id.do)
				if (!MailApi.is(m.get("del" + me))) {
					records.add(0, record(m, me));
				}
			}
			Map<String, Object> obj = s.user(c.p("objMemberId")), info = new LinkedHashMap<>(), extra = new LinkedHashMap<>();
			info.put("objAvatar", obj.get("avatar"));
			info.put("objNickname", obj.get("nickname"));
			info.put("avatar", c.user.get("avatar"));
			info.put("objMemberId", obj.get("userId"));
			info.put("replayEmailAuthority", mayReply(c.user) ? 1 : 0);
			info.put("unlock", unlock(thread, me));
			extra.put("userInfo", info);
			extra.put("craneId", crane.get("craneId"));
			Map<String, Object> r = StubServer.page(records, c.i("pageIndex", 1), PAGE, extra);
			extra.put("recordlList", extra.remove("list"));
			return r;
		});
		s.route("crane/send.do", c -> {
			Map<String, Object> crane = conversation(s, c);
			if (crane == null) {
				return StubServer.fail("纸鹤不存在");
			}
			if (c.p("content", "").trim().isEmpty()) {
				return StubServer.fail("回信内容不能为空");
			}
			if (!mayReply(c.user)) {
				return StubServer.fail("开通回信服务后才能回复纸鹤");
			}
			thread(s, crane);
			Map<String, Object> m = s.insert("mails", "emailId", s.newId(), "fromId", c.userId(), "toId", c.p("objMemberId"),
					"content", c.p("content"), "sendTime", System.currentTimeMillis(), "isRead", false, "kind", "crane",
					"craneId", crane.get("craneId"));
			return StubServer.reply(StubServer.SUCCESS, "发送成功", record(m, c.userId()));
		});
		// my conversations that something was sent to me in, newest first (rows OrigamiMailListBean names)
		s.route("crane/receive-crane-list.do", c -> {
			String me = c.userId();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> crane : new ArrayList<>(s.table("cranes"))) {
				if (crane.get("holderId") == null || !me.equals(crane.get("userId")) && !me.equals(crane.get("holderId"))
						|| rows(s, "mails", "craneId", crane.get("craneId")).isEmpty()) {
					continue;
				}
				List<Map<String, Object>> thread = thread(s, crane);
				Map<String, Object> last = thread.get(thread.size() - 1);
				int toMe = 0, unread = 0;
				for (Map<String, Object> m : thread) {
					toMe += me.equals(m.get("toId")) ? 1 : 0;
					unread += me.equals(m.get("toId")) && !(Boolean) m.get("isRead") ? 1 : 0;
				}
				long ignored = 0;
				for (Map<String, Object> i : rows(s, "craneIgnores", "craneId", crane.get("craneId"))) {
					ignored = me.equals(i.get("userId")) ? Math.max(ignored, (Long) i.get("time")) : ignored;
				}
				if (toMe == 0 || (Long) last.get("sendTime") <= ignored) {
					continue;
				}
				Map<String, Object> obj = s.user((String) other(crane, me)), row = new LinkedHashMap<>();
				row.put("content", last.get("content"));
				row.put("craneId", crane.get("craneId"));
				row.put("gender", obj.get("gender"));
				row.put("memberId", me);
				row.put("notReadCount", unread);
				row.put("isRead", unread == 0 ? 1 : 0);
				row.put("objAvatar", obj.get("avatar"));
				row.put("objMemberId", obj.get("userId"));
				row.put("objNickname", obj.get("nickname"));
				row.put("recordCount", thread.size());
				row.put("recordId", last.get("emailId"));
				row.put("sendTime", time(last.get("sendTime")));
				row.put("time", last.get("sendTime"));
				row.put("uniqueTag", crane.get("craneId") + "_" + me);
				row.put("unlock", unlock(thread, me));
				list.add(row);
			}
			list.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
			Map<String, Object> data = new LinkedHashMap<>();
			Map<String, Object> r = StubServer.page(list, c.i("pageIndex", 1), PAGE, data);
			data.put("personList", data.remove("list"));
			return r;
		});
		s.route("crane/read-all.do", c -> {
			markRead(s, c.userId(), false);
			return StubServer.ok(null);
		});
		// ignores every conversation with unread letters: read, and off my list until something new comes
		s.route("crane/clear-all.do", c -> {
			markRead(s, c.userId(), true);
			return StubServer.ok(null);
		});
	}

	static void markRead(StubServer s, String me, boolean ignore) {
		for (Map<String, Object> m : rows(s, "mails", "toId", me)) {
			if ("crane".equals(m.get("kind")) && !(Boolean) m.get("isRead")) {
				m.put("isRead", true);
				if (ignore) {
					s.insert("craneIgnores", "userId", me, "craneId", m.get("craneId"), "time", m.get("sendTime"));
				}
			}
		}
	}
}
