/*
 * Base for list fragments that load pages of rows, with pull-to-refresh and scroll-to-end loading.
 * A subclass fetches in findData and reports back through loadSucPullRefresh or
 * loadFailPullRefresh; a success turns the bean into rows in mItemRules, advances the page
 * counters and updates the footer and the empty layout. A pull from the top, autoRefresh, or
 * onResume on page 1 restarts from page 1, while reaching the last item asks for the next page
 * until the end page is seen.
 */
package com.fentetix.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.widget.listview.BaseSimpleAdapter;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

public abstract class BasePullTaskFragment extends BaseTaskFragment implements
		PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	/**
	 * Set by setPullToRefreshListView; the load callbacks and onResume dereference it, so it must
	 * be set first.
	 */
	private PullToRefreshListView list;
	
	protected ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();	
	
	protected BaseSimpleAdapter mAdapter;
	
	/**
	 * Row count after the last successful load; 0 marks a restart, so the next success replaces
	 * the rows instead of appending to them.
	 */
	private int mStartIndex = 0;
	
	/**
	 * Page of the next request, starting at 1 and raised by one on each successful load.
	 */
	protected int mCurrentPageIndex = 1;
	
	private boolean mIsPullRefresh = false;
	
	private boolean mIsRefreshComplate = false;
	
	private boolean mIsLastPage = false;
	
	/**
	 * Call before setPullToRefreshListView, which hands mAdapter to the list.
	 */
	public void setItemLayout(int itemLayoutResId) {
		mAdapter = new BaseSimpleAdapter(getActivity(), itemLayoutResId, mItemRules);
	}
	
	public void addItem(ViewRuleSet item) {
		mItemRules.add(item);
	}
	
	public boolean isContainsItem(ViewRuleSet item){
		return mItemRules.contains(item);
	}
	
	public void clearList() {
	    mItemRules.clear();
	}
	
	public void setPullToRefreshListView(PullToRefreshListView listView) {
		this.list = listView;
		this.list.setAdapter(mAdapter);
		this.list.setOnRefreshListener(this);
		this.list.setOnLastItemVisibleListener(this);
		this.list.setOnPullEventListener(this);
	}
	
	/**
	 * Example: a first-page success with 20 rows clears, converts, sets mStartIndex to 20 and the
	 * page to 2; the next success keeps those rows, appends, and moves to page 3. Any other status
	 * leaves rows and counters as they were and only stops the spinner.
	 */
	public void loadSucPullRefresh(BaseBean bean){
		if ((bean.isStatusEndPage() || bean.isStatusSuccess()) && 
				(mCurrentPageIndex == 1 ||  mStartIndex == 0)){
			mItemRules.clear();
		}
		this.list.onRefreshComplete();
		mIsRefreshComplate = true;
		if (bean.isStatusSuccess() || bean.isStatusEndPage()) {
			converListRule(bean);
			mStartIndex = mItemRules.size();
			mCurrentPageIndex++;
			if(bean.isStatusEndPage()){
   			    mIsLastPage = true;
    			mAdapter.invisibleRefreshItem();
    			this.list.setFooterDividersEnabled(true);
			} else {
                mAdapter.visibleRefreshItem();
                mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, false);
                this.list.setFooterDividersEnabled(false);
            }
		} 
		
		// The adapter refresh is queued to the handler's thread instead of running inline.
		handler.sendEmptyMessage(0);
		// When the list is empty, the empty layout is shown. Its flag is true only if the request
		// failed.
		if(mItemRules.size() == 0){
			visibleEmptyLayout(!(bean.isStatusSuccess() || bean.isStatusEndPage()));
		} else {
			invisibleEmptyLayout();
		}
	}
	
	/**
	 * Counters stay put, so the next findData asks for the same page again.
	 */
	public void loadFailPullRefresh() {
		this.list.onRefreshComplete();
		mIsRefreshComplate = true;
		mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Failed, true);
	}
	
	/**
	 * Old rows remain until the result arrives; loadSucPullRefresh then clears them because
	 * mStartIndex is 0.
	 */
	public void autoRefresh() {
		mStartIndex = 0;
		mCurrentPageIndex = 1;
		mIsLastPage = false;
		findData();
	}
	
	abstract void findData();
	
	/**
	 * Expected to add rows to mItemRules; mStartIndex is read from its size right afterwards.
	 */
	abstract void converListRule(BaseBean bean);
	
	abstract void visibleEmptyLayout(boolean isShowInternetError);
	
	abstract void invisibleEmptyLayout();
	
	@Override
	public void onLastItemVisible() {
		// Once the end page has arrived, scrolling to the bottom does nothing until a restart
		// resets mIsLastPage.
		if(!mIsLastPage){
			findData();
			mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, true);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
      if (PullToRefreshBase.Mode.PULL_FROM_START == direction && PullToRefreshBase.State.RELEASE_TO_REFRESH == state) {
          mIsPullRefresh = true;
        }
    }

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	    // Only a refresh preceded by a top pull released in onPullEvent restarts loading; the flag
	    // is cleared either way.
	    if(mIsPullRefresh) {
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
        // Completes the list's refresh state once more after a load has finished.
        if (mIsRefreshComplate) {
            mIsRefreshComplate = false;
            this.list.onRefreshComplete();
        }
        // Page 1 means nothing has loaded since the last restart, so a visible, idle list starts
        // loading.
        if (this.list.getState() != PullToRefreshBase.State.REFRESHING 
                && this.list.getVisibility() == View.VISIBLE 
                && mCurrentPageIndex == 1) {
            this.list.startRefresh();
            findData();
        }
        MobclickAgent.onResume(getActivity());
    }
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mAdapter.notifyDataSetChanged();
		}
	};
}
