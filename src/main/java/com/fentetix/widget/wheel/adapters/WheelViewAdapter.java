package com.fentetix.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮使用的适配器接口
 */
public interface WheelViewAdapter {

	/**
	 * Returns the number of items the wheel can show; every index passed to getItem is below this
	 * count.
	 */
	int getItemsCount();

	/**
	 * Gets a view for an item at the specified position.
	 * 
	 * @param index
	 *            the item index within the adapter's data set
	 * @param convertView
	 *            the old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets a view for the first empty item. Returns null if the adapter
	 * consists of non-empty views only.
	 * 
	 * @param convertView
	 *            the old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Observers are told when the data changes so the wheel can rebuild the item views it holds.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Undoes registerDataSetObserver, so the adapter stops telling that observer about changes.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
