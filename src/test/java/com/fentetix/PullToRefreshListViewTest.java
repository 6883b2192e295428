/*
 * Drives a pull-to-refresh list of 50 rows inside a Robolectric activity and records each refresh,
 * pull-state and last-item callback as a string in one shared list, so the tests can assert on the
 * order and count of callbacks. Setup idles the main looper after setContentView so the list is
 * laid out before any drag reaches it.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshListViewTest extends AppTestBase {

	private PullToRefreshListView list;
	/**
	 * Each callback appends one entry; pull events are written as "state mode", for example
	 * "RELEASE_TO_REFRESH PULL_FROM_START".
	 */
	private final List<String> events = new ArrayList<>();

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(v -> events.add("refresh"));
		list.setOnPullEventListener((v, state, mode) -> events.add(state + " " + mode));
		list.setOnLastItemVisibleListener(() -> events.add("last"));
		// The fixed height of 800 keeps 50 rows taller than the view, so the end of the list is
		// only reached by scrolling.
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingFromTheTopRefreshesUntilComplete() {
		drag(list, 400, 400);
		assertEquals(true, events.contains("RELEASE_TO_REFRESH PULL_FROM_START"));
		// The refresh callback follows the release-to-refresh pull event, so it must be the newest
		// entry.
		assertEquals("refresh", events.get(events.size() - 1));
		assertEquals(PullToRefreshBase.State.REFRESHING, list.getState());
		list.onRefreshComplete();
		assertEquals(PullToRefreshBase.State.RESET, list.getState());
		list.startRefresh();
		assertEquals(PullToRefreshBase.State.REFRESHING, list.getState());
		// startRefresh fires the refresh listener again, which gives a second "refresh" after the
		// one from the drag.
		assertEquals(2, events.stream().filter("refresh"::equals).count());
	}

	@Test
	public void scrollingToTheEndTellsTheLastItemOnce() {
		ListView inner = list.getRefreshableView();
		// Drags the inner list upward until the last-item callback arrives; the cap of 20 drags
		// makes a list that never reaches its end fail the assertion instead of looping forever.
		for (int i = 0; i < 20 && !events.contains("last"); i++) {
			drag(inner, 400, -600);
		}
		assertEquals(1, events.stream().filter("last"::equals).count());
		// One more drag while already at the end must not repeat the callback.
		drag(inner, 400, -600);
		assertEquals(1, events.stream().filter("last"::equals).count());
	}
}
