package com.fentetix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend, for tests and the start: the JDK's HTTP server on 127.0.0.1 and a
 * free port, data kept in memory. Each endpoint is a handler over that data (see the *Api classes);
 * replies are JSON {status, msg, data} with the field names of the app's beans.
 * Status: 1 success, 0 failure, 2 end page, 3 empty (as BaseBean names them).
 */
public class StubServer {

	public static final int SUCCESS = 1, FAILED = 0, END_PAGE = 2, EMPTY = 3;

	/** One request: its parameters, cookies, uploaded file and the logged-in user, if any. */
	public static class Call {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, String> cookies = new HashMap<>();
		public byte[] file;
		public String fileName;
		public Map<String, Object> user;
		public StubServer server;

		public String p(String name) {
			return params.get(name);
		}

		public String p(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int i(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public String userId() {
			return user == null ? null : (String) user.get("userId");
		}
	}

	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final Map<String, Handler> routes = new HashMap<>();
	/** routes that a logged-out caller may use */
	private final List<String> open = new ArrayList<>();
	private HttpServer http;
	private final AtomicLong ids = new AtomicLong(10000000);

	/** userId -> user's fields, named as the beans name them */
	public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
	/** session cookie value -> userId */
	public final Map<String, String> sessions = new ConcurrentHashMap<>();
	/** stored files: path -> bytes */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** the SMS codes "sent": mobile -> code (the SMS gateway a test reads as the user would) */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	/** rows shared by the endpoints, by table: mails, follows, visits, photos, ... */
	private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();

	public StubServer() {
		AccountApi.register(this);
		SysApi.register(this);
		UserApi.register(this);
		RecommendApi.register(this);
		MailApi.register(this);
		PhotoApi.register(this);
		PayApi.register(this);
		NsApi.register(this);
		CraneApi.register(this);
		SearchApi.register(this);
	}

	public List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
	}

	/** a new row of a table, from key/value pairs */
	public Map<String, Object> insert(String table, Object... keyValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			row.put((String) keyValues[i], keyValues[i + 1]);
		}
		table(table).add(row);
		return row;
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public void openRoute(String path, Handler handler) {
		routes.put(path, handler);
		open.add(path);
	}

	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** ends every session, as when they expire on the server */
	public void expireSessions() {
		sessions.clear();
	}

	public static Map<String, Object> reply(int status, String msg, Object data) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("status", status);
		r.put("msg", msg);
		if (data != null) {
			r.put("data", data);
		}
		return r;
	}

	public static Map<String, Object> ok(Object data) {
		return reply(SUCCESS, "操作成功", data);
	}

	public static Map<String, Object> fail(String msg) {
		return reply(FAILED, msg, null);
	}

	/** one page of a list: status 2 on its last page, 3 when there is nothing */
	public static Map<String, Object> page(List<?> all, int pageIndex, int pageSize, Map<String, Object> extra) {
		int from = Math.max(0, (pageIndex - 1) * pageSize);
		List<?> rows = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
		Map<String, Object> data = extra == null ? new LinkedHashMap<>() : extra;
		data.put("list", new ArrayList<>(rows));
		data.put("rowCount", all.size());
		data.put("pageIndex", pageIndex);
		data.put("pageCount", (all.size() + pageSize - 1) / pageSize);
		data.put("isLastPage", from + pageSize >= all.size());
		int status = all.isEmpty() ? EMPTY : from + pageSize >= all.size() ? END_PAGE : SUCCESS;
		return reply(status, status == EMPTY ? "暂无数据" : "操作成功", data);
	}

	public Map<String, Object> user(String userId) {
		return userId == null ? null : users.get(userId);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
			if (files.containsKey(path)) {
				send(ex, 200, files.get(path));
				return;
			}
			Handler h = routes.get(path);
			if (h == null) {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Call call = new Call();
			call.server = this;
			parseQuery(ex.getRequestURI().getRawQuery(), call.params);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String part : cookie.split(";")) {
					int eq = part.indexOf('=');
					if (eq > 0) {
						call.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
					}
				}
			}
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
			} else {
				parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
			}
			String sid = call.cookies.get("sid");
			call.user = sid == null ? null : user(sessions.get(sid));
			Object result;
			if (call.user == null && !open.contains(path)) {
				result = reply(FAILED, "请先登录", null);
			} else {
				synchronized (this) {
					result = h.handle(call);
				}
			}
			send(ex, 200, gson.toJson(result).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Call call) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				call.file = value.getBytes(StandardCharsets.ISO_8859_1);
				call.fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
			} else {
				call.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
