/*
 * Activity screen that loads the logged-in user's profile from the server, shows it as a form of
 * pickable rows, and posts the edited values back. onCreate checks the login and the launch type
 * taken from an intent extra, then starts the USER_PROFILE_NEW request. onTaskResult stores the
 * reply in mData, and refreshViews turns its values into display text and dictionary codes. Each
 * row click opens a picker whose choice updates both the visible TextView and mData, and records
 * an analytics event id in uMengUseSet. submit validates the nickname, sends getBaseParams as
 * USER_PROFILE_MODIFY, and onTaskResult then navigates according to whether the screen was opened
 * for registration or for the non-permission completion path.
 */
package com.fentetix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.location.Location;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.DataDictionaryBean;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.VerifyTools;
import com.fentetix.widget.dialog.BaseWheelDialog;
import com.fentetix.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 完善个人资料
 */
public class UserProfileComplateActivtiy extends BaseTaskActivity implements View.OnClickListener,
		BaseActivity.ActivityFinishListener {

	/** 完善 */
	public static final int TYPE_NON_PERMISSION_COMPLATE = 2;
	/** 注册 */
	public static final int TYPE_REGISTER_COMPLATE = 1;

	/**
	 * Height choices from the height array resource with its first item removed. Dialog indices
	 * and stored height strings both refer to this trimmed array.
	 */
	private String[] mHeightSet;// 身高
	private String[] mAgeSet;

	/**
	 * Profile returned by the USER_PROFILE_NEW request, null until that request succeeds. Pickers
	 * write their choices into it and getBaseParams reads it when saving, so it supplies every
	 * submitted value except a typed nickname.
	 */
	private UserProfileBean.Data mData;

	private EditText editNickname;
	private TextView txtLocation;
	private TextView txtHeight;
	private TextView txtMaritalHistory;
	private TextView txtEducational;
	private TextView txtNation;
	private TextView txtOccupation;
	private TextView txtSalary;
	private TextView txtBloodType;
	private TextView txtHouse;
	private TextView txtCar;
	private TextView txtChild;

	private View layoutNickname;
	private View layoutLocation;
	private View layoutHeight;
	private View layoutMaritalHistory;
	private View layoutEducational;
	private View layoutNation;
	private View layoutOccupation;
	private View layoutSalary;
	private View layoutBloodType;
	private View layoutHouse;
	private View layoutCar;
	private View layoutHasChild;

	/** 完善资料类型:用于分辨是注册还是完善 */
	public static final String EXTRA_COMPLATE_TYPE = "extra_complate_type";
	/**
	 * Overwritten in onCreate from EXTRA_COMPLATE_TYPE. A missing extra yields 0, which matches
	 * neither type, so the activity finishes.
	 */
	private int mType = TYPE_NON_PERMISSION_COMPLATE;// 默认是无权限信件完善
	/***  注册成功，统计数据使用 */
	private Set<String> uMengUseSet = new HashSet<String>();

	/**
	 * Read from the extra_is_write_letter intent extra and handed to
	 * ServiceOpenActivity.toOpenService after a successful save in the non-permission path.
	 */
	private boolean isWritter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any layout is set when isAccountLogin reports no login.
		if(!isAccountLogin()) {
			return;
		}

		setContentView(R.layout.user_profile_complate_activity);
		visibleTitleBar();
		setTitleText(R.string.txt_complate_userProfile);
		setLeftBackButton(true);
		
		mType = getIntent().getIntExtra(EXTRA_COMPLATE_TYPE, 0);
		isWritter = getIntent().getBooleanExtra("extra_is_write_letter", false);

		// Both valid types show the banner, but only registration registers this activity as its
		// own finish listener, so onActivityFinish is wired up only in that mode. Any other type
		// value finishes at once.
		if(mType == TYPE_NON_PERMISSION_COMPLATE) {
			findViewById(R.id.txtBanner).setVisibility(View.VISIBLE);
		} else if(mType == TYPE_REGISTER_COMPLATE) {
			findViewById(R.id.txtBanner).setVisibility(View.VISIBLE);

			setOnActivityFinishListener(this);
		}  else {
			finish();
			return;
		}

		// The title bar save button is the only path into submit.
		setRightButton(R.string.btn_save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		// Order matters here. findData only starts an async request; initData loads the dictionary
		// lists the reply is matched against; findViews must run before setListeners and
		// refreshViews touch the views. This refreshViews call returns early because mData is
		// still null, and the real fill happens in onTaskResult.
		findData();
		initData();
		findViews();
		setListeners();
		refreshViews();
	}

	/**
	 * 查询资料
	 */
	private void findData() {
		// The progress dialog is dismissed in onTaskResult when USER_PROFILE_NEW returns, whether
		// the request succeeded or not.
		showProgressDialog();
		requestAsync(TaskKey.USER_PROFILE_NEW, "/user/new-profile.do",
				UserProfileBean.class);
	}

	private void findViews() {
		layoutNickname= findViewById(R.id.layoutNickname);
		layoutLocation = findViewById(R.id.layoutLocation);
		layoutHeight = findViewById(R.id.layoutHeight);
		layoutMaritalHistory = findViewById(R.id.layoutMaritalHistory);
		layoutEducational = findViewById(R.id.layoutEducational);
		layoutNation = findViewById(R.id.layoutNation);
		layoutOccupation = findViewById(R.id.layoutOccupation);
		layoutSalary = findViewById(R.id.layoutSalary);
		layoutBloodType = findViewById(R.id.layoutBloodType);
		layoutHouse = findViewById(R.id.layoutHouse);
		layoutCar = findViewById(R.id.layoutCar);
		layoutHasChild = findViewById(R.id.layoutHasChild);

		editNickname= (EditText) findViewById(R.id.editNickname);
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		txtHeight = (TextView) findViewById(R.id.txtHeight);
		txtMaritalHistory = (TextView) findViewById(R.id.txtMaritalHistory);
		txtEducational = (TextView) findViewById(R.id.txtEducational);
		txtNation = (TextView) findViewById(R.id.txtNation);
		txtOccupation = (TextView) findViewById(R.id.txtOccupation);
		txtSalary = (TextView) findViewById(R.id.txtSalary);
		txtBloodType = (TextView) findViewById(R.id.txtBloodType);
		txtHouse = (TextView) findViewById(R.id.txtHouse);
		txtCar = (TextView) findViewById(R.id.txtCar);
		txtChild = (TextView) findViewById(R.id.txtChild);
	}

	/**
	 * Builds the flat key/value form for USER_PROFILE_MODIFY. Each non-empty field adds its name
	 * and then its value, so keys sit at even indices. For example, height 170 plus a typed
	 * nickname abc gives [height, 170, nickname, abc]. Marriage and education send the codes
	 * resolved in refreshViews or set by the pickers, not the display text.
	 */
	private String[] getBaseParams() {
		ArrayList<String> list = new ArrayList<String>();
		// Work city is left out during registration, matching the hidden location row.
		if(mType != TYPE_REGISTER_COMPLATE) {
			// 注册时没有工作地点
			if(!TextUtils.isEmpty(mData.getWorkCityCode())) {
				list.add("workCity");
				list.add(mData.getWorkCityCode());
			}
		}

		if(!TextUtils.isEmpty(mData.getHeight())) {
			list.add("height");
			list.add(mData.getHeight());
		}
		if(!TextUtils.isEmpty(mData.getMarriageCode())) {
			list.add("marriage");
			list.add(mData.getMarriageCode());
		}
		if(!TextUtils.isEmpty(mData.getEducationCode())) {
			list.add("education");
			list.add(mData.getEducationCode());
		}
		if(!TextUtils.isEmpty(mData.getNation())) {
			list.add("nation");
			list.add(mData.getNation());
		}
		if(!TextUtils.isEmpty(mData.getOccupation())) {
			list.add("occupation");
			list.add(mData.getOccupation());
		}
		if(!TextUtils.isEmpty(mData.getSalary())) {
			list.add("salary");
			list.add(mData.getSalary());
		}
		if(!TextUtils.isEmpty(mData.getBloodType())) {
			list.add("bloodType");
			list.add(mData.getBloodType());
		}
		if(!TextUtils.isEmpty(mData.getHouse())) {
			list.add("house");
			list.add(mData.getHouse());
		}
		if(!TextUtils.isEmpty(mData.getCar())) {
			list.add("car");
			list.add(mData.getCar());
		}
		if(!TextUtils.isEmpty(mData.getChildren())) {
			list.add("children");
			list.add(mData.getChildren());
		}
		if(!TextUtils.isEmpty(mData.getIntroduce())) {
			list.add("introduce");
			list.add(mData.getIntroduce());
		}

		if(!TextUtils.isEmpty(editNickname.getText().toString())) {
			list.add("nickname");
			list.add(editNickname.getText().toString());
			
			uMengUseSet.add("v2ComplateInfoNickname");
		} else if(editNickname.getTag() != null) {
			// 自动生成的昵称保存在 tag 中
			list.add("nickname");
			list.add((String) editNickname.getTag());
		}

		return list.toArray(new String[list.size()]);
	}

	/**
	 * Loads the height and age arrays, each without its first entry, and the dictionary entry
	 * lists keyed by category name. refreshViews and the pickers match profile values against
	 * these lists, so the lists must be loaded before either reads them.
	 */
	private void initData() {
		mHeightSet = getResources().getStringArray(R.array.height);
		mHeightSet = StringTool.removeFirstItem(mHeightSet);
		mAgeSet = getResources().getStringArray(R.array.age);
		mAgeSet = StringTool.removeFirstItem(mAgeSet);

		mEducationList = DataDictionaryDao.getInstance().getListDataDictionary("education");
		mMarriageList = DataDictionaryDao.getInstance().getListDataDictionary("marriage");
		mSalaryList = DataDictionaryDao.getInstance().getListDataDictionary("salary");
		mNationList = DataDictionaryDao.getInstance().getListDataDictionary("nation");
		mOccupationList = DataDictionaryDao.getInstance().getListDataDictionary("occupation");
		mBloodTypeList = DataDictionaryDao.getInstance().getListDataDictionary("bloodType");
		mHouseList = DataDictionaryDao.getInstance().getListDataDictionary("house");
		mCarList = DataDictionaryDao.getInstance().getListDataDictionary("car");
		mChildrenList = DataDictionaryDao.getInstance().getListDataDictionary("children");
	}

	/**
	 * Copies mData into the form and also normalizes mData. It resolves the work city code, and it
	 * turns the marriage and education display names into the codes that getBaseParams sends. The
	 * other dictionary fields arrive as keys and are only looked up for display.
	 */
	private void refreshViews() {
		if(mData == null) {
			return;
		}

		// 昵称
		if(!TextUtils.isEmpty(mData.getNickname())) {
			// 用户昵称设置处理
			if (StringTool.isMemberNickname(mData.getNickname())) {
				//自动生成的昵称不能在用户修改框中出现
				editNickname.setTag(mData.getNickname());
			} else {
				// A real nickname goes into the editable box with the cursor placed at its end;
				// the try swallows any failure from setSelection.
				editNickname.setText(mData.getNickname());
				try {
					editNickname.setSelection(mData.getNickname().length());
				} catch (Exception e) {}
			}
		}
		editNickname.setHint(getString(R.string.txt_nickname_hint));
		// 工作地点
		if(mType == TYPE_REGISTER_COMPLATE) {
			// 注册时隐藏工作地址
			layoutLocation.setVisibility(View.GONE);
		} else {

			// A work city name from the server is mapped to its city number and back to the full
			// name via CityDataSet. Without a name, the located city code is used instead; with
			// neither, nothing is shown.
			String workCity = mData.getWorkCity();
			String workCityNum = null;
			CityDataSet cityData = new CityDataSet();
			if(!TextUtils.isEmpty(workCity)) {
				// 从服务器返回数据中使用返回的数据
				workCityNum = cityData.geCityNumByCityAllName(workCity);
				workCity = cityData.getCityAllNameByCityNum(workCityNum);
			} else if(Location.getInstance().mIsLocateSuccess)  {
				// 使用定位数据
				workCityNum = Location.getInstance().mCityCode;
				workCity = cityData.getCityAllNameByCityNum(workCityNum);
			} else {
				// 因定位失败无法获取定位数据
			}

			// The row is filled, and the code copied into mData, only when both a code and a name
			// resolved. This lets getBaseParams send workCity even if the user never opens the
			// picker.
			if(!(TextUtils.isEmpty(workCityNum) || TextUtils.isEmpty(workCity))) {
				txtLocation.setText(workCity);
				txtLocation.setTag(workCityNum);
				mData.setWorkCityCode(workCityNum);
			}
		}
		// 身高
		if(!TextUtils.isEmpty(mData.getHeight()) && mType != TYPE_REGISTER_COMPLATE) {
			// Height and salary text stay blank during registration, yet mData keeps the values,
			// so getBaseParams still submits them.
			txtHeight.setText(CommonTool.addHeightUnit(mData.getHeight()));
		}
		// 婚姻状况
		if(!TextUtils.isEmpty(mData.getMarriage())) {
			if(mType != TYPE_REGISTER_COMPLATE) {
				txtMaritalHistory.setText(mData.getMarriage());
			}
			// Marriage comes back as display text, and the key of the matching entry becomes the
			// marriage code. This resolution also runs during registration, so the code is still
			// submitted. With no match, the code keeps whatever mData already held.
			for(DataDictionaryBean.Entry data : mMarriageList) {
				if(mData.getMarriage().equals(data.getValue())) {
					mData.setMarriageCode(String.valueOf(data.getKey()));
					break;
				}
			}
		}
		// 学历
		if(!TextUtils.isEmpty(mData.getEducation())) {
			if(mType != TYPE_REGISTER_COMPLATE) {
				txtEducational.setText(mData.getEducation());
			}
			for(DataDictionaryBean.Entry data : mEducationList) {
				if(mData.getEducation().equals(data.getValue())) {
					mData.setEducationCode(String.valueOf(data.getKey()));
					break;
				}
			}
		}
		// 民族
		if(!TextUtils.isEmpty(mData.getNation())) {
			// Nation and the fields below arrive as dictionary keys. The stored string is compared
			// with each key converted to text; for example, a stored nation of 1 shows the value
			// of the entry whose key is 1.
			for(DataDictionaryBean.Entry data : mNationList) {
				if(mData.getNation().equals(String.valueOf(data.getKey()))) {
					txtNation.setText(data.getValue());
					break;
				}
			}
		}
		// 职业
		if(!TextUtils.isEmpty(mData.getOccupation())) {
			for(DataDictionaryBean.Entry data : mOccupationList) {
				if(mData.getOccupation().equals(String.valueOf(data.getKey()))) {
					txtOccupation.setText(data.getValue());
					break;
				}
			}
		}
		// 收入
		if(!TextUtils.isEmpty(mData.getSalary()) && mType != TYPE_REGISTER_COMPLATE) {
			for(DataDictionaryBean.Entry data : mSalaryList) {
				if(mData.getSalary().equals(String.valueOf(data.getKey()))) {
					txtSalary.setText(data.getValue());
					break;
				}
			}
		}
		// 血型
		if(!TextUtils.isEmpty(mData.getBloodType())) {
			for(DataDictionaryBean.Entry data : mBloodTypeList) {
				if(mData.getBloodType().equals(String.valueOf(data.getKey()))) {
					txtBloodType.setText(data.getValue());
					break;
				}
			}
		}
		// 住房
		if(!TextUtils.isEmpty(mData.getHouse())) {
			for(DataDictionaryBean.Entry data : mHouseList) {
				if(mData.getHouse().equals(String.valueOf(data.getKey()))) {
					
					// An entry with key 0 leaves the row empty instead of showing its text. The
					// car block below does the same.
					if(data.getKey() == 0) {
						txtHouse.setText(null);
					} else {
						txtHouse.setText(data.getValue());
					}
					break;
				}
			}
		}
		// 汽车
		if(!TextUtils.isEmpty(mData.getCar())) {
			for(DataDictionaryBean.Entry data : mCarList) {
				if(mData.getCar().equals(String.valueOf(data.getKey()))) {
					if(data.getKey() == 0) {
						txtCar.setText(null);
					} else {
						txtCar.setText(data.getValue());
					}
					break;
				}
			}
		}
		// 子女
		if(!TextUtils.isEmpty(mData.getChildren())) {
			for(DataDictionaryBean.Entry data : mChildrenList) {
				if(mData.getChildren().equals(String.valueOf(data.getKey()))) {
					txtChild.setText(data.getValue());
					break;
				}
			}
		}
	}

	private void setListeners() {
		layoutNickname.setOnClickListener(this);
		layoutLocation.setOnClickListener(this);
		layoutHeight.setOnClickListener(this);
		layoutMaritalHistory.setOnClickListener(this);
		layoutEducational.setOnClickListener(this);
		layoutNation.setOnClickListener(this);
		layoutOccupation.setOnClickListener(this);
		layoutSalary.setOnClickListener(this);
		layoutBloodType.setOnClickListener(this);
		layoutHouse.setOnClickListener(this);
		layoutCar.setOnClickListener(this);
		layoutHasChild.setOnClickListener(this);
	}

	private void submit() {
		if((editNickname.getTag() == null || !TextUtils.isEmpty(editNickname.getText().toString())) && !VerifyTools.isNickName(editNickname.getText().toString())) {
			showToast(getString(R.string.signup_nickname_error));
		} else {
			// This dialog is dismissed after the USER_PROFILE_MODIFY reply arrives in
			// onTaskResult.
			showProgressDialog();
			requestAsync(TaskKey.USER_PROFILE_MODIFY, "user/profile-modify.do", BaseBean.class, getBaseParams());

			if (mType == TYPE_NON_PERMISSION_COMPLATE) {
				// The per-user completion flag is cleared as soon as the save is sent, and cleared
				// again in onTaskResult after a successful save.
				SPTool.put("key_is_complate_user_profile" + FenteTix.loginAccount.getUserId(), false);
			}

			// uMengUseSet is a set, so each event id is sent once per save however often its
			// picker was opened. Events are only sent in registration mode.
			if(mType == TYPE_REGISTER_COMPLATE && uMengUseSet.size() > 0) {
				for(String eventId : uMengUseSet) {
					MobclickAgent.onEvent(this, eventId);
				}
			}
		}
	}

	@Override
	public void onActivityFinish() {
		// Runs through the finish listener registered in onCreate and opens the main screen with
		// an extra_activity_from value: 315001 for registration, 999999 otherwise. Registration
		// also reports a gender event, where gender 2 counts as female.
		Intent mainIntent = EnteryActivity.gotoMainActivityIntent(this);

		if(mType == TYPE_REGISTER_COMPLATE) {
			mainIntent.putExtra("extra_activity_from", 315001);// 表示是从资料设置页中过来的

			boolean isFemale = FenteTix.loginAccount.getGender() == 2;
			if(isFemale) {
				MobclickAgent.onEvent(this, "cupid_register_female");
			} else {
				MobclickAgent.onEvent(this, "cupid_register_male");
			}
		}  else {
			mainIntent.putExtra("extra_activity_from", 999999);
		}

		startActivity(mainIntent);// 查看大厅页面
	}

	@Override
	public void onTaskResult(int requestKey, BaseBean response) {
		super.onTaskResult(requestKey, response);

		switch (requestKey) {
		case TaskKey.USER_PROFILE_NEW:
			dismissProgressDialog();

			// A failed profile load closes the screen, leaving mData null.
			if (response.isStatusSuccess()) {
				mData = ((UserProfileBean) response).getData();
				refreshViews();
			} else {
				finish();
			}
			break;
		case TaskKey.USER_PROFILE_MODIFY:
			if(response.isStatusSuccess()) {
				if(!TextUtils.isEmpty(editNickname.getText().toString())) {
					FenteTix.loginAccount.setNickname(editNickname.getText().toString().trim());
				}

				showToast(R.string.alert_save_success);

				if(mType == TYPE_NON_PERMISSION_COMPLATE) { // 从无权限状态发过来的
					SPTool.put("key_is_complate_user_profile" + FenteTix.loginAccount.getUserId(), false);

					//部标识请求判断弹出服务弹窗, 否则跳转回回复信件或者回复所有分
					if (!FenteTix.getSystemProperty().isReplyControl()) {
						// When isReplyControl is false, the service-opening screen is launched
						// with isWritter before this one finishes. Otherwise the screen just
						// finishes with the right-exit animation.
						ServiceOpenActivity.toOpenService(this, isWritter, false);
						finish();
					} else {
						finish(ActivityAnim.EXIT_RIGHT);
					}
				} else if(mType == TYPE_REGISTER_COMPLATE) { // 注册
					// Registration finishes with an empty animation argument array.
					finish(new ActivityAnim[0]);
				}
			}

			// The progress dialog is dismissed after both success and failure. On failure the
			// screen stays open, so the user can save again.
			dismissProgressDialog();
			break;
		}
	}

	/**
	 * Reports resume and pause to the analytics agent alongside the activity lifecycle.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	public void onClick(View v) {
		// Every profile row dispatches here. Most dictionary pickers follow one pattern: they list
		// the entry values as items and preselect the index whose key equals the stored code in
		// mData. On selection they write the value to the row, and the key to the row's tag and to
		// mData.
		switch (v.getId()) {
		case R.id.layoutAvatar:// 头像
			if (mData == null || FenteTix.loginAccount == null) {
				return;
			}
			Intent intent = new Intent(this, PhotoGallaryActivity.class);
			intent.putExtra("extra_is_male", StringTool.isMale(mData.getGender()));
			intent.putExtra("extra_user_id", FenteTix.loginAccount.getUserId());
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutLocation:// 工作地点
			// The picker opens at the stored work city, falling back to the located city when none
			// is stored.
			String theCityCode = mData.getWorkCityCode();
			if(Location.getInstance().mIsLocateSuccess && TextUtils.isEmpty(theCityCode)) {
				theCityCode = Location.getInstance().mCityCode;
			}

			// A chosen city is shown as the province name plus the city name; only the city code
			// goes into mData.
			Dialog dialog = DialogTool.buildCityDialog(this, getString(R.string.txt_location_select), theCityCode, new BaseWheelDialog.OnCitySettingListener() {

				@Override
				public void onCitySetting(String provinceCode, String provinceName, String cityCode, String cityName) {
					txtLocation.setText(provinceName + " " + cityName);
					mData.setWorkCityCode(cityCode);

				}
			});
			dialog.show();

			uMengUseSet.add("v2ComplateInfoNickname");
			break;
		case R.id.layoutHeight:// 身高
			int selectedIndex = 0;
			// The stored height string is looked up in the trimmed mHeightSet, and an unmatched
			// value leaves index 0. With no height stored, the preselected index depends on
			// gender: 42 for male, 30 otherwise.
			if(!TextUtils.isEmpty(mData.getHeight())) {
				String height = mData.getHeight();
				for(int i = 0; i < mHeightSet.length; i++) {
					if(height.equals(mHeightSet[i])) {
						selectedIndex = i;
						break;
					}
				}
			} else {
				// 未填写身高时按性别给出默认选项
				selectedIndex = StringTool.isMale(FenteTix.loginAccount.getGender()) ? 42 : 30;
			}

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_height_select);
			// The tapped string is saved raw in mData and displayed with the unit added by
			// CommonTool.addHeightUnit.
			builder.setSingleChoiceItems(mHeightSet, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					txtHeight.setText(CommonTool.addHeightUnit(mHeightSet[which]));
					mData.setHeight(mHeightSet[which]);
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoHeight");
			break;
		case R.id.layoutMaritalHistory:// 婚恋史
			// An index of -1 means no preselection when no stored code matches; the loop keeps the
			// last matching index.
			selectedIndex = -1;
			String selectValue = mData.getMarriageCode();
			String[] items = new String[mMarriageList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mMarriageList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_marital_history_select);
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Position which indexes both items and mMarriageList, because items was built
					// from the list in order.
					DataDictionaryBean.Entry entry = mMarriageList.get(which);
					txtMaritalHistory.setText(entry.getValue());
					txtMaritalHistory.setTag(String.valueOf(entry.getKey()));
					mData.setMarriageCode(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoMarrage");
			break;
		case R.id.layoutEducational:// 学历
			selectedIndex = -1;
			selectValue = mData.getEducationCode();
			items = new String[mEducationList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mEducationList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_educational_select);
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataDictionaryBean.Entry entry = mEducationList.get(which);
					txtEducational.setText(entry.getValue());
					txtEducational.setTag(String.valueOf(entry.getKey()));
					mData.setEducationCode(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoEducation");
			break;
		case R.id.layoutNation:// 民族
			selectedIndex = -1;
			selectValue = mData.getNation();
			items = new String[mNationList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mNationList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_nation)));
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataDictionaryBean.Entry entry = mNationList.get(which);
					txtNation.setText(entry.getValue());
					txtNation.setTag(String.valueOf(entry.getKey()));
					mData.setNation(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoNational");
			break;
		case R.id.layoutOccupation:// 职业
			
			// Occupation uses the work wheel dialog, seeded with the stored occupation key.
			String occupation = mData.getOccupation();
			dialog = DialogTool.buildWorkDialog(this, getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_occupation)), occupation, new BaseWheelDialog.OnWorkSettingListener() {
				
				@Override
				public void onWorkSetting(String workId, String workName, String workCode, String workIndustry) {
					
					// The wheel may report the choice as workCode or as workId, and whichever is
					// present is matched against the occupation keys. If it matches none, the row
					// and mData keep their old values.
					if(TextUtils.isEmpty(workCode)) {
						workCode = workId;
					}
					
					if(!TextUtils.isEmpty(workCode)) {
						for(DataDictionaryBean.Entry entry : mOccupationList) {
							if(workCode.equals(String.valueOf(entry.getKey()))) {
								txtOccupation.setText(entry.getValue());
								txtOccupation.setTag(String.valueOf(entry.getKey()));
								mData.setOccupation(String.valueOf(entry.getKey()));
								
								break;
							}
						}
					} else {
						// An empty choice clears the row, its tag and the stored occupation.
						txtOccupation.setText(null);
						txtOccupation.setTag(null);
						mData.setOccupation(null);
					}
				}
			});
			dialog.show();
			uMengUseSet.add("v2ComplateInfoWork");
			break;
		case R.id.layoutSalary:// 收入
			selectedIndex = -1;
			selectValue = mData.getSalary();
			items = new String[mSalaryList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mSalaryList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_salary_select);
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataDictionaryBean.Entry entry = mSalaryList.get(which);
					txtSalary.setText(entry.getValue());
					txtSalary.setTag(String.valueOf(entry.getKey()));
					mData.setSalary(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoSallary");
			break;
		case R.id.layoutBloodType:// 血型
			selectedIndex = -1;
			selectValue = mData.getBloodType();
			items = new String[mBloodTypeList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mBloodTypeList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_bloodType)));
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataDictionaryBean.Entry entry = mBloodTypeList.get(which);
					txtBloodType.setText(entry.getValue());
					txtBloodType.setTag(String.valueOf(entry.getKey()));
					mData.setBloodType(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoBloodType");
			break;
		case R.id.layoutHouse:// 住房
			selectedIndex = -1;
			selectValue = mData.getHouse();
			items = new String[mHouseList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mHouseList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_house)));
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataDictionaryBean.Entry entry = mHouseList.get(which);
					// Choosing the first item leaves the row blank, yet its key is still stored in
					// mData and submitted.
					if(which == 0) {
						txtHouse.setText(null);
					} else {
						txtHouse.setText(entry.getValue());
					}
					txtHouse.setTag(String.valueOf(entry.getKey()));
					mData.setHouse(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoHouse");
			break;
		case R.id.layoutCar:// 汽车
			selectedIndex = -1;
			selectValue = mData.getCar();
			items = new String[mCarList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mCarList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_car)));
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataDictionaryBean.Entry entry = mCarList.get(which);
					if(which == 0) {
						txtCar.setText(null);
					} else {
						txtCar.setText(entry.getValue());
					}
					txtCar.setTag(String.valueOf(entry.getKey()));
					mData.setCar(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoCar");
			break;
		case R.id.layoutHasChild:// 子女
			selectedIndex = -1;
			selectValue = mData.getChildren();
			items = new String[mChildrenList.size()];
			for(int i =0; i < items.length; i++) {
				DataDictionaryBean.Entry entry = mChildrenList.get(i);
				items[i] = entry.getValue();
				selectedIndex = (!TextUtils.isEmpty(selectValue)) && selectValue.equals(String.valueOf(entry.getKey())) ? i : selectedIndex;
			}
			builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.txt_userProfile_have_child));
			builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataDictionaryBean.Entry entry = mChildrenList.get(which);
					txtChild.setText(entry.getValue());
					txtChild.setTag(String.valueOf(entry.getKey()));
					mData.setChildren(String.valueOf(entry.getKey()));
				}
			});
			builder.create().show();

			uMengUseSet.add("v2ComplateInfoChild");
			break;
		}
	}

	/**
	 * Dictionary entries per category, loaded in initData. Each entry pairs a numeric key with
	 * display text, and these lists back both the refreshViews lookups and the picker items.
	 */
	private ArrayList<DataDictionaryBean.Entry> mEducationList;
	private ArrayList<DataDictionaryBean.Entry> mMarriageList;
	private ArrayList<DataDictionaryBean.Entry> mSalaryList;
	private ArrayList<DataDictionaryBean.Entry> mNationList;
	private ArrayList<DataDictionaryBean.Entry> mOccupationList;
	private ArrayList<DataDictionaryBean.Entry> mBloodTypeList;
	private ArrayList<DataDictionaryBean.Entry> mHouseList;
	private ArrayList<DataDictionaryBean.Entry> mCarList;
	private ArrayList<DataDictionaryBean.Entry> mChildrenList;
}
