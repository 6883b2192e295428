package com.fentetix.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's feature switches (sys/config.do) and its published releases (sys/version.do). */
public class SysApi {

	/** feature switches by the names of SystemPropertyBean.Data; all off until a test turns one on */
	public static final Map<String, Object> config = new LinkedHashMap<>();

	/** the newest published release (version, url, fileSize, forceUpdate, content), null when none */
	public static Map<String, Object> release;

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
		s.openRoute("sys/version.do", c -> release == null ? StubServer.reply(StubServer.EMPTY, "已是最新版本", null)
				: StubServer.ok(release));
		s.openRoute("sys/config.do", c -> StubServer.ok(config));
	}
}
