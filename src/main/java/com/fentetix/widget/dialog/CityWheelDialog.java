/*
 * Builds a two-wheel province and city picker dialog and reports the chosen codes and names when
 * OK is pressed. build works out the starting province and city indexes from a default city code
 * and fills both wheels from CityDataSet. It then wires listeners so that a province change
 * reloads the city wheel at its first entry. mProviceFinishIndex holds the current province for
 * those listeners and for the OK handler.
 */
package com.fentetix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.wheel.OnWheelChangedListener;
import com.fentetix.widget.wheel.OnWheelScrollListener;
import com.fentetix.widget.wheel.WheelView;
import com.fentetix.widget.wheel.adapters.ArrayWheelAdapter;

public class CityWheelDialog extends BaseWheelDialog {
	private CityDataSet cityDataSet;
	private WheelView provinWheel,
					  cityWheel;
	private Context ctx;
	/**
	 * Set when a province scroll starts; while true, onChanged only records the index and the city
	 * wheel is rebuilt when the scroll finishes.
	 */
	private boolean mIsProviceScrolling;
	private int mProviceFinishIndex;
	private OnCitySettingListener listener;
	/**
	 * Only the first element is checked; SHOW_ANY adds a "不限" option, and index 0 is selected when
	 * no default code is given.
	 */
	private CityDialogStyle[] cityStyle;
	private String title;
	private String defaultCityCode;

	public enum CityDialogStyle{
		NONE,
		SHOW_ANY
	}

	public CityWheelDialog(Context ctx, String title, String cityCode, OnCitySettingListener listener,
			CityDialogStyle... cityStyle) {
		mIsProviceScrolling = false;
		cityDataSet = new CityDataSet();
		this.ctx = ctx;
		this.title = title;
		defaultCityCode = cityCode;
		this.listener = listener;
		this.cityStyle = cityStyle;
	}

	public CustomDialog build() {
		int pspinner = -1;
		int cspinner = -1;

		if(null != cityStyle && cityStyle.length > 0 && cityStyle[0] == CityDialogStyle.SHOW_ANY) {
			cityDataSet.addOption("不限","","不限","");
			// This one code selects province index 0 directly.
			if("10100000".equals(defaultCityCode))
				pspinner = 0;
		}

		String[] provinceNum = cityDataSet.getProvinceNum();

		String mProvinceCode = "";
		if(!TextUtils.isEmpty(defaultCityCode)) {
			// The province code is the city code with its last three characters replaced by "000":
			// "10123456" gives "10123000". Codes not starting with "101" use "99999999" instead.
			mProvinceCode = defaultCityCode.subSequence(0, defaultCityCode.length() - 3)+ "000";
			if(!defaultCityCode.startsWith("101"))
				mProvinceCode = "99999999";

			// The loop keeps both indexes of the matching province; cspinner stays -1 if no city
			// in that province has the exact code.
			for(int i = 0; i<provinceNum.length; i++){
				if(provinceNum[i].equalsIgnoreCase(mProvinceCode)){
					pspinner = i;
					String[] cityNum = cityDataSet.getPandcNum()[i];
					for(int j=0; j<cityNum.length; j++){
						if(cityNum[j].equalsIgnoreCase(defaultCityCode)){
							cspinner = j;
							break;
						}
					}
				}
			}
		}

		int linewidth = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_city_selectLineHeight);
		int linecolor = ctx.getResources().getColor(R.color.base_bg_color);

		View contentView = LayoutInflater.from(FenteTix.appContext).inflate(
				R.layout.dialog_location_wheel, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		provinWheel = (WheelView) contentView.findViewById(R.id.wheel1);
		cityWheel = (WheelView) contentView.findViewById(R.id.wheel2);
		provinWheel.setWheelBackground(R.drawable.drawable_transparent);
		provinWheel.setDrawShadows(false);
		provinWheel.setLineSelector(linewidth, linecolor, 0.55f);
		cityWheel.setWheelBackground(R.drawable.drawable_transparent);
		cityWheel.setDrawShadows(false);
		cityWheel.setLineSelector(linewidth, linecolor, 0.55f);

		ArrayWheelAdapter<String> provinAdatper = new ArrayWheelAdapter<String>(ctx,
				cityDataSet.getProvince());
		provinAdatper.setTextSize(ctx.getResources()
				.getDimension(R.dimen.dialog_city_textSize));
		provinAdatper.setTextMinHeight(ctx.getResources().getDimensionPixelSize(R.dimen.dialog_city_textHeight));
		provinWheel.setViewAdapter(provinAdatper);
		// 设置选中项
		if (pspinner >= 0
				&& cityDataSet.getProvince().length > pspinner) {
			mProviceFinishIndex = pspinner;
		} else {
			// No usable match: fall back to index 2 when there are more than three provinces,
			// otherwise 0.
			if (cityDataSet.getProvince().length > 3) {
				mProviceFinishIndex = 2;
			} else {
				mProviceFinishIndex = 0;
			}
		}

		//未设置默认城市时显示不限
		if (TextUtils.isEmpty(defaultCityCode) && null != cityStyle && cityStyle.length > 0 && cityStyle[0] == CityDialogStyle.SHOW_ANY) {
			mProviceFinishIndex = 0;
		}

		provinWheel.setCurrentItem(mProviceFinishIndex);
		// itemCount is reused as the city index to select: cspinner if it fits the chosen
		// province's list, else 0.
		int itemCount = cityDataSet.getPandc()[mProviceFinishIndex].length;
		if (cspinner >= 0 && itemCount > cspinner) {
			itemCount = cspinner;
		} else {
			itemCount = 0;
		}
		getArrayWheelAdatter(ctx,
				cityWheel,
				cityDataSet.getPandc()[mProviceFinishIndex],
				itemCount);

		provinWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				mIsProviceScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// After a scroll ends, the city wheel is rebuilt for the province last recorded by
				// onChanged, starting at its first city.
				String[] temp = cityDataSet.getPandc()[mProviceFinishIndex];
				getArrayWheelAdatter(ctx, cityWheel, temp, 0);
			}

		});

		provinWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 保存选中的省份
				mProviceFinishIndex = newValue;
				// 未在滚动时直接刷新城市列表
				if (!mIsProviceScrolling) {
					String[] temp = cityDataSet.getPandc()[mProviceFinishIndex];
					getArrayWheelAdatter(ctx, cityWheel, temp, 0);
				}
			}
		});

		return DialogTool.buildAlertDialog(ctx, 0, title, contentView,
				StringTool.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indexes both arrays with the last recorded province and the city wheel's current
				// item; listener must be non-null here.
				listener.onCitySetting(cityDataSet.getProvinceNum()[mProviceFinishIndex],
						cityDataSet.getProvince()[mProviceFinishIndex],
						cityDataSet.getPandcNum()[mProviceFinishIndex][cityWheel.getCurrentItem()],
						cityDataSet.getPandc()[mProviceFinishIndex][cityWheel.getCurrentItem()]);
			}
		}, null, null);
	}

}
