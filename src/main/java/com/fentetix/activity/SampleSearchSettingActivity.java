/*
 * Shows a form of search filters (gender, age and height ranges, location, marital status, salary,
 * education and a has-photo flag) and sends the chosen filter back by broadcast. The form is
 * filled from a filter passed in the intent, or from defaults when none is passed. The current
 * choices live in the views themselves: range rows hold "min-max" text, and the location and
 * dictionary rows keep their chosen code in the view tag. Each row click in onClick opens a picker
 * that rewrites that text and tag. The search button reads the views into a SearchSettingBean,
 * broadcasts it and finishes the activity.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.location.Location;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.DataDictionaryBean;
import com.fentetix.task.bean.SearchGetSettingBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.dialog.BaseWheelDialog;
import com.fentetix.widget.dialog.CityWheelDialog;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.dialog.DoubleWheelDialog;

import java.util.ArrayList;

/**
 * 搜索设置基本信息的页面
 */
public class SampleSearchSettingActivity extends BaseTaskActivity implements
		View.OnClickListener {
	/**
	 * Clickable rows; setListeners routes each one to onClick, which picks the action by view id.
	 */
	private View mLayoutAge;
	private View mLayoutLocation;
	private View mLayoutMaritalHistory;
	private View mLayoutSalary;
	private View mLayoutEducational;
	private View mLayoutHeight;
	private View mLayoutHasPhoto;

	private RadioButton mRadioButtonAny;
	private RadioButton mRadioButtonMale;
	private RadioButton mRadioButtonFemale;
	private TextView mTxtAge;
	private TextView mTxtLocation;

	private TextView mTxtMaritalHistory;
	private TextView mTxtSalary;
	private TextView mTxtEducational;
	private TextView mTxtHeight;
	private CheckBox mCheckBoxHasPhoto;
	private View mBtnSearch;

	/**
	 * Localized "any" label, used both as display text and as a marker: search compares each half
	 * of a range text with it to decide whether to leave that bound unset.
	 */
	private String mAynString;
	/**
	 * Wheel options built in findData; each upper-bound array is its lower-bound array without the
	 * first item.
	 */
	private String[] mHeightSetL;
	private String[] mHeightSetU;
	private String[] mAgeSetL;
	private String[] mAgeSetU;

	/**
	 * Dictionary entries loaded in findData, each list with an extra "any" entry at index 0 whose
	 * key is -1.
	 */
	private ArrayList<DataDictionaryBean.Entry> mEducationList;
	private ArrayList<DataDictionaryBean.Entry> mMarriageList;
	private ArrayList<DataDictionaryBean.Entry> mSalaryList;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layoutHasPhoto:
			mCheckBoxHasPhoto.setChecked(!mCheckBoxHasPhoto.isChecked());
			break;
		case R.id.layoutAge:
			// The text is always "min-max", as written by refreshViews or the listener below; each
			// half, with its unit removed, preselects one wheel.
			String[] age = mTxtAge.getText().toString()
					.split("-");
			new DoubleWheelDialog(this,
					DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY,
					getString(R.string.txt_age_select),
					mAynString, mAgeSetL, mAgeSetU,
					CommonTool.removeAgeUnit(age[0]),
					CommonTool.removeAgeUnit(age[1]),
					new DoubleWheelDialog.OnDoubleWheelChangeListener() {

						@Override
						public void onDoubleWheelChangeListener(String minW,
								String maxW) {
							// The wheels give bare values, so the unit is added back and the text
							// keeps the form that search and the next opening split again.
							mTxtAge.setText(CommonTool.addAgeUnit(minW)
									+ "-"
									+ CommonTool.addAgeUnit(maxW));
						}
					}).builder().show();
			break;
		case R.id.layoutHeight:
			String[] height = mTxtHeight.getText().toString()
					.split("-");
			new DoubleWheelDialog(this,
					DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY,
					getString(R.string.txt_height_select),
					mAynString, mHeightSetL, mHeightSetU,
					CommonTool.removeHeightUnit(height[0]),
					CommonTool.removeHeightUnit(height[1]),
					new DoubleWheelDialog.OnDoubleWheelChangeListener() {

						@Override
						public void onDoubleWheelChangeListener(String minW,
								String maxW) {
							mTxtHeight.setText(CommonTool.addHeightUnit(minW)
									+ "-"
									+ CommonTool.addHeightUnit(maxW));
						}
					}).builder().show();
			break;
		case R.id.layoutEducational:
			// Finds the row whose key matches the stored tag; with no tag or no match, index stays
			// -1 and is passed as the checked position. Example: tag "-1" matches the prepended
			// "any" row at 0.
			int index = -1;
			String selectId = (String) mTxtEducational.getTag();
			String[] educationGroup = new String[mEducationList.size()];
			for (int i = 0; i < educationGroup.length; i++) {
				DataDictionaryBean.Entry e = mEducationList.get(i);
				educationGroup[i] = e.getValue();
				if (!TextUtils.isEmpty(selectId)
						&& selectId.equals(String.valueOf(e.getKey()))) {
					index = i;
				}
			}
			CustomDialog.Builder mBuilder = new CustomDialog.Builder(this);
			mBuilder.setTitle(R.string.txt_educational_select);
			mBuilder.setSingleChoiceItems(educationGroup, index,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry e = mEducationList
									.get(which);
							mTxtEducational.setText(e.getValue());
							// Picking the "any" row stores "-1" here, and search then sends "-1"
							// as the education value.
							mTxtEducational.setTag(String.valueOf(e.getKey()));
						}
					});
			mBuilder.create().show();
			break;
		case R.id.layoutSalary:
			// Reuses index, selectId and mBuilder from the education case, since all switch cases
			// share one scope; the lookup works the same way.
			index = -1;
			selectId = (String) mTxtSalary.getTag();
			String[] salaryGroup = new String[mSalaryList.size()];
			for (int i = 0; i < salaryGroup.length; i++) {
				DataDictionaryBean.Entry e = mSalaryList.get(i);
				salaryGroup[i] = e.getValue();
				if (!TextUtils.isEmpty(selectId)
						&& selectId.equals(String.valueOf(e.getKey()))) {
					index = i;
				}
			}
			mBuilder = new CustomDialog.Builder(this);
			mBuilder.setTitle(R.string.txt_salary_select);
			mBuilder.setSingleChoiceItems(salaryGroup, index,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry e = mSalaryList.get(which);
							mTxtSalary.setText(e.getValue());
							mTxtSalary.setTag(String.valueOf(e.getKey()));
						}
					});
			mBuilder.create().show();
			break;
		case R.id.layoutMaritalHistory:
			index = -1;
			selectId = (String) mTxtMaritalHistory.getTag();
			String[] marriageGroup = new String[mMarriageList.size()];
			for (int i = 0; i < marriageGroup.length; i++) {
				DataDictionaryBean.Entry e = mMarriageList.get(i);
				marriageGroup[i] = e.getValue();
				if (!TextUtils.isEmpty(selectId)
						&& selectId.equals(String.valueOf(e.getKey()))) {
					index = i;
				}
			}
			mBuilder = new CustomDialog.Builder(this);
			mBuilder.setTitle(R.string.txt_marital_history_select);
			mBuilder.setSingleChoiceItems(marriageGroup, index,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry e = mMarriageList
									.get(which);
							mTxtMaritalHistory.setText(e.getValue());
							mTxtMaritalHistory.setTag(String.valueOf(e.getKey()));
						}
					});
			mBuilder.create().show();
			break;
		case R.id.layoutLocation:
			// Holds a city code, a province code or null, as set by refreshViews or the listener
			// below; it preselects the city wheels.
			String cityCode = (String) mTxtLocation.getTag();
			DialogTool.buildCityDialog(this,
					getString(R.string.txt_location_select), cityCode,
					new BaseWheelDialog.OnCitySettingListener() {

						@Override
						public void onCitySetting(String province_code,
								String province_name, String city_code,
								String city_name) {
							mTxtLocation.setText(province_name + " " + city_name);
							// Prefers the city code and falls back to the province code; with
							// neither, the tag is cleared so search leaves workCity unset.
							if (!TextUtils.isEmpty(city_code)) {
								mTxtLocation.setTag(city_code);
							} else if (!TextUtils.isEmpty(province_code)) {
								mTxtLocation.setTag(province_code);
							} else {
								mTxtLocation.setTag(null);
							}
						}
					}, CityWheelDialog.CityDialogStyle.SHOW_ANY).show();
			break;
		case R.id.btnBaseSearch:
			search();
			// Recorded after search(), which has already called finish.
			MobclickAgent.onEvent(this, "v2SearchBaseQuery");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findData must run before refreshViews, which reads the "any" label and the dictionary
		// lists; findViews must run before setListeners and refreshViews, which use the view
		// fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_setting_base_fragment);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_search_setting_title);
		findData();
		findViews();
		setListeners();
		refreshViews();
	}

	private void findData() {
		mAynString = getResources().getString(R.string.txt_any);

		mHeightSetL = getResources().getStringArray(R.array.height);
		// Example: a height array of n items gives an upper array of n - 1.
		mHeightSetU = StringTool.removeFirstItem(mHeightSetL);

		mAgeSetL = getResources().getStringArray(R.array.age);
		mAgeSetU = StringTool.removeFirstItem(mAgeSetL);

		mEducationList = DataDictionaryDao.getInstance().getListDataDictionary(
				"education");
		mMarriageList = DataDictionaryDao.getInstance().getListDataDictionary(
				"marriage");
		mSalaryList = DataDictionaryDao.getInstance().getListDataDictionary(
				"salary");

		// Each list gets its own "any" entry with key -1 at the front, so real entries start at
		// index 1.
		DataDictionaryBean.Entry e = new DataDictionaryBean.Entry();
		e.setKey(-1L);
		e.setValue(mAynString);
		mEducationList.add(0, e);

		e = new DataDictionaryBean.Entry();
		e.setKey(-1L);
		e.setValue(mAynString);
		mMarriageList.add(0, e);

		e = new DataDictionaryBean.Entry();
		e.setKey(-1L);
		e.setValue(mAynString);
		mSalaryList.add(0, e);
	}

	private void findViews() {
		mLayoutAge = findViewById(R.id.layoutAge);
		mLayoutLocation = findViewById(R.id.layoutLocation);
		mLayoutMaritalHistory = findViewById(R.id.layoutMaritalHistory);
		mLayoutSalary = findViewById(R.id.layoutSalary);
		mLayoutEducational = findViewById(R.id.layoutEducational);
		mLayoutHeight = findViewById(R.id.layoutHeight);
		mLayoutHasPhoto = findViewById(R.id.layoutHasPhoto);

		mRadioButtonAny = (RadioButton) findViewById(R.id.radioAny);
		mRadioButtonMale = (RadioButton) findViewById(R.id.radioMale);
		mRadioButtonFemale = (RadioButton) findViewById(R.id.radioFemale);

		mTxtAge = (TextView) findViewById(R.id.txtAge);
		mTxtLocation = (TextView) findViewById(R.id.txtLocation);
		mTxtMaritalHistory = (TextView) findViewById(R.id.txtMaritalHistory);
		mTxtSalary = (TextView) findViewById(R.id.txtSalary);
		mTxtEducational = (TextView) findViewById(R.id.txtEducational);
		mTxtHeight = (TextView) findViewById(R.id.txtHeight);
		mCheckBoxHasPhoto = (CheckBox) findViewById(R.id.checkHasPhoto);
		mBtnSearch = findViewById(R.id.btnBaseSearch);
	}

	/**
	 * 根据传入的搜索设置刷新各个控件
	 */
	private void refreshViews() {
		// Same extra key that search writes, so a filter sent back earlier can be passed in again
		// to restore the form.
		SearchGetSettingBean.SearchSettingBean base = (SearchGetSettingBean.SearchSettingBean) this.getIntent()
				.getSerializableExtra("extra_search_base_data");
		if (base != null) {
			// Restores the saved gender filter. No saved gender means any gender, matching what
			// search writes back.
			String gender = base.getGender();
			if (String.valueOf(AccountLoginBean.Data.GENDER_MALE).equals(gender)) {
				// 男
				mRadioButtonMale.setChecked(true);
			} else if (String.valueOf(AccountLoginBean.Data.GENDER_FEMALE).equals(gender)) {
				// 女
				mRadioButtonFemale.setChecked(true);
			} else {
				mRadioButtonAny.setChecked(true);
			}

			// A missing bound is shown as the "any" label, so the text always has two halves
			// around "-".
			mTxtAge.setText((!TextUtils.isEmpty(base.getAgeMin()) ? CommonTool
					.addAgeUnit(base.getAgeMin()) : mAynString)
					+ "-"
					+ (!TextUtils.isEmpty(base.getAgeMax()) ? CommonTool
							.addAgeUnit(base.getAgeMax()) : mAynString));

			mTxtHeight.setText(
					(!TextUtils.isEmpty(base.getHeightMin()) ? CommonTool
							.addHeightUnit(base.getHeightMin()) : mAynString)
					+ "-"
					+ (!TextUtils.isEmpty(base.getHeightMax()) ? CommonTool
							.addHeightUnit(base.getHeightMax()) : mAynString));

			// Only "1" checks the box, matching the "1"/"0" that search writes.
			mCheckBoxHasPhoto.setChecked("1".equals(base.getAvatar()));

			CityDataSet mCityDataSet = new CityDataSet();
			String city_code = base.getWorkCity();
			String location = null;
			// The name lookup runs only for a non-empty code, with the "any" label as its second
			// argument; if the code is empty or no name comes back, the row shows "any any" and
			// the tag stays unset.
			if (!TextUtils.isEmpty(city_code)) {
				location = mCityDataSet.getCompleteCitiName(city_code,
						mAynString);
			}
			if (!TextUtils.isEmpty(city_code) && !TextUtils.isEmpty(location)) {
				mTxtLocation.setText(location);
				mTxtLocation.setTag(city_code);
			} else {
				mTxtLocation.setText(mAynString + " " + mAynString);
			}

			// Matches the stored code against String.valueOf of each key. A stored "-1" hits the
			// "any" entry, giving the "any" text with tag "-1"; with no match the tag stays unset
			// and search omits marriage.
			String key = null, value = null;
			for (DataDictionaryBean.Entry dic : mMarriageList) {
				if (String.valueOf(dic.getKey()).equals(base.getMarriage())) {
					key = String.valueOf(dic.getKey());
					value = dic.getValue();
					break;
				}
			}
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				mTxtMaritalHistory.setText(mAynString);
			} else {
				mTxtMaritalHistory.setTag(key);
				mTxtMaritalHistory.setText(value);
			}

			key = null;
			value = null;
			// Same lookup against the salary list.
			for (DataDictionaryBean.Entry dic : mSalaryList) {
				if (String.valueOf(dic.getKey()).equals(base.getSalary())) {
					key = String.valueOf(dic.getKey());
					value = dic.getValue();
					break;
				}
			}
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				mTxtSalary.setText(mAynString);
			} else {
				mTxtSalary.setTag(key);
				mTxtSalary.setText(value);
			}

			key = null;
			value = null;
			// Same lookup against the education list.
			for (DataDictionaryBean.Entry dic : mEducationList) {
				if (String.valueOf(dic.getKey())
						.equals(base.getEducation())) {
					key = String.valueOf(dic.getKey());
					value = dic.getValue();
					break;
				}
			}
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				mTxtEducational.setText(mAynString);
			} else {
				mTxtEducational.setTag(key);
				mTxtEducational.setText(value);
			}
		} else {
			// 基础信息默认值初始化
			mTxtAge.setText(mAynString + "-" + mAynString);
			// Age and height show "any-any", which search turns into no bounds; salary and
			// education keep a null tag.
			mTxtHeight.setText(mAynString + "-" + mAynString);
			mTxtSalary.setText(mAynString);
			mTxtEducational.setText(mAynString);
			// 地点
			String cityCode = Location.getInstance().mCityCode;
			// The located city is used only when locating succeeded and produced a code; here the
			// name lookup gets "" as its second argument.
			boolean isLocateSuccess = Location.getInstance().mIsLocateSuccess;
			if (isLocateSuccess && !TextUtils.isEmpty(cityCode)) {
				mTxtLocation.setText(new CityDataSet().getCompleteCitiName(
						cityCode, ""));
				mTxtLocation.setTag(cityCode);
			} else {
				mTxtLocation.setText(mAynString);
			}
			// 婚姻状态
			mTxtMaritalHistory.setText(mMarriageList.get(1).getValue());
			// The default marital status is index 1, the first real entry after the "any" row, so
			// this branch needs at least one loaded marriage entry; text and tag both come from
			// that entry.
			mTxtMaritalHistory.setTag(String.valueOf(mMarriageList.get(1)
					.getKey()));
		}
	}

	private void setListeners() {
		mLayoutAge.setOnClickListener(this);
		mLayoutLocation.setOnClickListener(this);
		mLayoutMaritalHistory.setOnClickListener(this);
		mLayoutSalary.setOnClickListener(this);
		mLayoutEducational.setOnClickListener(this);
		mLayoutHeight.setOnClickListener(this);
		mLayoutHasPhoto.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
	}

	private void search() {
		// Only choices that differ from "any" are set, except avatar, which is always set.
		SearchGetSettingBean.SearchSettingBean param = new SearchGetSettingBean.SearchSettingBean();
		// 性别
		if (!mRadioButtonAny.isChecked()) {
			// Any other state than "any" is read as male or female; gender stays unset when "any"
			// is checked.
			String gender = mRadioButtonMale.isChecked() ? String
					.valueOf(AccountLoginBean.Data.GENDER_MALE) : String
					.valueOf(AccountLoginBean.Data.GENDER_FEMALE);
			param.setGender(gender);
		}
		String age = mTxtAge.getText().toString();
		String[] args = age.split("-");
		// Example: a text of "<any>-Y", where the first half equals the "any" label, leaves ageMin
		// unset and sets ageMax to Y with its unit removed.
		if (!mAynString.equals(args[0])) {
			param.setAgeMin(CommonTool.removeAgeUnit(args[0]));
		}
		if (!mAynString.equals(args[1])) {
			param.setAgeMax(CommonTool.removeAgeUnit(args[1]));
		}

		// A null tag means no location code was chosen or it was cleared, so workCity stays unset.
		if (mTxtLocation.getTag() != null) {
			param.setWorkCity((String) mTxtLocation.getTag());
		}
		// A tag of "-1" from the "any" row is not null and is passed on as it stands.
		if (mTxtMaritalHistory.getTag() != null) {
			param.setMarriage((String) mTxtMaritalHistory.getTag());
		}

		String height = mTxtHeight.getText().toString();
		// Parsed the same way as the age text.
		args = height.split("-");
		if (!mAynString.equals(args[0])) {
			param.setHeightMin(CommonTool.removeHeightUnit(args[0]));
		}
		if (!mAynString.equals(args[1])) {
			param.setHeightMax(CommonTool.removeHeightUnit(args[1]));
		}

		if (mTxtSalary.getTag() != null) {
			param.setSalary((String) mTxtSalary.getTag());
		}
		if (mTxtEducational.getTag() != null) {
			param.setEducation((String) mTxtEducational.getTag());
		}

		// The flag is always written, as "1" or "0", so a later refreshViews restores the box
		// exactly.
		param.setAvatar(mCheckBoxHasPhoto.isChecked() ? "1" : "0");

		// 广播发送设置结果
		Intent intent = new Intent("action_broadcast_search_base");
		// Same key that refreshViews reads, so a receiver can pass this bean back into this
		// activity.
		intent.putExtra("extra_search_base_data", param);
		// The result goes out only through this broadcast; the activity then closes with a right
		// exit animation.
		this.sendBroadcast(intent);
		// 结束搜索
		finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
	}
	
}
