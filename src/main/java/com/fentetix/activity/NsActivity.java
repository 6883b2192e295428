/*
 * Hosts two pages, a task page and a rank page, in a ViewPager under a tab widget, and keeps the
 * two in step. A tab click moves the pager, and a page selection moves the tab highlight and logs
 * an analytics event for that page. onCreate sets up the title bar and then wires everything
 * together in initViews.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.BaseFragment;
import com.fentetix.fragment.NsRankFragment;
import com.fentetix.fragment.NsTaskFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.widget.HorizontalIndicatorTopTabWidget;

public class NsActivity extends BaseActivity {
	View tab1;
	View tab2;
	ViewPager mViewPager;
	HorizontalIndicatorTopTabWidget mHorizontalAnimTabWidget;
	
	ViewPagerAdapter mViewPagerAdapter;
	BaseFragment taskFragment;
	BaseFragment rankFragment;

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);
		
		mHorizontalAnimTabWidget = (HorizontalIndicatorTopTabWidget) findViewById(R.id.tabWidget);
		
		mHorizontalAnimTabWidget.setTabBgColor(getResources().getColor(R.color.ns_tab_bg));
		mHorizontalAnimTabWidget.setLineColor(getResources().getColor(R.color.ns_bg));
		
		// The adapter uses the support fragment manager, which matches the support ViewPager.
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(0);
		
		mHorizontalAnimTabWidget
				.setOnTabClickListener(new HorizontalIndicatorTopTabWidget.OnTabClickListener() {

					@Override
					public void onTabClick(int index, View v) {
						mViewPager.setCurrentItem(index);
					}
				});
		// The highlighted tab starts at 0 to match the pager's starting page.
		mHorizontalAnimTabWidget.setSelection(0);

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// This fires for swipes as well as tab clicks, which keeps the highlight in sync;
				// index 0 logs the task event and index 1 logs the rank event.
				mHorizontalAnimTabWidget.setSelection(index);
				if (index == 0) {
					MobclickAgent.onEvent(NsActivity.this, "ns_tab_task");
				} else {
					MobclickAgent.onEvent(NsActivity.this, "ns_tab_rank");
				}
			}
		});
	}
	
	/**
	 * Always two pages. getItem creates each fragment once and caches it in the activity's fields,
	 * index 0 for tasks and 1 for rank, and returns null for any other index.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public BaseFragment getItem(int i) {
			BaseFragment fragment = null;
			if (i == 0) {
				if (taskFragment == null) {
					taskFragment = new NsTaskFragment();
				}
				fragment = taskFragment;
			} else if (i == 1) {
				if (rankFragment == null) {
					rankFragment = new NsRankFragment();
				}
				fragment = rankFragment;
			}

			return fragment;
		}

		/**
		 * Every page gets an empty title.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			return title;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ns_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("我要做女神");
		// initViews runs after setContentView because it looks up views in that layout.
		initViews();
	}

	
}
