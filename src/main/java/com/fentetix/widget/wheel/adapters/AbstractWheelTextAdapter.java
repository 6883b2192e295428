/*
 * Base for wheel adapters whose rows are single-line, centred TextViews; subclasses supply each
 * row's text and the count. getItem and getEmptyItem both go through getTextView, which reuses a
 * TextView convert view or makes one and reapplies every style setting, so blank rows match real
 * ones in size.
 */
package com.fentetix.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以TextView显示每一项文本的滚轮适配器基类。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private Context context;
	private float textSize = 24;
	private int textMinHeight;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 返回指定位置的文本。
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * @param textSize 文字大小，单位为像素
	 */
	public void setTextSize(float textSize) {
		// Applies to rows built afterwards; WheelView keeps the height it measured from item 0
		// until setViewAdapter runs again, so set sizes before attaching.
		this.textSize = textSize;
	}

	/**
	 * @param textMinHeight 每一项的最小高度，单位为像素
	 */
	public void setTextMinHeight(int textMinHeight) {
		this.textMinHeight = textMinHeight;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		// Blank rows fill the wheel's slots before the first and after the last item.
		view.setText(null);
		return view;
	}

	private TextView getTextView(View convertView) {
		// A convert view of any other type is ignored.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setMaxLines(1);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setMinHeight(textMinHeight);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFF101010);
		return view;
	}

	/**
	 * 数据在创建后不再改变，因此无需通知观察者。
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
