package com.fentetix.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see StubServer).
 * Mails: inbox, contacts, system mail, conversations, question mails and the assistant.
 * Rows of the shared `mails` table; this area's own kinds: "admin" (system mail: title, content,
 * actionId 1-14, buttonContent, url of an image, actionUrl of a web page) and "assistant" (from
 * user "530": title, items = [{eventId, startPosition, endPosistion, content}]).
 * Fields written here: "del" + userId (deleted by that reader), replyState of a say-hi ("0" rejected,
 * "1" accepted, "3" asked a question, "4" replied), qid/question/answered of a question mail,
 * detailShowType "3" of an answer. Tables of this area: contacts (userId, objMemberId, time),
 * answers (userId, qid, content, autoRequest), games (appId, adUrl, gameUrl).
 */
public class MailApi {

	static final String ASSISTANT = "530";
	static final int PAGE = 20, DETAIL_PAGE = 10;
	/** mails a woman without a verified mobile may send a day (newSendEmailLimit) */
	static final int UNVERIFIED_LIMIT = 3;
	/** the server's question bank: the types a greeted user may ask back (six to a group) and the profile's questions */
	static final String[] QUESTIONS = {"你的理想型是什么样的？", "你平时喜欢做什么？", "你能接受异地恋吗？", "你希望几年内结婚？",
			"你会做饭吗？", "你最看重对方哪一点？", "你喜欢旅行吗？", "你的工作忙吗？", "你喜欢小动物吗？", "你抽烟喝酒吗？", "你周末一般怎么过？",
			"你谈过几次恋爱？"};

	static boolean is(Object o) {
		return Boolean.TRUE.equals(o);
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static int num(Object o) {
		try {
			return (int) Double.parseDouble(str(o));
		} catch (Exception e) {
			return 0;
		}
	}

	static long time(Map<String, Object> m) {
		return m.get("sendTime") instanceof Number ? ((Number) m.get("sendTime")).longValue() : 0;
	}

	static String fmt(Map<String, Object> m) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time(m)));
	}

	static List<Map<String, Object>> snapshot(StubServer s, String table) {
		List<Map<String, Object>> t = s.table(table);
		synchronized (t) {
			return new ArrayList<>(t);
		}
	}

	/** the mails from or to a user that the user has not deleted, newest first */
	static List<Map<String, Object>> mine(StubServer s, String uid) {
		List<Map<String, Object>> all = snapshot(s, "mails");
		all.removeIf(m -> !(uid.equals(str(m.get("toId"))) || uid.equals(str(m.get("fromId")))) || is(m.get("del" + uid)));
		all.sort((a, b) -> Long.compare(time(b), time(a)));
		return all;
	}

	static String other(Map<String, Object> m, String uid) {
		return uid.equals(str(m.get("toId"))) ? str(m.get("fromId")) : str(m.get("toId"));
	}

	/** the mails of a conversation: letters, cupid arrows and say-hi greetings (not rejected ones) */
	static boolean letter(Map<String, Object> m) {
		String kind = str(m.get("kind"));
		return kind.equals("mail") || kind.equals("cupid") || kind.equals("sayhi") && !"0".equals(m.get("replyState"));
	}

	static boolean pendingHi(Map<String, Object> m) {
		return "sayhi".equals(m.get("kind")) && m.get("replyState") == null;
	}

	static String avatar(StubServer s, Map<String, Object> u) {
		String url = null;
		for (Map<String, Object> p : snapshot(s, "photos")) {
			if (u != null && str(u.get("userId")).equals(str(p.get("userId"))) && is(p.get("avatar"))) {
				url = str(p.get("url"));
			}
		}
		return url != null ? url : s.url() + (u != null && num(u.get("gender")) == 2 ? "default_avatar_female.png" : "default_avatar_male.png");
	}

	static boolean paid(Map<String, Object> u, String... types) {
		for (String t : types) {
			if (str(u.get("memberType")).contains("," + t + ",")) {
				return true;
			}
		}
		return false;
	}

	/** a user as the list rows (MailListBean.MailItem) name them */
	static Map<String, Object> item(StubServer s, String id, int kind) {
		Map<String, Object> u = s.user(id), d = new LinkedHashMap<>();
		d.put("sayHi", kind);
		d.put("userId", id);
		d.put("objMemberId", id);
		d.put("nickname", u == null ? ASSISTANT.equals(id) ? "小秘书" : "" : u.get("nickname"));
		d.put("avatar", u == null ? "" : avatar(s, u));
		for (String k : new String[] {"gender", "age", "height", "photoCount"}) {
			d.put(k, u == null ? 0 : num(u.get(k)));
		}
		d.put("workCity", u == null ? "" : UserApi.names(u).get("workCity"));
		d.put("isVipUser", u != null && paid(u, "18") ? 1 : 0);
		d.put("notReadCount", 0);
		return d;
	}

	/** the rows of one page and the page's status: 2 on the last page, 3 when there is nothing */
	static Map<String, Object> page(List<?> all, int from, int size, Object data, boolean emptyIsEnd) {
		int status = all.isEmpty() && !emptyIsEnd ? StubServer.EMPTY : from + size >= all.size() ? StubServer.END_PAGE : StubServer.SUCCESS;
		return StubServer.reply(status, "操作成功", data);
	}

	static <T> List<T> slice(List<T> all, int from, int size) {
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(Math.max(0, from), Math.min(all.size(), from + size)));
	}

	static Map<String, Object> answer(StubServer s, String uid, String qid) {
		for (Map<String, Object> a : snapshot(s, "answers")) {
			if (uid.equals(a.get("userId")) && qid.equals(a.get("qid"))) {
				return a;
			}
		}
		return null;
	}

	static void contact(StubServer s, String uid, String objId) {
		for (Map<String, Object> c : snapshot(s, "contacts")) {
			if (uid.equals(c.get("userId")) && objId.equals(c.get("objMemberId"))) {
				return;
			}
		}
		s.insert("contacts", "userId", uid, "objMemberId", objId, "time", System.currentTimeMillis());
	}

	/**
	 * Sends a letter after the rules: the reply authority, and the daily limit of a woman without a
	 * verified mobile. Returns the new mail as MailDetailBean.MailDetail names it (msg "1" when the
	 * sender still has the nickname given at sign-up), or a failure.
	 */
	static Map<String, Object> send(StubServer s, Map<String, Object> me, String to, String content, boolean limit) {
		String uid = str(me.get("userId"));
		if (s.user(to) == null) {
			return StubServer.fail("用户不存在");
		}
		if (!"1".equals(authority(me))) {
			return StubServer.fail("请先开通回信服务");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		if (limit && num(me.get("gender")) == 2 && me.get("mobile") == null) {
			long today = System.currentTimeMillis() / 86400000L;
			int sent = 0;
			for (Map<String, Object> m : mine(s, uid)) {
				sent += uid.equals(m.get("fromId")) && "mail".equals(m.get("kind")) && time(m) / 86400000L == today ? 1 : 0;
			}
			if (sent >= UNVERIFIED_LIMIT) {
				d.put("verifiedMobile", "0");
				return StubServer.reply(StubServer.FAILED, "请先验证手机", d);
			}
		}
		Map<String, Object> m = s.insert("mails", "emailId", s.newId(), "fromId", uid, "toId", to, "content",
				content.isEmpty() ? "你好，很高兴认识你，可以多聊聊吗？" : content, "sendTime", System.currentTimeMillis(), "isRead", false,
				"kind", "mail");
		contact(s, uid, to);
		contact(s, to, uid);
		d.putAll(detail(m, uid));
		boolean defaultNick = str(me.get("nickname")).equals(AccountApi.defaultNickname(uid));
		d.put("hasNickName", defaultNick ? 0 : 1);
		return StubServer.reply(StubServer.SUCCESS, defaultNick ? "1" : "发送成功", d);
	}

	/** "1" when the user may reply: women, and men with the reply service */
	static String authority(Map<String, Object> u) {
		return num(u.get("gender")) == 2 || paid(u, "4") ? "1" : "0";
	}

	static Map<String, Object> detail(Map<String, Object> m, String uid) {
		Map<String, Object> d = new LinkedHashMap<>();
		for (String k : new String[] {"emailId", "content", "detailShowType", "questionContent"}) {
			d.put(k, m.get(k));
		}
		d.put("sendTime", fmt(m));
		d.put("sendTimeMil", time(m));
		d.put("emailType", uid.equals(m.get("fromId")) ? "1" : "2");
		return d;
	}

	static void register(StubServer s) {
		// the addresses avatar() gives a user without a photo (UrlTool.isDefaultAvatar): a plain image
		s.files.put("default_avatar_male.png", NsApi.PNG);
		s.files.put("default_avatar_female.png", NsApi.PNG);
		// the inbox: conversations (by partner), question mails (by question), pending say-hi
		// greetings in one row when templateType names "sayhi", the crane mails as a header
		s.route("email/receive-email-list.do", c -> {
			String me = c.userId();
			boolean grouped = c.p("templateType", "").contains("sayhi"), crane = "crane".equals(c.p("isCrane"));
			Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
			Map<String, Object> header = null;
			int unread = 0, unreadHi = 0;
			List<String> greeters = new ArrayList<>();
			for (Map<String, Object> m : mine(s, me)) {
				String kind = str(m.get("kind")), from = str(m.get("fromId"));
				if (!me.equals(m.get("toId")) || kind.equals("admin")) {
					continue;
				}
				Map<String, Object> row;
				if (kind.equals("crane")) {
					if (!crane) {
						continue;
					}
					if (header == null) {
						header = item(s, from, 5);
						header.put("content", m.get("content"));
						header.put("sendTime", fmt(m));
					}
					row = header;
				} else if (kind.equals("question")) {
					if (is(m.get("answered"))) {
						continue;
					}
					String qid = str(m.get("qid"));
					row = rows.get("q" + qid);
					if (row == null) {
						rows.put("q" + qid, row = item(s, from, 3));
						Map<String, Object> a = answer(s, me, qid);
						row.put("qid", qid);
						row.put("nickname", m.get("question"));
						row.put("avatar", "");
						row.put("sayHiUserInfo", new ArrayList<Map<String, Object>>());
						row.put("answerContent", a == null ? null : a.get("content"));
						row.put("autoRequest", a == null ? 0 : a.get("autoRequest"));
					}
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> askers = (List<Map<String, Object>>) row.get("sayHiUserInfo");
					String url = avatar(s, s.user(from));
					askers.add(Map.of("userId", from, "url", url));
					row.put("avatar", row.get("avatar").equals("") ? url : row.get("avatar") + "," + url);
					row.put("notAnswerCount", String.valueOf(askers.size()));
				} else if (grouped && pendingHi(m)) {
					row = rows.get("sayhi");
					if (row == null) {
						rows.put("sayhi", row = item(s, "0", 4));
						row.put("nickname", "打招呼");
						row.put("emailTemplateId", "sayhi");
					}
					if (!greeters.contains(from)) {
						greeters.add(from);
					}
					List<String> avatars = new ArrayList<>();
					for (String g : slice(greeters, 0, 4)) {
						avatars.add(avatar(s, s.user(g)));
					}
					row.put("avatars", avatars);
					row.put("countPersion", greeters.size());
					row.put("emailTemplateContent", greeters.size() + "位异性向你打招呼");
				} else if (letter(m) || kind.equals("assistant")) {
					row = rows.get(from);
					if (row == null) {
						rows.put(from, row = item(s, from, 0));
					}
				} else {
					continue;
				}
				row.putIfAbsent("content", m.get("content"));
				row.putIfAbsent("sendTime", fmt(m));
				if (!is(m.get("isRead"))) {
					row.put("notReadCount", num(row.get("notReadCount")) + 1);
					unread++;
					unreadHi += pendingHi(m) ? 1 : 0;
				}
			}
			int start = c.i("startIndex", 0);
			List<Map<String, Object>> list = slice(new ArrayList<>(rows.values()), start, PAGE);
			if (header != null && start == 0) {
				list.add(0, header);
			}
			Map<String, Object> attach = new LinkedHashMap<>(), u = c.user, care = care(u);
			String avatar = avatar(s, u);
			attach.put("hasAvatar", !avatar.contains("default_avatar"));
			attach.put("hasCareQuestion", care != null);
			attach.put("noReadHiCount", unreadHi);
			attach.put("receiveCount", unread);
			attach.put("showFooter", start + PAGE >= rows.size() ? 1 : 0);
			attach.put("nvshenScore", NsApi.weekCharm(s, c.userId()));
			List<Map<String, Object>> games = snapshot(s, "games");
			attach.put("showGame", !games.isEmpty());
			attach.put("newGameAppId", games.isEmpty() ? null : games.get(games.size() - 1).get("appId"));
			Map<String, Object> r = page(rows.values().stream().toList(), start, PAGE, list, true);
			r.put("data2", attach);
			return r;
		});
		s.route("email/unread-count.do", c -> {
			String me = c.userId();
			int mail = 0, admin = 0, hi = 0;
			for (Map<String, Object> m : mine(s, me)) {
				String kind = str(m.get("kind"));
				if (me.equals(m.get("toId")) && !is(m.get("isRead")) && (!kind.equals("crane") || "crane".equals(c.p("isCrane")))) {
					admin += kind.equals("admin") ? 1 : 0;
					mail += kind.equals("admin") || kind.equals("sayhi") && !letter(m) ? 0 : 1;
				}
				hi += me.equals(m.get("toId")) && pendingHi(m) ? 1 : 0;
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("adminCount", admin);
			d.put("receiveCount", mail);
			d.put("sayHiListSize", hi);
			d.put("attListNoReadNum", 0);
			return StubServer.ok(d);
		});
		// deletes conversations (objMemberIds) and, by templateIds, the pending greetings ("sayhi") or question mails (qid)
		s.route("email/delete-email-by-id.do", c -> {
			String me = c.userId();
			List<String> objs = Arrays.asList(c.p("objMemberIds", "").split(",")), ids = Arrays.asList(c.p("templateIds", "").split(","));
			for (Map<String, Object> m : mine(s, me)) {
				boolean toMe = me.equals(m.get("toId"));
				if (letter(m) && objs.contains(other(m, me)) || toMe && ids.contains("sayhi") && pendingHi(m)
						|| toMe && "question".equals(m.get("kind")) && ids.contains(str(m.get("qid")))) {
					m.put("del" + me, true);
				}
			}
			return StubServer.reply(StubServer.SUCCESS, "删除成功", null);
		});
		s.route("contactperson/contact-person-list.do", c -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> ct : snapshot(s, "contacts")) {
				if (c.userId().equals(ct.get("userId"))) {
					Map<String, Object> row = item(s, str(ct.get("objMemberId")), 0);
					row.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date((Long) ct.get("time"))));
					all.add(0, row);
				}
			}
			int start = c.i("startIndex", 0);
			return page(all, start, PAGE, slice(all, start, PAGE), false);
		});
		s.route("contactperson/delete-contact-person.do", c -> {
			List<String> objs = Arrays.asList(c.p("objMemberIds", "").split(","));
			s.table("contacts").removeIf(ct -> c.userId().equals(ct.get("userId")) && objs.contains(ct.get("objMemberId")));
			return StubServer.reply(StubServer.SUCCESS, "删除成功", null);
		});
		// system mails (MailSystemListBean)
		s.route("email/list.do", c -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> m : mine(s, c.userId())) {
				if ("admin".equals(m.get("kind")) && c.userId().equals(m.get("toId"))) {
					Map<String, Object> d = new LinkedHashMap<>();
					d.put("emailId", m.get("emailId"));
					d.put("emailTitle", m.get("title"));
					d.put("content", m.get("content"));
					d.put("sendTime", fmt(m));
					d.put("isRead", is(m.get("isRead")) ? 1 : 0);
					d.put("adminActionUrl", m.get("actionUrl"));
					all.add(d);
				}
			}
			int p = c.i("pageIndex", 1);
			return page(all, (p - 1) * PAGE, PAGE, slice(all, (p - 1) * PAGE, PAGE), false);
		});
		s.route("email/find-admin-email-detail-mobile-json.do", c -> {
			for (Map<String, Object> m : mine(s, c.userId())) {
				if ("admin".equals(m.get("kind")) && str(m.get("emailId")).equals(c.p("emailId"))) {
					m.put("isRead", true);
					Map<String, Object> d = new LinkedHashMap<>();
					d.put("id", num(m.get("actionId")));
					d.put("title", m.get("title"));
					d.put("content", m.get("content"));
					d.put("time", fmt(m));
					d.put("url", m.get("url"));
					d.put("buttonContent", m.get("buttonContent"));
					return StubServer.ok(d);
				}
			}
			return StubServer.fail("邮件不存在");
		});
		// one-key handling: reads every unread letter; the paying senders among them are offered
		s.route("email/fast-dowith-email.do", c -> {
			String me = c.userId();
			int done = 0;
			List<Map<String, Object>> better = new ArrayList<>();
			List<String> seen = new ArrayList<>();
			for (Map<String, Object> m : mine(s, me)) {
				if (me.equals(m.get("toId")) && letter(m) && !is(m.get("isRead"))) {
					m.put("isRead", true);
					done++;
					Map<String, Object> u = s.user(str(m.get("fromId")));
					if (u != null && paid(u, "4", "18") && !seen.contains(m.get("fromId")) && better.size() < 4) {
						seen.add(str(m.get("fromId")));
						Map<String, Object> man = new LinkedHashMap<>();
						man.put("userId", u.get("userId"));
						man.put("nickName", u.get("nickname"));
						man.put("avatar", avatar(s, u));
						man.put("age", num(u.get("age")));
						for (String k : new String[] {"height", "salary", "education", "constellation"}) {
							man.put(k, u.get(k) == null ? null : str(u.get(k)));
						}
						better.add(man);
					}
				}
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("dowithEmailSize", done);
			d.put("betterUserList", better);
			return StubServer.ok(d);
		});
		s.route("game/show-guanggao.do", c -> {
			List<Map<String, Object>> games = snapshot(s, "games");
			Map<String, Object> d = new LinkedHashMap<>(), g = games.isEmpty() ? Map.of() : games.get(games.size() - 1);
			d.put("showGame", games.isEmpty() ? 0 : 1);
			d.put("adUrl", g.get("adUrl"));
			d.put("gameUrl", g.get("gameUrl"));
			return StubServer.ok(d);
		});
		registerConversation(s);
	}

	static Map<String, Object> care(Map<String, Object> u) {
		if (u.get("careQuestionId") == null) {
			return null;
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("questionId", num(u.get("careQuestionId")));
		d.put("questionTypeId", num(u.get("careQuestionTypeId")));
		return d;
	}

	static void registerConversation(StubServer s) {
		// a conversation by pages, newest first; reading it marks the partner's mails read
		s.route("email/receive-email-detail.do", c -> {
			String me = c.userId(), obj = c.p("objMemberId", "");
			Map<String, Object> u = s.user(obj);
			if (u == null) {
				return StubServer.fail("用户不存在");
			}
			List<Map<String, Object>> thread = new ArrayList<>();
			for (Map<String, Object> m : mine(s, me)) {
				if (obj.equals(other(m, me)) && (letter(m) || pendingHi(m))) {
					thread.add(m);
					if (me.equals(m.get("toId"))) {
						m.put("isRead", true);
					}
				}
			}
			int from = (c.i("pageIndex", 1) - 1) * DETAIL_PAGE;
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> m : slice(thread, from, DETAIL_PAGE)) {
				list.add(detail(m, me));
			}
			Map<String, Object> info = new LinkedHashMap<>(), d = new LinkedHashMap<>();
			info.put("objMemberId", obj);
			info.put("nickname", u.get("nickname"));
			info.put("objAvatar", avatar(s, u));
			info.put("avatar", avatar(s, c.user));
			for (String k : new String[] {"gender", "age", "height", "photoCount", "locked"}) {
				info.put(k, num(u.get(k)));
			}
			info.put("workCity", u.get("workCity"));
			info.put("replayEmailAuthority", authority(c.user));
			// a profile without a height still has to be completed
			info.put("isPerfectInfomatin", c.user.get("height") == null);
			d.put("userInfo", info);
			d.put("emailList", list);
			d.put("isFilterNum", 0);
			return page(thread, from, DETAIL_PAGE, d, true);
		});
		s.route("email/send-unified-email.do", c -> send(s, c.user, c.p("objMemberId", ""), c.p("content", ""), "1".equals(c.p("newSendEmailLimit"))));
		s.route("email/delete-by-email-id.do", c -> {
			List<String> ids = Arrays.asList(c.p("emailIds", "").split(","));
			for (Map<String, Object> m : mine(s, c.userId())) {
				if (ids.contains(str(m.get("emailId")))) {
					m.put("del" + c.userId(), true);
				}
			}
			return StubServer.reply(StubServer.SUCCESS, "删除成功", null);
		});
		// the pending greetings, one per greeter, oldest first; fetching them marks them read
		s.route("email/receive-sayhi-detail-new.do", c -> {
			String me = c.userId();
			List<Map<String, Object>> all = new ArrayList<>();
			List<String> greeters = new ArrayList<>();
			List<Map<String, Object>> mails = mine(s, me);
			for (int i = mails.size() - 1; i >= 0; i--) {
				Map<String, Object> m = mails.get(i), u = s.user(str(m.get("fromId")));
				if (me.equals(m.get("toId")) && pendingHi(m) && u != null && !greeters.contains(u.get("userId"))) {
					greeters.add(str(u.get("userId")));
					Map<String, Object> d = new LinkedHashMap<>(UserApi.profile(u));
					d.putAll(UserApi.names(u));
					d.put("objMemberId", u.get("userId"));
					d.put("objAvatar", avatar(s, u));
					for (String k : new String[] {"gender", "age", "height", "photoCount"}) {
						d.put(k, num(u.get(k)));
					}
					d.put("replayEmailAuthority", num(authority(c.user)));
					all.add(d);
				}
			}
			List<Map<String, Object>> list = slice(all, 0, DETAIL_PAGE);
			for (Map<String, Object> m : mails) {
				for (Map<String, Object> d : list) {
					if (pendingHi(m) && me.equals(m.get("toId")) && d.get("userId").equals(m.get("fromId"))) {
						m.put("isRead", true);
					}
				}
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("sayHiList", list);
			d.put("isSetQuestion", care(c.user) != null);
			return page(all, 0, DETAIL_PAGE, d, false);
		});
		// answers the greetings of objMemberId: 0 reject, 1 accept, 3 ask a question (type), 4 reply (emailContent)
		s.route("email/reply-new-sayhi.do", c -> {
			String me = c.userId(), obj = c.p("objMemberId", ""), how = c.p("content", "");
			List<Map<String, Object>> his = new ArrayList<>();
			for (Map<String, Object> m : mine(s, me)) {
				if (me.equals(m.get("toId")) && obj.equals(m.get("fromId")) && pendingHi(m)) {
					his.add(m);
				}
			}
			if (his.isEmpty() || !Arrays.asList("0", "1", "3", "4").contains(how)) {
				return StubServer.fail("招呼已处理");
			}
			Map<String, Object> r = StubServer.reply(StubServer.SUCCESS, null, null);
			if (how.equals("1")) {
				r = send(s, c.user, obj, "很高兴收到你的招呼，我们聊聊吧！", false);
			} else if (how.equals("4")) {
				r = send(s, c.user, obj, c.p("emailContent", ""), "1".equals(c.p("newSendEmailLimit")));
			} else if (how.equals("3")) {
				int type = Math.floorMod(c.i("type", 0), QUESTIONS.length);
				s.insert("mails", "emailId", s.newId(), "fromId", me, "toId", obj, "content", QUESTIONS[type], "sendTime",
						System.currentTimeMillis(), "isRead", false, "kind", "question", "qid", String.valueOf(type), "question", QUESTIONS[type]);
			}
			if (num(r.get("status")) == StubServer.SUCCESS) {
				his.forEach(m -> m.put("replyState", how));
				r.put("msg", null);
			}
			return r;
		});
		s.route("email/replyhi-asktype-list.do", c -> {
			int groups = QUESTIONS.length / 6, group = Math.floorMod(c.i("group", 0), groups);
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = group * 6; i < group * 6 + 6; i++) {
				list.add(Map.of("type", i, "name", QUESTIONS[i]));
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("list", list);
			d.put("group", group);
			return StubServer.ok(d);
		});
		// my answers to the greetings I received
		s.route("email/replay-email-percent.do", c -> {
			int total = 0, refused = 0, replied = 0;
			for (Map<String, Object> m : mine(s, c.userId())) {
				if ("sayhi".equals(m.get("kind")) && c.userId().equals(m.get("toId"))) {
					total++;
					refused += "0".equals(m.get("replyState")) ? 1 : 0;
					replied += m.get("replyState") != null && !"0".equals(m.get("replyState")) ? 1 : 0;
				}
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("total", total);
			d.put("refused", refused);
			d.put("replayNum", replied);
			d.put("replayPencent", total == 0 ? 0f : replied * 100f / total);
			return StubServer.ok(d);
		});
		s.route("email/readQuestion.do", c -> {
			for (Map<String, Object> m : mine(s, c.userId())) {
				if ("question".equals(m.get("kind")) && c.userId().equals(m.get("toId")) && c.p("qid", "").equals(m.get("qid"))) {
					m.put("isRead", true);
				}
			}
			return StubServer.ok(null);
		});
		// keeps my answer to a question; from "1" (a question mail) sends it to the askers
		s.route("email/answer-update.do", c -> {
			String me = c.userId(), qid = c.p("qid", ""), content = c.p("content", "").trim();
			if (content.isEmpty()) {
				return StubServer.fail("回答不能为空");
			}
			Map<String, Object> a = answer(s, me, qid);
			if (a == null) {
				a = s.insert("answers", "userId", me, "qid", qid);
			}
			a.put("content", content);
			a.put("autoRequest", c.i("autoRequest", 0));
			for (Map<String, Object> m : "1".equals(c.p("from")) ? mine(s, me) : new ArrayList<Map<String, Object>>()) {
				if ("question".equals(m.get("kind")) && me.equals(m.get("toId")) && qid.equals(m.get("qid")) && !is(m.get("answered"))) {
					m.put("answered", true);
					m.put("isRead", true);
					s.insert("mails", "emailId", s.newId(), "fromId", me, "toId", m.get("fromId"), "content", content, "sendTime",
							System.currentTimeMillis(), "isRead", false, "kind", "mail", "detailShowType", "3", "questionContent",
							m.get("question"));
				}
			}
			return StubServer.reply(StubServer.SUCCESS, "回复成功", null);
		});
		// the assistant's messages by pages, newest first; reading marks them read
		s.route("email/receive-assistant-detail.do", c -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> m : mine(s, c.userId())) {
				if ("assistant".equals(m.get("kind")) && c.userId().equals(m.get("toId"))) {
					m.put("isRead", true);
					Map<String, Object> d = new LinkedHashMap<>();
					d.put("emailId", m.get("emailId"));
					d.put("title", m.get("title"));
					d.put("sendTime", fmt(m));
					d.put("items", m.get("items"));
					all.add(d);
				}
			}
			int from = (c.i("pageIndex", 1) - 1) * DETAIL_PAGE;
			return page(all, from, DETAIL_PAGE, Map.of("emailList", slice(all, from, DETAIL_PAGE)), false);
		});
		// the question bank with my answers (QuestionListBean)
		s.route("email/answer-list.do", c -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = 0; i < QUESTIONS.length; i++) {
				Map<String, Object> a = answer(s, c.userId(), String.valueOf(i)), d = new LinkedHashMap<>();
				d.put("qid", String.valueOf(i));
				d.put("questionContent", QUESTIONS[i]);
				d.put("answerContent", a == null ? null : a.get("content"));
				d.put("autoRequest", a == null ? 0 : a.get("autoRequest"));
				list.add(d);
			}
			return StubServer.ok(list);
		});
		s.route("email/get-user-carequestion.do", c -> StubServer.ok(care(c.user)));
		s.route("email/save-carequestion.do", c -> {
			if (c.i("questionId", 0) <= 0 || c.i("questionTypeId", 0) <= 0) {
				return StubServer.fail("请选择问题");
			}
			c.user.put("careQuestionId", c.i("questionId", 0));
			c.user.put("careQuestionTypeId", c.i("questionTypeId", 0));
			return StubServer.reply(StubServer.SUCCESS, "设置成功", null);
		});
	}
}
