/*
 * Exercises the settings, About, feedback and anti-fraud screens against the test server. Switches
 * are toggled, then the screen is reopened or the app restarted. The checks cover the stored
 * preference, the server's per-user settings, and which pushes still raise notifications. A push
 * is simulated by broadcasting a JPush message intent, then running each service that broadcast
 * started until that service stops itself. FenteTix.IS_DEBUG is static and one test turns it on,
 * so it is reset after every test.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fentetix.activity.AboutActivity;
import com.fentetix.activity.EnteryActivity;
import com.fentetix.activity.FbActivity;
import com.fentetix.activity.FbRecognitionActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.MostConcernedQuestionActivity;
import com.fentetix.activity.PasswordModifyActivity;
import com.fentetix.activity.SetttingsActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.SPTool;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

public class SettingsTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void debugOff() {
		// Static flags live for the whole test process, so debug mode set by the About test would
		// otherwise leak into later tests.
		FenteTix.IS_DEBUG = false;
	}

	/** the settings screen once it shows the server's automatic say-hi state */
	private Activity settings() {
		Activity s = start(new Intent(app, SetttingsActivity.class));
		// The auto say-hi switch is shown only once the server's state has arrived, so waiting for
		// it means the screen has finished loading.
		waitFor(() -> s.findViewById(R.id.autoSayhiNotification).isShown());
		return s;
	}

	private CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted to the main thread before the test
		// checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** clicks the text, or the row around it that listens */
	private void clickInDialog(String text) {
		View v = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		// The label itself often has no listener, so the loop climbs parents until it reaches the
		// view that handles the click.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String autoSayHiOnServer() {
		// The server keeps per-user settings as a map keyed by strings. Key "1" holds the
		// automatic say-hi flag, "0" or "1", and null means it was never set.
		Map<?, ?> settings = (Map<?, ?>) server.users.get(FenteTix.loginAccount.getUserId()).get("settings");
		return settings == null ? null : (String) settings.get("1");
	}

	/** a push as the push service delivers it, and the services it starts, run to their end */
	private void push(int type) {
		// The extra carries the JSON body a push would deliver, and msgType selects how the
		// receiver handles it.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"msgType\":" + type + ",\"msgTitle\":\"标题\",\"msgContent\":\"内容\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		// Each started service is built from its class name with the same intent. It runs through
		// onCreate and one onStartCommand and is waited on until it stops itself. This repeats
		// until no started service is left.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			try {
				Service s = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
						.create().startCommand(0, 1).get();
				waitFor(() -> shadowOf(s).isStoppedBySelf());
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void theSwitchesAreKeptAcrossRestartsAndReadWhereTheAppUsesThem() {
		registerAndLogin(1);
		// A connected mobile network is set and announced, so the app sees a connection that is
		// not Wi-Fi when the non-Wi-Fi switch is tried.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Activity s = settings();
		// On a mobile connection the small avatar size starts at 100x100. Ticking cbNonWifi raises
		// it to 200x200.
		assertEquals("100x100", FenteTix.avatarSmallType);
		click(s, R.id.cbNotificationSound);
		click(s, R.id.origamiNotification);
		click(s, R.id.cbNonWifi);
		assertEquals("200x200", FenteTix.avatarSmallType);
		// Turning notifications off disables the dependent boxes, such as the popup window box.
		click(s, R.id.cbNotification);
		assertFalse(s.findViewById(R.id.cbNotificationPopupWindow).isEnabled());
		s.finish();
		// Reopening the screen proves each switch was stored rather than only held in the old
		// views. The sound flag is also read straight from SPTool.
		s = settings();
		assertFalse(box(s, R.id.cbNotification).isChecked());
		assertFalse(box(s, R.id.cbNotificationSound).isEnabled());
		assertFalse(box(s, R.id.origamiNotification).isChecked());
		assertTrue(box(s, R.id.cbNonWifi).isChecked());
		assertFalse(SPTool.getBoolean("key_is_notificaiton_sound", true));
		// Each notification is looked up by its msgType as ID. With notifications off, types 1 and
		// 20 raise none, while type 2 still does.
		push(1);
		push(20);
		push(2);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(2));
		assertNull(shadowOf(nm).getNotification(1));
		assertNull(shadowOf(nm).getNotification(20));
	}

	@Test
	public void theOnlineNoticeIsForVipsOnly() {
		String id = registerAndLogin(2).getData().getUserId();
		Activity s = settings();
		// For a non-VIP the box stays unchecked, the VIP dialog opens, and the preference still
		// reads true.
		click(s, R.id.onlineNotification);
		assertFalse(box(s, R.id.onlineNotification).isChecked());
		assertNotNull(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通VIP会员"));
		assertTrue(SPTool.getBoolean("key_is_online_notificaiton", true));
		// paid on the server; the app learns it at its next start
		server.users.get(id).put("memberType", ",18,");
		// Clearing loginAccount and running the launcher until MainActivity makes the app load the
		// account again, now with the new memberType.
		FenteTix.loginAccount = null;
		runUntil(startLauncher(), MainActivity.class);
		s = settings();
		assertTrue(box(s, R.id.onlineNotification).isChecked());
		click(s, R.id.onlineNotification);
		assertFalse(SPTool.getBoolean("key_is_online_notificaiton", true));
		// Once a VIP has turned the switch off, a type 7 push raises no notification.
		push(7);
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7));
	}

	@Test
	public void automaticSayHiFollowsTheServerAndTurningItOffAsksFirst() {
		registerAndLogin(1);
		Activity s = settings();
		assertTrue(box(s, R.id.autoSayhiNotification).isChecked());
		click(s, R.id.autoSayhiNotification);
		// Cancelling the confirmation keeps the box checked and sends nothing, so the server
		// setting stays unset.
		clickInDialog("取消");
		assertTrue(box(s, R.id.autoSayhiNotification).isChecked());
		assertNull(autoSayHiOnServer());
		click(s, R.id.autoSayhiNotification);
		clickInDialog("确定");
		// Confirming writes "0" to the server. A reopened screen shows the box unchecked, so the
		// screen reads the server's value. Turning the switch back on asks nothing and writes "1".
		waitFor(() -> "0".equals(autoSayHiOnServer()));
		assertFalse(box(settings(), R.id.autoSayhiNotification).isChecked());
		click(s, R.id.autoSayhiNotification);
		waitFor(() -> "1".equals(autoSayHiOnServer()));
	}

	@Test
	public void itOpensPasswordAboutFeedbackAndTheConcernedQuestionAndLogsOut() {
		registerAndLogin(2);
		Activity s = settings();
		click(s, R.id.layoutModifyPwd);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(PasswordModifyActivity.class.getName(), next.getComponent().getClassName());
		// Password change opens in type_modify mode, and the concerned-question screen gets
		// extra_from 1.
		assertEquals("type_modify", next.getStringExtra("extra_type"));
		click(s, R.id.layoutAbout);
		assertEquals(AboutActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		click(s, R.id.layoutFeedback);
		assertEquals(FbActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		click(s, R.id.layoutConcernedQuestion);
		next = shadowOf(s).getNextStartedActivity();
		assertEquals(MostConcernedQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("extra_from", 0));
		click(s, R.id.layoutLogout);
		// Confirming logout clears loginAccount, starts EnteryActivity and finishes the settings
		// screen.
		clickInDialog("退出登录");
		assertNull(FenteTix.loginAccount);
		assertEquals(EnteryActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());
		registerAndLogin(1);
		// The concerned-question row, opened above for a woman, is hidden for a man.
		assertEquals(View.GONE, settings().findViewById(R.id.layoutConcernedQuestion).getVisibility());
	}

	@Test
	public void theAboutScreensHiddenSwitchesAreReadAtTheNextStart() {
		Activity about = start(new Intent(app, AboutActivity.class));
		assertEquals(View.GONE, about.findViewById(R.id.layoutServer).getVisibility());
		// Six taps on the website row bring up a code toast. Sixteen taps on the icon reveal the
		// hidden server row and the debug checkbox.
		for (int i = 0; i < 6; i++) {
			click(about, R.id.layoutWebsite);
		}
		assertEquals("Code:1008", toast());
		for (int i = 0; i < 16; i++) {
			click(about, R.id.imgIcon);
		}
		assertTrue(about.findViewById(R.id.layoutServer).isShown());
		click(about, R.id.modecheckbox);
		assertTrue(SPTool.getBoolean("debug_tag", false));
		click(about, R.id.layoutServer);
		clickInDialog("手动输入");
		// The port is cut out of the server URL as the digits between the last colon and the
		// trailing slash. For example, a URL ending in ":8080/" gives 8080.
		String port = server.url().replaceAll(".*:(\\d+)/", "$1");
		Dialog typed = ShadowDialog.getLatestDialog();
		((EditText) typed.findViewById(R.id.editIp)).setText("127.0.0.1");
		((EditText) typed.findViewById(R.id.editPort)).setText(port);
		clickInDialog("确定");
		// the process ends; at its next start the application reads what was stored
		FenteTix.IS_DEBUG = false;
		// The debug flag and server URL are first set to values other than the stored ones. Only
		// what onCreate reads back from storage can then make the asserts pass.
		FenteTix.serverUrl = "http://mobileapi.service.example/";
		((FenteTix) app).onCreate();
		assertTrue(FenteTix.IS_DEBUG);
		assertEquals(server.url(), FenteTix.serverUrl);
		about = start(new Intent(app, AboutActivity.class));
		// About shows the chosen server as [ip:port] and the debug box checked.
		assertEquals("[127.0.0.1:" + port + "]", ((TextView) about.findViewById(R.id.txtServer)).getText().toString());
		assertTrue(((CheckBox) about.findViewById(R.id.modecheckbox)).isChecked());
	}

	@Test
	public void feedbackChecksTheMobileNumberAndReachesTheServer() {
		registerAndLogin(1);
		Activity fb = start(new Intent(app, FbActivity.class));
		// An empty submit is refused with a toast before the number is checked.
		click(fb, R.id.btnPrepaidSubmit);
		assertEquals("反馈内容不能为空", toast());
		((EditText) fb.findViewById(R.id.edtContent)).setText("消息提醒不及时");
		((EditText) fb.findViewById(R.id.edtMobile)).setText("1380013");
		// A seven-digit number fails the mobile check, so the feedbacks table stays empty. The
		// eleven-digit number passes, and the activity finishes once the server has stored detail,
		// contact and userId.
		click(fb, R.id.btnPrepaidSubmit);
		assertEquals("请输入正确的手机号码", toast());
		assertTrue(server.table("feedbacks").isEmpty());
		((EditText) fb.findViewById(R.id.edtMobile)).setText("13800138000");
		click(fb, R.id.btnPrepaidSubmit);
		waitFor(fb::isFinishing);
		Map<String, Object> row = server.table("feedbacks").get(0);
		assertEquals("消息提醒不及时", row.get("detail"));
		assertEquals("13800138000", row.get("contact"));
		assertEquals(FenteTix.loginAccount.getUserId(), row.get("userId"));
	}

	@Test
	public void theAntiFraudGuideShowsItsSections() {
		registerAndLogin(2);
		Activity guide = start(new Intent(app, FbRecognitionActivity.class));
		// Each section is an included layout with the same child ids, so children are looked up
		// inside the section's own view. The itemLf section hides its title.
		View loan = guide.findViewById(R.id.itemJd);
		assertEquals("假借贷", ((TextView) loan.findViewById(R.id.txtType)).getText().toString());
		assertTrue(loan.findViewById(R.id.txtTitle).isShown());
		assertEquals(View.GONE, guide.findViewById(R.id.itemLf).findViewById(R.id.txtTitle).getVisibility());
		assertTrue(((TextView) guide.findViewById(R.id.itemPq).findViewById(R.id.txtContent)).getText().toString().contains("信物"));
	}
}
