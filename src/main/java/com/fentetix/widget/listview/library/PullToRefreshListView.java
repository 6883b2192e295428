/*
 * Gives PullToRefreshBase a ListView as its content and reports when the user scrolls onto the
 * last data row. The list gets the base's header as a first, non-selectable row, an empty footer,
 * and this object as its scroll listener. isReadyForPull allows a pull only at the list's top.
 * onScroll and onScrollStateChanged share the scroll state, the previous row count and a notified
 * flag; the remaining public methods forward to the inner list.
 */
package com.fentetix.widget.listview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的ListView。列表自带一个头部（下拉提示）和一个空的底部视图，
 * 因此位置从1开始对应数据，getFooterViewCount()至少为1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemNotified;
	private int mLastTotal;
	private int mScrollState;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs, View header) {
		// XML属性（分隔线等）作用于ListView，id和可见性只属于外层控件
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		lv.setVisibility(VISIBLE);
		FrameLayout frame = new FrameLayout(context);
		// The header sits zero pixels tall inside its frame, so at rest it takes no room; this
		// frame is list position 0.
		frame.addView(header, LayoutParams.MATCH_PARENT, 0);
		lv.addHeaderView(frame, null, false);
		lv.addFooterView(new FrameLayout(context), null, false);
		lv.setHeaderDividersEnabled(false);
		lv.setOnScrollListener(this);
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		// Pull is allowed with no rows laid out, or when position 0 shows and its top has not
		// moved above the top padding.
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项（自带底部视图之前）进入可见区域时，每次到达只通知一次
		boolean last = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		// Example: 12 rows (header, ten data rows, footer) with rows 3 to 10 visible gives 3 + 8 =
		// 11 >= 11. Leaving the end, or a new total such as an appended page, re-arms the
		// notification.
		if (!last || totalItemCount != mLastTotal) {
			mLastItemNotified = false;
		}
		mLastTotal = totalItemCount;
		// Skipped while idle, so layout passes never notify; onScrollStateChanged re-runs this
		// check once scrolling starts.
		if (last && !mLastItemNotified && mScrollState != SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null) {
			mLastItemNotified = true;
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public void setFooterDividersEnabled(boolean enabled) {
		getRefreshableView().setFooterDividersEnabled(enabled);
	}

	public void addHeaderView(View v) {
		getRefreshableView().addHeaderView(v);
	}

	public void addFooterView(View v) {
		getRefreshableView().addFooterView(v);
	}

	public boolean removeFooterView(View v) {
		return getRefreshableView().removeFooterView(v);
	}

	public int getFooterViewCount() {
		return getRefreshableView().getFooterViewsCount();
	}

	public int getFirstVisiblePosition() {
		return getRefreshableView().getFirstVisiblePosition();
	}

	public int getLastVisiblePosition() {
		return getRefreshableView().getLastVisiblePosition();
	}

}
