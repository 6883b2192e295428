/*
 * Shows and edits the basic fields of a user profile held in a UserProfileBean.Data that the host
 * passes in through setData. onCreate loads the lookup tables: the height and age arrays from
 * resources, and one dictionary entry list per field from DataDictionaryDao. onCreateView then
 * finds the views, fills them from the data with refreshViews and registers the fragment as click
 * listener on the row layouts; refreshViews runs again on every resume, turning stored names into
 * codes and codes into display text. Each row click opens a picker dialog or a single-input
 * activity, and the result is written both to the row's TextView and back into the same data
 * object, which the host reads through getData.
 */
package com.fentetix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.PhotoGallaryActivity;
import com.fentetix.activity.SingleEditInputActivity;
import com.fentetix.activity.UserProfileEditActivity;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.location.Location;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.DataDictionaryBean;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.BaseWheelDialog;
import com.fentetix.widget.dialog.CustomDialog;

import java.util.ArrayList;

/**
 * One click listener serves every row: onClick tells the rows apart by view id, so a new row needs
 * a layout id, a field, a findViews lookup, a setListeners line and a case in onClick.
 */
public class UserProfileEditBaseFragment extends BaseFragment implements View.OnClickListener {

    private final static boolean  DEBUG                  = false;
    /**
     * Page name sent to MobclickAgent in both onResume and onPause, so each page start is paired
     * with a page end under the same name.
     */
    private final static String   TAG                    = "UserProfileEditBaseFragment";

    /**
     * Request codes passed to gotoActivityForResult and matched again in onActivityResult; the two
     * values must differ or an introduction result would be taken for a nickname.
     */
    private final static int          REQUEST_CODE_INTRODUCE  = 1;
    private final static int          REQUEST_CODE_NICKNAME   = 2;

    /**
     * Profile being edited. setData and getData pass the same reference, so every picker or editor
     * result written here changes the caller's object directly.
     */
    private UserProfileBean.Data mData;

    /**
     * Height choices from the height array resource with the first element dropped; the index of
     * an entry here is the index used by the height dialog, both to preselect and to read the
     * choice.
     */
    private String                mHeightSet[];

    private String[] mAgeSet;

    /**
     * Dictionary entries per field, each with a key and a display value. Pickers build their item
     * arrays in list order, so a dialog's which index picks the entry at that position in the same
     * list.
     */
    private ArrayList<DataDictionaryBean.Entry> mMarriageList;
    private ArrayList<DataDictionaryBean.Entry> mEducationList;
    private ArrayList<DataDictionaryBean.Entry> mNationList;
    private ArrayList<DataDictionaryBean.Entry> mOccupationList;
    private ArrayList<DataDictionaryBean.Entry> mSalaryList;
    private ArrayList<DataDictionaryBean.Entry> mBloodTypeList;
    private ArrayList<DataDictionaryBean.Entry> mHouseList;
    private ArrayList<DataDictionaryBean.Entry> mCarList;
    private ArrayList<DataDictionaryBean.Entry> mChildrenList;

    /**
     * Clickable rows, one per editable field; each is registered in setListeners and matched by
     * its id in onClick.
     */
    private View                  layoutAvatar;
    private View                  layoutIntroduce;
    private View                  layoutNickname;
    private View                  layoutLocation;
    private View                  layoutHometown;
    private View                  layoutHeight;
    private View                  layoutMaritalHistory;
    private View                  layoutEducational;
    private View                  layoutNation;
    private View                  layoutOccupation;
    private View                  layoutSalary;
    private View                  layoutBloodType;
    private View                  layoutHouse;
    private View                  layoutCar;
    private View                  layoutHasChild;

    /**
     * Value views. Several also hold the chosen code in their tag, which is set together with the
     * text.
     */
    private ImageView             imgAvatar;
    private TextView              txtIntroduce;
    private TextView              txtNickname;
    private TextView              txtLocation;
    private TextView              txtHometown;
    private TextView              txtHeight;
    private TextView              txtMaritalHistory;
    private TextView              txtEducational;
    private TextView              txtNation;
    private TextView              txtOccupation;
    private TextView              txtSalary;
    private TextView              txtBloodType;
    private TextView              txtHouse;
    private TextView              txtCar;
    private TextView              txtChild;

    /**
     * Placeholder text for a field with no value. It is read in onCreate, before any refreshViews
     * call, which shows it for an empty hometown and which the occupation picker shows when
     * cleared.
     */
    private String                unInputString;

    /**
     * 获取View
     *
     * @param view
     */
    private void findViews(View view) {
        // Runs before refreshViews and setListeners, which both use the fields assigned here. The
        // hometown row and text use lower-case ids, and onClick matches that same id.
        layoutAvatar = view.findViewById(R.id.layoutAvatar);
        layoutIntroduce = view.findViewById(R.id.layoutIntroduce);
        layoutNickname = view.findViewById(R.id.layoutNickname);
        layoutLocation = view.findViewById(R.id.layoutLocation);
        layoutHometown = view.findViewById(R.id.layouthometown);
        layoutHeight = view.findViewById(R.id.layoutHeight);
        layoutMaritalHistory = view.findViewById(R.id.layoutMaritalHistory);
        layoutEducational = view.findViewById(R.id.layoutEducational);
        layoutNation = view.findViewById(R.id.layoutNation);
        layoutOccupation = view.findViewById(R.id.layoutOccupation);
        layoutSalary = view.findViewById(R.id.layoutSalary);
        layoutBloodType = view.findViewById(R.id.layoutBloodType);
        layoutHouse = view.findViewById(R.id.layoutHouse);
        layoutCar = view.findViewById(R.id.layoutCar);
        layoutHasChild = view.findViewById(R.id.layoutHasChild);

        imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
        try
        {
            // Puts a male or female placeholder in the avatar before any remote image loads. An
            // exception here, for instance with no login account, is caught so the remaining
            // lookups still run.
            imgAvatar.setImageResource(StringTool.isMale(FenteTix.loginAccount.getGender()) ? R.drawable.ic_male_1 : R.drawable.ic_female_1);
        }
        catch (Exception e)
        {
        }
        txtIntroduce = (TextView) view.findViewById(R.id.txtIntroduce);
        txtNickname = (TextView) view.findViewById(R.id.txtNickname);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtHometown = (TextView) view.findViewById(R.id.txthometown);
        txtHeight = (TextView) view.findViewById(R.id.txtHeight);
        txtMaritalHistory = (TextView) view.findViewById(R.id.txtMaritalHistory);
        txtEducational = (TextView) view.findViewById(R.id.txtEducational);
        txtNation = (TextView) view.findViewById(R.id.txtNation);
        txtOccupation = (TextView) view.findViewById(R.id.txtOccupation);
        txtSalary = (TextView) view.findViewById(R.id.txtSalary);
        txtBloodType = (TextView) view.findViewById(R.id.txtBloodType);
        txtHouse = (TextView) view.findViewById(R.id.txtHouse);
        txtCar = (TextView) view.findViewById(R.id.txtCar);
        txtChild = (TextView) view.findViewById(R.id.txtChild);

    }

    /**
     * Runs once in onCreate, so every lookup list is filled before onCreateView calls refreshViews
     * and before any row can be clicked.
     */
    private void initData() {
        mHeightSet = getResources().getStringArray(R.array.height);
        // The picker offers the remaining entries; a stored height is preselected only if it
        // equals one of them exactly.
        mHeightSet = StringTool.removeFirstItem(mHeightSet);

        mAgeSet = getResources().getStringArray(R.array.age);
        mAgeSet = StringTool.removeFirstItem(mAgeSet);

        // Each call reads the entries for one category key. The same lists drive the text lookups
        // in refreshViews and the item arrays built in onClick.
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
     * Copies mData into the views and fills in code fields that the pickers later read to
     * preselect; nothing happens while mData is null. A field that is empty, or whose code matches
     * no entry, leaves its view as it was, so earlier text is not cleared.
     */
    private void refreshViews() {
        if (mData != null) {
            // The remote avatar loads only when one is set, it is not the default avatar URL and a
            // login account exists to choose the male or female round style. Otherwise the
            // placeholder set in findViews stays.
            if (!TextUtils.isEmpty(mData.getAvatar()) && !UrlTool.isDefaultAvatar(mData.getAvatar())
                            && FenteTix.loginAccount != null) {
                getBaseActivity().getImageLolder().displayImage(
                                UrlTool.transformUrl(mData.getAvatar(), FenteTix.avatarSmallType),
                                imgAvatar,
                                getBaseActivity().getImageOptions(
                                        StringTool.isMale(FenteTix.loginAccount.getGender()) ? ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE
                                                : ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
            }

            if (!TextUtils.isEmpty(mData.getIntroduce())) {
                txtIntroduce.setText(mData.getIntroduce());
            }

            if (!TextUtils.isEmpty(mData.getNickname())) {
                txtNickname.setText(mData.getNickname());
            }

            // The work city is stored as a full name: it is mapped to a city code and that code
            // back to the full name, so the text shown is the name CityDataSet holds for the code.
            // With no stored city, a successful location fix supplies the code.
            String cityNum = mData.getWorkCity();
            String cityAllName = null;
            CityDataSet cityDataSet = new CityDataSet();
            if (!TextUtils.isEmpty(cityNum)) {
                cityNum = cityDataSet.geCityNumByCityAllName(cityNum);
                cityAllName = cityDataSet.getCityAllNameByCityNum(cityNum);
            } else if (Location.getInstance().mIsLocateSuccess) {
                cityNum = Location.getInstance().mCityCode;
                cityAllName = cityDataSet.getCityAllNameByCityNum(Location.getInstance().mCityCode);
            }
            // The view changes only when both code and name resolve. The code goes into the tag
            // and into the work city code, where the location picker starts.
            if (!TextUtils.isEmpty(cityNum) && !TextUtils.isEmpty(cityAllName)) {
                txtLocation.setText(cityAllName);
                txtLocation.setTag(cityNum);
                mData.setWorkCityCode(cityNum);
            }

            // The hometown sits on the detail object, which may be null, and is also stored as a
            // name that is turned into a code.
            cityNum = mData.getDetail() != null ? mData.getDetail().getHometown() : null;
            cityAllName = null;
            if (!TextUtils.isEmpty(cityNum)) {
                cityNum = cityDataSet.geCityNumByCityAllName(cityNum);
                cityAllName = cityDataSet.getCityAllNameByCityNum(cityNum);
            } else {
                // With no hometown, a fixed city code and the placeholder text are used, so the
                // row shows the placeholder and the hometown picker still gets a starting code.
                cityNum = "10100000";
                cityAllName = unInputString;
            }
            // Nothing is written when detail is null, since the code is kept on the detail object.
            if (mData.getDetail() != null && !TextUtils.isEmpty(cityNum) && !TextUtils.isEmpty(cityAllName)) {
                txtHometown.setText(cityAllName);
                txtHometown.setTag(cityNum);
                mData.getDetail().setHometownCityCode(cityNum);
            }

            if (!TextUtils.isEmpty(mData.getHeight())) {
                // mData keeps the bare height string, which is what the height dialog compares
                // with mHeightSet; only the displayed text gets the unit added.
                txtHeight.setText(CommonTool.addHeightUnit(mData.getHeight()));
            }

            // Marriage and education arrive as display values. The text is shown as stored, and
            // the key of the entry whose value matches is saved as the code the pickers preselect
            // by; with no match the code stays as it was.
            if (!TextUtils.isEmpty(mData.getMarriage())) {
                txtMaritalHistory.setText(mData.getMarriage());
                for (DataDictionaryBean.Entry item : mMarriageList) {
                    if (mData.getMarriage().equals(item.getValue())) {
                        mData.setMarriageCode(String.valueOf(item.getKey()));
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mData.getEducation())) {
                txtEducational.setText(mData.getEducation());
                for (DataDictionaryBean.Entry item : mEducationList) {
                    if (mData.getEducation().equals(item.getValue())) {
                        mData.setEducationCode(String.valueOf(item.getKey()));
                        break;
                    }
                }
            }

            // From here on the fields arrive as codes: the entry whose key, turned into a string,
            // equals the stored code supplies the text. For example, a stored nation "2" shows the
            // value of the entry keyed 2.
            if (!TextUtils.isEmpty(mData.getNation())) {
                for (DataDictionaryBean.Entry item : mNationList) {
                    if (mData.getNation().equals(String.valueOf(item.getKey()))) {
                        txtNation.setText(item.getValue());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mData.getOccupation())) {
                for (DataDictionaryBean.Entry item : mOccupationList) {
                    if (mData.getOccupation().equals(String.valueOf(item.getKey()))) {
                        txtOccupation.setText(item.getValue());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mData.getSalary())) {
                for (DataDictionaryBean.Entry item : mSalaryList) {
                    if (mData.getSalary().equals(String.valueOf(item.getKey()))) {
                        txtSalary.setText(item.getValue());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mData.getBloodType())) {
                for (DataDictionaryBean.Entry item : mBloodTypeList) {
                    if (mData.getBloodType().equals(String.valueOf(item.getKey()))) {
                        txtBloodType.setText(item.getValue());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mData.getHouse())) {
                for (DataDictionaryBean.Entry item : mHouseList) {
                    if (mData.getHouse().equals(String.valueOf(item.getKey()))) {
                        txtHouse.setText(item.getValue());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mData.getCar())) {
                for (DataDictionaryBean.Entry item : mCarList) {
                    if (mData.getCar().equals(String.valueOf(item.getKey()))) {
                        txtCar.setText(item.getValue());
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mData.getChildren())) {
                for (DataDictionaryBean.Entry item : mChildrenList) {
                    if (mData.getChildren().equals(String.valueOf(item.getKey()))) {
                        txtChild.setText(item.getValue());
                        break;
                    }
                }
            }

        }
    }

    /**
     * Must run after findViews, since the row fields are null before it; this fragment then
     * receives every row click in onClick.
     */
    private void setListeners() {
        layoutAvatar.setOnClickListener(this);
        layoutIntroduce.setOnClickListener(this);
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
        layoutHometown.setOnClickListener(this);
    }

    /**
     * Returns the same object the pickers edit, so the host reads the user's changes from it.
     */
    public UserProfileBean.Data getData() {
        return mData;
    }

    /**
     * Set before the view is created so the first refreshViews fills the rows; because onResume
     * refreshes again, a later call shows on the next resume.
     */
    public void setData(UserProfileBean.Data data) {
        mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent root, so the container plays no part here.
        View view = inflater.inflate(R.layout.user_profile_edit_base_fragment, null);
        // Order matters: refreshViews and setListeners read the fields that findViews assigns. An
        // exception in one step skips the steps after it, but the view is still returned.
        try
        {
            findViews(view);
            refreshViews();
            setListeners();
        }
        catch (Exception e)
        {
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData and before any refresh, since refreshViews uses it for an empty
        // hometown.
        unInputString = getString(R.string.txt_uninput);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so edits made to mData while away show up. This also reruns
        // the name-to-code lookups for the work city, hometown, marriage and education.
        refreshViews();
        MobclickAgent.onPageStart((TAG));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd((TAG));
    }

    /**
     * Applies text returned by SingleEditInputActivity under the extra_item_text key. Only OK
     * results are used; a cancel leaves both the data and the view unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_INTRODUCE: {
                // Any returned introduction is accepted, an empty one included, so the
                // introduction can be cleared.
                if (resultCode == getActivity().RESULT_OK) {
                    mData.setIntroduce(data.getStringExtra("extra_item_text"));
                    txtIntroduce.setText(data.getStringExtra("extra_item_text"));
                }
            }
            break;
            case REQUEST_CODE_NICKNAME: {
                if (resultCode == getActivity().RESULT_OK) {
                    // An empty nickname is ignored, so the current nickname stays in both the data
                    // and the view.
                    if (!TextUtils.isEmpty(data.getStringExtra("extra_item_text"))) {
                        mData.setNickname(data.getStringExtra("extra_item_text"));
                        txtNickname.setText(data.getStringExtra("extra_item_text"));
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Each case reads or writes mData; only the avatar case checks it for null, so the data must
     * be set before rows are used.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutAvatar:
                // The avatar gallery needs both profile data and a logged-in account, because its
                // extras read the gender from one and the user id from the other.
                if (mData == null) {
                    return;
                }
                if (FenteTix.loginAccount == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PhotoGallaryActivity.class);
                intent.putExtra("extra_is_male", StringTool.isMale(mData.getGender()));
                intent.putExtra("extra_user_id",FenteTix.loginAccount.getUserId());

                // Casts the host to UserProfileEditActivity to forward its from value, so this
                // fragment must be hosted by that activity.
                intent.putExtra("from", ((UserProfileEditActivity) getActivity()).from);

                getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
                break;
            case R.id.layoutIntroduce:
                // Opens the editor for the introduction, prefilled with the current text, with
                // empty text allowed, up to 1500 characters over 5 lines; its result comes back
                // under REQUEST_CODE_INTRODUCE.
                Intent intent2 = new Intent(getActivity(), SingleEditInputActivity.class);
                intent2.putExtra("extra_title", getString(R.string.txt_userProfile_introduce));
                intent2.putExtra("extra_is_item_text_empty", true);
                intent2.putExtra("extra_item_hint",
                                getString(R.string.txt_please_input_unit, getString(R.string.txt_userProfile_introduce)));
                intent2.putExtra("extra_item_title", getString(R.string.txt_userProfile_introduce));
                intent2.putExtra("extra_item_text", mData.getIntroduce());
                intent2.putExtra("extra_item_max_length", 1500);
                intent2.putExtra("extra_item_line", 5);
                intent2.putExtra("EXTRA_SUBMIT_TYPE", 2);
                gotoActivityForResult(intent2, REQUEST_CODE_INTRODUCE, BaseActivity.ActivityAnim.ENTER_LEFT);
                break;
            case R.id.layoutNickname:
                Intent intent3 = new Intent(getActivity(), SingleEditInputActivity.class);
                intent3.putExtra("extra_title", getString(R.string.txt_userProfile_nickName));
                if (StringTool.isMemberNickname(mData.getNickname())) {// 默认昵称时，显示空，给个Hint“请输入昵称”
                    intent3.putExtra("extra_is_item_text_empty", true);
                    intent3.putExtra("extra_item_hint",
                                    getString(R.string.txt_please_input_unit, getString(R.string.txt_userProfile_nickName)));
                    intent3.putExtra("extra_item_text", "");
                } else {
                    // A real nickname is prefilled, and the editor is told the text is not empty.
                    intent3.putExtra("extra_is_item_text_empty", false);
                    intent3.putExtra("extra_item_hint",
                                    getString(R.string.txt_please_input_unit, getString(R.string.txt_userProfile_nickName)));
                    intent3.putExtra("extra_item_text", mData.getNickname());
                }

                intent3.putExtra("extra_item_title", getString(R.string.txt_userProfile_nickName));
                // Nickname limit of 16 characters with a line count of 0. The submit type passed
                // here differs from the introduction's; both values go to the editor as given.
                intent3.putExtra("extra_item_max_length", 16);
                intent3.putExtra("extra_item_line", 0);
                intent3.putExtra("EXTRA_SUBMIT_TYPE", 1);
                gotoActivityForResult(intent3, REQUEST_CODE_NICKNAME, BaseActivity.ActivityAnim.ENTER_LEFT);
                break;
            case R.id.layoutLocation: {
                // The city wheel starts at the stored work city code, which refreshViews filled
                // in. When it is empty and a location fix exists, the located city is used
                // instead.
                String code = mData.getWorkCityCode();
                if (Location.getInstance().mIsLocateSuccess && TextUtils.isEmpty(code)) {
                    code = Location.getInstance().mCityCode;
                }

                DialogTool.buildCityDialog(getActivity(), getString(R.string.txt_location_select), code, new BaseWheelDialog.OnCitySettingListener() {
                    @Override
                    public void onCitySetting(String provinceCode, String provinceName, String cityCode, String cityName) {
                        // The label is province plus city, except that only the city is shown for
                        // the fixed province literal or when both names are equal. For example,
                        // province P with city C gives "P C", while province C with city C gives
                        // "C".
                        String content = provinceName + " " + cityName;
                        if ("国外".equals(provinceName)) {
                            content = cityName;
                        } else if (provinceName.equals(cityName)) {
                            content = cityName;
                        }
                        txtLocation.setText(content);
                        // The name too, as refreshViews derives the code from it on every resume.
                        mData.setWorkCity(content);
                        mData.setWorkCityCode(cityCode);
                    }
                }).show();
            }
            break;
            case R.id.layouthometown: {
                // Starts at the hometown code refreshViews put on the detail object; that is the
                // fixed default code when no hometown was set.
                String code = mData.getDetail().getHometownCityCode();
                DialogTool.buildCityDialog(getActivity(), getString(R.string.txt_location_select), code, new BaseWheelDialog.OnCitySettingListener() {
                    @Override
                    public void onCitySetting(String provinceCode, String provinceName, String cityCode, String cityName) {
                        // Same label rule as for the work city, so a hometown picked here reads
                        // the same way as one that refreshViews resolved.
                        String content = provinceName + " " + cityName;
                        if ("国外".equals(provinceName)) {
                            content = cityName;
                        } else if (provinceName.equals(cityName)) {
                            content = cityName;
                        }
                        txtHometown.setText(content);
                        // The hometown is kept as a name, which refreshViews turns back into the code.
                        mData.getDetail().setHometown(content);
                        mData.getDetail().setHometownCityCode(cityCode);
                    }
                }).show();
            }
            break;
            case R.id.layoutHeight: {
                // Index 0 is preselected when the stored height is empty or not found. For
                // example, a stored height equal to mHeightSet[3] preselects 3.
                int selectedItem = 0;
                if (!TextUtils.isEmpty(mData.getHeight())) {
                    String height = mData.getHeight();
                    for (int i = 0; i < mHeightSet.length; i++) {
                        if (height.equals(mHeightSet[i])) {
                            selectedItem = i;
                            break;
                        }
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.txt_height_select);
                builder.setSingleChoiceItems(mHeightSet, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the bare array entry and shows it with the unit, matching how
                        // refreshViews shows a stored height.
                        txtHeight.setText(CommonTool.addHeightUnit(mHeightSet[which]));
                        mData.setHeight(mHeightSet[which]);
                    }
                });
                builder.create().show();
            }
            break;
            case R.id.layoutMaritalHistory: {
                // -1 preselects nothing when the stored code matches no key. The scan does not
                // stop, so if a key appeared twice the later index would be used.
                int selectedItem = -1;
                String marriage = mData.getMarriageCode();
                // Item labels follow list order, so the which passed to the listener indexes the
                // same entry in mMarriageList.
                String[] items = new String[mMarriageList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mMarriageList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(marriage) && marriage.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.txt_marital_history_select);
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both code and name are saved for marriage, because refreshViews shows
                        // the name and finds the code from it on each resume.
                        DataDictionaryBean.Entry item = mMarriageList.get(which);
                        txtMaritalHistory.setText(item.getValue());
                        txtMaritalHistory.setTag(String.valueOf(item.getKey()));
                        mData.setMarriageCode(String.valueOf(item.getKey()));
                        mData.setMarriage(item.getValue());
                    }
                });
                builder.create().show();
            }
            break;
            case R.id.layoutEducational: {
                // Same pattern as marriage: preselect by the stored education code, then save both
                // the code and the name, since refreshViews starts from the name.
                int selectedItem = -1;
                String educationCode = mData.getEducationCode();
                String[] items = new String[mEducationList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mEducationList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(educationCode) && educationCode.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.txt_educational_select);
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataDictionaryBean.Entry item = mEducationList.get(which);
                        txtEducational.setText(item.getValue());
                        txtEducational.setTag(String.valueOf(item.getKey()));
                        mData.setEducationCode(String.valueOf(item.getKey()));
                        mData.setEducation(item.getValue());
                    }
                });
                builder.create().show();
            }
            break;
            case R.id.layoutNation: {
                int selectedItem = -1;
                // Nation is stored only as its code, so the stored value itself is compared with
                // each key and only the key is written back.
                String nationCode = mData.getNation();
                String[] items = new String[mNationList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mNationList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(nationCode) && nationCode.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_nation)));
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataDictionaryBean.Entry item = mNationList.get(which);
                        txtNation.setText(item.getValue());
                        txtNation.setTag(String.valueOf(item.getKey()));
                        // The view shows the value while mData keeps the key, which refreshViews
                        // turns back into the same text on resume.
                        mData.setNation(String.valueOf(item.getKey()));
                    }
                });
                builder.create().show();
            }
            break;
            case R.id.layoutOccupation: {
                // Occupation uses a wheel dialog started at the stored code instead of a
                // single-choice list.
                String occupationCode = mData.getOccupation();
                DialogTool.buildWorkDialog(getActivity(), getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_occupation)),
                                occupationCode, new BaseWheelDialog.OnWorkSettingListener() {
                                    @Override
                                    public void onWorkSetting(String defaultPriorityNumbers, String defaultPriorityName,
                                                    String priorityNumber, String priorityName) {
                                        // An empty chosen number falls back to the default the
                                        // wheel reports. If that is empty too, the field is
                                        // cleared: the placeholder is shown and the tag and stored
                                        // code become null.
                                        if (TextUtils.isEmpty(priorityNumber)) {
                                            priorityNumber = defaultPriorityNumbers;
                                        }

                                        // The first entry whose key matches is applied; a number
                                        // matching no entry leaves the view and data unchanged.
                                        if (!TextUtils.isEmpty(priorityNumber)) {
                                            for (DataDictionaryBean.Entry item : mOccupationList) {
                                                if (priorityNumber.equals(String.valueOf(item.getKey()))) {
                                                    txtOccupation.setText(item.getValue());
                                                    txtOccupation.setTag(String.valueOf(item.getKey()));
                                                    mData.setOccupation(String.valueOf(item.getKey()));
                                                    break;
                                                }
                                            }
                                        } else {
                                            txtOccupation.setText(unInputString);
                                            txtOccupation.setTag(null);
                                            mData.setOccupation(null);
                                        }

                                    }
                                }).show();

            }
            break;
            case R.id.layoutSalary: {
                // Salary follows the nation pattern: a field stored only as a code, preselected by
                // key, with the key string saved on selection.
                int selectedItem = -1;
                String salaryCode = mData.getSalary();
                String[] items = new String[mSalaryList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mSalaryList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(salaryCode) && salaryCode.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(R.string.txt_salary_select);
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataDictionaryBean.Entry item = mSalaryList.get(which);
                        txtSalary.setText(item.getValue());
                        txtSalary.setTag(String.valueOf(item.getKey()));
                        // Only the key is saved; refreshViews turns it back into the shown value
                        // by looking it up in mSalaryList.
                        mData.setSalary(String.valueOf(item.getKey()));
                    }
                });
                builder.create().show();
            }
            break;
            case R.id.layoutBloodType: {
                // Blood type uses the same code-only pattern, with -1 meaning no preselection when
                // the stored code is empty or unknown.
                int selectedItem = -1;
                String bloodTypeCode = mData.getBloodType();
                String[] items = new String[mBloodTypeList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mBloodTypeList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(bloodTypeCode) && bloodTypeCode.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_bloodType)));
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataDictionaryBean.Entry item = mBloodTypeList.get(which);
                        txtBloodType.setText(item.getValue());
                        txtBloodType.setTag(String.valueOf(item.getKey()));
                        // The tag and the data both get the key string, so the view tag and mData
                        // agree after a choice.
                        mData.setBloodType(String.valueOf(item.getKey()));
                    }
                });
                builder.create().show();

            }
            break;
            case R.id.layoutHouse: {
                // House follows the code-only pattern: items in mHouseList order, preselected
                // where a key equals the stored code.
                int selectedItem = -1;
                String houseCode = mData.getHouse();
                String[] items = new String[mHouseList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mHouseList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(houseCode) && houseCode.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_house)));
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataDictionaryBean.Entry item = mHouseList.get(which);
                        txtHouse.setText(item.getValue());
                        txtHouse.setTag(String.valueOf(item.getKey()));
                        // Saving the key lets refreshViews show the same value again on the next
                        // resume.
                        mData.setHouse(String.valueOf(item.getKey()));
                    }
                });
                builder.create().show();

            }
            break;
            case R.id.layoutCar: {
                // Car follows the code-only pattern with mCarList; a stored code not in the list
                // opens the dialog with nothing selected.
                int selectedItem = -1;
                String carCode = mData.getCar();
                String[] items = new String[mCarList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mCarList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(carCode) && carCode.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.txt_select_unit, getString(R.string.txt_userProfile_car)));
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataDictionaryBean.Entry item = mCarList.get(which);
                        txtCar.setText(item.getValue());
                        txtCar.setTag(String.valueOf(item.getKey()));
                        // Written as the key string, the same form compared when the dialog is
                        // next opened.
                        mData.setCar(String.valueOf(item.getKey()));
                    }
                });
                builder.create().show();

            }
            break;

            case R.id.layoutHasChild: {
                // The children field follows the code-only pattern with mChildrenList; its title
                // is a plain string rather than the select-unit format used for nation, blood
                // type, house and car.
                int selectedItem = -1;
                String childrenCode = mData.getChildren();
                String[] items = new String[mChildrenList.size()];
                for (int i = 0; i < items.length; i++) {
                    DataDictionaryBean.Entry item = mChildrenList.get(i);
                    items[i] = item.getValue();
                    if (!TextUtils.isEmpty(childrenCode) && childrenCode.equals(String.valueOf(item.getKey()))) {
                        selectedItem = i;
                    }
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.txt_userProfile_have_child));
                builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataDictionaryBean.Entry item = mChildrenList.get(which);
                        txtChild.setText(item.getValue());
                        txtChild.setTag(String.valueOf(item.getKey()));
                        // The key string is saved so the next opening of this dialog and the next
                        // refreshViews both find this entry.
                        mData.setChildren(String.valueOf(item.getKey()));
                    }
                });
                builder.create().show();

            }
            break;

            // Ids not listed here are ignored; setListeners registers only the rows handled above.
            default:
                break;
        }
    }
}
