/*
 * Tests the recommendation screens against the test server. Users are registered with a gender and
 * a nickname, the main activity is started, and the tests wait on the pull-to-refresh list, its
 * rows and the server's tables. Helpers find a row by the nickname in its txtNickname view, count
 * server rows by fromId and toId, and search a view tree for a text. drain waits for queued
 * request work, for checks that a second action changed nothing.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.MainActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.RecNewActivity;
import com.fentetix.activity.SaleActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.activity.UserRecListActivity;
import com.fentetix.http.Request;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.SimpleRegisterBean;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The recommend tab (RecommendFragment2), today's recommendations and the cupid arrow. */
public class RecommendTest extends AppTestBase {

	/** a new user with a nickname; the app stays logged in as this user */
	private String user(int gender, String nickname) {
		String id = registerAndLogin(gender).getData().getUserId();
		// Sets the nickname through profile-modify for the user just logged in; a later call logs
		// in its own user, so the last call made decides who the app shows recommendations to.
		new Request(0, "user/profile-modify.do", "POST", BaseBean.class, false, "nickname", nickname).request();
		return id;
	}

	private Activity main() {
		return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	static int rows(ListView lv) {
		// The list's adapter is wrapped with header and footer views, so the wrapped adapter's
		// count gives the data rows only.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	static View row(ListView lv, String nickname) {
		// Only children currently laid out are searched, so a row scrolled off screen gives null.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = lv.getChildAt(i).findViewById(R.id.txtNickname);
			if (t != null && nickname.equals(t.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	static View find(View v, String text) {
		// Searches depth-first and returns the first TextView whose text matches exactly, or null
		// when none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** waits until the requests sent so far have answered */
	static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in submission order, so the latch only counts down once
		// every task queued before it has finished; idling afterwards delivers their results on
		// the main thread. More than 10 seconds fails the test.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(String table, String fromId, String toId) {
		int n = 0;
		for (Map<String, Object> r : server.table(table)) {
			// Direction matters: a row from her to me is not counted for me to her.
			n += fromId.equals(r.get("fromId")) && toId.equals(r.get("toId")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void browsesTheOtherGenderByPageAndOpensAProfile() {
		for (int i = 1; i <= 12; i++) {
			user(2, "女" + i);
		}
		user(1, "男1");
		Activity main = main();
		ListView lv = list(main);
		// The first page holds 10 of the 12 women, and the male user is never listed to a male
		// viewer.
		waitFor(() -> rows(lv) == 10);
		assertEquals(null, row(lv, "男1"));
		// Each upward drag can load a further page; up to 20 drags are tried until all 12 rows are
		// present.
		for (int i = 0; i < 20 && rows(lv) < 12; i++) {
			drag(lv, 200, -600);
			waitFor(() -> true);
		}
		assertEquals(12, rows(lv));
		// Scrolling back to the top lays out the first row again so that it can be found and
		// clicked.
		lv.setSelection(0);
		waitFor(() -> row(lv, "女1") != null);
		row(lv, "女1").findViewById(R.id.layoutSearchItem).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ThridDataActivity.class.getName(), next.getComponent().getClassName());
		// The extra must be the id of the server user whose nickname is on the clicked row.
		assertEquals(server.users.values().stream().filter(u -> "女1".equals(u.get("nickname"))).findFirst().get().get("userId"),
				next.getStringExtra("extra_user_id"));
	}

	@Test
	public void emptyViewRetriesAndPullRefreshes() throws Exception {
		SimpleRegisterBean me = registerAndLogin(1);
		// With the network flag off the empty view shows the retry text; after the flag is turned
		// back on, clicking it reloads and shows the nobody-left text.
		FenteTix.isNetworkAvaliable = false;
		Activity main = main();
		TextView title = main.findViewById(R.id.txtEmtpyTitle);
		waitFor(() -> "网络连接失败，点击重试".equals(title.getText().toString()));
		FenteTix.isNetworkAvaliable = true;
		title.performClick();
		waitFor(() -> "没有可推荐的人了".equals(title.getText().toString()));
		user(2, "新来的");
		// Registering the new user switched the login, so the first user is logged in again before
		// the pull-down refresh.
		AccountManager.getInatance().login(me);
		drag(main.findViewById(R.id.list), 200, 600);
		waitFor(() -> rows(list(main)) == 1);
		assertEquals(View.GONE, main.findViewById(R.id.layoutEmpty).getVisibility());
	}

	@Test
	public void saysHiOnceFromARow() throws Exception {
		String her = user(2, "小红");
		String me = user(1, "我");
		ListView lv = list(main());
		waitFor(() -> row(lv, "小红") != null);
		row(lv, "小红").findViewById(R.id.imgHi).performClick();
		waitFor(() -> "打招呼成功".equals(toast()));
		assertEquals("sayhi", server.table("mails").get(0).get("kind"));
		// A second hi to the same user must not add a mail; drain waits for any request it queued
		// before counting, and the count must stay 1.
		row(lv, "小红").findViewById(R.id.imgHi).performClick();
		drain();
		assertEquals(1, count("mails", me, her));
	}

	@Test
	public void followsAndUnfollowsFromARow() {
		String her = user(2, "小红");
		String me = user(1, "我");
		ListView lv = list(main());
		waitFor(() -> row(lv, "小红") != null);
		row(lv, "小红").findViewById(R.id.imgAtt).performClick();
		// The same button toggles: the first click adds the follow row and the second removes it.
		waitFor(() -> count("follows", me, her) == 1);
		waitFor(() -> "关注成功".equals(toast()));
		row(lv, "小红").findViewById(R.id.imgAtt).performClick();
		waitFor(() -> count("follows", me, her) == 0);
	}

	@Test
	public void writesAMailFromARecommendation() {
		String her = user(2, "小红");
		user(1, "我");
		Activity main = main();
		waitFor(() -> row(list(main), "小红") != null);
		row(list(main), "小红").findViewById(R.id.layoutSearchItem).performClick();
		Activity profile = start(shadowOf(main).getNextStartedActivity());
		waitFor(() -> "小红".equals(((TextView) profile.findViewById(R.id.txtNickname)).getText().toString()));
		profile.findViewById(R.id.btnWriteLetter).performClick();
		Intent mail = shadowOf(profile).getNextStartedActivity();
		assertEquals(MailContentActivity.class.getName(), mail.getComponent().getClassName());
		assertEquals(her, mail.getStringExtra(MailContentActivity.EXTRA_OBJ_MEMBER_ID));
		assertTrue(mail.getBooleanExtra(MailContentActivity.EXTRA_IS_WRITE_LETTER, false));
	}

	@Test
	public void promotionBannerOpensOrClosesForTheDay() throws Exception {
		registerAndLogin(1);
		SPTool.put(SPTool.getUserIdAppKey("auto_say_hi_showen"), true);
		// the promotion of PayApi's sale "1"
		server.insert("activities", "activityDetailId", "1", "activityType", "1", "btnTxt", "去看看", "content", "七夕特惠");
		Activity main = main();
		View banner = main.findViewById(R.id.layoutSale);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("七夕特惠", ((TextView) main.findViewById(R.id.txtSaleDetail)).getText().toString());
		banner.performClick();
		Intent sale = shadowOf(main).getNextStartedActivity();
		assertEquals(SaleActivity.class.getName(), sale.getComponent().getClassName());
		assertEquals("1", sale.getStringExtra("extra_activity_detail_id"));
		assertEquals("1", sale.getStringExtra("extra_activity_type"));
		// Closing hides the banner for the day, so a new main activity, after its requests have
		// drained, still keeps it hidden.
		main.findViewById(R.id.imgClose).performClick();
		assertEquals(View.GONE, banner.getVisibility());
		Activity again = main();
		drain();
		assertEquals(View.GONE, again.findViewById(R.id.layoutSale).getVisibility());
	}

	@Test
	public void turnsOffAutoSayHiFromItsNotice() {
		String me = registerAndLogin(1).getData().getUserId();
		Activity main = main();
		View notice = main.findViewById(R.id.layoutAutoSayHiAd);
		assertEquals(View.VISIBLE, notice.getVisibility());
		main.findViewById(R.id.imgCloseAutoSayHiAd).performClick();
		// The close icon opens a confirmation dialog whose confirm button is found by its text.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// The server stores the setting as "0" under key "1" of the user's settings map;
		// getOrDefault covers a user with no settings yet.
		waitFor(() -> "0".equals(((Map<?, ?>) server.user(me).getOrDefault("settings", Map.of())).get("1")));
		assertEquals(View.GONE, notice.getVisibility());
		// A freshly started main activity no longer shows the notice.
		assertEquals(View.GONE, main().findViewById(R.id.layoutAutoSayHiAd).getVisibility());
	}

	@Test
	public void showsTodaysRecommendations() throws Exception {
		String her = user(2, "小红");
		server.users.get(her).putAll(Map.of("height", "170", "education", "4", "salary", "3"));
		user(1, "我");
		Activity main = main();
		waitFor(() -> row(list(main), "小红") != null);
		// the names, not the stored codes; without a photo, a default avatar that is served
		for (String shown : new String[] {"170cm", "本科", "5000～10000元"}) {
			assertNotNull(shown, text(row(list(main), "小红"), shown));
		}
		String avatar = (String) row(list(main), "小红").findViewById(R.id.imgPhoto).getTag();
		// The photo view's tag holds the avatar url; for a user without a photo it must be a
		// default avatar that the server answers with status 200.
		assertTrue(UrlTool.isDefaultAvatar(avatar));
		assertEquals(200, status(avatar));
		Activity today = start(new Intent(main, UserRecListActivity.class));
		ListView lv = list(today);
		waitFor(() -> row(lv, "小红") != null);
		// The today list also shows a region for the same user, which the main list is not checked
		// for.
		assertNotNull(text(row(lv, "小红"), "广东"));
		// The only other-gender user is the single row.
		assertEquals(1, rows(lv));
		row(lv, "小红").findViewById(R.id.layoutItem).performClick();
		assertEquals(her, shadowOf(today).getNextStartedActivity().getStringExtra("extra_user_id"));
	}

	@Test
	public void cupidArrowGreetsTheNewUsersShown() {
		String a = user(2, "甲");
		String b = user(2, "乙");
		String me = user(1, "我");
		Activity rec = start(new Intent(RuntimeEnvironment.getApplication(), RecNewActivity.class)
				.putExtra(RecNewActivity.EXTRA_NEW_REC_TYPE, RecNewActivity.NEW_REC_TYPE_NORMAL));
		GridView grid = rec.findViewById(R.id.gridView);
		// Only the two women appear in the grid, since the male viewer is excluded.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		rec.findViewById(R.id.btnSayHi).performClick();
		// Saying hi finishes the activity, after which exactly one mail to each user shown must
		// exist.
		waitFor(rec::isFinishing);
		assertEquals(1, count("mails", me, a));
		assertEquals(1, count("mails", me, b));
	}
}
