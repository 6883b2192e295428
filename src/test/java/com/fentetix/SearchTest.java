/*
 * Drives the search tab of MainActivity and its two settings screens under Robolectric against the
 * test server. Users are registered with profile fields through Request, a search runs, and the
 * rows that the list adapter builds are read back keyed by user ID. One test covers paging,
 * pull-to-refresh, distances from a simulated GPS fix and the title's say-hi. The others pick
 * conditions on the simple and the tabbed settings screens and search by user ID. Each test loads
 * the local data dictionary first, and the Location singleton is cleared after each test.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.MainActivity;
import com.fentetix.activity.SampleSearchSettingActivity;
import com.fentetix.activity.SearchSettingActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.http.Request;
import com.fentetix.location.Location;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.SPTool;
import com.fentetix.widget.listview.library.PullToRefreshListView;
import com.fentetix.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SearchTest extends AppTestBase {

	/** the age that registerAndLogin's birth year gives */
	private static final int AGE = Calendar.getInstance().get(Calendar.YEAR) - 1995;

	@Before
	public void loadDictionary() {
		// as WelcomeActivity does on a new install
		DataDictionaryDao.getInstance().initLocalDataDictionary();
	}

	@After
	public void forgetLocation() throws Exception {
		// Location holds a private static instance, so it is nulled through reflection. Otherwise
		// the locator started in one test, with its simulated fix, would carry into the next.
		java.lang.reflect.Field f = Location.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** a user signed up through the app, with profile fields saved as the profile screens save them */
	private String user(int gender, String... profile) {
		// Registering logs the new user in, so the profile request after it runs as that user. The
		// profile varargs alternate names and values, for example "height", "165".
		String id = registerAndLogin(gender).getData().getUserId();
		new Request(21, "user/profile-modify.do", "POST", BaseBean.class, false, profile).request();
		return id;
	}

	/** the search tab, as a push of type 3 opens it */
	private Activity searchTab() {
		// waitFor returns once the list has left the REFRESHING state, meaning the first page
		// request has come back.
		Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_activity_from", 3));
		waitFor(() -> ((PullToRefreshListView) main.findViewById(R.id.list)).getState() != com.fentetix.widget.listview.library.PullToRefreshBase.State.REFRESHING);
		return main;
	}

	/** the rows the tab shows: userId -> row view */
	private static Map<String, View> rows(Activity main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		Map<String, View> rows = new java.util.LinkedHashMap<>();
		// Header and footer positions are skipped, so only data rows are read. Each item is a
		// ViewRuleSet whose tag is the user ID. getView builds a fresh row so its texts can be
		// checked, and LinkedHashMap keeps list order.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.put((String) ((com.fentetix.widget.listview.ViewRuleSet) list.getAdapter().getItem(i)).getTag(),
					list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private void waitForRows(Activity main, int n) {
		waitFor(() -> rows(main).size() == n);
	}

	/** scrolls the list up until it holds n rows */
	private void scrollForRows(Activity main, ListView inner, int n) {
		// Drags at most 20 times and stops early once n rows are present. waitForRows then waits
		// until the count is exactly n.
		for (int i = 0; i < 20 && rows(main).size() < n; i++) {
			drag(inner, 300, -600);
		}
		waitForRows(main, n);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** opens the settings screen from the tab's title button */
	private Activity settings(Activity main) {
		// The title's right button starts the settings activity. The started intent is taken and
		// started, so the screen can be driven.
		main.findViewById(R.id.imgTitleRight).performClick();
		return start(shadowOf(main).getNextStartedActivity());
	}

	/** sets the two wheels of the latest wheel dialog and confirms */
	private static void wheels(int first, int second) {
		// wheel1 and wheel2 hold the two ends of a range, or a province and a city. The confirming
		// button of this dialog has the id negativeButton.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheel1)).setCurrentItem(first);
		((WheelView) d.findViewById(R.id.wheel2)).setCurrentItem(second);
		d.findViewById(R.id.negativeButton).performClick();
	}

	/** picks a row of the latest list dialog */
	private static void pick(int index) {
		// Each row's clickable part is layoutItemContent, so the click goes there rather than to
		// the row view.
		ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		list.getAdapter().getView(index, null, list).findViewById(R.id.layoutItemContent).performClick();
	}

	private static ListView listIn(View v) {
		// Searches depth first. It stops descending once v is a ListView, recurses into each child
		// of a ViewGroup, and returns the first ListView found. Any other leaf gives null.
		for (int i = 0; !(v instanceof ListView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof ListView ? (ListView) v : null;
	}

	@Test
	public void tabSearchesBySavedConditionsPageByPageWithDistances() {
		List<String> women = new ArrayList<>();
		// Eleven women at 165 cm plus near at 170 cm make twelve matches for the saved condition
		// (gender 2, height from 160). A first page of ten leaves two rows for the second page.
		// The 150 cm woman and both men must not appear.
		for (int i = 0; i < 11; i++) {
			women.add(user(2, "height", "165"));
		}
		String near = user(2, "height", "170");
		// Only near reports a location. Latitude 39.91 is 0.01 degrees north of the simulated fix
		// at 39.9, 116.4, and 0.01 degrees of latitude is about 1.11 km, hence the "1.1km" label.
		new Request(0, "lbs/add-location-info.do", "POST", BaseBean.class, false, "longitude", "116.4", "latitude", "39.91").request();
		user(2, "height", "150");
		user(1, "height", "170");
		// This man is registered last and stays logged in, so the saved search below and the tab
		// run as him.
		user(1);
		// the conditions of an earlier search are saved
		new Request(12, "search/search.do", "POST", BaseBean.class, false, "gender", "2", "height1", "160").request();
		Application app = RuntimeEnvironment.getApplication();
		// Location permissions, an enabled GPS provider and a fresh fix let startLocate obtain the
		// position that the distance column uses.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		Location.getInstance().startLocate();

		Activity main = searchTab();
		waitForRows(main, 10);
		Map<String, View> rows = rows(main);
		assertEquals("1.1km", text(rows.get(near), R.id.txtLocation));
		assertEquals(View.VISIBLE, rows.get(near).findViewById(R.id.txtLocation).getVisibility());
		assertEquals("170cm", text(rows.get(near), R.id.txtHeight));
		assertEquals(AGE + "岁", text(rows.get(near), R.id.txtAge));
		assertEquals("广东", text(rows.get(near), R.id.txtCity));
		// A woman with no reported location gets an invisible distance label rather than an empty
		// one.
		assertEquals(View.INVISIBLE, rows.get(women.get(10)).findViewById(R.id.txtLocation).getVisibility());
		ListView inner = ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
		scrollForRows(main, inner, 12);
		assertTrue(rows(main).keySet().containsAll(women));

		// the title's say-hi greets the users on the screen, the top row of the scrolled list included
		List<String> shown = new ArrayList<>();
		// Collects the IDs of the rows now on screen in order, skipping positions whose item is
		// null, such as the header or footer.
		for (int p = inner.getFirstVisiblePosition(); p <= inner.getLastVisiblePosition(); p++) {
			if (inner.getItemAtPosition(p) != null) {
				shown.add((String) ((com.fentetix.widget.listview.ViewRuleSet) inner.getItemAtPosition(p)).getTag());
			}
		}
		// A first visible position above 1 shows the list has scrolled down. The greeting must
		// therefore cover the rows actually visible, not the first rows of the adapter.
		assertTrue(inner.getFirstVisiblePosition() > 1);
		main.findViewById(R.id.imgTitleLeft).performClick();
		press(dialog(), R.string.btn_ok);
		// The say-hi sends one mail per visible user. The toId column of the mails table, in
		// insertion order, must equal the visible IDs in the same order.
		waitFor(() -> "打招呼成功".equals(toast()));
		List<Object> greeted = new ArrayList<>();
		for (Map<String, Object> mail : server.table("mails")) {
			greeted.add(mail.get("toId"));
		}
		assertEquals(shown, greeted);

		// pulling down at the top refreshes from the first page
		for (int i = 0; i < 20 && rows(main).size() > 10; i++) {
			drag(main.findViewById(R.id.list), 300, 600);
		}
		// Pulling down reloads page one, which replaces the two extra rows, so the count drops
		// back to ten.
		waitForRows(main, 10);

		// Tapping a row's layoutSearchItem starts ThridDataActivity with that row's user ID in
		// extra_user_id.
		rows(main).get(near).findViewById(R.id.layoutSearchItem).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(ThridDataActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(near, profile.getStringExtra("extra_user_id"));

		// after the last page, the same search again from the settings screen pages anew
		scrollForRows(main, inner, 12);
		// Unchanged conditions submitted from settings must reset to ten rows. The scroll after
		// that must be able to load the second page again.
		settings(main).findViewById(R.id.btnBaseSearch).performClick();
		waitForRows(main, 10);
		scrollForRows(main, inner, 12);
	}

	@Test
	public void settingsScreenSearchesWithTheChosenConditions() {
		// The same leading "any" option that the location wheel shows is added, so index 3 of
		// getPandcNum lines up with wheel1 position 3. [3][1] is the city at wheel2 position 1,
		// and [3][2] is a different city.
		CityDataSet cities = new CityDataSet();
		cities.addOption("不限", "", "不限", "");
		String city = cities.getPandcNum()[3][1], other = cities.getPandcNum()[3][2];
		// hit, a copy without a photo, older (ten years over the range) and away (other city) are
		// four women. Only hit passes age, city and the has-photo filter together.
		String[] match = {"height", "165", "workCity", city, "marriage", "1", "education", "4", "salary", "3"};
		String hit = user(2, match);
		server.user(hit).put("photoCount", 1);
		user(2, match);
		String older = user(2, match);
		server.user(older).put("age", AGE + 10);
		server.user(older).put("photoCount", 1);
		String away = user(2, "height", "165", "workCity", other, "marriage", "1", "education", "4", "salary", "3");
		server.user(away).put("photoCount", 1);
		user(1);

		Activity main = searchTab();
		waitForRows(main, 4);
		Activity set = settings(main);
		assertTrue(set instanceof SampleSearchSettingActivity);
		assertTrue(((android.widget.RadioButton) set.findViewById(R.id.radioFemale)).isChecked());
		set.findViewById(R.id.layoutAge).performClick();
		// Index AGE-1-18 selects AGE-1, so this wheel counts from 18. For example, if AGE is 30,
		// index 11 gives 29.
		wheels(AGE - 1 - 18, 3);
		assertEquals((AGE - 1) + "岁-" + (AGE + 1) + "岁", text(set.getWindow().getDecorView(), R.id.txtAge));
		set.findViewById(R.id.layoutHeight).performClick();
		// Position 20 yields 160cm, and position 0 of the upper wheel is the unlimited end, as the
		// label asserted below shows.
		wheels(20, 0);
		assertEquals("160cm-不限", text(set.getWindow().getDecorView(), R.id.txtHeight));
		set.findViewById(R.id.layoutLocation).performClick();
		wheels(3, 1);
		assertEquals("广东 广州", text(set.getWindow().getDecorView(), R.id.txtLocation));
		set.findViewById(R.id.layoutMaritalHistory).performClick();
		pick(1);
		set.findViewById(R.id.layoutEducational).performClick();
		pick(4);
		set.findViewById(R.id.layoutSalary).performClick();
		pick(3);
		assertEquals("本科", text(set.getWindow().getDecorView(), R.id.txtEducational));
		set.findViewById(R.id.layoutHasPhoto).performClick();
		// The screen finishes at once. The tab is then polled until the new result has replaced
		// its rows with hit alone.
		set.findViewById(R.id.btnBaseSearch).performClick();
		assertTrue(set.isFinishing());
		waitFor(() -> rows(main).keySet().equals(java.util.Collections.singleton(hit)));
		Map<String, Object> saved = server.table("searchSettings").get(0);
		assertEquals(city, saved.get("workCity"));
		// The photo filter is stored as avatar "1", and the upper age is stored as the string
		// ageMax.
		assertEquals("1", saved.get("avatar"));
		assertEquals(String.valueOf(AGE + 1), saved.get("ageMax"));

		// "any" everywhere but the gender: all four women again
		set = settings(main);
		// Position 0 on each wheel and row 0 of each list are the "any" entries. An "any" city is
		// stored as no workCity at all.
		set.findViewById(R.id.layoutAge).performClick();
		wheels(0, 0);
		set.findViewById(R.id.layoutHeight).performClick();
		wheels(0, 0);
		set.findViewById(R.id.layoutLocation).performClick();
		wheels(0, 0);
		for (int id : new int[] {R.id.layoutMaritalHistory, R.id.layoutEducational, R.id.layoutSalary}) {
			set.findViewById(id).performClick();
			pick(0);
		}
		// The second click on layoutHasPhoto turns the photo filter off again.
		set.findViewById(R.id.layoutHasPhoto).performClick();
		set.findViewById(R.id.btnBaseSearch).performClick();
		waitForRows(main, 4);
		assertNull(server.table("searchSettings").get(0).get("workCity"));

		// a saved "any" gender is shown again
		set = settings(main);
		// Choosing radioAny stores no gender. The settings screen opened afterwards must still
		// check radioAny rather than fall back to a gender.
		set.findViewById(R.id.radioAny).performClick();
		set.findViewById(R.id.btnBaseSearch).performClick();
		waitFor(() -> server.table("searchSettings").get(0).get("gender") == null);
		assertTrue(((android.widget.RadioButton) settings(main).findViewById(R.id.radioAny)).isChecked());
	}

	@Test
	public void tabbedSettingsSearchByConditionsAndByUserId() {
		String her = user(2);
		server.user(her).put("photoCount", 1);
		user(2);
		String him = user(1);
		user(1);
		// the About screen's switch
		SPTool.put("debug_tag", true);
		// With debug_tag set, the title button opens SearchSettingActivity, which has a user-ID
		// tab, rather than SampleSearchSettingActivity.
		Activity main = searchTab();
		waitForRows(main, 2);

		Activity set = settings(main);
		assertTrue(set instanceof SearchSettingActivity);
		set.findViewById(R.id.radioAny).performClick();
		set.findViewById(R.id.layoutHasPhoto).performClick();
		set.findViewById(R.id.btnBaseSearch).performClick();
		// Any gender together with the photo filter leaves only her, the one user given a photo
		// count.
		waitFor(() -> rows(main).keySet().equals(java.util.Collections.singleton(her)));

		set = settings(main);
		assertTrue(((android.widget.RadioButton) set.findViewById(R.id.radioAny)).isChecked());
		((ViewGroup) set.findViewById(R.id.tabWidget)).getChildAt(1).performClick();
		// The second tab is the user-ID search. Idling the main looper lets the tab switch finish
		// before its views are used.
		shadowOf(Looper.getMainLooper()).idle();
		EditText id = (EditText) set.findViewById(R.id.editSearchAccount);
		set.findViewById(R.id.btnAccountSearch).performClick();
		// An empty ID sets an error on the field and keeps the screen open without searching.
		assertNotNull(id.getError());
		assertTrue(!set.isFinishing());
		id.setText(him);
		set.findViewById(R.id.btnAccountSearch).performClick();
		waitFor(() -> rows(main).keySet().equals(java.util.Collections.singleton(him)));

		// an ID that nobody has: the earlier rows go and the empty notice shows
		set = settings(main);
		id = (EditText) set.findViewById(R.id.editSearchAccount);
		// When the screen reopens, the ID field is refilled with the last ID searched.
		assertEquals(him, id.getText().toString());
		id.setText("1");
		set.findViewById(R.id.btnAccountSearch).performClick();
		waitFor(() -> rows(main).isEmpty());
		// The empty layout shows with alert_search_empty as its title.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutEmpty).getVisibility());
		assertEquals(main.getString(R.string.alert_search_empty), text(main.getWindow().getDecorView(), R.id.txtEmtpyTitle));
	}
}
