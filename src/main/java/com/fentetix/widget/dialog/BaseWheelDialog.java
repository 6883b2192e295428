/*
 * Holds the callback interfaces for the wheel dialogs and two helpers that each build a styled
 * adapter, attach it to a wheel and select an item; subclasses call them to fill or refill a
 * wheel.
 */
package com.fentetix.widget.dialog;

import android.content.Context;

import com.fentetix.quyuehui.R;
import com.fentetix.widget.wheel.WheelView;
import com.fentetix.widget.wheel.adapters.ArrayWheelAdapter;
import com.fentetix.widget.wheel.adapters.NumericWheelAdapter;

public class BaseWheelDialog {

	/**
	 * 日期滚轮联动Listener。
	 */
	public interface OnWheelDateChangedListener{
		void onDateChanged(int year, int month, int day);
	}

	/**
	 * 地址滚轮设置监听
	 * 点过确定后，所选地址回调Listener
	 */
	public interface OnCitySettingListener {
		void onCitySetting(String provinceNum, String province, String cityNum, String city);
	}

	/**
	 * 工作设置回调Listener
	 */
	public interface OnWorkSettingListener {
		void onWorkSetting(String categoryCode, String categoryName,
				String workCode, String workName);
	}

	/**
	 * Builds a string adapter over array with the city dialog text size and minimum height,
	 * installs it on wheel and selects index id; the returned adapter is already attached.
	 */
	public ArrayWheelAdapter<String> getArrayWheelAdatter(Context context, WheelView wheel, String[] array, int id) {
		ArrayWheelAdapter<String> arrayAdapter = new ArrayWheelAdapter<String>(context, array);
		
		arrayAdapter.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dialog_city_textSize));
		arrayAdapter.setTextMinHeight(context.getResources().getDimensionPixelSize(R.dimen.dialog_city_textHeight));
		wheel.setViewAdapter(arrayAdapter);
		wheel.setCurrentItem(id);
		return arrayAdapter;
	}

	/**
	 * Same steps as the array helper, but for the numbers minValue to maxValue, sized with the
	 * date dialog dimensions.
	 */
	public NumericWheelAdapter getNumericWheelAdapter(Context context, WheelView wheel, int minValue, int maxValue, 
			int currentItem) {
		NumericWheelAdapter numericAdapter = new NumericWheelAdapter(context, minValue, maxValue);

		numericAdapter.setTextSize(context.getResources().getDimension(R.dimen.dialog_date_textSize));
		numericAdapter.setTextMinHeight(context.getResources().getDimensionPixelSize(R.dimen.dialog_date_textHeight));
		wheel.setViewAdapter(numericAdapter);
		wheel.setCurrentItem(currentItem);
		return numericAdapter;
	}

}
