/*
 * Turns a list of ViewRuleSet entries into list rows, one row per entry. getView inflates a shared
 * wrapper layout and places the caller's layout inside its content area. It caches the child views
 * named by the entry's rule IDs in a SparseArray stored as the row tag, then lets
 * ViewRule.configView apply each matching rule. A footer area in the wrapper shows a loading or
 * failed state on the last row only while visibleRefreshItem has turned it on. The two toggles and
 * setLoadItemStyle redraw the list through notifyDataSetChanged.
 */
package com.fentetix.widget.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetix.quyuehui.R;

import java.util.ArrayList;

/**
 * 数据适配器基类，用于简单的布局和数据设置，可用于布局较为简单或不需要特殊处理的且只需要简单的封装的数据适配器。
 * <p>使用说明：
 * <br> - 传入一个拥有ViewRuleSet的数组列表，用于配置元素的属性和行为
 * <p>注意事项：
 * <br> - 当数据集有变化时必须调用{@link #notifyDataSetChanged()}更新;
 * 
 */
public class BaseSimpleAdapter extends BaseAdapter {

	public static enum LoadItemStyle {
		Loading, Failed;
	};

	private static final boolean DEBUG = false;

	private static final String TAG = "BaseSimpleAdapter";

	private Context mContext;

	private int mLayoutId;
	
	/**
	 * Chooses the text and progress indicator that the last row's footer shows. It is read only
	 * inside getView, so a change appears only after the list redraws.
	 */
	private LoadItemStyle mLoadItemStyle = LoadItemStyle.Loading;
	/**
	 * When true, the row at position getCount() - 1 shows its footer; the two toggles below flip
	 * this flag and redraw only when its value really changes.
	 */
	private boolean mIsRefreshViewVisible = false;

	private LayoutInflater mInflater;

	/**
	 * Held by reference, as the constructor assigns it: adding or removing entries in the caller's
	 * list changes getCount at once, so notifyDataSetChanged must follow such changes.
	 */
	private ArrayList<ViewRuleSet> mViewRules;

	public BaseSimpleAdapter(Context context, int layoutId, ArrayList<ViewRuleSet> viewRules) {
		mContext = context;
		mLayoutId = layoutId;
		mViewRules = viewRules;

		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mViewRules.size();
	}

	@Override
	public Object getItem(int position) {
		return mViewRules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SparseArray<View> viewSet;
		ViewRuleSet viewRuleSet = mViewRules.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.base_simple_adapter_item, null);
			ViewGroup itemContentLayout = (ViewGroup) convertView.findViewById(R.id.itemContentLayout);
			// Passing the content layout as root attaches the inflated item layout to it, so its
			// views can be found from convertView.
			mInflater.inflate(mLayoutId, itemContentLayout);
			ViewGroup itemRefreshLayout = (ViewGroup) convertView.findViewById(R.id.itemRefreshLayout);

			// 将可能会被布局复用的View加入到视图列表中
			viewSet = new SparseArray<View>();
			viewSet.put(R.id.itemContentLayout, itemContentLayout);
			viewSet.put(R.id.itemRefreshLayout, itemRefreshLayout);

			// 将视图规则设定的需要重视图列表中返回的View的ID逐个找到并加进视图列表，以防止后续遗漏造成重复查找而影响性能和流畅度
			int size = viewRuleSet.size();
			int key;
			View view;
			// Only IDs listed in the rule set of the position that first inflates this row are
			// cached; when the row is later reused for another position, rules are applied only to
			// these cached IDs plus the two wrapper layouts.
			for (int i = 0; i < size; i++) {
				key = viewRuleSet.keyAt(i);
				view = convertView.findViewById(key);
				if (view != null) {
					viewSet.put(key, view);
				}
			}

			convertView.setTag(viewSet);
		} else {
			// A reused row takes the SparseArray built when it was inflated; the cast expects the
			// tag set in the branch above.
			viewSet = (SparseArray<View>) convertView.getTag();
		}

		ViewGroup itemRefreshLayout = (ViewGroup) viewSet.get(R.id.itemRefreshLayout);
		// Example: with five entries and the footer turned on, only position 4 shows it. Every
		// other row hides it, which also clears a footer left on a reused row.
		if (mIsRefreshViewVisible && position == getCount() - 1) {
			itemRefreshLayout.setVisibility(View.VISIBLE);

			TextView txtLoadItem = (TextView) itemRefreshLayout.findViewById(R.id.txtLoadItem);
			View progressLoadItem = itemRefreshLayout.findViewById(R.id.progressLoadItem);
			switch (mLoadItemStyle) {
			case Failed:
				progressLoadItem.setVisibility(View.GONE);
				txtLoadItem.setText(R.string.txt_loadItem_failed);
				break;
			case Loading:
				progressLoadItem.setVisibility(View.VISIBLE);
				txtLoadItem.setText(R.string.txt_loadItem_loading);
				break;
			}
		} else {
			itemRefreshLayout.setVisibility(View.GONE);
		}

		// 将视图规则应用到列表项中的各个View
		int size;
		int key;
		View childView;
		ViewRule rule;

		size = viewSet.size();
		for (int i = 0; i < size; i++) {
			key = viewSet.keyAt(i);
			childView = viewSet.valueAt(i);
			if (childView != null) {
				// Rules set only what they contain, so on a reused row any property that this
				// position's rule leaves out keeps the value from the position the row showed
				// before.
				rule = viewRuleSet.get(key);
				if (rule != null) {
					ViewRule.configView(childView, rule);
				}
			}
		}

		// 将列表项本身变成没有焦点、未单击或长按的（ item for nonclickable, nolongclickable, unfocusable ）
		convertView.setEnabled(false);
		// The row itself is disabled, unfocusable and not clickable, leaving taps to whatever
		// listeners the rules set on its child views.
		convertView.setFocusable(false);
		convertView.setClickable(false);
		convertView.setLongClickable(false);

		return convertView;
	}

	/**
	 * 隐藏底部项的刷新视图。
	 */
	public void invisibleRefreshItem() {
		// Redraws only on a real change; calling this while the footer is already hidden does
		// nothing.
		if (mIsRefreshViewVisible) {
			mIsRefreshViewVisible = false;

			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 设置刷新状态的显示样式。
	 * 
	 * @param loadItemStyle
	 *            指定刷新状态的表现形式。
	 * @param isNotifyDataSetChanged
	 *            指定是否立即更新显示数据。当无需立即更新界面显示时，设置为false可防止界面刷新。如果设置为false，需要自行调用
	 *            {@link #notifyDataSetChanged()} 来更新显示数据。
	 * @see #notifyDataSetChanged()
	 */
	public void setLoadItemStyle(LoadItemStyle loadItemStyle, boolean isNotifyDataSetChanged) {
		// With the flag false the style is stored without redrawing, and it appears at the next
		// notifyDataSetChanged.
		mLoadItemStyle = loadItemStyle;
		if (isNotifyDataSetChanged) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 显示底部项的刷新视图。
	 */
	public void visibleRefreshItem() {
		if (!mIsRefreshViewVisible) {
			mIsRefreshViewVisible = true;

			notifyDataSetChanged();
		}
	}

}
