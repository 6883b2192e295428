/*
 * Shows one row per array element, using its toString(); the row count is the array length.
 */
package com.fentetix.widget.wheel.adapters;

import android.content.Context;

/**
 * 数组滚轮适配器，每一项显示数组元素的文本。
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
