/*
 * Declares a list view that adds no state or behaviour of its own. Each of its four constructors
 * passes its arguments unchanged to the matching PullToRefreshListView constructor, so it can be
 * used wherever that parent class is accepted.
 */
package com.fentetix.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshListView;

/**
 * 下拉刷新的ListView。
 * 
 */
public class AutoAdapterPullToRefreshListView extends PullToRefreshListView {

	public AutoAdapterPullToRefreshListView(Context context) {
		super(context);
	}

	public AutoAdapterPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoAdapterPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public AutoAdapterPullToRefreshListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}
	
}
