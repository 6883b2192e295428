/*
 * Hosts two search-setting fragments in a ViewPager kept in step with a top tab widget. The caller
 * picks the starting page through extra_is_base_search: true or absent gives page 0, false gives
 * page 1. Swiping updates the tab selection and hides the keyboard. Tapping a tab moves the pager,
 * which then runs the same page-selected path.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.BaseFragment;
import com.fentetix.fragment.SearchSettingTagAccountFragment;
import com.fentetix.fragment.SearchSettingTagBaseFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.widget.HorizontalIndicatorTopTabWidget;

public class SearchSettingActivity extends BaseTaskActivity {
    private static final boolean DEBUG = false;
    private static final String TAG = SearchSettingActivity.class.getSimpleName();

    private ViewPager mViewPager;
    private HorizontalIndicatorTopTabWidget mHorizontalAnimTabWidget;
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * The page shown now, 0 or 1; updated on every page selection.
     */
    private int mCurrentPagerIndex = 0;
    /**
     * Created lazily by the adapter and then reused, so each page keeps a single fragment
     * instance.
     */
    private SearchSettingTagBaseFragment mBaseSearchFragment;
    private SearchSettingTagAccountFragment mAccountSearchFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is built when the account is not logged in.
        if (isAccountLogin()) {
            setContentView(R.layout.search_setting_activity);
            visibleTitleBar();
            setTitleText(R.string.txt_search_setting_title);
            setLeftBackButton(true);
            mViewPager = (ViewPager) findViewById(R.id.viewPager);
            mHorizontalAnimTabWidget = (HorizontalIndicatorTopTabWidget) findViewById(R.id.tabWidget);
            mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mViewPagerAdapter);

            boolean isBaseSearch = getIntent().getBooleanExtra("extra_is_base_search", true);
            if (isBaseSearch) {
                mCurrentPagerIndex = 0;
            } else {
                mCurrentPagerIndex = 1;
            }
            // Pager and tab are set directly because the page-change listener is attached only
            // afterwards.
            mViewPager.setCurrentItem(mCurrentPagerIndex);
            mHorizontalAnimTabWidget.setSelection(mCurrentPagerIndex);

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(final int arg0) {
                }

                @Override
                public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
                }

                @Override
                public void onPageSelected(final int position) {
                    mCurrentPagerIndex = position;
                    mHorizontalAnimTabWidget.setSelection(mCurrentPagerIndex);
                    // The keyboard is closed on every page change.
                    hideKeyboard();
                }
            });
            mHorizontalAnimTabWidget.setOnTabClickListener(new HorizontalIndicatorTopTabWidget.OnTabClickListener() {
                @Override
                public void onTabClick(final int tabIndex, final View tabView) {
                    // Only moves the pager; the tab selection follows through onPageSelected.
                    mViewPager.setCurrentItem(tabIndex);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getItem returns null for any other position.
            return 2;
        }

        @Override
        public BaseFragment getItem(final int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                if (mBaseSearchFragment == null) {
                    mBaseSearchFragment = new SearchSettingTagBaseFragment();
                }
                fragment = mBaseSearchFragment;
            } else if (position == 1) {
                if (mAccountSearchFragment == null) {
                    mAccountSearchFragment = new SearchSettingTagAccountFragment();
                }
                fragment = mAccountSearchFragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Every page title is empty.
            return "";
        }
    }
}
