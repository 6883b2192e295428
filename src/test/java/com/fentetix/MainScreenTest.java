/*
 * Runs MainActivity under Robolectric against the test server and checks the main screen's
 * behaviour. The tests cover tab switching and reloading a recommend list that failed while the
 * network flag was off, and the mail badge following the server's unread count. They also cover
 * the routing of the `extra_activity_from` values that pushes and other screens send, and the
 * two-press back exit. Each test logs in first through the base class, then builds the activity
 * with `main`. Tab state is read through `shows`.
 */
package com.fentetix;

import static com.fentetix.RecommendTest.list;
import static com.fentetix.RecommendTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fentetix.activity.Html5Activity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.NsActivity;
import com.fentetix.activity.OrigamiEnterActivity;
import com.fentetix.activity.SaleActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.fragment.MailFragment;
import com.fentetix.fragment.MeFragmentNew;
import com.fentetix.fragment.RecommendFragment2;
import com.fentetix.fragment.SearchFragemnt;
import com.fentetix.http.Request;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: tabs, the mail badge, the extras pushes and other screens send, back to leave. */
public class MainScreenTest extends AppTestBase {

	/**
	 * Points the given intent at MainActivity, so the caller's intent object is changed. `setup()`
	 * runs the activity through create, start and resume before returning the controller.
	 */
	private ActivityController<MainActivity> main(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
	}

	/**
	 * Returns false both when the tab's fragment was never created, so the cache returns null, and
	 * when it exists but is hidden.
	 */
	private static boolean shows(MainActivity main, Class<?> tab) {
		return main.getBaseFragmentForCache(tab) != null && main.getBaseFragmentForCache(tab).isVisible();
	}

	@Test
	public void switchesTabsAndReloadsAFailedRecommendList() {
		// Gives the second account the nickname 小红 so that the recommend list seen by account 1
		// later has a row that can be found by that name.
		registerAndLogin(2);
		new Request(0, "user/profile-modify.do", "POST", BaseBean.class, false, "nickname", "小红").request();
		registerAndLogin(1);
		// With the app's network flag off, the first recommend load fails and leaves the retry
		// text in the empty view.
		FenteTix.isNetworkAvaliable = false;
		MainActivity main = main(new Intent()).get();
		TextView empty = main.findViewById(R.id.txtEmtpyTitle);
		waitFor(() -> "网络连接失败，点击重试".equals(empty.getText().toString()));
		int[] buttons = {R.id.btnSearch, R.id.btnMail, R.id.btnMe};
		Class<?>[] tabs = {SearchFragemnt.class, MailFragment.class, MeFragmentNew.class};
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			// Its condition already holds, so this only gives the click's pending work whatever
			// single pass `waitFor` runs before the checks.
			waitFor(() -> true);
			assertTrue(shows(main, tabs[i]));
			assertFalse(shows(main, RecommendFragment2.class));
		}
		// The reload in the check that follows can succeed only after the network flag is back on.
		// Clicking the recommend button retries the load as well as showing its tab.
		FenteTix.isNetworkAvaliable = true;
		main.findViewById(R.id.btnRecommend).performClick();
		waitFor(() -> row(list(main), "小红") != null);
		assertTrue(shows(main, RecommendFragment2.class));
		assertFalse(shows(main, MeFragmentNew.class));
	}

	@Test
	public void mailBadgeFollowsTheUnreadCount() {
		// Account 2 is the sender and account 1 is left logged in as the receiver, so mail
		// inserted from 2 to 1 counts as unread for the screen.
		String her = registerAndLogin(2).getData().getUserId();
		String me = registerAndLogin(1).getData().getUserId();
		server.insert("mails", "emailId", server.newId(), "fromId", her, "toId", me, "content", "你好", "sendTime",
				System.currentTimeMillis(), "isRead", false, "kind", "mail");
		MainActivity main = main(new Intent()).get();
		TextView badge = main.findViewById(R.id.txtIconUnread);
		waitFor(() -> "1".equals(badge.getText().toString()) && badge.isShown());
		server.insert("mails", "emailId", server.newId(), "fromId", her, "toId", me, "content", "在吗", "sendTime",
				System.currentTimeMillis(), "isRead", false, "kind", "mail");
		// The second insert alone does not change the badge. This broadcast makes the activity ask
		// for the count again, which takes the badge from 1 to 2.
		main.sendBroadcast(new Intent("action_request_unread_count"));
		waitFor(() -> "2".equals(badge.getText().toString()));
	}

	@Test
	public void pushExtrasOpenTheirTargets() {
		registerAndLogin(1);
		// The value 3 on the launch intent selects the search tab at creation. A later `newIntent`
		// with 1 switches to the mail tab.
		ActivityController<MainActivity> c = main(new Intent().putExtra("extra_activity_from", 3));
		MainActivity main = c.get();
		assertTrue(shows(main, SearchFragemnt.class));
		c.newIntent(new Intent().putExtra("extra_activity_from", 1));
		assertTrue(shows(main, MailFragment.class));
		// Each row holds a `from` value, the activity it must start, and the extra that has to
		// carry the id through, or null when none is checked.
		Object[][] targets = {{7, ThridDataActivity.class, "extra_user_id"}, {4, SaleActivity.class, "extra_activity_detail_id"},
				{12, Html5Activity.class, "extra_data"}, {9, NsActivity.class, null}, {20, OrigamiEnterActivity.class, null}};
		for (Object[] t : targets) {
			// All three id extras are set to 42 on every intent, so whichever one a target reads
			// can be compared to the same value.
			c.newIntent(new Intent().putExtra("extra_activity_from", (Integer) t[0]).putExtra("extra_user_id", "42")
					.putExtra("extra_activity_detail_id", "42").putExtra("extra_data", "42"));
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
			assertTrue(t[2] == null || "42".equals(next.getStringExtra((String) t[2])));
		}
		// Starting the other screens leaves the tab chosen by the last tab-selecting intent in
		// place.
		assertTrue(shows(main, MailFragment.class));
	}

	@Test
	public void backLeavesOnlyWhenPressedTwice() {
		registerAndLogin(1);
		MainActivity main = main(new Intent()).get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and only shows the toast. The second press, sent at once
		// with no time advanced, finishes the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
