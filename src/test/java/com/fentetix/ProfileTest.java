/*
 * Covers what an account sees of other users: the profile screen, photos shown full screen,
 * stepping to the next recommended user, reports, follows, visitor lists and the VIP gates on
 * them. `user` registers an account, logs in as it and sets its nickname, so the account created
 * last acts in each test unless the session is switched with `AccountManager`. `has` scans a
 * server table for a row from one account to another, and the tests use it to check visits,
 * follows, mails and greetings. The list helpers `list`, `row`, `rows`, `find` and `drain` come
 * from `RecommendTest`.
 */
package com.fentetix;

import static com.fentetix.RecommendTest.list;
import static com.fentetix.RecommendTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.MainActivity;
import com.fentetix.activity.PhotoViewActivity;
import com.fentetix.activity.RecNewActivity;
import com.fentetix.activity.ReportDetailActivtiy;
import com.fentetix.activity.ReportListActivtiy;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.activity.UserDataListActivity;
import com.fentetix.http.Request;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.SimpleRegisterBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Other users: profiles, photos, next user, report, follows and visitors. */
public class ProfileTest extends AppTestBase {

	/**
	 * `registerAndLogin` switches the session to the new account, so the nickname request below
	 * changes that account.
	 */
	private SimpleRegisterBean user(int gender, String nickname) {
		SimpleRegisterBean bean = registerAndLogin(gender);
		new Request(0, "user/profile-modify.do", "POST", BaseBean.class, false, "nickname", nickname).request();
		return bean;
	}

	private static String id(SimpleRegisterBean bean) {
		return bean.getData().getUserId();
	}

	private Activity profile(String userId) {
		// The profile is loaded by user id; the screen counts as ready once its content layout is
		// shown.
		Activity a = start(new Intent(RuntimeEnvironment.getApplication(), ThridDataActivity.class).putExtra("extra_user_id", userId));
		waitFor(() -> a.findViewById(R.id.layoutContent).isShown());
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Activity open(String type) {
		// Opens the user list screen in the given mode, such as visitors, followed or followers.
		return start(new Intent(RuntimeEnvironment.getApplication(), UserDataListActivity.class)
				.putExtra(UserDataListActivity.EXTRA_DATA_TYPE, type));
	}

	private void vip() {
		// The member type is set both on the server and in the cached account, so the screens and
		// the server agree.
		server.user(FenteTix.loginAccount.getUserId()).put("memberType", ",18,");
		FenteTix.loginAccount.setMemberType(",18,");
	}

	private boolean has(String table, SimpleRegisterBean from, SimpleRegisterBean to) {
		// Linear scan that returns true at the first row matching both ids and false for an empty
		// table.
		for (Map<String, Object> r : server.table(table)) {
			if (id(from).equals(r.get("fromId")) && id(to).equals(r.get("toId"))) {
				return true;
			}
		}
		return false;
	}

	private void photo(SimpleRegisterBean owner, String name) {
		// Adds the photo without the upload endpoint: a one-byte file plus a photo row that is not
		// the avatar.
		server.files.put("photos/" + name, new byte[] {1});
		server.insert("photos", "photoId", server.newId(), "userId", id(owner), "url", server.url() + "photos/" + name, "avatar", false,
				"time", System.currentTimeMillis());
	}

	@Test
	public void showsAProfileAndRecordsTheVisit() {
		SimpleRegisterBean her = user(2, "小红");
		// This still changes her profile, because she is the account logged in at this point.
		new Request(0, "user/profile-modify.do", "POST", BaseBean.class, false, "salary", "3", "occupation", "101").request();
		SimpleRegisterBean me = user(1, "阿明");
		// Opening her profile as the second account records a visit from him to her.
		Activity p = profile(id(her));
		assertEquals("小红", text(p, R.id.txtNickname));
		// salary and occupation show their names
		assertNotNull(RecommendTest.find(p.findViewById(R.id.layoutDetailList), "5000～10000元"));
		assertNotNull(RecommendTest.find(p.findViewById(R.id.layoutDetailList), "销售总监"));
		// The age shown is built from the server's age value plus a suffix.
		assertEquals(server.user(id(her)).get("age") + "岁", text(p, R.id.txtAge));
		assertEquals("VIP特权", text(p, R.id.onlinestatus));
		assertTrue(has("visits", me, her));
	}

	@Test
	public void followsUnfollowsAndSaysHiFromTheProfile() {
		SimpleRegisterBean her = user(2, "小红");
		SimpleRegisterBean me = user(1, "阿明");
		Activity p = profile(id(her));
		p.findViewById(R.id.btnAttention).performClick();
		waitFor(() -> "已关注".equals(text(p, R.id.btnAttention)));
		assertTrue(has("follows", me, her));
		// The dialog shown after following is dismissed so that the next dialog is the unfollow
		// confirmation.
		ShadowDialog.getLatestDialog().dismiss();
		p.findViewById(R.id.btnAttention).performClick();
		// Unfollowing asks for confirmation, and the follow row goes after the confirm button is
		// tapped.
		RecommendTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> "关注她".equals(text(p, R.id.btnAttention)));
		assertFalse(has("follows", me, her));
		p.findViewById(R.id.btnSayHi).performClick();
		waitFor(() -> has("mails", me, her));
		waitFor(() -> "打招呼成功".equals(toast()));
	}

	@Test
	public void showsDetailsAndPhotosFullScreen() {
		SimpleRegisterBean him = user(1, "阿甲");
		new Request(0, "user/profile-modify.do", "POST", BaseBean.class, false, "introduce", "喜欢旅行", "occupation", "101").request();
		new Request(0, "user/modify-lables.do", "POST", BaseBean.class, false, "interestLables", "1").request();
		new Request(0, "user/modify-lables.do", "POST", BaseBean.class, false, "featureLables", "2").request();
		// Three photos go in directly, so the album count reads 3.
		photo(him, "a.jpg");
		photo(him, "b.jpg");
		photo(him, "c.jpg");
		// The second account logs in and views the first.
		user(2, "阿明");
		// No user id is passed; the screen is opened with a recommendation position instead.
		Activity p = start(new Intent(RuntimeEnvironment.getApplication(), ThridDataActivity.class)
				.putExtra(ThridDataActivity.EXTRA_RECOMMEND_POSITION, 1).putExtra(ThridDataActivity.EXTRA_IS_NEXTENABLE, true));
		waitFor(() -> "相册(3)".equals(text(p, R.id.txtAvatarCount)));
		assertEquals("他的标签", text(p, R.id.tag_title));
		assertNotNull(RecommendTest.find(p.findViewById(R.id.tag), p.getResources().getStringArray(R.array.interest_tag)[0]));
		// Interest label 1 shows item 0 of its array and feature label 2 shows item 1, so each id
		// maps to index id minus one.
		assertNotNull(RecommendTest.find(p.findViewById(R.id.tag), p.getResources().getStringArray(R.array.specific_tag_male)[1]));
		assertNotNull(RecommendTest.find(p.findViewById(R.id.layoutDetailList), "喜欢旅行"));
		assertNotNull(RecommendTest.find(p.findViewById(R.id.layoutDetailList), "销售总监"));
		assertEquals(3, ((ViewGroup) p.findViewById(R.id.layoutAvatarList)).getChildCount());
		p.findViewById(R.id.avatar_layout_2).performClick();
		Intent intent = shadowOf(p).getNextStartedActivity();
		assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity photos = start(intent);
		// Tapping the second photo opens the viewer on it, and the counter reads its position plus
		// one.
		assertEquals("2/3", text(photos, R.id.txtImgCount));
		((ViewPager) photos.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("3/3", text(photos, R.id.txtImgCount));
	}

	@Test
	public void stepsToTheNextRecommendedUser() {
		SimpleRegisterBean last = null;
		// Twelve accounts are created; `last` ends as the twelfth, the one the step below reaches.
		for (int i = 1; i <= 12; i++) {
			last = user(1, "男" + i);
		}
		SimpleRegisterBean second = last;
		SimpleRegisterBean me = user(2, "阿明");
		Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ListView lv = list(main);
		// The first page shows ten rows.
		waitFor(() -> RecommendTest.rows(lv) == 10);
		// a row of the second page steps on from its place in the whole list
		for (int i = 0; i < 20 && row(lv, "男11") == null; i++) {
			// Each drag may load the next page; the loop stops once the eleventh user's row
			// appears or after twenty drags.
			drag(lv, 200, -600);
			waitFor(() -> true);
		}
		row(lv, "男11").findViewById(R.id.layoutSearchItem).performClick();
		Activity first = start(shadowOf(main).getNextStartedActivity());
		waitFor(() -> "男11".equals(text(first, R.id.txtNickname)));
		first.findViewById(R.id.btnSayHi).performClick();
		// Greeting from this screen closes it and starts the next profile.
		assertTrue(first.isFinishing());
		Intent next = shadowOf(first).getNextStartedActivity();
		// The next profile's position is 12, the place right after the eleventh user in the whole
		// list.
		assertEquals(12, next.getIntExtra(ThridDataActivity.EXTRA_RECOMMEND_POSITION, 0));
		Activity p = start(next);
		waitFor(() -> "男12".equals(text(p, R.id.txtNickname)));
		// Opening the next profile records a visit to the twelfth user.
		assertTrue(has("visits", me, second));
	}

	@Test
	public void reportsAUserWithOrWithoutDetail() {
		SimpleRegisterBean her = user(2, "小红");
		SimpleRegisterBean me = user(1, "阿明");
		Activity reasons = start(new Intent(RuntimeEnvironment.getApplication(), ReportListActivtiy.class).putExtra("extra_user_id", id(her)));
		ViewGroup items = reasons.findViewById(R.id.layoutItems);
		// The first reason is sent at once, with no detail.
		items.getChildAt(0).performClick();
		waitFor(() -> server.table("reports").size() == 1);
		waitFor(() -> shadowOf(reasons).peekNextStartedActivity() != null);
		// The screen started next carries the clear-top-finish flag.
		assertTrue(shadowOf(reasons).getNextStartedActivity().getBooleanExtra("extra_clear_top_finish", false));
		items.getChildAt(1).performClick();
		// The second reason opens the detail screen instead of sending straight away.
		Activity detail = start(shadowOf(reasons).getNextStartedActivity());
		assertTrue(detail instanceof ReportDetailActivtiy);
		((EditText) detail.findViewById(R.id.editReportDetail)).setText("一直发广告");
		detail.findViewById(R.id.btnReport).performClick();
		waitFor(() -> server.table("reports").size() == 2);
		Map<String, Object> r = server.table("reports").get(1);
		assertEquals(id(me), r.get("fromId"));
		// The reason is saved as its row plus one: row 1 saves "2".
		assertEquals("2", r.get("reason"));
		assertEquals("一直发广告", r.get("detail"));
	}

	@Test
	public void listsWhoViewedMeWhomIFollowAndWhoFollowsMe() {
		SimpleRegisterBean her = user(2, "小红");
		SimpleRegisterBean me = user(1, "阿明");
		// A height is set on the acting account so that the lists can show it.
		server.user(id(me)).put("height", "170");
		// Opening her profile records a visit, and following her adds a follow row, so she appears
		// in both of her lists.
		profile(id(her)).findViewById(R.id.btnAttention).performClick();
		waitFor(() -> has("follows", me, her));
		// The session switches to her and she is made VIP, so the lists show rows instead of the
		// upsell.
		AccountManager.getInatance().login(her);
		vip();
		for (String type : new String[] {UserDataListActivity.TYPE_LOOK_ME, UserDataListActivity.TYPE_ATTENTION_ME}) {
			Activity a = open(type);
			waitFor(() -> row(list(a), "阿明") != null);
			// the city's name, not its code
			assertNotNull(text(row(list(a), "阿明"), "广东"));
			assertNotNull(text(row(list(a), "阿明"), "170cm"));
			row(list(a), "阿明").findViewById(R.id.layoutSearchItem).performClick();
			// Tapping a row opens that user's profile by id.
			assertEquals(id(me), shadowOf(a).getNextStartedActivity().getStringExtra("extra_user_id"));
		}
		// Switching back to the first account shows whom he follows.
		AccountManager.getInatance().login(me);
		Activity mine = open(UserDataListActivity.TYPE_ATTENTION);
		waitFor(() -> row(list(mine), "小红") != null);
		// no height given: none shown
		assertNull(text(row(list(mine), "小红"), "cm"));
		// The row's first button unfollows, which removes the server row.
		row(list(mine), "小红").findViewById(R.id.btnItem1).performClick();
		waitFor(() -> !has("follows", me, her));
		waitFor(() -> "你还没有关注任何人".equals(text(mine, R.id.txtEmptyTitle)));
		// with nobody left, a button shows that opens the recommendations
		assertTrue(mine.findViewById(R.id.btnEmptyButtonItem2).isShown());
		assertEquals(RecNewActivity.class.getName(), clicked(mine, mine.findViewById(R.id.btnEmptyButtonItem2)).getComponent().getClassName());
	}

	@Test
	public void nonVipSeesTheCountAndTheUpsell() {
		SimpleRegisterBean her = user(2, "小红");
		// The acting account gets an avatar; the profile view below records a visit from it.
		server.users.get(id(user(1, "阿明"))).put("avatar", server.url() + "me.jpg");
		profile(id(her));
		AccountManager.getInatance().login(her);
		Activity a = open(UserDataListActivity.TYPE_LOOK_ME);
		waitFor(() -> text(a, R.id.txtUnitCount).contains("共有1人看过你"));
		// For an account that is not VIP, only the count is shown and the list stays hidden.
		assertEquals(android.view.View.GONE, a.findViewById(R.id.list).getVisibility());
		a.findViewById(R.id.btnEmptyButton).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(ServicePriceActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen is opened with service source 5.
		assertEquals(5, pay.getIntExtra("extra_service_from", 0));
	}

	@Test
	public void followUpsellShowsAtMostTwiceToNonVip() {
		String[] ids = new String[3];
		// Three accounts are created, each one followed once below.
		for (int i = 0; i < 3; i++) {
			ids[i] = id(user(2, "女" + i));
		}
		user(1, "阿明");
		int upsells = 0;
		for (String id : ids) {
			// The follow dialog is counted only while it shows and contains the success text;
			// dismissed dialogs are not showing, so they are not counted twice.
			Activity p = profile(id);
			p.findViewById(R.id.btnAttention).performClick();
			waitFor(() -> "已关注".equals(text(p, R.id.btnAttention)));
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && RecommendTest.find(d.getWindow().getDecorView(), "关注成功") != null) {
				upsells++;
				d.dismiss();
			}
		}
		// Three follows show the upsell twice.
		assertEquals(2, upsells);
	}

	@Test
	public void missingUserOrReportTargetClosesTheScreen() {
		user(1, "阿明");
		// An id with no user on the server closes the profile screen.
		Activity p = start(new Intent(RuntimeEnvironment.getApplication(), ThridDataActivity.class).putExtra("extra_user_id", "404"));
		waitFor(p::isFinishing);
		// Without a user id the report screen closes at once.
		assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), ReportListActivtiy.class)).isFinishing());
	}

	@Test
	public void visitorListNeedsLoginAndKeepsNoStaleCopyOffline() throws Exception {
		SimpleRegisterBean her = user(2, "小红");
		// Each new account logs in and loads her profile, so she gets 21 visits.
		for (int i = 0; i < 21; i++) {
			registerAndLogin(1);
			new Request(0, "user/new-profile.do", "POST", BaseBean.class, false, "userId", id(her)).request();
		}
		AccountManager.getInatance().login(her);
		vip();
		Activity a = open(UserDataListActivity.TYPE_LOOK_ME);
		// Twenty visits fill the first page.
		waitFor(() -> RecommendTest.rows(list(a)) == 20);
		FenteTix.isNetworkAvaliable = false;
		Activity offline = open(UserDataListActivity.TYPE_LOOK_ME);
		RecommendTest.drain();
		// With the network off and the queued work drained, the list shows no rows, so no copy of
		// the earlier list is kept.
		assertEquals(0, RecommendTest.rows(list(offline)));
		FenteTix.loginAccount = null;
		// Creating and destroying the list screen with no logged-in account must not throw, since
		// any exception fails the test.
		Robolectric.buildActivity(UserDataListActivity.class).create().destroy();
	}
}
