/*
 * Drives the profile editors and checks the server's user record and what the screens show after
 * reloading. Covered are the profile screen opened from the me tab, the tabbed editor, the
 * interest tag picker and the single-field text editor. `choose` taps a list dialog row and
 * `wheels` sets two wheel positions and confirms. `child` clicks a view and starts the screen it
 * opens for a result, keeping its intent in `request`, and `finishChild` hands that screen's
 * result back. `main` caches the me-tab screen, so later calls to `profile` in the same test reuse
 * it instead of starting the app again.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.MainActivity;
import com.fentetix.activity.TagActivity;
import com.fentetix.activity.UserProfileEditActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

public class ProfileEditTest extends AppTestBase {

	private static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** taps the row of the list dialog that shows */
	private static void choose(int position) {
		// A fresh row is built by the adapter and its content view is clicked, which runs the
		// listener the adapter binds.
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		list.getAdapter().getView(position, null, list).findViewById(R.id.layoutItemContent).performClick();
		idle();
	}

	/** turns the two wheels of the wheel dialog that shows and confirms */
	private static void wheels(int first, int second) {
		// Positions count from zero in each wheel; in the partner test, for example, `wheels(7,
		// 6)` saves the ages 25 and 30.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheel1)).setCurrentItem(first);
		((WheelView) d.findViewById(R.id.wheel2)).setCurrentItem(second);
		// In these dialogs `negativeButton` commits the picks, as the server values asserted after
		// each `wheels` call show.
		d.findViewById(R.id.negativeButton).performClick();
		idle();
	}

	/**
	 * Links each `child` call to the next `finishChild`; only one child at a time can be awaited.
	 */
	private Intent request;

	/** clicks the view and starts the screen it opens for a result */
	private Activity child(Activity parent, View view) {
		view.performClick();
		// Taking the intent off the queue means the next `child` call reads the following start.
		request = shadowOf(parent).getNextStartedActivityForResult().intent;
		return start(request);
	}

	/** hands the finished child's result back, as Android does */
	private void finishChild(Activity parent, Activity child) {
		// The result code and data are read only after the child is finishing, when it has set
		// them.
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/**
	 * JUnit builds a new test object for each test, so this starts as null in every test.
	 */
	private Activity main;

	/** the app's process started anew from the launcher, with the stored session */
	private Activity startApp() {
		// A null account makes the launcher restore the stored session.
		FenteTix.loginAccount = null;
		return runUntil(startLauncher(), MainActivity.class);
	}

	/** the main screen on the me tab */
	private Activity meTab(Activity main) {
		main.findViewById(R.id.btnMe).performClick();
		// The nickname showing means the me tab has loaded the profile.
		waitFor(() -> text(main, R.id.txtNickname).length() > 0);
		return this.main = main;
	}

	/** my profile screen, opened from the me tab */
	private Activity profile() {
		if (main == null) {
			// The app is started only on the first call; later calls go through the cached screen.
			meTab(startApp());
		}
		main.findViewById(R.id.layoutMateItem).performClick();
		Activity a = start(shadowOf(main).getNextStartedActivity());
		// The nickname showing means the profile screen has loaded its data.
		waitFor(() -> text(a, R.id.txtNickname).length() > 0);
		return a;
	}

	@Test
	public void editMyProfileSavesItAndTheMeTabShowsIt() {
		String id = registerAndLogin(1).getData().getUserId();
		// The returned screen is dropped; this only restores the session before the screen below
		// is built.
		startApp();
		// this one's lifecycle is driven below: it is left for the profile and shown again
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		meTab(home.get());
		Activity p = profile();
		// The paused home screen is resumed at the end, which makes it show the changed nickname.
		home.pause();

		Activity edit = child(p, p.findViewById(R.id.layoutNickname));
		((EditText) edit.findViewById(R.id.editItem)).setText("小明明");
		edit.findViewById(R.id.btnBase).performClick();
		finishChild(p, edit);
		assertEquals("小明明", text(p, R.id.txtNickname));

		p.findViewById(R.id.layoutEducational).performClick();
		// The own-profile lists save the row plus one: education row 3 saves "4" and marriage row
		// 1 saves "2". Height row 30 is saved as "171".
		choose(3);
		p.findViewById(R.id.layoutMaritalHistory).performClick();
		choose(1);
		p.findViewById(R.id.layoutHeight).performClick();
		choose(30);
		p.findViewById(R.id.layouthometown).performClick();
		// Hometown wheels at positions 2 and 2 save the province and city names as one string.
		wheels(2, 2);
		p.findViewById(R.id.layoutLocation).performClick();
		// The first entries of the location wheels save "10102000", and the screen shows the
		// city's name.
		wheels(0, 0);
		p.findViewById(R.id.layoutOccupation).performClick();
		wheels(1, 1);
		p.findViewById(R.id.layoutHouse).performClick();
		choose(0);
		// The title's right button saves all the picks and closes the screen.
		p.findViewById(R.id.btnTitleRight).performClick();
		waitFor(p::isFinishing);

		Map<String, Object> u = server.users.get(id);
		assertEquals("小明明", u.get("nickname"));
		assertEquals("4", u.get("education"));
		assertEquals("2", u.get("marriage"));
		assertEquals("171", u.get("height"));
		assertEquals("广东 深圳", u.get("hometown"));
		assertEquals("10102000", u.get("workCity"));
		assertEquals("1", u.get("house"));
		assertEquals("101", u.get("occupation"));

		// The cached me tab opens the profile again, which now shows the saved values.
		Activity again = profile();
		assertEquals("本科", text(again, R.id.txtEducational));
		assertEquals("离异", text(again, R.id.txtMaritalHistory));
		assertEquals("广东 深圳", text(again, R.id.txthometown));
		assertEquals("北京", text(again, R.id.txtLocation));
		assertEquals("已购房", text(again, R.id.txtHouse));

		// Resuming the home screen makes its me tab show the new nickname.
		home.resume();
		waitFor(() -> text(home.get(), R.id.txtNickname).equals("小明明"));
	}

	@Test
	public void partnerCriteriaAndTheVipOnlyOnlineFilter() {
		String id = registerAndLogin(1).getData().getUserId();
		Activity p = profile();
		p.findViewById(R.id.layoutAge_mate).performClick();
		wheels(7, 6);
		p.findViewById(R.id.layoutHeight_mate).performClick();
		// Second wheel position 0 leaves the upper height unset on the server.
		wheels(20, 0);
		p.findViewById(R.id.layoutMaritalHistory_mate).performClick();
		choose(1);
		p.findViewById(R.id.layoutEducational_mate).performClick();
		choose(4);
		p.findViewById(R.id.layoutLocation_mate).performClick();
		wheels(3, 3); // behind the "any" entries
		p.findViewById(R.id.checkHasPhoto_mate).performClick();
		CheckBox online = p.findViewById(R.id.checkonline_mate);
		online.performClick();
		// For an account that is not VIP, the online filter stays unchecked and a dialog shows
		// instead.
		assertFalse(online.isChecked());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		p.findViewById(R.id.btnTitleRight).performClick();
		waitFor(p::isFinishing);

		Map<?, ?> mate = (Map<?, ?>) server.users.get(id).get("mate");
		assertEquals("25", mate.get("age1"));
		assertEquals("30", mate.get("age2"));
		assertEquals("160", mate.get("height1"));
		assertNull(mate.get("height2"));
		assertEquals("1", mate.get("marriage"));
		assertEquals("4", mate.get("education1"));
		// The wheels at 3 and 3 land on `getPandcNum()[2][2]`, one less in each wheel because of
		// the leading "any" entries.
		assertEquals(new CityDataSet().getPandcNum()[2][2], mate.get("workCity1"));
		assertEquals("1", mate.get("photo"));
		// The refused filter is saved as 0.
		assertEquals(0, mate.get("mateRestrict"));

		// The member type is changed both on the server and in the cached account, so the screen
		// and the server agree.
		server.users.get(id).put("memberType", ",18,");
		FenteTix.loginAccount.setMemberType(",18,");
		Activity vip = profile();
		assertEquals("25岁-30岁", text(vip, R.id.txtAge_mate));
		assertEquals("广东 深圳", text(vip, R.id.txtLocation_mate));
		CheckBox online2 = vip.findViewById(R.id.checkonline_mate);
		online2.performClick();
		// For the VIP account the same tap checks the filter, and saving stores 1.
		assertTrue(online2.isChecked());
		vip.findViewById(R.id.btnTitleRight).performClick();
		waitFor(vip::isFinishing);
		assertEquals(1, ((Map<?, ?>) server.users.get(id).get("mate")).get("mateRestrict"));
	}

	@Test
	public void chooseInterestTags() {
		String id = registerAndLogin(2).getData().getUserId();
		Activity p = profile();
		Activity tags = child(p, p.findViewById(R.id.layout_interest));
		assertTrue(tags instanceof TagActivity);
		ViewGroup label = tags.findViewById(R.id.tag);
		// Tags load after the screen opens, so the test waits for the first tag view.
		waitFor(() -> label.getChildCount() > 0);
		label.getChildAt(0).performClick();
		// Tags at positions 0 and 2 save ids 1 and 3, so a tag's id is its position plus one.
		label.getChildAt(2).performClick();
		tags.findViewById(R.id.btn).performClick();
		finishChild(p, tags);
		assertEquals(Arrays.asList(1, 3), server.users.get(id).get("interestIds"));
		ViewGroup shown = p.findViewById(R.id.interest_tag);
		assertEquals(2, shown.getChildCount());

		Activity again = profile();
		assertEquals(2, ((ViewGroup) again.findViewById(R.id.interest_tag)).getChildCount());
	}

	/** the page of the pager that holds the view */
	private static View page(Activity a, int id) {
		// Only the pages the pager has created are its children, so this returns null until the
		// page holding the view exists.
		ViewGroup pager = a.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theTabbedEditorSavesMyProfileAndPartnerCriteria() {
		String id = registerAndLogin(2).getData().getUserId();
		// These values are preset on the server so that the edits below are seen to change them.
		server.users.get(id).put("workCity", "10101002");
		server.users.get(id).put("marriage", "1");
		server.users.get(id).put("education", "4");
		meTab(startApp()).findViewById(R.id.btnInfo).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UserProfileEditActivity.class.getName(), intent.getComponent().getClassName());
		// The controller lets the test pause and resume the editor around the introduction screen.
		ActivityController<UserProfileEditActivity> c = Robolectric.buildActivity(UserProfileEditActivity.class, intent).setup();
		Activity e = c.get();
		// The root view becomes visible and the pages are built only after loading, so both are
		// awaited.
		waitFor(() -> e.findViewById(R.id.rootView).getVisibility() == View.VISIBLE && page(e, R.id.layoutNation) != null);
		View base = page(e, R.id.layoutNation), mate = page(e, R.id.layoutAge);
		base.findViewById(R.id.layoutLocation).performClick();
		wheels(0, 0);
		base.findViewById(R.id.layouthometown).performClick();
		wheels(2, 2);
		base.findViewById(R.id.layoutNation).performClick();
		choose(0);
		base.findViewById(R.id.layoutMaritalHistory).performClick();
		choose(1);
		base.findViewById(R.id.layoutEducational).performClick();
		// Education row 5 saves "6", the same plus-one rule as on the profile screen.
		choose(5);
		// the introduction editor opens over the page and comes back to it, the picks kept
		c.pause();
		base.findViewById(R.id.layoutIntroduce).performClick();
		Activity intro = start(shadowOf(e).getNextStartedActivityForResult().intent);
		((EditText) intro.findViewById(R.id.editItem)).setText("喜欢旅行");
		intro.findViewById(R.id.btnBase).performClick();
		waitFor(intro::isFinishing);
		c.resume();
		// After the pause and resume, the location pick made before the introduction editor is
		// still shown.
		assertEquals("北京", ((TextView) base.findViewById(R.id.txtLocation)).getText().toString());
		mate.findViewById(R.id.layoutAge).performClick();
		wheels(7, 6);
		mate.findViewById(R.id.layoutMaritalHistory).performClick();
		// The partner marriage list saves the row itself, unlike the own-profile list: row 2 saves
		// "2", as row 1 saved "1" in the partner test.
		choose(2);
		mate.findViewById(R.id.checkHasPhoto).performClick();
		e.findViewById(R.id.btnTitleRight).performClick();
		waitFor(e::isFinishing);

		Map<String, Object> u = server.users.get(id);
		assertEquals("喜欢旅行", u.get("introduce"));
		assertEquals("10102000", u.get("workCity"));
		assertEquals("广东 深圳", u.get("hometown"));
		assertEquals("1", u.get("nation"));
		assertEquals(Arrays.asList("2", "6"), Arrays.asList(u.get("marriage"), u.get("education")));
		// The gender is still the one given at registration; the editor does not change it.
		assertEquals(2, u.get("gender"));
		Map<?, ?> m = (Map<?, ?>) u.get("mate");
		assertEquals(Arrays.asList("25", "30", "2", "1"), Arrays.asList(m.get("age1"), m.get("age2"), m.get("marriage"), m.get("photo")));
	}

	@Test
	public void singleFieldEditorChecksNicknameAndIntroduction() {
		String id = registerAndLogin(1).getData().getUserId();
		Activity p = profile();
		String nickname = (String) server.users.get(id).get("nickname");
		Activity edit = child(p, p.findViewById(R.id.layoutNickname));
		EditText field = edit.findViewById(R.id.editItem);
		field.setText("小明 明");
		edit.findViewById(R.id.btnBase).performClick();
		// A nickname with a space is refused with a toast.
		assertEquals("昵称须为2-16位中文、字母或数字", toast());
		field.setText("一二三四五六七八九十一二三四五六七八");
		// Eighteen characters are set but the field keeps 16, so it caps the length.
		assertEquals(16, field.getText().length());
		assertFalse(edit.isFinishing());
		// The refused nickname leaves the screen open and the server's nickname unchanged.
		assertEquals(nickname, server.users.get(id).get("nickname"));

		Activity intro = child(p, p.findViewById(R.id.layoutIntroduce));
		intro.findViewById(R.id.btnBase).performClick();
		// An empty introduction is refused with a toast, and none is saved.
		assertEquals("内心独白不能为空", toast());
		assertFalse(intro.isFinishing());
		assertNull(server.users.get(id).get("introduce"));
	}
}
