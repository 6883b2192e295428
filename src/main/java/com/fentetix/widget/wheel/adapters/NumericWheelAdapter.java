/*
 * Shows the integers from minValue to maxValue inclusive, one per row: 1995 and 2005 give 11 rows,
 * row 0 showing 1995 and row 10 showing 2005.
 */
package com.fentetix.widget.wheel.adapters;

import android.content.Context;

/**
 * 数字滚轮适配器，第index项显示minValue + index。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(minValue + index);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
