/*
 * Exercises push handling end to end under Robolectric. A push is sent as a broadcast, the
 * services it starts are run to completion one after another, and the tests then inspect shadowed
 * notifications, started activities, scheduled alarms and the alias, tags and nextResultCode
 * fields of JPushInterface. Those static fields are reset before each test, and the default time
 * zone is restored after each one because setHour changes it for the whole JVM. Alarms are found
 * by the class named in their intent and fired by hand, which again runs every service they start.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.Html5Activity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.PopupWindowActivity;
import com.fentetix.fragment.MailInboxFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.service.JpushService;
import com.fentetix.stub.SysApi;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.SPTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class PushTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void resetPush() {
		// JPushInterface keeps these values in static fields, so they are cleared here; otherwise
		// one test's alias or result code would satisfy or break the next test's waits.
		JPushInterface.alias = null;
		JPushInterface.tags.clear();
		JPushInterface.nextResultCode = 0;
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** delivers a push as the push service does, and runs the services it starts */
	private void push(String title, String extra) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, title)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		runServices();
	}

	/** runs the started services one after another, each to its end */
	private void runServices() {
		// Idling first delivers pending broadcasts, and their receivers may start the services
		// polled below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i;
		// Each service is built from the class named in its intent, created, given one start
		// command and waited on until it stops itself. Idling after each one lets it start further
		// services, which this same loop then runs.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
				Service s = Robolectric.buildService(c, i).create().startCommand(0, 1).get();
				waitFor(() -> shadowOf(s).isStoppedBySelf());
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private View shown(Notification n) {
		// Inflates the notification's RemoteViews into a throwaway parent so its text and image
		// views can be read like normal views.
		return n.contentView.apply(app, new FrameLayout(app));
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** the alarm whose intent names the class */
	private ShadowAlarmManager.ScheduledAlarm alarm(Class<?> target) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Alarms without a PendingIntent are skipped, and the first alarm whose saved intent
			// targets the class is returned; null means none is scheduled.
			if (a.operation != null && target.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				return a;
			}
		}
		return null;
	}

	private void fire(Class<?> target) {
		// fireAlarm receives whatever alarm() returns, so the alarm must already be scheduled when
		// this is called.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm(target));
		runServices();
	}

	private String png() {
		// Serves a solid red 60x60 PNG from the test server, so a notification's avatar can be
		// checked by its centre pixel.
		Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		server.files.put("photo/sender.png", out.toByteArray());
		return server.url() + "photo/sender.png";
	}

	private Activity tap(Notification n, Class<? extends Activity> target) {
		// Starts the activity that the notification's content intent would open and runs until the
		// target class is reached.
		return runUntil(start(shadowOf(n.contentIntent).getSavedIntent()), target);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mailPushNotifiesWithTheSendersAvatarAsksForUnreadCountAndOpensTheMailTab() {
		registerAndLogin(1);
		// Drains the services started by login, so they do not interleave with the push handling
		// below.
		runServices();
		List<String> asked = new ArrayList<>();
		// The receiver records the extra sent with each unread-count request; the push must send
		// the mail's objUserId, "42".
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				asked.add(intent.getStringExtra("extra_data"));
			}
		}, new IntentFilter("action_request_unread_count"));
		push("新邮件", "{\"msgType\":1,\"msgTitle\":\"小红给您写了信\",\"msgContent\":\"你好\",\"objUserId\":\"42\",\"emailIcon\":\"" + png() + "\"}");
		waitFor(() -> notification(1) != null);
		View v = shown(notification(1));
		assertEquals("小红给您写了信", text(v, R.id.tvTitle));
		assertEquals("你好", text(v, R.id.tvContent));
		Bitmap avatar = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.ivRecUserPhoto)).getDrawable()).getBitmap();
		// A red centre pixel shows that the downloaded avatar was set on the notification view,
		// not a placeholder.
		assertEquals(Color.RED, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
		assertEquals("42", asked.get(0));
		BaseActivity main = (BaseActivity) tap(notification(1), MainActivity.class);
		assertTrue(main.getCurrentFragment() instanceof MailInboxFragment);
	}

	@Test
	public void mailPushOverTheLockScreenOpensThePopupTwiceADayAtMost() {
		registerAndLogin(2);
		runServices();
		// Puts the keyguard into restricted input mode, under which the mail pushes below are
		// expected to open the popup activity.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		String mail = "{\"msgType\":1,\"msgTitle\":\"新邮件\",\"msgContent\":\"晚上好\",\"objUserId\":\"77\",\"emailNickname\":\"阿明\","
				+ "\"emailSendTime\":\"21:05\",\"emailContent\":\"周末一起看电影吗？\"}";
		for (int i = 0; i < 2; i++) {
			push("新邮件", mail);
			Intent popup = shadowOf(app).getNextStartedActivity();
			assertEquals(PopupWindowActivity.class.getName(), popup.getComponent().getClassName());
			Activity shown = start(popup);
			assertEquals("阿明", ((TextView) shown.findViewById(R.id.txtNickname)).getText().toString());
			assertEquals("周末一起看电影吗？", ((TextView) shown.findViewById(R.id.txtContent)).getText().toString());
			// The first popup is dismissed with the cancel button and the second with the action
			// button; only the second starts the activity checked below.
			shown.findViewById(i == 0 ? R.id.btnCancel : R.id.btnClick).performClick();
			assertTrue(shown.isFinishing());
		}
		// The activity left after both popups is the one started by the action button, carrying
		// the mail's sender id "77".
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(8, open.getIntExtra("extra_activity_from", 0));
		assertEquals("77", open.getStringExtra("extra_user_id"));
		// A third mail still posts a notification but opens no popup, since the popup count for
		// the day is used up.
		push("新邮件", mail);
		assertNotNull(notification(1));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void gamePushOpensItsPageAndUnknownPushesAreIgnored() {
		registerAndLogin(1);
		runServices();
		// a type the app does not know shows nothing and opens nothing
		push("游戏", "{\"msgType\":3,\"msgTitle\":\"搜索\"}");
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The game notification is looked up under id 12, matching its msgType, just as the mail
		// push used id 1.
		push("游戏", "{\"msgType\":12,\"msgTitle\":\"新游戏上线\",\"msgContent\":\"快来玩\",\"icon\":\"" + png()
				+ "\",\"gameUrl\":\"" + server.url() + "game/index.html\",\"gameTitle\":\"开心消消乐\"}");
		waitFor(() -> notification(12) != null);
		assertEquals("新游戏上线", text(shown(notification(12)), R.id.tvTitle));
		Activity page = tap(notification(12), Html5Activity.class);
		assertEquals(server.url() + "game/index.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void afterLogInTheAliasIsTheUserIdAndTheTagsFollowTheAccount() {
		String userId = registerAndLogin(2).getData().getUserId();
		// Discards the services started by registration without running them, so it is the
		// launcher start below that sets the alias and tags.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Changes memberType on the server before the restart, which is what should make the next
		// login add the "vip" tag.
		server.users.get(userId).put("memberType", ",18,");
		// Clearing the in-memory account makes the launcher log in again from the stored session.
		FenteTix.loginAccount = null;
		runUntil(startLauncher(), MainActivity.class);
		runServices();
		waitFor(() -> userId.equals(JPushInterface.alias));
		waitFor(() -> JPushInterface.tags.contains("vip"));
		assertTrue(JPushInterface.tags.contains("female"));
		assertTrue(JPushInterface.tags.contains("2_0_0"));
		// One tag is "suffix_" plus the last three characters of the user id, so an id ending in
		// 123 gives "suffix_123"; another is the current year and month formatted as yyyy_MM.
		assertTrue(JPushInterface.tags.contains("suffix_" + userId.substring(userId.length() - 3)));
		assertTrue(JPushInterface.tags.contains(new SimpleDateFormat("yyyy_MM").format(new Date())));
		assertFalse(JPushInterface.tags.contains("male"));
	}

	@Test
	public void aFailedAliasIsRetriedFourTimesOnItsAlarm() {
		// Every alias attempt gets this result code until it is reset, so each attempt in this
		// test fails.
		JPushInterface.nextResultCode = 6002;
		String userId = registerAndLogin(1).getData().getUserId();
		runServices();
		// Each failed attempt schedules an alarm on JpushService whose intent carries
		// extra_set_count equal to the attempt number, 1 to 4. The wait checks that number before
		// firing the alarm, and after the fourth firing no alarm is left and no alias is set.
		for (int retry = 1; retry <= 4; retry++) {
			int count = retry;
			waitFor(() -> alarm(JpushService.class) != null
					&& shadowOf(alarm(JpushService.class).operation).getSavedIntent().getIntExtra("extra_set_count", 0) == count);
			fire(JpushService.class);
		}
		assertNull(alarm(JpushService.class));
		assertNull(JPushInterface.alias);
		// the app's next start logs in with the stored session and sets the alias again
		JPushInterface.nextResultCode = 0;
		FenteTix.loginAccount = null;
		runUntil(startLauncher(), MainActivity.class);
		runServices();
		waitFor(() -> userId.equals(JPushInterface.alias));
	}

	@Test
	public void theRecommendationReminderRunsOnItsAlarmByTheServersHourSteps() {
		registerAndLogin(1);
		runServices();
		// The server's steps "24,48" are hours counted from the stored running time, which is set
		// 25 hours back. That passes only the first step, so firing the daemon shows one reminder
		// and advances the current step to 1.
		SysApi.recommend.put("recommendCheckingStep", "24,48");
		for (String g : new String[] {"None", "Male", "Female"}) {
			// Titles and contents are stored per gender key, and the male user must get the "Male"
			// texts.
			SysApi.recommend.put("recommend" + g + "Title", g + "标题");
			SysApi.recommend.put("recommend" + g + "Content", "今天有新的推荐" + g);
		}
		SPTool.put("key_running_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
		fire(com.fentetix.service.DaemonService.class);
		assertEquals("Male标题", text(shown(notification(2)), R.id.tvTitle));
		assertEquals(1, SPTool.getInt("key_recommend_checking_current_step", 0));
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// A boot broadcast runs the services again; the step is already 1 and 48 hours have not
		// passed, so no reminder comes back and the step stays at 1.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runServices();
		assertNull(notification(2));
		assertEquals(1, SPTool.getInt("key_recommend_checking_current_step", 0));
	}

	private void setHour(int hour) {
		// Finds the GMT offset that makes local time read the wanted hour now. Wanting 3 at UTC 20
		// gives -17, which is below -12, so 24 is added to get +7; wanting 12 at UTC 20 gives -8,
		// which is kept. Results stay within -12 to +14.
		int offset = hour - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
		offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
		// "%+03d" writes a sign and two digits, giving zone ids such as GMT+07:00 or GMT-08:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theLocationIsUploadedOnItsAlarmAfterSevenOClock() {
		String userId = registerAndLogin(1).getData().getUserId();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(31.23);
		at.setLongitude(121.47);
		at.setTime(System.currentTimeMillis());
		// Gives the GPS provider a fixed last-known location, which is the one the upload is
		// expected to send.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
		setHour(3);
		// At 3 o'clock the alarm must not request any GPS location updates.
		fire(com.fentetix.receiver.LocationUploadReceiver.class);
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		setHour(12);
		fire(com.fentetix.receiver.LocationUploadReceiver.class);
		// At 12 o'clock the alarm uploads, and the server stores the coordinates under the user's
		// locationInfo.
		waitFor(() -> server.users.get(userId).get("locationInfo") != null);
		Map<String, Object> info = (Map<String, Object>) server.users.get(userId).get("locationInfo");
		assertEquals(31.23, (Double) info.get("latitude"), 1e-6);
		assertEquals(121.47, (Double) info.get("longitude"), 1e-6);
	}
}
