/*
 * Shows year, month and day wheels inside an alert dialog and reports the chosen date to an
 * OnWheelDateChangedListener when OK is pressed. The constructor only stores the start date;
 * build() derives the year range and indexes, sets up the three wheels and registers listeners
 * that track the selected indexes. Whenever the year or month changes or stops scrolling,
 * setDayWheel recomputes the month's length with Calendar and rebuilds the day wheel if the count
 * differs, clamping the day. Months are 0-based Calendar months, and days are held as 0-based
 * indexes.
 */
package com.fentetix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.wheel.OnWheelChangedListener;
import com.fentetix.widget.wheel.OnWheelScrollListener;
import com.fentetix.widget.wheel.WheelView;
import com.fentetix.widget.wheel.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerWheelDialog extends BaseWheelDialog{
	
	/**
	 * Called only from the OK button and used without a null check, so it must be set.
	 */
	private OnWheelDateChangedListener listener;

	private Context ctx;
	private String title;
	private int year;
	private int monthOfYear;
	private int dayOfMonth;

	private WheelView wheelYear;
	private WheelView wheelMonth;
	private WheelView wheelDay;

	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	private NumericWheelAdapter dayAdapter;

	private int minYear;
	private int maxYear;

	/**
	 * Current wheel indexes: the year index counts from minYear, the month index is the 0-based
	 * Calendar month, and the day index is the day minus one.
	 */
	private int indexFinishYear;
	private int indexFinishMonth;
	private int indexFinishDay;

	/**
	 * Number of days now loaded in the day wheel; setDayWheel rebuilds the wheel only when a new
	 * month has a different count.
	 */
	private int currentMonthDayCount;

	public DatePickerWheelDialog(Context ctx, String title, int year, int monthOfYear, int dayOfMonth,
			OnWheelDateChangedListener listener) {
		this.ctx = ctx;
		this.title = title;
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;

		this.listener = listener;
	}

	/**
	 * Once a scroll has started on the year or month wheel, its change events only record the
	 * index, and the day wheel is updated from the scroll-finished callback instead.
	 */
	private boolean isYearScrolling = false;
	private boolean isMonthScrolling = false;
	private boolean isDayScrolling = false;

	/**
	 * Moves to day 1 of the given 0-based month, adds a month and steps back a day: for 2024 and
	 * month 1 that is 1 Mar minus a day, 29 Feb, so it returns 29.
	 */
	private int getMaxDay(int year, int month) {

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 1);

		// 加一个月减一天
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		System.out.println("monthOfYear="+monthOfYear+", "+sdf.format(cal.getTime()));
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Going from January to February 2023 with day index 30 changes the count from 31 to 28, so
	 * the index is clamped to 27 and the day wheel rebuilt for 1 to 28.
	 */
	private void setDayWheel() {

		System.out.println("--->year=" + (indexFinishYear + minYear) + ", month=" + indexFinishMonth);

		// 调整日期
		int dayCount = getMaxDay((indexFinishYear + minYear), indexFinishMonth);
		System.out.println("--->currentMonthDayCount=" + currentMonthDayCount + ", dayCount=" + dayCount + ", indexFinishDay="
				+ indexFinishDay);
		if (currentMonthDayCount != dayCount) {

			currentMonthDayCount = dayCount;
			if ((indexFinishDay + 1) > currentMonthDayCount) {
				indexFinishDay = currentMonthDayCount - 1;
			}
			getNumericWheelAdapter(ctx, wheelDay, 1, currentMonthDayCount, indexFinishDay);
		}
	}
	
	/**
	 * Builds a new dialog from the stored start date; the wheels and indexes live in fields, so
	 * each call resets them.
	 */
	public CustomDialog build( ) {
		
		// Gives 200 years around the start year: 2000 yields 1900 to 2100, and index 100 selects
		// 2000.
		minYear = year - 100;
		maxYear = minYear + 200;

		indexFinishYear = 100;
		indexFinishMonth = monthOfYear;
		currentMonthDayCount = getMaxDay(year, monthOfYear);
		// Converts the day to a 0-based index, clamped to the month's end: day 31 in a 30-day
		// month becomes index 29, and day 15 becomes 14.
		indexFinishDay = dayOfMonth > currentMonthDayCount ? (currentMonthDayCount - 1) : dayOfMonth - 1;

		final int DATE_WHEEL_SELECT_LINE_HEIGHT = ctx.getResources().getDimensionPixelSize(
				R.dimen.dialog_date_selectLineHeight);
		final int DATE_WHEEL_SELECT_LINE_COLOR = ctx.getResources().getColor(R.color.base_bg_color);

		View content = LayoutInflater.from(FenteTix.appContext).inflate(R.layout.dialog_date_wheel, null);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// init wheels
		wheelYear = (WheelView) content.findViewById(R.id.wheelYear);
		wheelMonth = (WheelView) content.findViewById(R.id.wheelMonth);
		wheelDay = (WheelView) content.findViewById(R.id.wheelDay);

		wheelYear.setWheelBackground(R.drawable.drawable_transparent);
		wheelYear.setDrawShadows(false);
		wheelYear.setLineSelector(DATE_WHEEL_SELECT_LINE_HEIGHT, DATE_WHEEL_SELECT_LINE_COLOR, 0.7f);

		wheelMonth.setWheelBackground(R.drawable.drawable_transparent);
		wheelMonth.setDrawShadows(false);
		wheelMonth.setLineSelector(DATE_WHEEL_SELECT_LINE_HEIGHT, DATE_WHEEL_SELECT_LINE_COLOR, 0.7f);

		wheelDay.setWheelBackground(R.drawable.drawable_transparent);
		wheelDay.setDrawShadows(false);
		wheelDay.setLineSelector(DATE_WHEEL_SELECT_LINE_HEIGHT, DATE_WHEEL_SELECT_LINE_COLOR, 0.7f);

		// The month wheel shows 1 to 12 while its index stays 0-based, matching the Calendar
		// month.
		yearAdapter = getNumericWheelAdapter(ctx, wheelYear, minYear, maxYear, indexFinishYear);
		monthAdapter = getNumericWheelAdapter(ctx, wheelMonth, 1, 12, indexFinishMonth);
		dayAdapter = getNumericWheelAdapter(ctx, wheelDay, 1, currentMonthDayCount, indexFinishDay);

		wheelYear.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setDayWheel();

				System.out.println("--->indexFinishYear=" + indexFinishYear);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
				isYearScrolling = true;
			}
		});
		// Each change stores the new year index and, unless a scroll is in progress, adjusts the
		// day count at once.
		wheelYear.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				indexFinishYear = newValue;
				if (!isYearScrolling) {
					System.out.println("--->indexFinishYear=" + indexFinishYear);
					setDayWheel();
				}
			}
		});

		wheelMonth.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setDayWheel();

				System.out.println("--->indexFinishMonth=" + indexFinishMonth);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
				isMonthScrolling = true;
			}
		});
		wheelMonth.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				indexFinishMonth = newValue;
				if (!isMonthScrolling) {
					System.out.println("--->indexFinishMonth=" + indexFinishMonth);
					setDayWheel();
				}
			}
		});

		// Day changes only record the index; no other wheel depends on the day.
		wheelDay.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				indexFinishDay = newValue;
			}
		});

		return DialogTool.buildAlertDialog(ctx, 0, title, content, StringTool.getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Reports the year as minYear plus the wheel index, the month as the
						// 0-based index, and the day as the index plus one.
						listener.onDateChanged((minYear + wheelYear.getCurrentItem()), wheelMonth.getCurrentItem(),
								(wheelDay.getCurrentItem() + 1));
					}
				}, null, null);
	}
}
