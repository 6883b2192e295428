/*
 * Lets the user edit partner-matching criteria held in a UserProfileBean.Mate passed in through
 * setData, which must happen before the view is built because onCreateView fills the form from it.
 * onCreate loads resources and the marriage, education and salary dictionaries, each given a
 * leading "any" entry with key -1. onCreateView binds the views, renders the values and makes this
 * fragment the click listener. Each click opens a wheel, city or single-choice dialog seeded from
 * the text or tag on screen, and its callback updates both the display and the Mate object, so
 * getData returns the edits.
 */
package com.fentetix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.DataDictionaryBean;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.dialog.BaseWheelDialog;
import com.fentetix.widget.dialog.CityWheelDialog;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.dialog.DoubleWheelDialog;

import java.util.ArrayList;

/**
 * 资料编辑-择偶条件
 * 
 */
public class UserProfileEditMateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag, and also the page name reported to the analytics page start and end calls in
     * onResume and onPause.
     */
    private static final String TAG = "UserProfileEditMateFragment";

    /**
     * Gates the Print.d debug logging in onCreate, onCreateView and the city callback.
     */
    private static final boolean DEBUG = true;

    /** 择偶数据 */
    private UserProfileBean.Mate mData;

    /**
     * Clickable rows; setListeners routes each one to onClick, which switches on the view id. The
     * has-photo row gets no listener of its own; the checkbox inside it handles the click.
     */
    private View mLayoutAge, mLayoutLocation, mLayoutMaritalHistory, mLayoutSalary, mLayoutEducational, mLayoutHeight,
            mLayoutHasPhoto;

    /**
     * Display fields. The location, marital and education fields also carry the selected city or
     * dictionary code in their tag, which onClick reads back to seed the dialog.
     */
    private TextView mTxtAge, mTxtLocation, mTxtSalary, mTxtEducational, mTxtMaritalHistory, mTxtHeight;

    private RadioButton mRadioButtonMale, mRadioButtonFemale;

    private CheckBox mCheckBoxOnlineStatus;

    /**
     * Localized "any" text, used both as the placeholder for unset values and as the label of the
     * -1 entries prepended to the dictionaries.
     */
    private String mAynString;

    /**
     * Choices for the lower and upper height wheels; the upper set is derived from the lower one
     * in findData.
     */
    private String[] mHeightSetL, mHeightSetU;

    /**
     * Same lower and upper pairing as the height sets, for the age wheels.
     */
    private String[] mAgeSetL, mAgeSetU;

    /** 学历设置 */
    private ArrayList<DataDictionaryBean.Entry> mEducationList;

    /** 婚史设置 */
    private ArrayList<DataDictionaryBean.Entry> mMarriageList;

    /** 收入设置 */
    private ArrayList<DataDictionaryBean.Entry> mSalaryList;

    /**
     * Its checked state maps to the Mate photo flag as "1" or "0".
     */
    private CheckBox mCheckBoxHasPhoto;

    /**
     * Must run before refreshViews and setListeners, which use these references without null
     * checks.
     */
    private void findViews(View view) {
        mLayoutAge = view.findViewById(R.id.layoutAge);
        mLayoutLocation = view.findViewById(R.id.layoutLocation);
        mLayoutMaritalHistory = view.findViewById(R.id.layoutMaritalHistory);
        mLayoutSalary = view.findViewById(R.id.layoutSalary);
        mLayoutEducational = view.findViewById(R.id.layoutEducational);
        mLayoutHeight = view.findViewById(R.id.layoutHeight);
        mLayoutHasPhoto = view.findViewById(R.id.layoutHasPhoto);

        mRadioButtonMale = (RadioButton) view.findViewById(R.id.radioMale);
        mRadioButtonFemale = (RadioButton) view.findViewById(R.id.radioFemale);

        mTxtAge = (TextView) view.findViewById(R.id.txtAge);
        mTxtLocation = (TextView) view.findViewById(R.id.txtLocation);
        mTxtMaritalHistory = (TextView) view.findViewById(R.id.txtMaritalHistory);
        mTxtSalary = (TextView) view.findViewById(R.id.txtSalary);
        mTxtEducational = (TextView) view.findViewById(R.id.txtEducational);
        mTxtHeight = (TextView) view.findViewById(R.id.txtHeight);

        mCheckBoxHasPhoto = (CheckBox) view.findViewById(R.id.checkHasPhoto);
        mCheckBoxOnlineStatus = (CheckBox) view.findViewById(R.id.checkonline);
    }

    /**
     * Renders mData into the form and does nothing when setData has supplied no data. Empty or "0"
     * bounds show as the any text, so age1 "25" with age2 "0" renders as 25 with its age unit, a
     * dash, then the any text. Dictionary fields show the label of the first entry whose key, as a
     * string, equals the stored value.
     */
    private void refreshViews() {
        if (mData != null) {
            /** 性别 **/

            String gender = String.valueOf(FenteTix.loginAccount.getGender());
            // Mate gender is not chosen here; it is forced to the opposite of the logged-in
            // account. A male account checks the female button and stores "1"; any other value
            // checks the male button and stores "2".
            if (String.valueOf(AccountLoginBean.Data.GENDER_MALE).equals(gender)) {
                mRadioButtonFemale.setChecked(true);
                mData.setGender("1");

            } else {
                mRadioButtonMale.setChecked(true);
                mData.setGender("2");
            }

            /** 年龄段 **/
            String minText = null;
            // "0" is treated like an empty value, matching the wheel callbacks, which store a
            // parsed 0 as an empty string.
            if (!TextUtils.isEmpty(mData.getAge1()) && !"0".equals(mData.getAge1())) {
                minText = CommonTool.addAgeUnit(mData.getAge1());
            } else {
                minText = mAynString;
            }
            String maxText = null;
            if (!TextUtils.isEmpty(mData.getAge2()) && !"0".equals(mData.getAge2())) {
                maxText = CommonTool.addAgeUnit(mData.getAge2());
                mTxtAge.setText(minText + "-" + maxText);
            } else {
                mTxtAge.setText(minText + "-" + mAynString);
            }

            /** 身高 **/
            minText = null;
            if (!TextUtils.isEmpty(mData.getHeight1()) && !"0".equals(mData.getHeight1())) {
                minText = CommonTool.addHeightUnit(mData.getHeight1());
            } else {
                minText = mAynString;
            }
            maxText = null;
            if (!TextUtils.isEmpty(mData.getHeight2()) && !"0".equals(mData.getHeight2())) {
                maxText = CommonTool.addHeightUnit(mData.getHeight2());
                mTxtHeight.setText(minText + "-" + maxText);
            } else {
                mTxtHeight.setText(minText + "-" + mAynString);
            }

            /** 是否有照片 **/
            mCheckBoxHasPhoto.setChecked("1".equals(mData.getPhoto()));

            /** 工作城市 **/
            CityDataSet cityDataSet = new CityDataSet();
            // The city code is expanded to a full name, with the any text as fallback, and the raw
            // code is kept in the tag so the city dialog can start from it. With no code the text
            // becomes the any text twice, for province and city.
            String location = mData.getWorkCity1();
            if (!TextUtils.isEmpty(location)) {
                location = cityDataSet.getCompleteCitiName(location, mAynString);
            }
            if (!TextUtils.isEmpty(location)) {
                mTxtLocation.setText(location);
                mTxtLocation.setTag(mData.getWorkCity1());
            } else {
                mTxtLocation.setText(mAynString + " " + mAynString);
            }

            /** 婚姻状况 **/
            String key = null;
            String value = null;
            String maritical = mData.getMarriage();
            // Relies on findData having filled this list in onCreate; a stored "-1" matches the
            // prepended any entry at index 0.
            for (DataDictionaryBean.Entry item : mMarriageList) {
                if (String.valueOf(item.getKey()).equals(maritical)) {
                    key = String.valueOf(item.getKey());
                    value = item.getValue();
                    break;
                }
            }

            // Only a match sets the tag. Otherwise the tag is left as it was, so the marital
            // dialog may open with nothing preselected.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mTxtMaritalHistory.setTag(key);
                mTxtMaritalHistory.setText(value);
            } else {
                mTxtMaritalHistory.setText(mAynString);
            }

            // The restriction flag is an int; only the value 1 checks the box.
            mCheckBoxOnlineStatus.setChecked(mData.getMateRestrict() == 1);

            /** 学历 **/
            key = null;
            value = null;
            String education = mData.getEducation1();
            for (DataDictionaryBean.Entry item : mEducationList) {
                if (String.valueOf(item.getKey()).equals(education)) {
                    key = String.valueOf(item.getKey());
                    value = item.getValue();
                    break;
                }
            }

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mTxtEducational.setTag(key);
                mTxtEducational.setText(value);
            } else {
                mTxtEducational.setText(mAynString);
            }

        }
    }

    /**
     * Returns the same object the dialog callbacks have been modifying.
     */
    public UserProfileBean.Mate getData() {
        return mData;
    }

    /**
     * Keeps the reference itself, so every edit lands directly in the caller's object. Call this
     * before onCreateView, or refreshViews shows nothing.
     */
    public void setData(UserProfileBean.Mate mData) {
        this.mData = mData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DEBUG) {
            Print.d(TAG, "onCreate");
        }
        // Runs before onCreateView, so the lists and arrays exist by the time refreshViews reads
        // them.
        findData();
    }

    /**
     * Loads resources and dictionaries once per fragment instance. Each dictionary list gets an
     * entry with key -1 and the any label at index 0, so choosing index 0 in a dialog stores "-1".
     */
    private void findData() {
        mAynString = getResources().getString(R.string.txt_any);
        mHeightSetL = getResources().getStringArray(R.array.height);
        // Upper-bound choices are built from the lower set through StringTool.removeFirstItem.
        mHeightSetU = StringTool.removeFirstItem(mHeightSetL);

        mAgeSetL = getResources().getStringArray(R.array.age);
        mAgeSetU = StringTool.removeFirstItem(mAgeSetL);

        mEducationList = DataDictionaryDao.getInstance().getListDataDictionary("education");
        mMarriageList = DataDictionaryDao.getInstance().getListDataDictionary("marriage");
        mSalaryList = DataDictionaryDao.getInstance().getListDataDictionary("salary");

        DataDictionaryBean.Entry itemEducation = new DataDictionaryBean.Entry();
        itemEducation.setKey(-1L);
        itemEducation.setValue(mAynString);
        mEducationList.add(0, itemEducation);

        DataDictionaryBean.Entry itemMarriage = new DataDictionaryBean.Entry();
        itemMarriage.setKey(-1L);
        itemMarriage.setValue(mAynString);
        mMarriageList.add(0, itemMarriage);

        DataDictionaryBean.Entry itemSalary = new DataDictionaryBean.Entry();
        itemSalary.setKey(-1L);
        itemSalary.setValue(mAynString);
        mSalaryList.add(0, itemSalary);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Print.d(TAG, "onCreateView");
        }
        // findViews must come first, because refreshViews and setListeners use the references it
        // fills.
        View view = inflater.inflate(R.layout.user_profile_edit_mate_fragment, null);
        findViews(view);
        refreshViews();
        setListeners();
        return view;
    }

    private void setListeners() {
        mLayoutAge.setOnClickListener(this);
        mLayoutLocation.setOnClickListener(this);
        mLayoutMaritalHistory.setOnClickListener(this);
        mLayoutSalary.setOnClickListener(this);
        mLayoutEducational.setOnClickListener(this);
        mLayoutHeight.setOnClickListener(this);
        mCheckBoxHasPhoto.setOnClickListener(this);
        mCheckBoxOnlineStatus.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers each visible
        // period.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layoutLocation:
            // The tag holds the current city code set by refreshViews or an earlier pick, or null
            // if there is none. It is handed to the dialog builder together with the SHOW_ANY
            // style.
            String cCode = (String) mTxtLocation.getTag();
            DialogTool.buildCityDialog(getActivity(), getString(R.string.txt_location_select), cCode,
                    new BaseWheelDialog.OnCitySettingListener() {

                        @Override
                        public void onCitySetting(String provinCode, String provinName, String cityCode, String cityName) {
                            String locationName = provinName + " " + cityName;
                            mTxtLocation.setText(locationName);
                            // The code is chosen in priority order: the city code if present; the
                            // province code "99999999" swapped for "10100000", the same code used
                            // when both are empty; otherwise the province code. For example,
                            // province "12000000" with an empty city stores "12000000".
                            String cCode = null;
                            if (!TextUtils.isEmpty(cityCode)) {
                                cCode = cityCode;
                            } else if ("99999999".equals(provinCode)) {
                                cCode = "10100000";
                            } else if (!TextUtils.isEmpty(provinCode)) {
                                cCode = provinCode;
                            } else {
                                cCode = "10100000";
                            }
                            mTxtLocation.setTag(cCode);
                            mData.setWorkCity1(cCode);
                            if (DEBUG) {
                                Print.d(TAG, "cCode=" + cCode + ", provinCode=" + provinCode + ", provinName="
                                        + provinName + ", cityCode=" + cityCode + ", cityName=" + cityName);
                            }
                        }
                    }, CityWheelDialog.CityDialogStyle.SHOW_ANY).show();
            break;
        case R.id.layoutHeight:
            // Recovers the current bounds from the displayed text by splitting on "-" and
            // stripping units, then passes both halves as the wheel's initial values. Relies on
            // the min-max form written by refreshViews and the callback below.
            String beginEnd = mTxtHeight.getText().toString();
            String[] beginEndArray = beginEnd.split("-");
            new DoubleWheelDialog(getActivity(), DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY,
                    getString(R.string.txt_height_select), mAynString, mHeightSetL, mHeightSetU,
                    CommonTool.removeHeightUnit(beginEndArray[0]), CommonTool.removeHeightUnit(beginEndArray[1]),
                    new DoubleWheelDialog.OnDoubleWheelChangeListener() {

                        @Override
                        public void onDoubleWheelChangeListener(String valueLeft, String valueRight) {
                            mTxtHeight.setText(CommonTool.addHeightUnit(valueLeft) + "-"
                                    + CommonTool.addHeightUnit(valueRight));
                            // Both values are parsed to int, and a 0 is stored as an empty string
                            // so refreshViews later shows it as any.
                            int height1 = StringTool.parseInt(valueLeft);
                            int height2 = StringTool.parseInt(valueRight);
                            mData.setHeight1(height1 == 0 ? "" : String.valueOf(height1));
                            mData.setHeight2(height2 == 0 ? "" : String.valueOf(height2));
                        }
                    }).builder().show();
            break;
        case R.id.layoutMaritalHistory:
            // Builds the labels in list order and finds the index whose key matches the tag; -1
            // leaves nothing preselected. Matching uses the stringified long key, so tag "-1"
            // selects the any entry at index 0.
            String key = (String) mTxtMaritalHistory.getTag();
            int mMarriageSelectedIndex = -1;
            int size = mMarriageList.size();
            String[] marriages = new String[size];
            for (int index = 0; index < size; index++) {
                DataDictionaryBean.Entry item = mMarriageList.get(index);
                marriages[index] = item.getValue();
                if (!TextUtils.isEmpty(key) && key.equals(String.valueOf(item.getKey()))) {
                    mMarriageSelectedIndex = index;
                }
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle(R.string.txt_marital_history_select);
            builder.setSingleChoiceItems(marriages, mMarriageSelectedIndex, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes the same list the labels came from, so it maps back to the
                    // right entry. Text, tag and mData are all updated, so a reopened dialog
                    // preselects this choice.
                    DataDictionaryBean.Entry item = mMarriageList.get(which);
                    mTxtMaritalHistory.setText(item.getValue());
                    mTxtMaritalHistory.setTag(String.valueOf(item.getKey()));
                    mData.setMarriage(String.valueOf(item.getKey()));
                }
            });
            builder.create().show();
            break;
        case R.id.layoutEducational:
            // Same flow as the marital case, using the education dictionary and Education1.
            key = (String) mTxtEducational.getTag();
            int mEducationSelectedIndex = -1;
            size = mEducationList.size();
            String[] educations = new String[size];
            for (int index = 0; index < size; index++) {
                DataDictionaryBean.Entry item = mEducationList.get(index);
                educations[index] = item.getValue();
                if (!TextUtils.isEmpty(key) && key.equals(String.valueOf(item.getKey()))) {
                    mEducationSelectedIndex = index;
                }
            }
            builder = new CustomDialog.Builder(getActivity());
            builder.setTitle(R.string.txt_educational_select);
            builder.setSingleChoiceItems(educations, mEducationSelectedIndex, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataDictionaryBean.Entry item = mEducationList.get(which);
                    mTxtEducational.setText(item.getValue());
                    mTxtEducational.setTag(String.valueOf(item.getKey()));
                    mData.setEducation1(String.valueOf(item.getKey()));
                }
            });
            builder.create().show();
            break;
        case R.id.layoutAge:
            // Same parsing as the height case, using age units.
            beginEnd = mTxtAge.getText().toString();
            beginEndArray = beginEnd.split("-");
            new DoubleWheelDialog(getActivity(), DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY,
                    getString(R.string.txt_age_select), mAynString, mAgeSetL, mAgeSetU,
                    CommonTool.removeAgeUnit(beginEndArray[0]), CommonTool.removeAgeUnit(beginEndArray[1]),
                    new DoubleWheelDialog.OnDoubleWheelChangeListener() {

                        @Override
                        public void onDoubleWheelChangeListener(String valueLeft, String valueRight) {
                            mTxtAge.setText(CommonTool.addAgeUnit(valueLeft) + "-" + CommonTool.addAgeUnit(valueRight));
                            int age1 = StringTool.parseInt(valueLeft);
                            int age2 = StringTool.parseInt(valueRight);
                            mData.setAge1(age1 == 0 ? "" : String.valueOf(age1));
                            mData.setAge2(age2 == 0 ? "" : String.valueOf(age2));
                        }
                    }).builder().show();
            break;
        case R.id.checkHasPhoto:
            // The click fires after the box has toggled, so isChecked already gives the new state.
            mData.setPhoto(mCheckBoxHasPhoto.isChecked() ? "1" : "0");
            break;
        case R.id.checkonline:
            // Only VIP accounts may set the restriction. For any other account the toggle is
            // undone and the upgrade dialog is shown, leaving mData unchanged.
            if (FenteTix.loginAccount.isVipMember()) {
                int restrict = mCheckBoxOnlineStatus.isChecked() ? 1 : 0;
                mData.setMateRestrict(restrict);
            } else {
                mCheckBoxOnlineStatus.setChecked(false);
                showVipDialog();
            }
        }
    }

    /**
     * Logs a show event, then offers cancel or upgrade; upgrade opens the price page before the
     * dialog is dismissed.
     */
    private void showVipDialog() {
        MobclickAgent.onEvent(getActivity(), "v2VipDialogShowCount");
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(R.string.vip_dialog_title_txt).setMessage(R.string.vip_dialog_txt3)
                .setNegativeButton(R.string.vip_dialog_cancle_txt, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton(R.string.vip_dialog_ok_txt, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // 跳入支付界面
                        goPayVipPage();
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * 跳转支付VIP页
     */
    private void goPayVipPage() {
        // Records a click event, then opens ServicePriceActivity with two integer extras through
        // the base activity's left-entry transition.
        MobclickAgent.onEvent(getActivity(), "v2VipClickCount");
        Intent intent = new Intent(getActivity(), ServicePriceActivity.class);
        intent.putExtra("extra_service_type", 2);
        intent.putExtra("extra_service_from", 2);
        getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
    }

}
