/*
 * Drives the app's update check from the About screen and the entry screen, with SysApi.publish
 * setting the version the server offers. Helpers fake the network the system reports, click
 * About's version row and wait for either a dialog or a toast, and click dialog buttons by their
 * shown text. The tests cover version comparison, a download that ends in an install intent, the
 * network and storage checks, a forced update, and how often the entry screen prompts.
 */
package com.fentetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentetix.activity.AboutActivity;
import com.fentetix.activity.DialogActivity;
import com.fentetix.activity.EnteryActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.stub.SysApi;
import com.fentetix.utility.SPTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpgradeTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * All zeros until the download test sets its first and last bytes, so comparing the installed
	 * file checks that both ends of the payload arrived.
	 */
	private final byte[] apk = new byte[20000];

	/** the device's network as the system reports it (-1: none) */
	private void network(int type) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		// The broadcast lets receivers listening for connectivity changes see the new state, and
		// idling the main looper delivers it before the test goes on.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity about() {
		return start(new Intent(app, AboutActivity.class));
	}

	private Dialog checkForUpdate(Activity about) {
		// Remembering the latest dialog and the toast count before the click lets the wait end on
		// whichever new one appears; when only a toast appears, as in the up-to-date case, the
		// result is null.
		Dialog before = ShadowDialog.getLatestDialog();
		int toasts = ShadowToast.shownToastCount();
		about.findViewById(R.id.layoutVersion).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.shownToastCount() > toasts);
		return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
	}

	private void click(Dialog dialog, String text) {
		shownText(dialog.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Test
	public void aboutShowsTheVersionAndComparesVersionsOfDifferentLengths() {
		Activity about = about();
		assertEquals("2.0.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.txtNewVersion).getVisibility());
		assertNull(checkForUpdate(about));
		assertEquals("当前已是最新版本", toast());
		// "2.0" against the installed "2.0.0" is expected to count as the same version, so the
		// up-to-date toast shows again.
		SysApi.publish(server, "2.0", apk, false, "");
		assertNull(checkForUpdate(about));
		assertEquals("当前已是最新版本", toast());
		// One extra part beyond the installed version is enough to be newer.
		SysApi.publish(server, "2.0.0.1", apk, false, "");
		Dialog update = checkForUpdate(about);
		assertTrue(update.isShowing());
		assertTrue(shownText(update.getWindow().getDecorView(), "最新版本：\t2.0.0.1") != null);
	}

	@Test
	public void theUpdateDownloadsWithProgressAndOffersToInstall() throws Exception {
		// Mobile data and mounted storage are both set because the download is refused without
		// either.
		network(ConnectivityManager.TYPE_MOBILE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		apk[0] = 80;
		apk[19999] = 7;
		SysApi.publish(server, "2.1.0", apk, false, "修复了消息提醒");
		SPTool.put("key_new_version", "2.1.0");
		List<Integer> progress = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				progress.add(intent.getIntExtra("extra_download_progress", -1));
			}
		}, new IntentFilter("action_fentetix_notification_show_download_app"));
		Activity about = about();
		assertEquals("(最新版本2.1.0)", ((TextView) about.findViewById(R.id.txtNewVersion)).getText().toString());
		Dialog update = checkForUpdate(about);
		assertTrue(shownText(update.getWindow().getDecorView(), "最新版本：\t2.1.0\n\n更新内容：\n修复了消息提醒") != null);
		click(update, "立即更新");
		// The download is done once an activity start is queued; that start is the install offer
		// checked below.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// More than two progress broadcasts ending at 100 show progress was reported along the
		// way, not only at the end.
		assertTrue(progress.size() > 2);
		assertEquals(100, (int) progress.get(progress.size() - 1));
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals("新版本下载完成", done.extras.getString(Notification.EXTRA_TITLE));
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), offer.getComponent().getClassName());
		start(offer);
		click(ShadowDialog.getLatestDialog(), "确定");
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void theUpdateNeedsTheNetworkAndStorage() {
		SysApi.publish(server, "2.1.0", apk, false, "");
		Activity about = about();
		Dialog update = checkForUpdate(about);
		// The network goes away after the dialog opened, so the check succeeded but the download
		// is refused.
		network(-1);
		click(update, "立即更新");
		assertEquals("网络不可用，无法下载更新", toast());
		network(ConnectivityManager.TYPE_WIFI);
		// A new check gives a new dialog to click; external storage was never set to mounted in
		// this test, so the storage check now fails.
		click(checkForUpdate(about), "立即更新");
		assertEquals("SD卡不存在，无法下载", toast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aForcedUpdateCannotBeDeclinedAndExits() {
		SysApi.publish(server, "3.0.0", apk, true, "");
		List<String> closed = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				closed.add(intent.getAction());
			}
		}, new IntentFilter("action_close_main"));
		Activity about = about();
		Dialog update = checkForUpdate(about);
		assertNull(shownText(update.getWindow().getDecorView(), "以后再说"));
		click(update, "退出应用");
		// Exiting finishes the screen and sends exactly one close-main broadcast, counted by the
		// receiver above.
		assertTrue(about.isFinishing());
		assertEquals(1, closed.size());
	}

	/**
	 * Clears the stored new version so the wait ends only once the entry screen has checked again
	 * and stored 2.1.0, so it only works while 2.1.0 is published; returns the dialog that check
	 * opened, or null.
	 */
	private Dialog entryCheck() {
		SPTool.put("key_new_version", "");
		Dialog before = ShadowDialog.getLatestDialog();
		start(new Intent(app, EnteryActivity.class));
		waitFor(() -> "2.1.0".equals(SPTool.getString("key_new_version", "")));
		return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
	}

	@Test
	public void theEntryScreenChecksSilentlyAndOnMobileDataAsksOnceADay() {
		network(ConnectivityManager.TYPE_MOBILE);
		SysApi.publish(server, "2.1.0", apk, false, "");
		// The first check on mobile data prompts nothing and stores today as the install date.
		assertNull(entryCheck());
		assertEquals(today(), SPTool.getString("key_install_date", ""));
		SPTool.put("key_install_date", "2000-01-01");
		Dialog update = entryCheck();
		assertTrue(update.isShowing());
		// Declining stores today as the last prompt date, which holds back the next prompt on
		// mobile data.
		click(update, "以后再说");
		assertEquals(today(), SPTool.getString("key_privious_upgrade_alert_date", ""));
		assertNull(entryCheck());
		network(ConnectivityManager.TYPE_WIFI);
		// On wifi that date does not hold back the dialog.
		assertFalse(entryCheck() == null);
	}
}
