/*
 * Drives the goddess screen of a female user against the test server. Each test seeds server
 * tables such as visits, say-hi mails, follows and check-ins, opens the screen through an intent,
 * and reads either the task page (index 0) or the ranking page (index 1) of its pager. Both pages
 * load asynchronously, so every lookup goes through page(), which waits for an anchor view to show
 * and then searches only inside that page's root. Check-ins, cupid arrows and prize claims are
 * clicked through the UI and then repeated with a direct POST, so the tests check both the screen
 * state and the server's refusal of a second try.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.MainActivity;
import com.fentetix.activity.NsActivity;
import com.fentetix.activity.NsPrizeActivity;
import com.fentetix.activity.NsPrizeListActivity;
import com.fentetix.activity.NsPrizeSuccActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.activity.VerifyMobileActivity;
import com.fentetix.http.Request;
import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class GoddessTest extends AppTestBase {

	/**
	 * Milliseconds in one day, used to backdate seeded rows: in these tests now − 7 × DAY counts
	 * as last week, and now − 21 × DAY counts in neither week the ranking shows.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private String user(int gender) {
		// Registers and logs in a new user with the given gender code and returns the server's id
		// for that user; the tests call it last for the woman whose screen they open.
		return registerAndLogin(gender).getData().getUserId();
	}

	/** n say-hi mails from one user to another, sent at the given time */
	private void sayHi(String from, String to, int n, long time) {
		// Each pass inserts a separate unread say-hi row with a fresh id, so n rows count as n
		// greetings; for example, n = 3 backdated three weeks adds nothing to the current week.
		for (int i = 0; i < n; i++) {
			server.insert("mails", "emailId", server.newId(), "fromId", from, "toId", to, "content", "你好", "sendTime", time,
					"isRead", false, "kind", "sayhi");
		}
	}

	/** the goddess screen, as the inbox banner opens it */
	private Activity openGoddess() {
		return start(new Intent(RuntimeEnvironment.getApplication(), NsActivity.class));
	}

	/** a view of one of the two pages (0 tasks, 1 ranking), once the page has loaded */
	private View page(Activity ns, int index, int id) {
		ViewPager pager = (ViewPager) ns.findViewById(R.id.pager);
		// Page 0 is recognised by txtCharm1 and page 1 by txtCharmCount; the anchors are only
		// located here and their text is not read.
		int anchor = index == 0 ? R.id.txtCharm1 : R.id.txtCharmCount;
		// the page's root shows once its data is in
		waitFor(() -> pager.findViewById(anchor) != null && pager.findViewById(anchor).isShown());
		// Searching from the page root keeps ids that appear on both pages or in list rows, such
		// as textView2, from resolving on the wrong page.
		return root(pager, pager.findViewById(anchor)).findViewById(id);
	}

	/**
	 * Climbs parents from v until it reaches a direct child of the pager; v must lie inside the
	 * pager, otherwise the loop runs past the top of the view tree.
	 */
	private static View root(ViewPager pager, View v) {
		while (v.getParent() != pager) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** all texts of a dialog */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails the test if the most recent dialog has already been dismissed.
		assertTrue(d.isShowing());
		return texts(d.getWindow().getDecorView());
	}

	private static String texts(View v) {
		// Depth-first walk that puts a space after each child's text, so callers can search the
		// result with contains(); leaves that are not TextViews add an empty piece.
		if (v instanceof ViewGroup) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
			}
			return b.toString();
		}
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	private BaseBean post(String url, String... params) {
		// Sends the request straight to the server without the screen, so the test can read the
		// server's message for an action already done through the UI.
		return (BaseBean) new Request(0, url, "POST", BaseBean.class, false, params).request();
	}

	@Test
	public void dailyTasksShowTodaysCharmAndCheckInOnce() {
		String man = user(1);
		// me is registered after the man, so the goddess screen opens for her.
		String me = user(2);
		for (int i = 0; i < 3; i++) {
			server.insert("visits", "fromId", man, "toId", me, "time", System.currentTimeMillis());
		}
		sayHi(man, me, 1, System.currentTimeMillis());
		Activity ns = openGoddess();
		// 3 visits x1 + 1 say-hi x2; left: check-in 10, cupid 5, say-hi 18, mail 30, follow 20, visit 7
		assertEquals("今日已得5魅力值", text(page(ns, 0, R.id.txtCharm1)));
		// The remaining amounts listed above add up to 10 + 5 + 18 + 30 + 20 + 7 = 90.
		assertEquals("还有90魅力值可得", text(page(ns, 0, R.id.txtCharm2)));
		assertEquals(ns.getString(R.string.ns_tip0), text(page(ns, 0, R.id.textView2)));
		assertEquals("今天打卡可得10魅力值", text(page(ns, 0, R.id.txtCharmTip)));
		TextView daka = (TextView) page(ns, 0, R.id.textView3);
		daka.performClick();
		// The label change shows that the check-in response has been handled; the dialog and the
		// disabled button are checked only after it.
		waitFor(() -> "已打卡".equals(daka.getText().toString()));
		assertTrue(dialogText().contains("已连续打卡1天，魅力值+10"));
		assertFalse(daka.isEnabled());
		// The 5 earned before plus the check-in's 10 gives 15.
		assertEquals("今日已得15魅力值", text(page(ns, 0, R.id.txtCharm1)));
		assertEquals(ns.getString(R.string.ns_tip1), text(page(ns, 0, R.id.textView2)));
		// Exactly one check-in row is stored for today.
		assertEquals(1, server.table("nsDaka").size());
		// the leaderboard page reloads with the new charm
		waitFor(() -> "15".equals(text(page(ns, 1, R.id.txtWeekCharm))));

		// once a day: the reopened page shows it done, and the server refuses another
		TextView again = (TextView) page(openGoddess(), 0, R.id.textView3);
		// A freshly opened screen shows the done state, so it comes from the server and not from
		// the first screen's views.
		assertEquals("已打卡", again.getText().toString());
		assertFalse(again.isEnabled());
		assertEquals("今天已经打过卡了", post("/app/nvshen/daka.do").getMsg());
	}

	@Test
	public void checkInsInARowEarnMore() {
		String me = user(2);
		for (int d = 1; d <= 2; d++) {
			// Check-ins yesterday and the day before, plus one four days back: the missing third
			// day breaks the run, so today's check-in makes a 3-day streak, not 4.
			server.insert("nsDaka", "userId", me, "time", System.currentTimeMillis() - d * DAY, "score", 10);
		}
		server.insert("nsDaka", "userId", me, "time", System.currentTimeMillis() - 4 * DAY, "score", 10);
		Activity ns = openGoddess();
		assertEquals(ns.getString(R.string.ns_tip2), text(page(ns, 0, R.id.textView2)));
		page(ns, 0, R.id.textView3).performClick();
		waitFor(() -> !page(ns, 0, R.id.textView3).isEnabled());
		// A 3-day streak earns 20, against the 10 of a first day.
		assertTrue(dialogText().contains("已连续打卡3天，魅力值+20"));
	}

	@Test
	public void cupidArrowGreetsTheShownUsersOnceAndAutoSayHiTurnsOn() {
		String m1 = user(1), m2 = user(1), me = user(2);
		server.insert("mails", "emailId", "1", "fromId", me, "toId", m1, "content", "你好", "sendTime", 1L, "isRead", true,
				"kind", "mail");
		Activity ns = openGoddess();
		View shoot = page(ns, 0, R.id.btnShoot);
		assertTrue(shoot.isEnabled());
		shoot.performClick();
		// The button disables once the server has answered the shot.
		waitFor(() -> !shoot.isEnabled());
		assertEquals(ns.getString(R.string.txt_cupid_success), toast());
		// m1 already had a mail from me, so only m2 is shot
		int cupids = 0;
		for (Map<String, Object> m : server.table("mails")) {
			if ("cupid".equals(m.get("kind"))) {
				cupids++;
				assertEquals(m2, m.get("toId"));
			}
		}
		assertEquals(1, cupids);
		// A second shot on the same day is refused, even though it names m1, who was skipped the
		// first time.
		assertEquals("今天已经射出过丘比特之箭了", post("email/send-cupid-arrow.do", "objMemberIds", m1 + ",", "content", "1").getMsg());
		// On a newly opened screen the shot counts as the 5-charm cupid task.
		assertEquals("今日已得5魅力值", text(page(openGoddess(), 0, R.id.txtCharm1)));

		// Gives me an empty settings map, so the only key afterwards is the one the switch writes:
		// "1" under key "1".
		server.user(me).put("settings", new java.util.HashMap<String, String>());
		page(ns, 0, R.id.cbCupid).performClick();
		waitFor(() -> "1".equals(((Map<?, ?>) server.user(me).get("settings")).get("1")));
		waitFor(() -> text(page(ns, 0, R.id.txtCupid)).startsWith("已开启丘比特之箭"));
		assertEquals(ns.getString(R.string.txt_cupid_switch), toast());
	}

	@Test
	public void earnCharmGoesToTheMailTabAndThePrizeListShowsTheCatalogue() {
		user(2);
		Activity ns = openGoddess();
		page(ns, 0, R.id.btnCharm).performClick();
		Intent main = shadowOf(ns).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The earn button goes back to MainActivity with extra_activity_from 1 and CLEAR_TOP, so
		// an existing main screen is reused and the activities above it are cleared.
		assertEquals(1, main.getIntExtra("extra_activity_from", 0));
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		page(ns, 0, R.id.layoutPrize).performClick();
		Intent next = shadowOf(ns).getNextStartedActivity();
		assertEquals(NsPrizeListActivity.class.getName(), next.getComponent().getClassName());
		Activity list = start(next);
		// The prize list fills its grids asynchronously; waiting for gridView4 to hold one item
		// marks the load, after which gridView1 and gridView3 hold three items each.
		waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.gridView4)).getCount() == 1);
		assertEquals(3, ((AdapterView<?>) list.findViewById(R.id.gridView1)).getCount());
		assertEquals(3, ((AdapterView<?>) list.findViewById(R.id.gridView3)).getCount());
		assertEquals("第4～10名奖品：鲜花礼盒", text(list.findViewById(R.id.txtTitle)));
	}

	@Test
	public void leaderboardRanksTheWeeksCharmAndOpensProfiles() {
		String man = user(1), her = user(2), me = user(2);
		// Six visits give her 6 charm this week. My only current-week credit is the follow,
		// because the three say-hi mails are three weeks old.
		for (int i = 0; i < 6; i++) {
			server.insert("visits", "fromId", man, "toId", her, "time", System.currentTimeMillis());
		}
		server.insert("follows", "fromId", man, "toId", me, "time", System.currentTimeMillis());
		sayHi(man, me, 3, System.currentTimeMillis() - 21 * DAY);
		Activity ns = openGoddess();
		assertEquals("5", text(page(ns, 1, R.id.txtWeekCharm)));
		assertEquals("11", text(page(ns, 1, R.id.txtCharmCount)));
		assertEquals("2", text(page(ns, 1, R.id.txtWeekRank)));
		assertEquals("0", text(page(ns, 1, R.id.txtLastRank)));
		assertFalse(page(ns, 1, R.id.button1).isEnabled());
		ListView list = ((PullToRefreshListView) page(ns, 1, R.id.list)).getRefreshableView();
		// Counts only data rows, because the pull-to-refresh list adds header and footer views to
		// its adapter.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The first position after the headers holds the top-ranked user.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("1", text(first.findViewById(R.id.txtOrder)));
		assertEquals(server.user(her).get("nickname"), text(first.findViewById(R.id.txtName)));
		assertEquals("6", text(first.findViewById(R.id.textView2)));
		first.findViewById(R.id.imgPhoto).performClick();
		Intent profile = shadowOf(ns).getNextStartedActivity();
		assertEquals(ThridDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(her, profile.getStringExtra("extra_user_id"));

		page(ns, 1, R.id.txtRule).performClick();
		assertTrue(dialogText().contains("详细规则"));
	}

	@Test
	public void lastWeeksGoddessClaimsHerPrizeOnceWithAVerifiedMobile() {
		String man = user(1), me = user(2);
		// Two say-hi mails a week ago give me 2 × 2 = 4 charm last week and first place, which
		// enables the claim button.
		sayHi(man, me, 2, System.currentTimeMillis() - 7 * DAY);
		Activity ns = openGoddess();
		View prize = page(ns, 1, R.id.button1);
		assertTrue(prize.isEnabled());
		prize.performClick();
		Intent intent = shadowOf(ns).getNextStartedActivity();
		// Built through a controller rather than start(), so the test can pause and resume the
		// screen after the mobile is set.
		ActivityController<NsPrizeActivity> c = Robolectric.buildActivity(NsPrizeActivity.class, intent).setup();
		Activity claim = c.get();
		waitFor(() -> ((AdapterView<?>) claim.findViewById(R.id.gridView1)).getCount() == 3);
		assertEquals("您上周的排名是：第1名    魅力值：4", text(claim.findViewById(R.id.textView2)));

		// no verified mobile yet: the dialog leads to the verification, then the page reloads
		claim.findViewById(R.id.btnSure).performClick();
		assertTrue(dialogText().contains("请先认证手机号码"));
		RecommendTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		assertEquals(VerifyMobileActivity.class.getName(), shadowOf(claim).getNextStartedActivity().getComponent().getClassName());
		// Sets the mobile directly on the server user; pausing and resuming the claim screen makes
		// it reload and show the masked number.
		server.user(me).put("mobile", "13812345678");
		c.pause().resume();
		waitFor(() -> text(claim.findViewById(R.id.textView3)).contains("138******78"));

		// a prize must be chosen first
		claim.findViewById(R.id.btnSure).performClick();
		assertEquals("请选择奖品", toast());
		AdapterView<?> grid = (AdapterView<?>) claim.findViewById(R.id.gridView1);
		// Clicking the second prize cell chooses prizeId "2", as the stored claim and the success
		// image name confirm.
		grid.getAdapter().getView(1, null, grid).performClick();
		claim.findViewById(R.id.btnSure).performClick();
		waitFor(claim::isFinishing);
		Intent succ = shadowOf(claim).getNextStartedActivity();
		assertEquals(NsPrizeSuccActivity.class.getName(), succ.getComponent().getClassName());
		assertEquals("2", server.table("nsClaims").get(0).get("prizeId"));
		assertTrue(succ.getStringExtra("ns_prize_url").endsWith("prize2.png"));
		assertTrue(text(start(succ).findViewById(R.id.textView2)).contains("13812345678"));
		waitFor(() -> "已领奖品".equals(text(prize)));
		assertFalse(prize.isEnabled());
		// A second claim is refused even when it names a different prize.
		assertEquals("奖品已经领过了", post("/app/nvshen/receive-prize.do", "prizeId", "1").getMsg());
	}
}
