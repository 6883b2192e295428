package com.fentetix.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (see StubServer).
 * The app's feature switches (sys/config.do), its published releases (sys/version.do), the texts and
 * hour steps of the recommendation reminder (sys/sys-recommend.do), feedback and location uploads.
 */
public class SysApi {

	/** feature switches by the names of SystemPropertyBean.Data; all off until a test turns one on */
	public static final Map<String, Object> config = new LinkedHashMap<>();

	/** the newest published release (version, url, fileSize, forceUpdate, content), null when none */
	public static Map<String, Object> release;

	/** reminder texts and steps by SysRecommendBean.Data's names; empty until a test sets them */
	public static final Map<String, Object> recommend = new LinkedHashMap<>();

	/** publishes a release whose package the server then serves */
	public static void publish(StubServer s, String version, byte[] apk, boolean force, String content) {
		String path = "download/app_" + version + ".apk";
		s.files.put(path, apk);
		release = new LinkedHashMap<>();
		release.put("version", version);
		release.put("url", s.url() + path);
		release.put("fileSize", apk.length);
		release.put("forceUpdate", force ? 1 : 0);
		release.put("content", content);
	}

	static void register(StubServer s) {
		release = null;
		config.clear();
		recommend.clear();
		// with nothing published there is no release to offer: an empty one
		s.openRoute("sys/version.do", c -> StubServer.ok(release == null ? new LinkedHashMap<>() : release));
		s.openRoute("sys/config.do", c -> StubServer.ok(config));
		s.openRoute("sys/sys-recommend.do", c -> recommend.isEmpty() ? StubServer.reply(StubServer.EMPTY, "暂无数据", null)
				: StubServer.ok(recommend));
		s.openRoute("user/feedback.do", c -> {
			s.insert("feedbacks", "userId", c.userId(), "type", c.p("type"), "detail", c.p("detail"), "contact", c.p("contact"),
					"time", System.currentTimeMillis());
			return StubServer.reply(StubServer.SUCCESS, "提交成功", null);
		});
		// the user's last location, as the beans' locationInfo names it
		s.route("lbs/add-location-info.do", c -> {
			Map<String, Object> at = new LinkedHashMap<>();
			at.put("longitude", Double.parseDouble(c.p("longitude")));
			at.put("latitude", Double.parseDouble(c.p("latitude")));
			c.user.put("locationInfo", at);
			return StubServer.ok(null);
		});
	}
}
