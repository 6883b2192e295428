/*
 * Robolectric tests for the web page activity. Setup calls registerAndLogin, serves a page and an
 * apk from the test server, and starts Html5Activity with the page url and title as extras. Each
 * test drives the WebView's shadowed chrome client, view client or "android" JavaScript bridge,
 * then idles the main looper so that posted UI work runs before the asserts. The download tests
 * set the active network type, read the id the activity stores in SPTool under a per-game key, and
 * check the DownloadManager shadow's request count, toasts, dialogs and the install intent.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentetix.activity.Html5Activity;
import com.fentetix.quyuehui.R;
import com.fentetix.utility.SPTool;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

public class WebPageTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity page;
	private WebView web;

	@Before
	public void openPage() {
		registerAndLogin(1);
		server.files.put("game/index.html", "<html><body>游戏中心</body></html>".getBytes());
		// The wifi test writes these same bytes to the download destination, so the file handed to
		// the install intent has this content.
		server.files.put("game/xxl.apk", new byte[] {80, 75, 3, 4, 9});
		// as the inbox banner, the me tab and a game notification open it
		page = start(new Intent(app, Html5Activity.class).putExtra("extra_data", server.url() + "game/index.html")
				.putExtra("extra_data2", "游戏中心"));
		web = (WebView) page.findViewById(R.id.webview);
	}

	private void network(int type) {
		// Replaces the active network with a connected one of the given type; the tests expect
		// wifi to download directly and mobile data to ask first.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** the page's script calls the bridge on the WebView's own thread */
	private void pageCallsDownload(String gameId) throws InterruptedException {
		// The bridge is looked up by the name the activity registered it under, "android".
		Html5Activity.JavaScriptObject js = (Html5Activity.JavaScriptObject) shadowOf(web).getJavascriptInterface("android");
		// The call runs on its own thread and is joined, so it ends off the main thread; any
		// dialog or toast it posts appears only after the main looper is idled.
		Thread bridge = new Thread(() -> js.downloadGame(server.url() + "game/xxl.apk", "开心消消乐", gameId));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DownloadManager downloads() {
		return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/** the shown text view with this text */
	private View find(View v, String text) {
		// Hidden views are skipped even when their text matches, so a dialog's dismissed buttons
		// are not found.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		View found = null;
		// Depth-first, stopping at the first match; with no match it returns null, and
		// clickInDialog would then fail on performClick.
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = find(((ViewGroup) v).getChildAt(i), text);
		}
		return found;
	}

	private void clickInDialog(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePageLoadsUnderItsTitleWithItsProgress() {
		assertEquals(server.url() + "game/index.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(find(page.getWindow().getDecorView(), "游戏中心"));
		ProgressBar bar = page.findViewById(R.id.progressBar);
		// Progress 40 must leave the bar visible at 40, while 100 must hide it with GONE.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowserNotInThePage() {
		// Returning true keeps the WebView from loading an outside host, so the last loaded url is
		// still the page.
		assertEquals(true, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/a.html"));
		assertEquals(server.url() + "game/index.html", shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/a.html", browser.getDataString());
		// A url on the test server's host loads in place and starts no activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "game/list.html");
		assertEquals(server.url() + "game/list.html", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void onWifiTheGameDownloadsThroughTheDownloadManagerAndInstallsWhenDone() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		// a device's download ids start at 1, the shadow's at 0: an earlier download takes that one
		downloads().enqueue(new DownloadManager.Request(Uri.parse(server.url() + "game/index.html")));
		pageCallsDownload("7");
		long id = SPTool.getLong("DOWNLOAD_GAME_ID_7", 0);
		DownloadManager.Request request = shadowOf(downloads()).getRequest(id);
		assertEquals(server.url() + "game/xxl.apk", shadowOf(request).getUri().toString());
		assertEquals("开心消消乐", shadowOf(request).getTitle().toString());
		// A second call for game 7 while its download is stored only shows the toast, so the count
		// stays 2: the filler request and the first real one.
		pageCallsDownload("7");
		assertEquals("正在下载中...", toast());
		assertEquals(2, shadowOf(downloads()).getRequestCount());
		// the download manager saves the file, then tells the app
		File apk = new File(shadowOf(request).getDestination().getPath());
		Files.write(apk.toPath(), server.files.get("game/xxl.apk"));
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The key is expected to hold an empty string, not to be removed, since a missing key
		// would return the null default.
		assertEquals("", SPTool.getString("DOWNLOADING_ID_" + id, null));
	}

	@Test
	public void onMobileDataItAsksFirstAndAGameWithoutIdIsRefused() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		pageCallsDownload("8");
		// Cancelling enqueues nothing, and confirming the second prompt enqueues exactly one
		// request.
		clickInDialog("取消");
		assertEquals(0, shadowOf(downloads()).getRequestCount());
		pageCallsDownload("8");
		clickInDialog("确认");
		assertEquals(1, shadowOf(downloads()).getRequestCount());
		network(ConnectivityManager.TYPE_WIFI);
		// An empty game id is refused even on wifi, with a toast, no new request and no started
		// activity.
		pageCallsDownload("");
		assertEquals("游戏id为空", toast());
		assertEquals(1, shadowOf(downloads()).getRequestCount());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
