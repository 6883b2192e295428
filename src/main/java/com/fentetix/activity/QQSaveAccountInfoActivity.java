/*
 * Lets a user who arrives with an external open id, access token and code fill in a profile, then
 * registers them and logs them in. onCreate checks the three intent extras and then binds views,
 * loads dictionary lists, attaches listeners and prefills fields, in that order. Each picker in
 * onClick writes a display label into a TextView's text and the chosen dictionary key into that
 * view's tag. submit validates the fields, and getBaseParams turns those tags and texts into the
 * request. onTaskResult logs in on success, fetches email templates to store as quick replies, and
 * then opens the main screen.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.location.Location;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.DataDictionaryBean;
import com.fentetix.task.bean.EmailTemplateBean;
import com.fentetix.task.bean.QQSaveAccountInfoBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.VerifyTools;
import com.fentetix.widget.dialog.BaseWheelDialog;
import com.fentetix.widget.dialog.CustomDialog;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class QQSaveAccountInfoActivity extends BaseTaskActivity implements View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate. The first three are required: if any of them is empty,
	 * the activity finishes before any view is bound.
	 */
	public static String EXTRA_OPEN_ID = "extra_open_id";
	public static String EXTRA_ACCESS_TOKEN = "extra_access_token";
	public static String EXTRA_CODE = "extra_code";
	public static String EXTRA_NICKNAME = "extra_nickname";
	public static String EXTRA_GENDER = "extra_gender";

	private EditText mEditNickname;
	private Button mBtnComplete;
	private String mOpenId;
	private String mAccessToken;
	private String mCode;
	/**
	 * Only used to prefill the nickname field. It stays empty unless EXTRA_NICKNAME carries a
	 * non-empty value.
	 */
	private String mNickName = "";
	/**
	 * Starts as the male code and is replaced by a non-empty EXTRA_GENDER. getBaseParams
	 * overwrites it again from the radio buttons, so the sent value always reflects the checked
	 * button.
	 */
	private String mGender = String.valueOf(AccountLoginBean.Data.GENDER_MALE);

	private RadioButton mRadioButtonFemale;
	private RadioButton mRadioButtonMale;

	private View mLayoutBirthday;
	private View mLayoutHeight;
	private View mLayoutLocation;
	private View mLayoutEducational;
	private View mLayoutMaritalHistory;
	private View mLayoutSalary;

	private TextView mTxtBirthday;
	private TextView mTxtHeigh;
	private TextView mTxtLocation;
	private TextView mTxtEducational;
	private TextView mTxtMaritalHistory;
	private TextView mTxtSalary;

	private View layoutNation;
	private View layoutOccupation;
	private View layoutBloodType;
	private View layoutHouse;
	private View layoutCar;
	private View layoutHasChild;

	private TextView txtNation;
	private TextView txtOccupation;
	private TextView txtBloodType;
	private TextView txtHouse;
	private TextView txtCar;
	private TextView txtChild;

	private ArrayList<DataDictionaryBean.Entry> mEducationList;
	private ArrayList<DataDictionaryBean.Entry> mMarriageList;
	private ArrayList<DataDictionaryBean.Entry> mSalaryList;

	private ArrayList<DataDictionaryBean.Entry> mNationList;
	private ArrayList<DataDictionaryBean.Entry> mOccupationList;
	private ArrayList<DataDictionaryBean.Entry> mBloodTypeList;
	private ArrayList<DataDictionaryBean.Entry> mHouseList;
	private ArrayList<DataDictionaryBean.Entry> mCarList;
	private ArrayList<DataDictionaryBean.Entry> mChildrenList;

	/**
	 * Height choices for the height dialog, taken from R.array.height after
	 * StringTool.removeFirstItem. Indices chosen in the dialog point into this array.
	 */
	private String[] mHeightSet;

	/**
	 * Placeholder text from R.string.txt_uninput. The occupation picker writes it back when no
	 * work id is chosen.
	 */
	private String unInputString;

	/**
	 * Analytics event keys gathered as the user opens pickers or sends a nickname. As a set, it
	 * reports each key at most once per submit.
	 */
	private Set<String> uMengUseSet = new HashSet<String>();

	/**
	 * Set to true only after a successful registration response. It stops the finish listener from
	 * logging the account out.
	 */
	private boolean mIsComplateSuccess = false;
	/**
	 * Runs when the activity finishes, but only if onCreate registered it on the valid-extras
	 * path. Without a completed registration it logs out. In every case it blanks the
	 * "cs_sp_session_id" preference.
	 */
	private ActivityFinishListener mActivityFinishListener = new ActivityFinishListener() {

		@Override
		public void onActivityFinish() {
			if (!mIsComplateSuccess) {
				AccountManager.getInatance().logout();
			}
			SPTool.put("cs_sp_session_id", "");
		}
	};

	/**
	 * Loads each picker's entries from DataDictionaryDao by category key. Dialog choice indices
	 * map straight back into these lists, so a list must keep the same order and size between
	 * opening its dialog and the user's pick.
	 */
	private void findData() {
		mHeightSet = StringTool.removeFirstItem(getResources().getStringArray(R.array.height));
		mEducationList = DataDictionaryDao.getInstance().getListDataDictionary(
				"education");
		mMarriageList = DataDictionaryDao.getInstance().getListDataDictionary(
				"marriage");
		mSalaryList = DataDictionaryDao.getInstance().getListDataDictionary(
				"salary");

		mNationList = DataDictionaryDao.getInstance().getListDataDictionary(
				"nation");
		mOccupationList = DataDictionaryDao.getInstance().getListDataDictionary(
				"occupation");

		mBloodTypeList = DataDictionaryDao.getInstance().getListDataDictionary(
				"bloodType");

		mHouseList = DataDictionaryDao.getInstance().getListDataDictionary(
				"house");

		mCarList = DataDictionaryDao.getInstance().getListDataDictionary(
				"car");

		mChildrenList = DataDictionaryDao.getInstance().getListDataDictionary(
				"children");
	}

	/**
	 * Binds every field. setListeners, refreshViews and getBaseParams dereference these views, so
	 * this must run first. The birthday label is the view with id txtAge.
	 */
	private void findViews() {
		mEditNickname = (EditText) findViewById(R.id.editNickname);
		mBtnComplete = (Button) findViewById(R.id.btnComplete);
		mRadioButtonFemale = (RadioButton) findViewById(R.id.radioFemale);
		mRadioButtonMale = (RadioButton) findViewById(R.id.radioMale);

		mLayoutBirthday = findViewById(R.id.layoutBirthday);
		mLayoutHeight = findViewById(R.id.layoutHeight);
		mLayoutLocation = findViewById(R.id.layoutLocation);
		mLayoutEducational = findViewById(R.id.layoutEducational);
		mLayoutMaritalHistory = findViewById(R.id.layoutMaritalHistory);
		mLayoutSalary = findViewById(R.id.layoutSalary);

		mTxtBirthday = (TextView) findViewById(R.id.txtAge);
		mTxtHeigh = (TextView) findViewById(R.id.txtHeight);
		mTxtLocation = (TextView) findViewById(R.id.txtLocation);
		mTxtEducational = (TextView) findViewById(R.id.txtEducational);
		mTxtMaritalHistory = (TextView) findViewById(R.id.txtMaritalHistory);
		mTxtSalary = (TextView) findViewById(R.id.txtSalary);

		layoutNation = findViewById(R.id.layoutNation);
		txtNation = (TextView) findViewById(R.id.txtNation);

		layoutOccupation = findViewById(R.id.layoutOccupation);
		txtOccupation = (TextView) findViewById(R.id.txtOccupation);

		layoutBloodType = findViewById(R.id.layoutBloodType);
		txtBloodType = (TextView) findViewById(R.id.txtBloodType);

		layoutHouse = findViewById(R.id.layoutHouse);
		txtHouse = (TextView) findViewById(R.id.txtHouse);

		layoutCar = findViewById(R.id.layoutCar);
		txtCar = (TextView) findViewById(R.id.txtCar);

		layoutHasChild = findViewById(R.id.layoutHasChild);
		txtChild = (TextView) findViewById(R.id.txtChild);
	}

	/**
	 * Builds a flat list of alternating key and value strings for the registration request.
	 * openId, accessToken, code, gender, year, month, day and workCity are always added. Every
	 * other field is added only when it has a value.
	 */
	private ArrayList<String> getBaseParams() {
		ArrayList<String> params = new ArrayList<String>();
		// FROM
		params.add("openId");
		params.add(mOpenId);
		params.add("accessToken");
		params.add(mAccessToken);
		params.add("code");
		params.add(mCode);

		// NICKNAME
		if (!getString(R.string.txt_uninput).equals(mEditNickname.getText().toString())) {
			if (!TextUtils.isEmpty(mEditNickname.getText().toString())) {
				try {
					params.add("nickname");
					params.add(URLEncoder.encode(mEditNickname.getText().toString(), "utf-8"));
					uMengUseSet.add("v2ComplateInfoNickname");
				} catch (Exception e) {
					// ignore
				}
			}
		}

		// GENDER
		if (mRadioButtonMale.isChecked()) {
			mGender = String.valueOf(AccountLoginBean.Data.GENDER_MALE);
		} else {
			mGender = String.valueOf(AccountLoginBean.Data.GENDER_FEMALE);
		}
		params.add("gender");
		params.add(mGender);

		// BIRTHDAY
		String[] data = mTxtBirthday.getText().toString().split("-");
		params.add("year");
		params.add(data[0]);
		params.add("month");
		params.add(data[1]);
		params.add("day");
		params.add(data[2]);

		// LOCATION
		params.add("workCity");
		// Sends the city code kept in the tag, set either by refreshViews from the located city or
		// by the city dialog, not the visible city name.
		params.add((String) mTxtLocation.getTag());

		// MARRIAGE
		if (!TextUtils.isEmpty((String) mTxtMaritalHistory.getTag())) {
			params.add("marriage");
			params.add((String) mTxtMaritalHistory.getTag());
		}

		// HEIGTH
		if (!getString(R.string.txt_uninput).equals(mTxtHeigh.getText().toString())) {
			if (!TextUtils.isEmpty(CommonTool.removeHeightUnit(mTxtHeigh.getText().toString()))) {
				params.add("height");
				params.add(CommonTool.removeHeightUnit(mTxtHeigh.getText().toString()));
			}
		}

		// EDUCATION
		if (!TextUtils.isEmpty((String) mTxtEducational.getTag())) {
			params.add("education");
			params.add((String) mTxtEducational.getTag());
		}

		// SALARY
		if (!TextUtils.isEmpty((String) mTxtSalary.getTag())) {
			params.add("salary");
			params.add((String) mTxtSalary.getTag());
		}

		// NATION
		if (!TextUtils.isEmpty((String) txtNation.getTag())) {
			params.add("nation");
			params.add((String) txtNation.getTag());
		}

		// OCCUPATION
		if (!TextUtils.isEmpty((String) txtOccupation.getTag())) {
			params.add("occupation");
			params.add((String) txtOccupation.getTag());
		}

		// BLOODTYPE
		if (!TextUtils.isEmpty((String) txtBloodType.getTag())) {
			params.add("bloodType");
			params.add((String) txtBloodType.getTag());
		}

		// HOUSE
		if (!TextUtils.isEmpty((String) txtHouse.getTag())) {
			params.add("house");
			params.add((String) txtHouse.getTag());
		}

		// CAR
		if (!TextUtils.isEmpty((String) txtCar.getTag())) {
			params.add("car");
			params.add((String) txtCar.getTag());
		}

		// CHILD
		if (!TextUtils.isEmpty((String) txtChild.getTag())) {
			params.add("children");
			params.add((String) txtChild.getTag());
		}

		return params;
	}

	/**
	 * Copies the prefilled nickname and gender into the form and, if locating succeeded, fills in
	 * the current city.
	 */
	private void refreshViews() {
		// 3、数据刷新
		if (!TextUtils.isEmpty(mNickName)) {
			mEditNickname.setText(mNickName);
			try {
				// Puts the cursor after the prefilled nickname. Any exception from setSelection is
				// swallowed.
				mEditNickname.setSelection(mNickName.length());
			} catch (Exception e) {

			}
		}

		// Only an exact match with the male code checks male; any other value, including an
		// unknown one, checks female.
		if (String.valueOf(AccountLoginBean.Data.GENDER_MALE).equals(mGender)) {
			mRadioButtonMale.setChecked(true);
		} else {
			mRadioButtonFemale.setChecked(true);
		}

		if (Location.getInstance().mIsLocateSuccess) {
			CityDataSet city = new CityDataSet();
			String cityCode = Location.getInstance().mCityCode;
			String cityString = city.getCityAllNameByCityNum(cityCode);
			// Text and tag are set together only when both the code and its resolved full name are
			// non-empty. Otherwise the label keeps its layout text, and submit then asks for a
			// location.
			if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityString)) {
				mTxtLocation.setText(cityString);
				mTxtLocation.setTag(cityCode);
			}
		}
	}

	/**
	 * Routes every tappable field to onClick. The children row listens on txtChild itself, which
	 * is why onClick handles R.id.txtChild rather than the layout.
	 */
	private void setListeners() {
		// 4、事件处理
		mBtnComplete.setOnClickListener(this);
		mRadioButtonFemale.setOnClickListener(this);
		mRadioButtonMale.setOnClickListener(this);

		// 生日
		mLayoutBirthday.setOnClickListener(this);
		// 身高
		mLayoutHeight.setOnClickListener(this);
		// 地点
		mLayoutLocation.setOnClickListener(this);
		// 学历
		mLayoutEducational.setOnClickListener(this);
		// 婚姻
		mLayoutMaritalHistory.setOnClickListener(this);
		// 薪水
		mLayoutSalary.setOnClickListener(this);

		layoutNation.setOnClickListener(this);

		layoutOccupation.setOnClickListener(this);

		layoutBloodType.setOnClickListener(this);

		layoutHouse.setOnClickListener(this);

		layoutCar.setOnClickListener(this);

		txtChild.setOnClickListener(this);

	}

	/**
	 * Checks run in order and the first failure stops the submit. A non-empty nickname that fails
	 * VerifyTools.isNickName sets a field error. A placeholder birthday shows a toast. A birthday
	 * that makes CommonTool.getAge under 18 shows a toast; 17 fails and 18 passes. A placeholder
	 * location shows a toast. Only then is the request sent.
	 */
	private void submit() {
		if (!TextUtils.isEmpty(mEditNickname.getText().toString())
				&& !VerifyTools.isNickName(mEditNickname.getText().toString())) {
			mEditNickname.setError(getString(R.string.signup_nickname_error));
		} else if (getString(R.string.txt_uninput).equals(mTxtBirthday.getText().toString())) {
			showToast(R.string.err_birthday_not_empty);
		} else {
			try {
				SimpleDateFormat format = new SimpleDateFormat(getString(R.string.txt_date_format));
				Date birth = format.parse(mTxtBirthday.getText().toString());
				int age = CommonTool.getAge(birth);
				if (age < 18) {
					showToast(R.string.txt_age_small);
					return;
				}
			} catch (ParseException e) {
				// ignore
				return;
			}
			if (getString(R.string.txt_uninput).equals(mTxtLocation.getText().toString())) {
				showToast(R.string.err_location_not_empty);
			} else {
				// Parameters pass through RegTool.getSecurityParams before sending. The reply
				// comes back in onTaskResult under TaskKey.QQ_SAVE_ACCOUNT_INFO, which dismisses
				// the progress dialog opened next.
				requestAsync(TaskKey.QQ_SAVE_ACCOUNT_INFO, "qq/qq-register.do",
						QQSaveAccountInfoBean.class, RegTool.getSecurityParams(getBaseParams()));
				showProgressDialog(R.string.alert_opering);

				// Analytics events are reported only once the request has been issued, so
				// abandoned or invalid forms report nothing.
				if (uMengUseSet.size() > 0) {
					for (String key : uMengUseSet) {
						MobclickAgent.onEvent(this, key);
					}
				}
			}
		}
	}

	/**
	 * Dispatches taps by view id. Most dictionary pickers share one pattern: labels come from
	 * entry values, the entry whose key equals the current tag is preselected, and a pick writes
	 * value to text and key to tag.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layoutBirthday: {
			// Default wheel position is the current year minus 25, month index 5 and day 15.
			// Months here are zero-based Calendar months, as the existing-date branch reads
			// Calendar.MONTH into the same argument, so 5 means June.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.YEAR, -25);
			int defaultYear = c.get(Calendar.YEAR);
			int defaultMonth = 5;
			int defaultDay = 15;
			if (!getString(R.string.txt_uninput).equals(mTxtBirthday.getText().toString())) {
				SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.txt_date_format));
				try {
					// If parsing fails, setTime is never reached and the defaults above stay in
					// effect.
					c.setTime(sdf.parse(mTxtBirthday.getText().toString()));
					defaultYear = c.get(Calendar.YEAR);
					defaultMonth = c.get(Calendar.MONTH);
					defaultDay = c.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			DialogTool.buildDateWheelDialog(this,
					getString(R.string.txt_birthday_select), defaultYear, defaultMonth, defaultDay,
					new BaseWheelDialog.OnWheelDateChangedListener() {

						@Override
						public void onDateChanged(int mYear, int mMonth, int mDay) {
							// Rebuilds the picked date with Calendar and formats it with the same
							// pattern submit parses, so the stored text parses back.
							Calendar c = Calendar.getInstance();
							c.set(mYear, mMonth, mDay);
							SimpleDateFormat sdf = new SimpleDateFormat(
									getString(R.string.txt_date_format));
							mTxtBirthday.setText(sdf.format(c.getTime()));
						}
					}).show();
		}
			break;
		case R.id.layoutHeight: {
			// Preselects the current height's index in mHeightSet, falling back to index 0 when
			// the field is unset or its value is not found.
			int heightPos = 0;
			if (!getString(R.string.txt_uninput).equals(mTxtHeigh.getText().toString())) {
				String heightCur = CommonTool.removeHeightUnit(mTxtHeigh.getText().toString());
				for (int i = 0; i < mHeightSet.length; i++) {
					if (heightCur.equals(mHeightSet[i])) {
						heightPos = i;
						break;
					}
				}
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_height_select);
			builder.setSingleChoiceItems(mHeightSet, heightPos,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stores the height with its unit added. getBaseParams removes the
							// unit again before sending.
							mTxtHeigh.setText(CommonTool.addHeightUnit(mHeightSet[which]));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			// Analytics keys are recorded when a dialog opens, not when a value is chosen.
			uMengUseSet.add("v2ComplateInfoHeight");
		}
			break;
		case R.id.layoutLocation: {
			// The dialog opens on the stored code or, if none is stored and locating succeeded, on
			// the located city code.
			String locationCode = (String) mTxtLocation.getTag();
			if (Location.getInstance().mIsLocateSuccess && TextUtils.isEmpty(locationCode)) {
				locationCode = Location.getInstance().mCityCode;
			}
			DialogTool.buildCityDialog(this, getString(R.string.txt_location_select), locationCode,
					new BaseWheelDialog.OnCitySettingListener() {

						@Override
						public void onCitySetting(String province, String cityString, String code,
								String area) {
							// The label shows city and area, while the tag keeps the code that
							// getBaseParams sends as workCity.
							mTxtLocation.setText(cityString + " " + area);
							mTxtLocation.setTag(code);
						}
					}).show();
			uMengUseSet.add("v2ComplateInfoLocation");
		}
			break;
		case R.id.layoutMaritalHistory: {
			String defaultmMaritalHistory = (String) mTxtMaritalHistory.getTag();

			int i = 0;
			int size = mMarriageList.size();
			String[] strData = new String[size];
			// -1 means no item is preselected. The loop does not stop at a match, so with
			// duplicate keys the last matching index wins.
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mMarriageList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultmMaritalHistory)
						&& defaultmMaritalHistory.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_marital_history_select);
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes mMarriageList directly, matching the strData order
							// built above.
							DataDictionaryBean.Entry mEntry = mMarriageList.get(which);
							mTxtMaritalHistory.setText(mEntry.getValue());
							mTxtMaritalHistory.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoMarrage");
		}
			break;
		case R.id.layoutEducational: {
			// Same picker pattern as the marital case, over mEducationList.
			String defaultmEducation = (String) mTxtEducational.getTag();

			int i = 0;
			int size = mEducationList.size();
			String[] strData = new String[size];
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mEducationList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultmEducation)
						&& defaultmEducation.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_educational_select);
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry mEntry = mEducationList.get(which);
							mTxtEducational.setText(mEntry.getValue());
							mTxtEducational.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoEducation");
		}
			break;
		case R.id.layoutSalary: {
			// Same picker pattern, over mSalaryList.
			String defaultmSalary = (String) mTxtSalary.getTag();

			int i = 0;
			int size = mSalaryList.size();
			String[] strData = new String[size];
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mSalaryList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultmSalary)
						&& defaultmSalary.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_salary_select);
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry mEntry = mSalaryList.get(which);
							mTxtSalary.setText(mEntry.getValue());
							mTxtSalary.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoSallary");
		}
			break;
		// Same validation path as the title bar's save button.
		case R.id.btnComplete: {
			submit();
		}
			break;
		case R.id.layoutNation: {
			// Same picker pattern, over mNationList. The title comes from txt_select_unit
			// formatted with the field name.
			String defaultValue = (String) txtNation.getTag();

			int i = 0;
			int size = mNationList.size();
			String[] strData = new String[size];
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mNationList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultValue)
						&& defaultValue.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit,
					getString(R.string.txt_userProfile_nation)));
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry mEntry = mNationList.get(which);
							txtNation.setText(mEntry.getValue());
							txtNation.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoNational");
		}
			break;
		case R.id.layoutOccupation: {
			// Occupation uses the work wheel dialog instead of a list, and its result is then
			// mapped back onto mOccupationList.
			String defaultValue = (String) txtOccupation.getTag();
			DialogTool
					.buildWorkDialog(
							this,
							getString(R.string.txt_select_unit,
									getString(R.string.txt_userProfile_occupation)),
							defaultValue, new BaseWheelDialog.OnWorkSettingListener() {

								@Override
								public void onWorkSetting(String workCode, String work,
										String workId, String workSubName) {
									// Prefers workId and falls back to workCode. If a non-empty id
									// matches no dictionary key, the previous selection is left as
									// it was.
									if (TextUtils.isEmpty(workId))
										workId = workCode;
									if (!TextUtils.isEmpty(workId)) {
										for (DataDictionaryBean.Entry mEntry : mOccupationList) {
											if (workId.equals(String.valueOf(mEntry.getKey()))) {
												txtOccupation.setText(mEntry.getValue());
												txtOccupation.setTag(String.valueOf(mEntry.getKey()));
												break;
											}
										}
									} else {
										// An empty id clears the field: the placeholder text is
										// restored and the tag is set to null, so getBaseParams
										// omits occupation.
										txtOccupation.setText(unInputString);
										txtOccupation.setTag(null);
									}
								}
							}).show();
			uMengUseSet.add("v2ComplateInfoWork");
		}
			break;
		case R.id.layoutBloodType: {
			// Same picker pattern, over mBloodTypeList.
			String defaultValue = (String) txtBloodType.getTag();

			int i = 0;
			int size = mBloodTypeList.size();
			String[] strData = new String[size];
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mBloodTypeList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultValue)
						&& defaultValue.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit,
					getString(R.string.txt_userProfile_bloodType)));
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry mEntry = mBloodTypeList.get(which);
							txtBloodType.setText(mEntry.getValue());
							txtBloodType.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoBloodType");
		}
			break;
		case R.id.layoutHouse: {
			// Same picker pattern, over mHouseList.
			String defaultValue = (String) txtHouse.getTag();

			int i = 0;
			int size = mHouseList.size();
			String[] strData = new String[size];
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mHouseList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultValue)
						&& defaultValue.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit,
					getString(R.string.txt_userProfile_house)));
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry mEntry = mHouseList.get(which);
							txtHouse.setText(mEntry.getValue());
							txtHouse.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoHouse");
		}
			break;
		case R.id.layoutCar: {
			// Same picker pattern, over mCarList.
			String defaultValue = (String) txtCar.getTag();

			int i = 0;
			int size = mCarList.size();
			String[] strData = new String[size];
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mCarList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultValue)
						&& defaultValue.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit,
					getString(R.string.txt_userProfile_car)));
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry mEntry = mCarList.get(which);
							txtCar.setText(mEntry.getValue());
							txtCar.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoCar");
		}
			break;
		case R.id.txtChild: {
			// Same picker pattern, over mChildrenList, with a plain title string instead of the
			// formatted one.
			String defaultValue = (String) txtChild.getTag();

			int i = 0;
			int size = mChildrenList.size();
			String[] strData = new String[size];
			int defaultSelect = -1;
			while (i < size) {
				DataDictionaryBean.Entry mEntry = mChildrenList.get(i);
				strData[i] = mEntry.getValue();
				if (!TextUtils.isEmpty(defaultValue)
						&& defaultValue.equals(String.valueOf(mEntry.getKey()))) {
					defaultSelect = i;
				}

				i++;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_userProfile_have_child));
			builder.setSingleChoiceItems(strData, defaultSelect,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataDictionaryBean.Entry mEntry = mChildrenList.get(which);
							txtChild.setText(mEntry.getValue());
							txtChild.setTag(String.valueOf(mEntry.getKey()));
						}
					});
			CustomDialog dialog = builder.create();
			dialog.show();
			uMengUseSet.add("v2ComplateInfoChild");
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When isAccountLogin() is false, nothing is set up here.
		if (isAccountLogin()) {
			// 0、视图初始化
			setContentView(R.layout.qq_save_account_activity);
			visibleTitleBar();
			setLeftBackButton(true);
			setTitleText(R.string.txt_complete_info);
			// The title bar save button runs the same submit as btnComplete.
			setRightButton(R.string.btn_save, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					submit();
				}
			});

			unInputString = getString(R.string.txt_uninput);

			mOpenId = getIntent().getStringExtra(EXTRA_OPEN_ID);
			mAccessToken = getIntent().getStringExtra(EXTRA_ACCESS_TOKEN);
			mCode = getIntent().getStringExtra(EXTRA_CODE);
			if (TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mAccessToken)
					|| TextUtils.isEmpty(mCode)) {
				// Missing credentials end the screen before views are bound or the finish listener
				// is registered, so no logout happens on this path.
				finish(ActivityAnim.EXIT_RIGHT);
			} else {
				String mNickNameTemp = getIntent().getStringExtra(EXTRA_NICKNAME);
				if (!TextUtils.isEmpty(mNickNameTemp)) {
					mNickName = mNickNameTemp;
				}

				String mGenderTemp = getIntent().getStringExtra(EXTRA_GENDER);
				if (!TextUtils.isEmpty(mGenderTemp)) {
					mGender = mGenderTemp;
				}

				// findViews must come before setListeners and refreshViews, which use the bound
				// views. refreshViews also relies on mNickName and mGender being read above.
				findViews();
				findData();
				setListeners();
				refreshViews();

				setOnActivityFinishListener(mActivityFinishListener);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume to report the screen's session to the analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Handles the two chained requests: registration first, then, on success, the email templates.
	 * The progress dialog stays up across both and is dismissed only on a failure or after the
	 * template reply.
	 */
	@Override
	public void onTaskResult(int requestCode, BaseBean data) {
		super.onTaskResult(requestCode, data);
		switch (requestCode) {

		// 注册，编辑用户资料
		case TaskKey.QQ_SAVE_ACCOUNT_INFO: {
			try {
				if (data.isStatusSuccess()) {
					showToast(data.getMsg());
					// Marking success before login means that finishing this activity, for example
					// when the main screen opens, will not log the new account out.
					mIsComplateSuccess = true;
					QQSaveAccountInfoBean mData = (QQSaveAccountInfoBean) data;
					// The user id and password from the response become the stored login
					// credentials, with remember-password on, before AccountManager logs in.
					mData.setAccountId(mData.getData().getUserId());
					mData.setAccountPwd(mData.getData().getPassword());
					mData.setRememberPassword(true);
					AccountManager.getInatance().login(mData);
					// 刷新快速回复列表
					requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do",
							EmailTemplateBean.class, new String[] { "gender", String.valueOf(FenteTix.loginAccount
									.getGender()) });
				} else {
					dismissProgressDialog();
					showToast(data.getMsg());
				}
			} catch (Exception e) {
				// Any exception, such as a failed cast or missing response data, only dismisses
				// the dialog, leaving the user on the form.
				dismissProgressDialog();
			}
		}
			break;
		case TaskKey.EMAIL_EMAIL_TEMPLATE:
			if (data.isStatusSuccess()) {
				EmailTemplateBean emailTemplateBean = (EmailTemplateBean) data;
				// Replaces the stored quick replies for this gender by deleting the old ones
				// before adding the new ones, then moves on to the main screen.
				QuickReplayDao.getInstance().delQuickReplayServer(FenteTix.loginAccount.getGender());
				QuickReplayDao.getInstance().addQuickReplayServer(emailTemplateBean,
						FenteTix.loginAccount.getGender());
				EnteryActivity.gotoMainActivity(QQSaveAccountInfoActivity.this);
			} else {
				// A failed template fetch logs out, so the main screen is reached only after both
				// requests succeed.
				AccountManager.getInatance().logout();
			}
			dismissProgressDialog();
			break;
		}
	}
}
