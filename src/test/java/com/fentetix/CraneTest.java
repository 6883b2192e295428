/*
 * Robolectric tests that drive the paper-crane screens against the server fake and helpers
 * inherited from AppTestBase. Each test registers users and seeds cranes or letters with direct
 * Request calls, then opens activities, clicks views and checks both on-screen text and the
 * server's tables. Asynchronous work is waited out with await, which advances the main looper and
 * real time together until a condition holds. Dialogs are detected by comparing ShadowDialog's
 * latest dialog with the one captured before the triggering click, so every caller must take that
 * snapshot first.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.OrigamiActivity;
import com.fentetix.activity.OrigamiEnterActivity;
import com.fentetix.activity.OrigamiMailActivity;
import com.fentetix.activity.OrigamiMailContentActivity;
import com.fentetix.activity.OrigamiWriteLetterActivity;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.http.Request;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.OrigamiShakeBean;
import com.fentetix.task.bean.SimpleRegisterBean;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Paper cranes: the crane screen and its shake, a received crane, writing, the mailbox, a conversation. */
public class CraneTest extends AppTestBase {

	private final android.app.Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance per test, so each test gets its own shadow accelerometer.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void phoneHasAnAccelerometer() {
		// Registers the sensor with the shadow SensorManager before each test, so the sensor
		// events sent later have a registered sensor to reach listeners through.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
	}

	/** lets the app run, clock included (animations, delayed messages), until the condition holds */
	private void await(BooleanSupplier condition) {
		// The deadline is wall-clock time: 10_000_000_000 ns is 10 s.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean()) {
			// Fails only when the condition is still false after the deadline, so a condition that
			// is already true never trips it.
			assertTrue("timed out", System.nanoTime() < end);
			// Each round moves the main looper's clock 100 ms ahead, running delayed messages and
			// animation frames due in that span.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Parks 5 ms of real time so work on other threads can progress; at that rate 10 s
			// allows roughly 2000 rounds, about 200 s of looper time.
			java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
		}
	}

	private String text(Activity a, int id) {
		// Throws if the id is missing from the layout or the view is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String title(Activity a) {
		try {
			// Looks the field up on BaseActivity, its declaring class, so this works for any
			// subclass instance.
			java.lang.reflect.Field f = BaseActivity.class.getDeclaredField("mTitleCenterTextView");
			f.setAccessible(true);
			return ((TextView) f.get(a)).getText().toString();
		} catch (ReflectiveOperationException e) {
			// Wraps the checked exception so a missing or renamed field fails the calling test.
			throw new RuntimeException(e);
		}
	}

	/** the first view under root that matches */
	private View find(View root, java.util.function.Predicate<View> match) {
		// Depth-first, pre-order: the root is tested before its children, so a matching container
		// wins over anything inside it.
		if (match.test(root)) {
			return root;
		}
		// The instanceof check in the condition makes leaf views skip the loop.
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			View v = find(((android.view.ViewGroup) root).getChildAt(i), match);
			if (v != null) {
				return v;
			}
		}
		// A miss returns null; callers dereference the result directly, so it shows up as a
		// NullPointerException.
		return null;
	}

	/** clicks row i of a CustomDialog's list */
	private void choose(Dialog d, int i) {
		// Takes the first ListView in the dialog's decor view.
		ListView items = (ListView) find(d.getWindow().getDecorView(), v -> v instanceof ListView);
		// Builds a fresh row from the adapter instead of a laid-out child, so it works before
		// layout, and clicks the row's layoutItemContent view rather than performing an item click
		// on the ListView.
		items.getAdapter().getView(i, null, items).findViewById(R.id.layoutItemContent).performClick();
	}

	/** waits for the first rows of a pull-to-refresh list */
	private ListView rowsOf(Activity a, int id) {
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// With header or footer views the adapter's count includes them, so this waits for at
		// least one data row; with one header and one footer the count must reach 3.
		await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	private String dialogText(Dialog d) {
		// Assumes the dialog's layout has a TextView with id message.
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** waits for a dialog other than the given one to show */
	private Dialog awaitDialog(Dialog old) {
		// Holds even when old is null; a click that re-shows the same dialog instance would not be
		// detected.
		await(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private BaseBean call(String url, String... params) {
		// Only shake.do URLs are parsed into OrigamiShakeBean, the rest into BaseBean; every
		// caller lists params as name, value pairs.
		return new Request(0, url, "POST", url.contains("shake.do") ? OrigamiShakeBean.class : BaseBean.class, false, params).request();
	}

	private List<Map<String, Object>> rows(String table, String key, Object value) {
		// Objects.equals lets a null value match rows whose key is null or absent, which is how
		// cranes with no holder are counted.
		return server.table(table).stream().filter(r -> java.util.Objects.equals(value, r.get(key))).collect(java.util.stream.Collectors.toList());
	}

	private Activity startNext(Activity from, Class<?> expected) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent that peek only looked at, so the next call
		// sees the following start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(next);
	}

	private Activity enter() {
		Activity enter = start(new Intent(app, OrigamiEnterActivity.class));
		// The visible shake count marks the screen as having loaded its counts.
		await(() -> enter.findViewById(R.id.shake_count).getVisibility() == View.VISIBLE);
		return enter;
	}

	/** presses the shake button and waits for the dialog that tells the result */
	private Dialog shakeButton(Activity enter) {
		Dialog old = ShadowDialog.getLatestDialog();
		enter.findViewById(R.id.shake_btn).performClick();
		return awaitDialog(old);
	}

	/** shakes up a crane from the crane screen and opens it */
	private Activity shakeUp(Activity enter) {
		// The positive button of the success dialog opens the received crane.
		shakeButton(enter).findViewById(R.id.positiveButton).performClick();
		return startNext(enter, OrigamiActivity.class);
	}

	/** a crane conversation: she wrote a crane, he shook it up and answered it on OrigamiActivity */
	private String[] conversation(SimpleRegisterBean she, SimpleRegisterBean he) {
		// Each call is preceded by the login of the user it acts for: the first user writes, the
		// second writes one of his own before shaking, then shakes and answers.
		AccountManager.getInatance().login(she);
		call("/crane/write.do", "content", "今晚的月亮很圆");
		AccountManager.getInatance().login(he);
		call("/crane/write.do", "content", "他的纸鹤");
		// The cast relies on call parsing shake.do replies as OrigamiShakeBean.
		String craneId = ((OrigamiShakeBean) call("/crane/shake.do")).getData().getCrane().getCraneId();
		call("/crane/to-reply.do", "pageIndex", "1", "reply", "1", "objMemberId", she.getData().getUserId(), "craneId", craneId);
		// Returns the first user's id and the shaken crane's id.
		return new String[] {she.getData().getUserId(), craneId};
	}

	@Test
	public void shakingThePhoneReceivesAnotherUsersCrane() {
		registerAndLogin(2);
		call("/crane/write.do", "content", "你好，陌生人");
		String me = registerAndLogin(1).getData().getUserId();
		// He must have flown a crane before he can receive one.
		call("/crane/write.do", "content", "我的纸鹤");
		Activity enter = enter();
		assertEquals("今天还可以收3只纸鹤", text(enter, R.id.shake_count));
		assertEquals(View.GONE, enter.findViewById(R.id.unread_count).getVisibility());
		assertEquals("VIP会员每天可收20只纸鹤", text(enter, R.id.vip_entry));

		SensorManager sensors = (SensorManager) enter.getSystemService(Context.SENSOR_SERVICE);
		Dialog old = ShadowDialog.getLatestDialog();
		// Two accelerometer readings 100 ms apart (timestamps 5.0 s and 5.1 s in nanoseconds):
		// first resting gravity, then a large jump on all three axes, which the screen takes as a
		// shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0, 0, 9.8f}).setTimestamp(5_000_000_000L).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {30, -25, 40}).setTimestamp(5_100_000_000L).build());
		Dialog success = awaitDialog(old);
		assertEquals("恭喜你收到一只纸鹤！", dialogText(success));
		success.onBackPressed();
		// The back press leaves the dialog showing.
		assertTrue("the success dialog can't be cancelled", success.isShowing());
		// The shake used one of the three daily receipts: 3 becomes 2.
		assertEquals("今天还可以收2只纸鹤", text(enter, R.id.shake_count));

		success.findViewById(R.id.positiveButton).performClick();
		Activity crane = startNext(enter, OrigamiActivity.class);
		assertEquals("你好，陌生人", text(crane, R.id.content));
		// The server records the receiver as the crane's holder.
		assertEquals(me, rows("cranes", "content", "你好，陌生人").get(0).get("holderId"));
	}

	@Test
	public void aReceivedCraneIsReportedThrownBackOrAnswered() {
		SimpleRegisterBean she = registerAndLogin(2);
		call("/crane/write.do", "content", "第一只纸鹤");
		call("/crane/write.do", "content", "第二只纸鹤");
		registerAndLogin(1);
		call("/crane/write.do", "content", "我的纸鹤");
		Activity enter = enter();
		Activity crane = shakeUp(enter);
		assertEquals("from:" + she.getData().getNickname(), text(crane, R.id.name));

		Dialog old = ShadowDialog.getLatestDialog();
		crane.findViewById(R.id.report).performClick();
		Dialog report = awaitDialog(old);
		// Picks row 1 of the report reasons, which the server stores as reason "2".
		choose(report, 1);
		// The confirm button is found by its text.
		find(report.getWindow().getDecorView(), v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
		await(() -> !server.table("craneReports").isEmpty());
		assertEquals("2", server.table("craneReports").get(0).get("reason"));

		crane.findViewById(R.id.giveup_btn).performClick();
		await(crane::isFinishing);
		// Giving the crane up clears its holder on the server.
		assertEquals(null, rows("cranes", "content", "第一只纸鹤").get(0).get("holderId"));

		Activity second = shakeUp(enter);
		assertEquals("第二只纸鹤", text(second, R.id.content));
		second.findViewById(R.id.replay_btn).performClick();
		await(() -> shadowOf(second).peekNextStartedActivity() != null);
		Intent chat = shadowOf(second).getNextStartedActivity();
		assertEquals(OrigamiMailContentActivity.class.getName(), chat.getComponent().getClassName());
		// The reply screen is opened with her id and the crane id as extras, and the crane screen
		// finishes.
		assertEquals(she.getData().getUserId(), chat.getStringExtra("extra_obj_member_id"));
		assertEquals(rows("cranes", "content", "第二只纸鹤").get(0).get("craneId"), chat.getStringExtra("extra_obj_craneid"));
		assertTrue(second.isFinishing());

		// the first one, thrown back, doesn't come to him again
		assertEquals("暂时没有适合你的纸鹤，换个时间再试试吧", dialogText(shakeButton(enter)));
	}

	@Test
	public void aWrittenCraneFliesUntilAnotherUserShakesItUp() {
		registerAndLogin(2);
		Activity enter = enter();
		enter.findViewById(R.id.wirte_btn).performClick();
		Activity write = startNext(enter, OrigamiWriteLetterActivity.class);
		write.findViewById(R.id.btnSend).performClick();
		// An empty send only shows a toast.
		assertEquals("写点什么再放飞纸鹤吧", toast());

		((EditText) write.findViewById(R.id.edtContent)).setText("一起去看海吧");
		Dialog old = ShadowDialog.getLatestDialog();
		write.findViewById(R.id.btnSend).performClick();
		// The positive button of the confirmation dialog sends the crane and closes the write
		// screen.
		awaitDialog(old).findViewById(R.id.positiveButton).performClick();
		await(write::isFinishing);
		assertEquals(1, server.table("cranes").size());

		registerAndLogin(1);
		call("/crane/write.do", "content", "他的纸鹤");
		OrigamiShakeBean shake = (OrigamiShakeBean) call("/crane/shake.do");
		// A shake that finds her crane reports actionType 2 and carries its content.
		assertEquals(2, shake.getData().getActionType());
		assertEquals("一起去看海吧", shake.getData().getCrane().getContent());
	}

	@Test
	public void theMailboxOpensAConversationAndTheCountsFollow() {
		SimpleRegisterBean she = registerAndLogin(2), he = registerAndLogin(1);
		// Roles are swapped here: he writes, she shakes his crane up and answers, and she stays
		// logged in for the letter below.
		String[] c = conversation(he, she);
		call("/crane/send.do", "objMemberId", he.getData().getUserId(), "content", "谢谢你的纸鹤", "craneId", c[1]);
		AccountManager.getInatance().login(he);
		Activity enter = enter();
		// His one unread letter shows on the crane screen.
		assertEquals("1", text(enter, R.id.unread_count));

		enter.findViewById(R.id.mail_btn).performClick();
		// Peeks the for-result intent before startNext consumes it, because receiveResult needs it
		// below.
		Intent mailIntent = shadowOf(enter).peekNextStartedActivityForResult().intent;
		Activity mail = startNext(enter, OrigamiMailActivity.class);
		ListView list = rowsOf(mail, R.id.list);
		// Position getHeaderViewsCount() is the first data row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("神秘人", ((TextView) row.findViewById(R.id.txtNickname)).getText().toString());
		assertEquals("谢谢你的纸鹤", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.txtUnReadCount)).getText().toString());

		row.findViewById(R.id.layoutItem).performClick();
		startNext(mail, OrigamiMailContentActivity.class);
		// Opening the conversation marks the letter read on the server.
		await(() -> Boolean.TRUE.equals(rows("mails", "content", "谢谢你的纸鹤").get(0).get("isRead")));
		assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
		// Robolectric does not hand results between activities by itself, so the mail screen's
		// result is delivered to the crane screen here.
		shadowOf(enter).receiveResult(mailIntent, Activity.RESULT_OK, null);
		await(() -> enter.findViewById(R.id.unread_count).getVisibility() == View.GONE);
		// Reading also broadcasts action_unread_count_change.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_unread_count_change".equals(i.getAction())));
	}

	@Test
	public void mailboxReadsAllOrIgnoresAllUnread() {
		SimpleRegisterBean she = registerAndLogin(2), he = registerAndLogin(1);
		String[] c = conversation(he, she);
		call("/crane/send.do", "objMemberId", he.getData().getUserId(), "content", "第一封回信", "craneId", c[1]);
		AccountManager.getInatance().login(he);
		Activity mail = start(new Intent(app, OrigamiMailActivity.class));
		ListView list = rowsOf(mail, R.id.list);

		Dialog old = ShadowDialog.getLatestDialog();
		mail.findViewById(R.id.btnTitleRight).performClick();
		// Row 0 of the title menu reads all unread letters.
		choose(awaitDialog(old), 0);
		await(() -> shadowOf(mail).getResultCode() == Activity.RESULT_OK);
		await(() -> list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.txtUnReadCount)
				.getVisibility() == View.INVISIBLE);
		assertTrue(rows("mails", "toId", he.getData().getUserId()).stream().allMatch(m -> (Boolean) m.get("isRead")));

		// a new letter comes; "ignore all unread" takes the conversation off the list
		AccountManager.getInatance().login(she);
		call("/crane/send.do", "objMemberId", he.getData().getUserId(), "content", "第二封回信", "craneId", c[1]);
		AccountManager.getInatance().login(he);
		old = ShadowDialog.getLatestDialog();
		mail.findViewById(R.id.btnTitleRight).performClick();
		// Row 1 ignores all unread letters, which empties the list.
		choose(awaitDialog(old), 1);
		await(() -> mail.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE);
		assertTrue(rows("mails", "toId", he.getData().getUserId()).stream().allMatch(m -> (Boolean) m.get("isRead")));
	}

	@Test
	public void aConversationIsReadAndAnsweredOnceTheReplyServiceIsPaid() {
		SimpleRegisterBean she = registerAndLogin(2), he = registerAndLogin(1);
		// She writes, he shakes and answers, and he stays logged in.
		String[] c = conversation(she, he);
		Intent intent = new Intent(app, OrigamiMailContentActivity.class).putExtra("extra_obj_member_id", c[0])
				.putExtra("extra_obj_craneid", c[1]);
		Activity chat = start(intent);
		ListView list = rowsOf(chat, R.id.listMail);
		assertEquals("今晚的月亮很圆", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.txtContent)).getText().toString());
		// Before the reply service is paid the title hides her name.
		assertEquals("神秘的TA", title(chat));

		// unpaid: sent to the reply service
		((EditText) chat.findViewById(R.id.editMail)).setText("你好呀");
		chat.findViewById(R.id.btnSend).performClick();
		// No await here: the pay screen is started within the click.
		Intent pay = shadowOf(chat).getNextStartedActivity();
		assertEquals(ServicePriceActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("extra_service_type", 0));
		assertEquals(64, pay.getIntExtra("extra_service_from", 0));
		// The unpaid send stores nothing.
		assertTrue(rows("mails", "content", "你好呀").isEmpty());
		chat.finish();

		// Giving his server record memberType ",4," is what lets the next send go through.
		server.users.get(he.getData().getUserId()).put("memberType", ",4,");
		chat = start(intent);
		rowsOf(chat, R.id.listMail);
		Dialog old = ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.editMail)).setText("你好呀");
		chat.findViewById(R.id.btnSend).performClick();
		Dialog open = awaitDialog(old);
		// The first paid reply shows a dialog about making the reply public, which closes on its
		// own.
		assertEquals("公开回信后，对方将能看到你的资料和头像", dialogText(open));
		assertEquals(c[0], rows("mails", "content", "你好呀").get(0).get("toId"));
		await(() -> !open.isShowing());
		// After that the title shows her nickname.
		assertEquals(she.getData().getNickname(), title(chat));
		assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());

		// her next letter, announced as a mail push announces it, joins the records once
		ListView records = rowsOf(chat, R.id.listMail);
		await(() -> adapterRow(records, "你好呀") != null);
		int shown = records.getAdapter().getCount();
		AccountManager.getInatance().login(she);
		call("/crane/send.do", "objMemberId", he.getData().getUserId(), "content", "月亮也在看你", "craneId", c[1]);
		AccountManager.getInatance().login(he);
		// The same broadcast a mail push sends, with her id as extra_data, makes the open
		// conversation reload.
		app.sendBroadcast(new Intent("action_request_unread_count").putExtra("extra_data", c[0]));
		await(() -> adapterRow(records, "月亮也在看你") != null);
		// Exactly one row more, so the reload does not duplicate records already shown.
		assertEquals(shown + 1, records.getAdapter().getCount());
	}

	@Test
	public void aConversationOffersQuickRepliesAndARecordMenu() {
		SimpleRegisterBean she = registerAndLogin(2), he = registerAndLogin(1);
		String[] c = conversation(she, he);
		AccountManager.getInatance().login(she);
		call("/crane/send.do", "objMemberId", he.getData().getUserId(), "content", "谢谢你打开我的纸鹤", "craneId", c[1]);
		AccountManager.getInatance().login(he);
		// the templates the log-in fetched
		com.fentetix.db.dao.QuickReplayDao.getInstance().addQuickReplayServer("很高兴认识你", 1);
		Intent intent = new Intent(app, OrigamiMailContentActivity.class).putExtra("extra_obj_member_id", c[0])
				.putExtra("extra_obj_craneid", c[1]);
		Activity chat = start(intent);
		ListView list = rowsOf(chat, R.id.listMail);
		chat.findViewById(R.id.imgQuickReplay).performClick();
		ListView quick = (ListView) chat.findViewById(R.id.listQuickReply);
		assertEquals(View.VISIBLE, quick.getVisibility());
		// Showing quick replies hides the face panel, and choosing one fills the edit box and
		// hides the list again.
		assertEquals(View.GONE, chat.findViewById(R.id.layout_face).getVisibility());
		quick.getAdapter().getView(0, null, quick).findViewById(R.id.item).performClick();
		assertEquals("很高兴认识你", text(chat, R.id.editMail));
		assertEquals(View.GONE, quick.getVisibility());

		Dialog old = ShadowDialog.getLatestDialog();
		// A long click needs a laid-out child, unlike getView, so this waits for the list's
		// children.
		await(() -> list.getChildCount() > list.getHeaderViewsCount());
		list.getChildAt(list.getHeaderViewsCount()).performLongClick();
		// Row 0 of the record menu copies the record to the clipboard.
		choose(awaitDialog(old), 0);
		android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("今晚的月亮很圆", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// a deleted record stays away when the conversation opens again
		old = ShadowDialog.getLatestDialog();
		list.getChildAt(list.getHeaderViewsCount()).performLongClick();
		// Row 2 deletes the record, which the server marks with a del field keyed by his user id.
		choose(awaitDialog(old), 2);
		await(() -> rows("mails", "content", "今晚的月亮很圆").get(0).get("del" + he.getData().getUserId()) != null);
		ListView again = rowsOf(start(intent), R.id.listMail);
		assertNotNull(adapterRow(again, "谢谢你打开我的纸鹤"));
		assertNull(adapterRow(again, "今晚的月亮很圆"));
	}

	@Test
	public void shakingAsksForACraneFirstFindsNoneOfYoursAndStopsAtTheDailyLimits() {
		SimpleRegisterBean he = registerAndLogin(1);
		Activity enter = enter();
		Dialog limit = shakeButton(enter);
		// Shaking before flying any crane is refused, and the dialog's positive button opens the
		// write screen.
		assertEquals("你还没有放飞过纸鹤，先放飞一只才能收纸鹤哦", dialogText(limit));
		limit.findViewById(R.id.positiveButton).performClick();
		startNext(enter, OrigamiWriteLetterActivity.class);

		call("/crane/write.do", "content", "我的纸鹤");
		// With only his own crane in the air there is nothing to receive, and his crane keeps no
		// holder.
		assertEquals("空中还没有纸鹤，过会儿再来摇一摇吧", dialogText(shakeButton(enter)));
		assertEquals(null, rows("cranes", "content", "我的纸鹤").get(0).get("holderId"));

		SimpleRegisterBean she = registerAndLogin(2);
		for (int i = 0; i < 5; i++) {
			call("/crane/write.do", "content", "纸鹤" + i);
		}
		AccountManager.getInatance().login(he);
		for (int i = 0; i < 3; i++) {
			// Three direct shakes use up his daily limit of three.
			call("/crane/shake.do");
		}
		// A fresh screen is needed so the count reflects the shakes made outside the UI.
		enter = enter();
		assertEquals("今天的纸鹤已经收完了，明天再来吧", text(enter, R.id.shake_count));
		enter.findViewById(R.id.shake_btn).performClick();
		await(() -> ShadowToast.getLatestToast() != null && toast().equals("今天的纸鹤已经收完了，明天再来吧"));
		// Six cranes in all, his one and her five; three were shaken up, so three have no holder.
		assertEquals(3, rows("cranes", "holderId", null).size());

		// five cranes a day
		AccountManager.getInatance().login(she);
		enter = enter();
		enter.findViewById(R.id.wirte_btn).performClick();
		// She flew five today, so the write button only shows a toast and starts no screen.
		await(() -> toast().equals("今天已经放飞5只纸鹤了，明天再来吧"));
		assertEquals(null, shadowOf(enter).getNextStartedActivity());
	}
}
