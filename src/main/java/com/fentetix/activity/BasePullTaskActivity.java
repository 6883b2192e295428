/*
 * Abstract base for paged list screens built on PullToRefreshListView. A subclass calls
 * setItemLayout, then setPullToRefreshListView, and implements findData to request a page and
 * converListRule to turn a result into rows in mItemRules. The subclass reports outcomes through
 * loadSucPullRefresh or loadFailPullRefresh. Pulling from the top or autoRefresh resets paging to
 * page 1, and reaching the last item asks for the next page until an end-page result sets
 * mIsLastPage.
 */
package com.fentetix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.widget.listview.BaseSimpleAdapter;
import com.fentetix.widget.listview.BaseSimpleAdapter.LoadItemStyle;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

abstract class BasePullTaskActivity extends BaseTaskActivity
        implements OnPullEventListener<ListView>, OnRefreshListener<ListView>, OnLastItemVisibleListener {

    /**
     * Built over mItemRules itself, so row changes show once notifyDataSetChanged runs.
     */
    protected BaseSimpleAdapter mAdapter;
    private PullToRefreshListView list;
    protected ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();
    /**
     * Row count after the last successful load; 0 together with page 1 marks a fresh first-page
     * load.
     */
    private int mStartIndex = 0;
    protected int mCurrentPageIndex = 1;
    /**
     * Set only by onPullEvent when a pull from the start reaches release-to-refresh; onRefresh
     * reads it and then clears it.
     */
    private boolean mIsPullRefresh = false;
    /**
     * Records a finished refresh so onResume can call onRefreshComplete again and reset the
     * header.
     */
    private boolean mIsRefreshComplate = false;
    private boolean mIsLastPage = false;

    /**
     * Refreshes the adapter through the message queue instead of calling it inline.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
        }
    };

    public void addItem(ViewRuleSet result) {
        mItemRules.add(result);
    }

    public void autoRefresh() {
        // Existing rows stay until a successful first-page result clears them in
        // loadSucPullRefresh.
        mStartIndex = 0;
        mCurrentPageIndex = 1;
        mIsLastPage = false;
        findData();
    }

    public void clearList() {
        mItemRules.clear();
    }

    /**
     * 数据类型转换
     *
     * @param result result
     */
    abstract void converListRule(BaseBean result);

    /**
     * 请求列表数据
     */
    abstract void findData();

    abstract void invisibleEmptyLayout();

    public boolean isContainsItem(ViewRuleSet item) {
        return mItemRules.contains(item);
    }

    /**
     * 拉取数据失败
     */
    public void loadFailPullRefresh() {
        // This is called when a Refresh is finished

        list.onRefreshComplete();
        mIsRefreshComplate = true;
        mAdapter.setLoadItemStyle(LoadItemStyle.Failed, true);
    }

    /**
     * 拉取数据成功,需要转换数据
     *
     * @param result result
     */
    public void loadSucPullRefresh(BaseBean result) {
        // Clears only for a success or end-page result on a first-page load, so a failed refresh
        // keeps the old rows.
        if ((result.isStatusEndPage() || result.isStatusSuccess()) && (mCurrentPageIndex == 1 || mStartIndex == 0)) {// 不是分页
            mItemRules.clear();
        }

        // This is called when a Refresh is finished
        list.onRefreshComplete();
        mIsRefreshComplate = true;
        if (result.isStatusSuccess() || result.isStatusEndPage()) {
            converListRule(result);
            mStartIndex = mItemRules.size();
            // An end page hides the loading footer and blocks further loads; otherwise the page
            // index advances and the loading footer is shown.
            if (result.isStatusEndPage()) {// 分页END
                mIsLastPage = true;
                mAdapter.invisibleRefreshItem();
                list.setFooterDividersEnabled(true);
            } else {
                mCurrentPageIndex += 1;
                mAdapter.visibleRefreshItem();
                mAdapter.setLoadItemStyle(LoadItemStyle.Loading, false);
                list.setFooterDividersEnabled(false);
            }
        }
        handler.sendEmptyMessage(1);

        if (mItemRules.size() == 0) {
            // true shows the empty state for a request that succeeded with no rows; false covers
            // any other status.
            visibleEmptyLayout(result.isStatusSuccess() || result.isStatusEndPage() ? true : false);
        } else {
            invisibleEmptyLayout();
        }
    }

    @Override
    public void onLastItemVisible() {
        // Does nothing once mIsLastPage is set, so scrolling past the final page sends no more
        // requests.
        if (!mIsLastPage) {
            findData();
            mAdapter.setLoadItemStyle(LoadItemStyle.Loading, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        if (Mode.PULL_FROM_START == direction) {
            if (State.RELEASE_TO_REFRESH == state) {
                mIsPullRefresh = true;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only a recorded pull from the start resets to page 1 and fetches; the flag is cleared on
        // every refresh call.
        if (mIsPullRefresh) {
            mStartIndex = 0;
            mCurrentPageIndex = 1;
            mIsLastPage = false;
            findData();
        }
        mIsPullRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsRefreshComplate) {
            mIsRefreshComplate = false;
            list.onRefreshComplete();
        }
        // Reloads while nothing past page 1 has loaded. After a first page with more pages the
        // index is 2 and resuming does not reload; if the first page was the end page, the index
        // stays 1 and it reloads.
        if (list.getState() != State.REFRESHING && list.getVisibility() == View.VISIBLE && mCurrentPageIndex == 1) {
            list.startRefresh();
            findData();
        }
        MobclickAgent.onResume(this);
    }

    public void setItemLayout(int alayout) {
        // Must run before setPullToRefreshListView, which hands mAdapter to the list.
        mAdapter = new BaseSimpleAdapter(this, alayout, mItemRules);
    }

    public void setPullToRefreshListView(PullToRefreshListView arl) {
        list = arl;
        list.setAdapter(mAdapter);
        list.setOnRefreshListener(this);
        list.setOnLastItemVisibleListener(this);
        list.setOnPullEventListener(this);
    }

    abstract void visibleEmptyLayout(boolean visibility);
}
