/*
 * Presents a base search form (gender, age range, height range, location, marital history, salary,
 * education, has-photo) and passes the chosen criteria back to its host activity. onCreate calls
 * findData, which loads the age and height wheel arrays from resources and the three dictionary
 * lists from DataDictionaryDao, and puts an "any" entry keyed -1 at the head of each list.
 * onCreateView inflates the layout and then runs findViews, setListeners and refreshViews in that
 * order. refreshViews fills each row from a SearchSettingBean carried in the activity intent, or
 * from defaults and the located city when the intent has none. Row clicks open wheel or
 * single-choice dialogs that rewrite a TextView's text and tag, and search reads those texts and
 * tags back into a new bean, broadcasts it and finishes the activity.
 */
package com.fentetix.fragment;

import android.app.Activity;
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
 * 搜索界面设置模块的标签搜索
 */
public class SearchSettingTagBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Also serves as the page name passed to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "SearchSettingTagBaseFragment";
    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    /**
     * Clickable row containers; each one is routed to onClick, whose switch picks the action by
     * view id.
     */
    private View mLayoutAge;
    private View mLayoutLocation;
    private View mLayoutMaritalHistory;
    private View mLayoutSalary;
    private View mLayoutEducational;
    private View mLayoutHeight;
    private View mLayoutHasPhoto;
    private View mBtnSearch;

    /**
     * These views also hold the form state. The age and height rows keep "min-max" text that
     * onClick and search split on "-". The location, marital history, salary and education rows
     * keep the selected key as a String in the view tag, which search copies into the bean.
     */
    private TextView mTxtAge;
    private TextView mTxtLocation;
    private TextView mTxtMaritalHistory;
    private TextView mTxtSalary;
    private TextView mTxtEducational;
    private TextView mTxtHeight;
    private CheckBox mCheckBoxHasPhoto;

    /**
     * Gender radio group; when mRadioButtonAny is checked, search leaves the bean's gender unset.
     */
    private RadioButton mRadioButtonAny, mRadioButtonMale, mRadioButtonFemale;

    /**
     * The localized "any" label. It is shown as display text and is also the sentinel that search
     * compares each age and height bound against to decide whether that bound is unset.
     */
    private String mAynString;
    /**
     * Lower and upper wheel arrays for height and age; each upper array is what
     * StringTool.removeFirstItem returns for the matching lower array.
     */
    private String[] mHeightSetL;
    private String[] mHeightSetU;
    private String[] mAgeSetL;
    private String[] mAgeSetU;

    /**
     * Dictionary lists from DataDictionaryDao. After findData runs, each list holds the "any"
     * entry keyed -1 at index 0, and the dialogs map a chosen index straight back into these
     * lists.
     */
    private ArrayList<DataDictionaryBean.Entry> mEducationList;
    private ArrayList<DataDictionaryBean.Entry> mMarriageList;
    private ArrayList<DataDictionaryBean.Entry> mSalaryList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findData runs before onCreateView, because refreshViews and the click dialogs read the
        // arrays and lists it fills.
        findData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_setting_base_fragment, null);
        // The order matters: setListeners and refreshViews dereference the views that findViews
        // looks up. If any of the three throws, the inflated view is still returned.
        try {
            findViews(view);
            setListeners();
            refreshViews();
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the analytics page time covers the span in which
        // the fragment is resumed.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    private void findData() {
        // 默认
        mAynString = getResources().getString(R.string.txt_any);
        // 身高
        mHeightSetL = getResources().getStringArray(R.array.height);
        // The lower array comes straight from R.array.height and is reused as the input for the
        // upper one.
        mHeightSetU = StringTool.removeFirstItem(mHeightSetL);
        // 年龄
        mAgeSetL = getResources().getStringArray(R.array.age);
        mAgeSetU = StringTool.removeFirstItem(mAgeSetL);
        // 学历、婚史、工资
        mEducationList = DataDictionaryDao.getInstance().getListDataDictionary("education");
        mMarriageList = DataDictionaryDao.getInstance().getListDataDictionary("marriage");
        mSalaryList = DataDictionaryDao.getInstance().getListDataDictionary("salary");

        // 头部添加任意
        DataDictionaryBean.Entry anyEntry1 = new DataDictionaryBean.Entry();
        anyEntry1.setKey(-1L);
        anyEntry1.setValue(mAynString);
        mEducationList.add(0, anyEntry1);
        DataDictionaryBean.Entry anyEntry2 = new DataDictionaryBean.Entry();
        anyEntry2.setKey(-1L);
        anyEntry2.setValue(mAynString);
        mMarriageList.add(0, anyEntry2);
        DataDictionaryBean.Entry anyEntry3 = new DataDictionaryBean.Entry();
        anyEntry3.setKey(-1L);
        anyEntry3.setValue(mAynString);
        mSalaryList.add(0, anyEntry3);
    }

    private void findViews(View view) {
        // Layout
        mLayoutAge = view.findViewById(R.id.layoutAge);
        mLayoutLocation = view.findViewById(R.id.layoutLocation);
        mLayoutMaritalHistory = view.findViewById(R.id.layoutMaritalHistory);
        mLayoutSalary = view.findViewById(R.id.layoutSalary);
        mLayoutEducational = view.findViewById(R.id.layoutEducational);
        mLayoutHeight = view.findViewById(R.id.layoutHeight);
        mLayoutHasPhoto = view.findViewById(R.id.layoutHasPhoto);
        // RadioButton
        mRadioButtonAny = (RadioButton) view.findViewById(R.id.radioAny);
        mRadioButtonMale = (RadioButton) view.findViewById(R.id.radioMale);
        mRadioButtonFemale = (RadioButton) view.findViewById(R.id.radioFemale);
        // TextView
        mTxtAge = (TextView) view.findViewById(R.id.txtAge);
        mTxtLocation = (TextView) view.findViewById(R.id.txtLocation);
        mTxtMaritalHistory = (TextView) view.findViewById(R.id.txtMaritalHistory);
        mTxtSalary = (TextView) view.findViewById(R.id.txtSalary);
        mTxtEducational = (TextView) view.findViewById(R.id.txtEducational);
        mTxtHeight = (TextView) view.findViewById(R.id.txtHeight);
        // mCheckBoxHasPhoto
        mCheckBoxHasPhoto = (CheckBox) view.findViewById(R.id.checkHasPhoto);
        // Btn
        mBtnSearch = view.findViewById(R.id.btnBaseSearch);
    }

    private void refreshViews() {
        SearchGetSettingBean.SearchSettingBean mBaseSearchSetting;
        // The saved settings are read from the intent extra "extra_search_base_data", the same key
        // that search uses for the bean it broadcasts.
        Intent it = getActivity().getIntent();
        mBaseSearchSetting = (SearchGetSettingBean.SearchSettingBean) it
                .getSerializableExtra("extra_search_base_data");
        if (mBaseSearchSetting != null) {
            // 单选性别按钮
            String savedGender = mBaseSearchSetting.getGender();
            // An empty gender selects any. A value equal to the string form of GENDER_MALE selects
            // male, and every other non-empty value selects female.
            if (TextUtils.isEmpty(savedGender)) {
                mRadioButtonAny.setChecked(true);
            } else if (String.valueOf(AccountLoginBean.Data.GENDER_MALE).equals(savedGender)) {
                mRadioButtonMale.setChecked(true);
            } else {
                mRadioButtonFemale.setChecked(true);
            }
            // 年龄
            String ageWords = mAynString, maxAge;
            if (!TextUtils.isEmpty(mBaseSearchSetting.getAgeMin()))
                ageWords = CommonTool.addAgeUnit(mBaseSearchSetting.getAgeMin());
            if (!TextUtils.isEmpty(mBaseSearchSetting.getAgeMax())) {
                maxAge = CommonTool.addAgeUnit(mBaseSearchSetting.getAgeMax());
                ageWords += "-" + maxAge;
            } else
                ageWords += "-" + mAynString;
            mTxtAge.setText(ageWords);
            // 身高
            String heightWords = mAynString, maxHeight;
            if (!TextUtils.isEmpty(mBaseSearchSetting.getHeightMin()))
                heightWords = CommonTool.addHeightUnit(mBaseSearchSetting.getHeightMin());
            if (!TextUtils.isEmpty(mBaseSearchSetting.getHeightMax())) {
                maxHeight = CommonTool.addHeightUnit(mBaseSearchSetting.getHeightMax());
                heightWords += "-" + maxHeight;
            } else
                heightWords += "-" + mAynString;
            mTxtHeight.setText(heightWords);
            // 照片
            mCheckBoxHasPhoto.setChecked("1".equals(mBaseSearchSetting.getAvatar()));
            // 地址
            CityDataSet cityDataSet = new CityDataSet();
            String workCityTag = mBaseSearchSetting.getWorkCity(), workCityText = null;
            if (!TextUtils.isEmpty(workCityTag))
                workCityText = cityDataSet.getCompleteCitiName(workCityTag, mAynString);
            if (!TextUtils.isEmpty(workCityTag) && !TextUtils.isEmpty(workCityText)) {
                mTxtLocation.setText(workCityText);
                mTxtLocation.setTag(workCityTag);
            } else
                mTxtLocation.setText(mAynString + " " + mAynString);
            // 婚姻
            int i = 0;
            String tag = null, text = null;
            for (DataDictionaryBean.Entry entry : mMarriageList) {
                if (String.valueOf(entry.getKey()).equals(mBaseSearchSetting.getMarriage())) {
                    tag = String.valueOf(mMarriageList.get(i).getKey());
                    text = mMarriageList.get(i).getValue();
                    break;
                }
                i++;
            }
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(text)) {
                mTxtMaritalHistory.setTag(tag);
                mTxtMaritalHistory.setText(text);
            } else
                mTxtMaritalHistory.setText(mAynString);
            // 收入
            i = 0;
            tag = null;
            text = null;
            for (DataDictionaryBean.Entry entry : mSalaryList) {
                if (String.valueOf(entry.getKey()).equals(mBaseSearchSetting.getSalary())) {
                    tag = String.valueOf(mSalaryList.get(i).getKey());
                    text = mSalaryList.get(i).getValue();
                    break;
                }
                i++;
            }
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(text)) {
                mTxtSalary.setTag(tag);
                mTxtSalary.setText(text);
            } else
                mTxtSalary.setText(mAynString);
            // 学历
            i = 0;
            tag = null;
            text = null;
            for (DataDictionaryBean.Entry entry : mEducationList) {
                if (String.valueOf(entry.getKey()).equals(mBaseSearchSetting.getEducation())) {
                    tag = String.valueOf(mEducationList.get(i).getKey());
                    text = mEducationList.get(i).getValue();
                    break;
                }
                i++;
            }
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(text)) {
                mTxtEducational.setTag(tag);
                mTxtEducational.setText(text);
            } else
                mTxtEducational.setText(mAynString);
        } else {
            // No saved settings: the age and height rows show the any label for both bounds, and
            // the salary and education rows show it with no tag.
            String text;
            // 年龄
            text = mAynString;
            text += "-" + mAynString;
            mTxtAge.setText(text);
            // 身高
            text = mAynString;
            text += "-" + mAynString;
            mTxtHeight.setText(text);
            // 收入&学历
            mTxtSalary.setText(mAynString);
            mTxtEducational.setText(mAynString);
            // 使用定位地址
            Location mFenteTixLocation = Location.getInstance();
            if (mFenteTixLocation.mIsLocateSuccess) {
                String lastCityCode = Location.getInstance().mCityCode;
                if (!TextUtils.isEmpty(lastCityCode)) {
                    CityDataSet cityDataSet = new CityDataSet();
                    text = cityDataSet.getCompleteCitiName(lastCityCode, "");
                    mTxtLocation.setText(text);
                    mTxtLocation.setTag(lastCityCode);
                } else
                    mTxtLocation.setText(mAynString);
            } else {
                mTxtLocation.setText(mAynString);
            }
            // 婚姻
            mTxtMaritalHistory.setText(mMarriageList.get(1).getValue());
            mTxtMaritalHistory.setTag(String.valueOf(mMarriageList.get(1).getKey()));
        }
    }

    /**
     * Every row container and the search button are routed to this fragment's onClick.
     */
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBaseSearch:
            // search broadcasts the settings and finishes the activity. The analytics event is
            // logged after that call.
            search();
            MobclickAgent.onEvent(getActivity(), "v2SearchBaseQuery");
            break;
        case R.id.layoutHasPhoto:
            // Tapping anywhere on the photo row flips the checkbox, so the row and the box act as
            // one control.
            mCheckBoxHasPhoto.setChecked(!mCheckBoxHasPhoto.isChecked());
            break;
        case R.id.layoutAge:
            // The current "min-max" text is split on "-", and removeAgeUnit strips the units
            // before the parts seed the two wheels. The listener writes back "l-u" with units
            // added, the same form that search splits later.
            String[] ages = mTxtAge.getText().toString().split("-");
            new DoubleWheelDialog(getActivity(), DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY,
                    getString(R.string.txt_age_select), mAynString, mAgeSetL, mAgeSetU,
                    CommonTool.removeAgeUnit(ages[0]), CommonTool.removeAgeUnit(ages[1]),
                    new DoubleWheelDialog.OnDoubleWheelChangeListener() {
                        @Override
                        public void onDoubleWheelChangeListener(String l, String u) {
                            mTxtAge.setText(CommonTool.addAgeUnit(l) + "-" + CommonTool.addAgeUnit(u));
                        }
                    }).builder().show();
            break;
        case R.id.layoutLocation:
            // The current tag, a city or province code or null, seeds the city dialog. On
            // selection, the text becomes the province name, a space and the city name. The tag
            // becomes the city code, or the province code when the city is empty, or null when
            // both are empty, and a null tag makes search skip the work city.
            String tag = (String) mTxtLocation.getTag();
            CustomDialog mCityBaseSettingDialog = DialogTool.buildCityDialog(getActivity(),
                    getString(R.string.txt_location_select), tag, new BaseWheelDialog.OnCitySettingListener() {
                        @Override
                        public void onCitySetting(String province, String provinceName, String city, String cityName) {
                            String fullCityName = provinceName + " " + cityName;
                            mTxtLocation.setText(fullCityName);
                            String value = null;
                            if (TextUtils.isEmpty(city)) {
                                if (!TextUtils.isEmpty(province))
                                    value = province;
                            } else {
                                value = city;
                            }
                            mTxtLocation.setTag(value);
                        }
                    }, CityWheelDialog.CityDialogStyle.SHOW_ANY);
            mCityBaseSettingDialog.show();
            break;
        case R.id.layoutMaritalHistory:
            // Builds the label array in list order and finds the index whose key string equals the
            // current tag. The index stays -1 when there is no tag or no match, and it is passed
            // as the checked item. Because the array order matches the list, `which` indexes
            // mMarriageList directly; for example, a tag of "-1" checks index 0.
            String marriageTag = (String) mTxtMaritalHistory.getTag();
            int marriageCheckedTag = -1;
            int marriageArrayLength = mMarriageList.size();
            String[] marriageArrayString = new String[marriageArrayLength];
            for (int i = 0; i < marriageArrayLength; i++) {
                DataDictionaryBean.Entry entry = mMarriageList.get(i);
                String key = String.valueOf(entry.getKey());
                marriageArrayString[i] = entry.getValue();
                if (!TextUtils.isEmpty(marriageTag) && marriageTag.equals(key)) {
                    marriageCheckedTag = i;
                }
            }
            CustomDialog.Builder marriageBuilder = new CustomDialog.Builder(getActivity());
            marriageBuilder.setTitle(R.string.txt_marital_history_select);
            marriageBuilder.setSingleChoiceItems(marriageArrayString, marriageCheckedTag, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataDictionaryBean.Entry entry = mMarriageList.get(which);
                    mTxtMaritalHistory.setText(entry.getValue());
                    mTxtMaritalHistory.setTag(String.valueOf(entry.getKey()));
                }
            });
            marriageBuilder.create().show();
            break;
        case R.id.layoutEducational:
            // Education builds its labels and checked index the same way as marital history, and
            // `which` maps back into mEducationList.
            String educationalTag = (String) mTxtEducational.getTag();
            int educationalCheckedTag = -1;
            int educationalLength = mEducationList.size();
            String[] educationalArrayString = new String[educationalLength];
            for (int i = 0; i < educationalLength; i++) {
                DataDictionaryBean.Entry entry = mEducationList.get(i);
                String key = String.valueOf(entry.getKey());
                educationalArrayString[i] = entry.getValue();
                if (!TextUtils.isEmpty(educationalTag) && educationalTag.equals(key)) {
                    educationalCheckedTag = i;
                }
            }
            CustomDialog.Builder educationalBuilder = new CustomDialog.Builder(getActivity());
            educationalBuilder.setTitle(R.string.txt_educational_select);
            educationalBuilder.setSingleChoiceItems(educationalArrayString, educationalCheckedTag, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataDictionaryBean.Entry entry = mEducationList.get(which);
                    mTxtEducational.setText(entry.getValue());
                    mTxtEducational.setTag(String.valueOf(entry.getKey()));
                }
            });
            educationalBuilder.create().show();
            break;
        case R.id.layoutSalary:
            // Salary builds its labels and checked index the same way, and `which` maps back into
            // mSalaryList.
            int salaryCheckedTag = -1;
            String salaryTag = (String) mTxtSalary.getTag();
            int salaryArrayLength = mSalaryList.size();
            String[] salaryArrayString = new String[salaryArrayLength];
            for (int i = 0; i < salaryArrayLength; i++) {
                DataDictionaryBean.Entry entry = mSalaryList.get(i);
                String key = String.valueOf(entry.getKey());
                salaryArrayString[i] = entry.getValue();
                if (!TextUtils.isEmpty(salaryTag) && salaryTag.equals(key)) {
                    salaryCheckedTag = i;
                }
            }
            CustomDialog.Builder salaryBuilder = new CustomDialog.Builder(getActivity());
            salaryBuilder.setTitle(R.string.txt_salary_select);
            salaryBuilder.setSingleChoiceItems(salaryArrayString, salaryCheckedTag, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataDictionaryBean.Entry entry = mSalaryList.get(which);
                    mTxtSalary.setText(entry.getValue());
                    mTxtSalary.setTag(String.valueOf(entry.getKey()));
                }
            });
            salaryBuilder.create().show();
            break;
        case R.id.layoutHeight:
            // Height works like age: the text is split on "-", the units are stripped for the
            // wheels, and the result is written back with addHeightUnit.
            String[] heights = mTxtHeight.getText().toString().split("-");
            new DoubleWheelDialog(getActivity(), DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY,
                    getString(R.string.txt_height_select), mAynString, mHeightSetL, mHeightSetU,
                    CommonTool.removeHeightUnit(heights[0]), CommonTool.removeHeightUnit(heights[1]),
                    new DoubleWheelDialog.OnDoubleWheelChangeListener() {
                        @Override
                        public void onDoubleWheelChangeListener(String l, String u) {
                            mTxtHeight.setText(CommonTool.addHeightUnit(l) + "-" + CommonTool.addHeightUnit(u));
                        }
                    }).builder().show();
            break;
        default:
            break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // A fresh bean is built, and each criterion is set only when the form holds a value for
        // it. Every other field keeps the bean's default.
        SearchGetSettingBean.SearchSettingBean mSearchSetting = new SearchGetSettingBean.SearchSettingBean();
        // 性别
        if (!mRadioButtonAny.isChecked()) {
            // When any is not checked, the male radio selects GENDER_MALE and anything else
            // selects GENDER_FEMALE, each sent as a string.
            String gender = mRadioButtonMale.isChecked() ? String.valueOf(AccountLoginBean.Data.GENDER_MALE)
                    : String.valueOf(AccountLoginBean.Data.GENDER_FEMALE);
            mSearchSetting.setGender(gender);
        }
        // 年龄
        String ages[] = mTxtAge.getText().toString().split("-");
        if (!mAynString.equals(ages[0])) {
            ages[0] = CommonTool.removeAgeUnit(ages[0]);
            mSearchSetting.setAgeMin(ages[0]);
        }
        if (!mAynString.equals(ages[1])) {
            ages[1] = CommonTool.removeAgeUnit(ages[1]);
            mSearchSetting.setAgeMax(ages[1]);
        }
        // 工作地址

        if (mTxtLocation.getTag() != null) {
            String locationSelectedCity = (String) mTxtLocation.getTag();
            mSearchSetting.setWorkCity(locationSelectedCity);
        }
        // 婚姻状况
        if (mTxtMaritalHistory.getTag() != null) {
            String maritalHistoryTag = (String) mTxtMaritalHistory.getTag();
            mSearchSetting.setMarriage(maritalHistoryTag);
        }
        // 身高
        String[] heights = mTxtHeight.getText().toString().split("-");
        if (!mAynString.equals(heights[0]))
            mSearchSetting.setHeightMin(CommonTool.removeHeightUnit(heights[0]));
        if (!mAynString.equals(heights[1]))
            mSearchSetting.setHeightMax(CommonTool.removeHeightUnit(heights[1]));
        // 收入
        if (mTxtSalary.getTag() != null) {
            String salaryTag = (String) mTxtSalary.getTag();
            mSearchSetting.setSalary(salaryTag);
        }
        // 学历
        if (mTxtEducational.getTag() != null) {
            String educationalTag = (String) mTxtEducational.getTag();
            mSearchSetting.setEducation(educationalTag);
        }
        // 照片
        String hasPhotoTag = mCheckBoxHasPhoto.isChecked() ? "1" : "0";
        mSearchSetting.setAvatar(hasPhotoTag);

        // Activity finish()
        Intent intent = new Intent("action_broadcast_search_base");
        intent.putExtra("extra_search_base_data", mSearchSetting);
        getBaseActivity().sendBroadcast(intent);
        getBaseActivity().finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
    }
}
