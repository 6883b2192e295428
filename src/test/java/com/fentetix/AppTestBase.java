package com.fentetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fentetix.http.Request;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.stub.StubServer;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.RcodeBean;
import com.fentetix.task.bean.SimpleRegisterBean;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	/** the app's singletons outlive a test in this JVM: each test starts as a new install */
	@Before
	public void startServer() throws Exception {
		// Each listed class has its static fields of its own type cleared, so no instance cached
		// by an earlier test carries over.
		for (Class<?> c : new Class<?>[] {com.fentetix.db.FenteTixDb.class, com.fentetix.db.dao.AccountDao.class,
				com.fentetix.db.dao.JsonCacheDao.class, com.fentetix.db.dao.DataDictionaryDao.class,
				com.fentetix.db.dao.QuickReplayDao.class, com.fentetix.db.dao.SayHiDao.class}) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// The app starts logged out and without a cookie, as on a first launch.
		FenteTix.loginAccount = null;
		FenteTix.httpClient.setCookie(null);
		server = new StubServer();
		// All app requests go to this test's own server.
		FenteTix.serverUrl = server.start();
		FenteTix.isNetworkAvaliable = true;
		// payments start unpaid: only a test's own call makes the payment stand-in answer paid
		PayTask.testResult = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** idles the main looper until the condition holds (10 s at most) */
	protected void waitFor(BooleanSupplier condition) {
		// Each round runs pending main-looper work, then sleeps 10 ms so background threads can
		// answer.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// The deadline is checked before each round, so a condition that is true at once never
			// times out.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** starts the activity that an intent names, as Android would */
	protected Activity start(Intent intent) {
		try {
			// The intent must name a component; implicit intents are not resolved.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start, resume and makes the activity visible.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** starts the manifest's launcher activity, as the home screen does */
	protected Activity startLauncher() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher activity that the package manager lists for this package.
		intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0).activityInfo.getComponentName());
		return start(intent);
	}

	/** lets the app run (delayed messages and requests included), following the activities it starts, until one of the given class shows */
	protected Activity runUntil(Activity activity, Class<? extends Activity> target) {
		long end = System.currentTimeMillis() + 15000;
		while (!target.isInstance(activity)) {
			assertTrue("timed out in " + activity, System.currentTimeMillis() < end);
			// Moves the main looper's clock ahead 100 ms, so delayed messages come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep();
			// Reading the next started activity removes it from the queue. Intents without a
			// component are dropped.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				activity = start(next);
			}
		}
		return activity;
	}

	/** registers a new account the way the quick sign-up does, and logs it in */
	protected SimpleRegisterBean registerAndLogin(int gender) {
		// Same order as the sign-up: fetch a code and session id, register under that session,
		// then clear it.
		RcodeBean rcode = (RcodeBean) new Request(73, "account/rcode.do", "POST", RcodeBean.class, false).request();
		SPTool.put("cs_sp_session_id", rcode.getData().getS());
		SimpleRegisterBean bean = (SimpleRegisterBean) new Request(74, "account/nsimple-register.do", "POST",
				SimpleRegisterBean.class, false, RegTool.getRegisterParam(String.valueOf(gender), "1995", "05", "20",
						"10101000", rcode.getData().getCode())).request();
		SPTool.put("cs_sp_session_id", "");
		bean.setAccountId(bean.getData().getUserId());
		bean.setAccountPwd(bean.getData().getPassword());
		// Remembered password and initial-password flags are set before login.
		bean.setRememberPassword(true);
		bean.setInitalPwd(true);
		AccountManager.getInatance().login(bean);
		return bean;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a finger's drag on the view from the height y, by dy */
	protected static void drag(View view, int y, int dy) {
		long t = SystemClock.uptimeMillis();
		// DOWN, then ten MOVEs 20 ms apart, each a tenth of dy, then UP at 240 ms. Example: y 10,
		// dy 400 moves to 50, 90 and on to 410.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, y + dy, 0));
		idle();
	}

	/** the first view of the type in the tree */
	protected static <T extends View> T find(View v, Class<T> type) {
		// Depth-first, parent before children; null when none matches.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** clicks the view and gives the activity it starts */
	protected static Intent clicked(Activity from, View view) {
		view.performClick();
		idle();
		// Null when the click starts no activity.
		return shadowOf(from).getNextStartedActivity();
	}

	protected static Dialog dialog() {
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** clicks the dialog's button that shows the text */
	protected static void press(Dialog d, int textId) {
		String label = RuntimeEnvironment.getApplication().getString(textId);
		// Either button whose label matches is clicked; nothing happens when neither matches.
		for (int id : new int[] {R.id.positiveButton, R.id.negativeButton}) {
			TextView b = d.findViewById(id);
			if (b != null && b.getText().toString().equals(label)) {
				b.performClick();
			}
		}
		idle();
	}

	/** the first text view in the tree whose text holds the text */
	protected static TextView text(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** the shown text view whose text starts so */
	protected static TextView shownText(View v, String text) {
		// Depth-first; a matching view that is not shown is passed over.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text) && v.isShown()) {
			return (TextView) v;
		}
		TextView found = null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = shownText(((ViewGroup) v).getChildAt(i), text);
		}
		return found;
	}

	/** a mail row on the server, of a kind ("mail", "sayhi", ...), with more fields as key/value pairs */
	protected Map<String, Object> mail(String from, String to, String kind, String content, Object... more) {
		// Each row starts unread, with a new id and the current time.
		Map<String, Object> m = server.insert("mails", "emailId", server.newId(), "fromId", from, "toId", to, "content", content,
				"sendTime", System.currentTimeMillis(), "isRead", false, "kind", kind);
		// The extra pairs are put afterwards, so they override these fields, sendTime among them.
		// An odd trailing element is ignored.
		for (int i = 0; i + 1 < more.length; i += 2) {
			m.put((String) more[i], more[i + 1]);
		}
		return m;
	}

	/** the text of the latest toast that the app showed, "" when none */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// The app's toasts carry their text in R.id.toast_msg.
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
	}

	/** the HTTP status that the server answers an address (an image's) with */
	protected static int status(String url) throws IOException {
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	/** the row of a list's adapter that shows the text, null when none */
	protected static View adapterRow(ListView list, String text) {
		// With headers, getAdapter() returns the wrapping adapter, so header and footer rows are
		// searched too.
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Each row is built anew, so rows scrolled off screen are found as well.
			View v = a.getView(i, null, list);
			if (v != null && text(v, text) != null) {
				return v;
			}
		}
		return null;
	}
}
