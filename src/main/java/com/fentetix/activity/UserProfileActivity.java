/*
 * An Android screen where the signed-in user views and edits their own profile and their partner
 * criteria, then saves both to the server. onCreate binds the views, makes the activity the click
 * listener for every row, loads the dictionary lists and requests the profile. The result goes
 * through a Handler to refreshView, which fills the views and keeps the bean's data in mData and
 * mData_mate. Each row opens a dialog or a child screen whose callback writes the shown text,
 * often a tag with the code, and the matching field of mData or mData_mate. The save button turns
 * those fields into request parameters in getParams_2; on success it broadcasts a profile-change
 * intent and closes, so most dialogs and the save depend on the load having finished.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.location.Location;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.DataDictionaryBean;
import com.fentetix.task.bean.LabelItem;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.KJ_PersonalLabel;
import com.fentetix.widget.dialog.BaseWheelDialog;
import com.fentetix.widget.dialog.CityWheelDialog;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.dialog.DoubleWheelDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UserProfileActivity
  extends BaseTaskActivity
  implements View.OnClickListener, Handler.Callback
{
  /**
   * Request codes for the child screens started with gotoActivityForResult; onActivityResult picks
   * its branch by these values, so each one must stay distinct.
   */
  private static final int INTEREST_REQUEST_CODE = 11;
  private static final int REQUEST_CODE_ARVATAR = 15;
  private static final int REQUEST_CODE_INTRODUCE = 14;
  private static final int REQUEST_CODE_NICKNAME = 13;
  private static final int SPECIFIC_REQUEST_CODE = 12;
  /**
   * The Message.what value that onTaskResult uses to hand the loaded profile to handleMessage; no
   * other what value is handled.
   */
  private static final int UPDATE_VIEW = 16;
  private TextView ageMateTextView;
  private ImageView avatarImageView;
  private TextView bloodTypeTextView;
  private TextView carTextView;
  private TextView educationalMateTextView;
  private TextView educationalTextView;
  /**
   * Created in init with the activity as its callback, on the thread running onCreate, so
   * refreshView runs on that thread's looper.
   */
  private Handler handler;
  private TextView hasChildTextView;
  private TextView heightMateTextView;
  private TextView heightTextView;
  private TextView hometownTextView;
  private TextView houseTextView;
  /**
   * Tag widgets for interests and features, set up alike by initLabel and filled with lists built
   * by transfromLabel.
   */
  private KJ_PersonalLabel interestLable;
  private TextView introduceTextView;
  private TextView locationMateTextView;
  private TextView locationTextView;
  /**
   * Height and age arrays from resources: mHeightSet feeds the user's own height dialog, while the
   * L and U arrays feed the lower and upper wheels of the mate range dialogs.
   */
  private String[] mAgeSet;
  private String[] mAgeSetL;
  private String[] mAgeSetU;
  /**
   * Localized "any" text (R.string.txt_any), shown for unbounded mate bounds and unmatched mate
   * codes; showMateAgeDialog and showMateHeightDialog read it back out of the views as a bound.
   */
  private String mAynString;
  /**
   * Dictionary lists loaded in initData; each Entry's numeric key is compared as
   * String.valueOf(key) against the string codes kept in mData.
   */
  private ArrayList<DataDictionaryBean.Entry> mBloodTypeList;
  private ArrayList<DataDictionaryBean.Entry> mCarList;
  private ArrayList<DataDictionaryBean.Entry> mChildrenList;
  /**
   * Profile data from the last load; null until refreshView first runs and replaced on every load,
   * so the dialogs, nickname edit and save depend on a finished load.
   */
  private UserProfileBean.Data mData;
  /**
   * Mate criteria taken in refreshView from the same bean's getMate(); the mate dialogs and
   * checkboxes write here while getParams_2 reads mData.getMate().
   */
  private UserProfileBean.Mate mData_mate;
  /**
   * Mate education list, holding an extra "any" entry with key -1 at index 0 that initData
   * inserts.
   */
  private ArrayList<DataDictionaryBean.Entry> mEducationList;
  private ArrayList<DataDictionaryBean.Entry> mEducationList_mate;
  private String[] mHeightSet;
  private String[] mHeightSetL;
  private String[] mHeightSetU;
  private ArrayList<DataDictionaryBean.Entry> mHouseList;
  private ArrayList<DataDictionaryBean.Entry> mMarriageList;
  private ArrayList<DataDictionaryBean.Entry> mMarriageList_mate;
  private ArrayList<DataDictionaryBean.Entry> mNationList;
  private ArrayList<DataDictionaryBean.Entry> mOccupationList;
  private ArrayList<DataDictionaryBean.Entry> mSalaryList;
  private TextView maritalHistoryMateTextView;
  private TextView maritalHistoryTextView;
  private TextView nationTextView;
  private TextView nikeNameTextView;
  private TextView occupationTextView;
  private CheckBox onlineCheckBox;
  private CheckBox photoCheckBox;
  private TextView salaryTextView;
  private KJ_PersonalLabel specificLable;
  
  /**
   * The progress dialog opened here is closed in onTaskResult for USER_PROFILE_MODIFY, whether the
   * save succeeds or not.
   */
  private void commitData()
  {
    showProgressDialog();
    requestAsync(TaskKey.USER_PROFILE_MODIFY, "user/profile-modify.do", BaseBean.class, getParams_2());
  }
  
  /**
   * Parameters are a flat name/value array, here one pair; called from init and again after the
   * avatar screen returns.
   */
  private void findData()
  {
    showProgressDialog();
    requestAsync(TaskKey.USER_PROFILE_NEW, "/user/new-profile.do", UserProfileBean.class, new String[]{"isSplit", "1"});
  }
  
  /**
   * Must run before setListener and init, which both read these fields.
   */
  private void findView()
  {
    this.specificLable = ((KJ_PersonalLabel)findViewById(R.id.specific_tag));
    this.interestLable = ((KJ_PersonalLabel)findViewById(R.id.interest_tag));
    this.avatarImageView = ((ImageView)findViewById(R.id.imgAvatar));
    this.introduceTextView = ((TextView)findViewById(R.id.introduce));
    this.nikeNameTextView = ((TextView)findViewById(R.id.txtNickname));
    this.locationTextView = ((TextView)findViewById(R.id.txtLocation));
    this.heightTextView = ((TextView)findViewById(R.id.txtHeight));
    this.maritalHistoryTextView = ((TextView)findViewById(R.id.txtMaritalHistory));
    this.educationalTextView = ((TextView)findViewById(R.id.txtEducational));
    this.occupationTextView = ((TextView)findViewById(R.id.txtOccupation));
    this.salaryTextView = ((TextView)findViewById(R.id.txtSalary));
    this.hometownTextView = ((TextView)findViewById(R.id.txthometown));
    this.nationTextView = ((TextView)findViewById(R.id.txtNation));
    this.bloodTypeTextView = ((TextView)findViewById(R.id.txtBloodType));
    this.houseTextView = ((TextView)findViewById(R.id.txtHouse));
    this.carTextView = ((TextView)findViewById(R.id.txtCar));
    this.hasChildTextView = ((TextView)findViewById(R.id.txtChild));
    this.ageMateTextView = ((TextView)findViewById(R.id.txtAge_mate));
    this.locationMateTextView = ((TextView)findViewById(R.id.txtLocation_mate));
    this.maritalHistoryMateTextView = ((TextView)findViewById(R.id.txtMaritalHistory_mate));
    this.educationalMateTextView = ((TextView)findViewById(R.id.txtEducational_mate));
    this.heightMateTextView = ((TextView)findViewById(R.id.txtHeight_mate));
    this.photoCheckBox = ((CheckBox)findViewById(R.id.checkHasPhoto_mate));
    this.onlineCheckBox = ((CheckBox)findViewById(R.id.checkonline_mate));
  }
  
  /**
   * Builds a flat array in which each name is followed by its value, from the fields the dialogs
   * wrote into mData and its mate object. Only "isSaveMate" and "mateRestrict" are always present;
   * every other pair is added only when its value is non-empty. With only height "170" set and
   * mateRestrict 0 the result is ["isSaveMate","1","height","170","mateRestrict","0"]. mData, its
   * detail and its mate must be non-null.
   */
  private String[] getParams_2()
  {
    ArrayList<String> params = new ArrayList();
    params.add("isSaveMate");
    params.add("1");
    
    // TextUtils.isEmpty treats null and "" alike, so a field cleared to either is left out of the
    // request rather than sent as empty.
    if (!TextUtils.isEmpty(this.mData.getWorkCityCode()))
    {
      params.add("workCity");
      params.add(this.mData.getWorkCityCode());
    }
    if (!TextUtils.isEmpty(this.mData.getHeight()))
    {
      params.add("height");
      params.add(this.mData.getHeight());
    }
    if (!TextUtils.isEmpty(this.mData.getMarriageCode()))
    {
      params.add("marriage");
      params.add(this.mData.getMarriageCode());
    }
    if (!TextUtils.isEmpty(this.mData.getEducationCode()))
    {
      params.add("education");
      params.add(this.mData.getEducationCode());
    }
    if (!TextUtils.isEmpty(this.mData.getNation()))
    {
      params.add("nation");
      params.add(this.mData.getNation());
    }
    if (!TextUtils.isEmpty(this.mData.getOccupation()))
    {
      params.add("occupation");
      params.add(this.mData.getOccupation());
    }
    if (!TextUtils.isEmpty(this.mData.getSalary()))
    {
      params.add("salary");
      params.add(this.mData.getSalary());
    }
    if (!TextUtils.isEmpty(this.mData.getBloodType()))
    {
      params.add("bloodType");
      params.add(this.mData.getBloodType());
    }
    if (!TextUtils.isEmpty(this.mData.getHouse()))
    {
      params.add("house");
      params.add(this.mData.getHouse());
    }
    if (!TextUtils.isEmpty(this.mData.getCar()))
    {
      params.add("car");
      params.add(this.mData.getCar());
    }
    if (!TextUtils.isEmpty(this.mData.getChildren()))
    {
      params.add("children");
      params.add(this.mData.getChildren());
    }
    // Sends the hometown as the name stored by refreshView's source data or by showHomeTownDialog,
    // not the city code.
    if (!TextUtils.isEmpty(this.mData.getDetail().getHometown()))
    {
      params.add("hometown");
      params.add(this.mData.getDetail().getHometown());
    }
    
    // Mate values are read through mData.getMate(), so edits written to mData_mate reach the
    // request only while both refer to one object.
    if (!TextUtils.isEmpty(this.mData.getMate().getGender()))
    {
      params.add("gender");
      params.add(this.mData.getMate().getGender());
    }
    if (!TextUtils.isEmpty(this.mData.getMate().getPhoto()))
    {
      params.add("photo");
      params.add(this.mData.getMate().getPhoto());
    }
    // The range dialogs store a bound of 0 as "", so an "any" age or height bound is left out here
    // instead of sent as 0.
    if (!TextUtils.isEmpty(this.mData.getMate().getAge1()))
    {
      params.add("age1");
      params.add(this.mData.getMate().getAge1());
    }
    if (!TextUtils.isEmpty(this.mData.getMate().getAge2()))
    {
      params.add("age2");
      params.add(this.mData.getMate().getAge2());
    }
    if (!TextUtils.isEmpty(this.mData.getMate().getHeight1()))
    {
      params.add("height1");
      params.add(this.mData.getMate().getHeight1());
    }
    if (!TextUtils.isEmpty(this.mData.getMate().getHeight2()))
    {
      params.add("height2");
      params.add(this.mData.getMate().getHeight2());
    }
    if (!TextUtils.isEmpty(this.mData.getMate().getEducation1()))
    {
      params.add("education1");
      params.add(this.mData.getMate().getEducation1());
    }
    if (!TextUtils.isEmpty(this.mData.getMate().getWorkCity1()))
    {
      params.add("workCity1");
      params.add(this.mData.getMate().getWorkCity1());
    }
    if (!TextUtils.isEmpty(this.mData.getMate().getMarriage()))
    {
      // The server name for the mate marriage code is "marriages2", unlike "marriage" used for the
      // user's own value.
      params.add("marriages2");
      params.add(this.mData.getMate().getMarriage());
    }
    params.add("mateRestrict");
    // Always sent, as the int turned into a string; it is 1 only while a VIP user has the online
    // box on, or as loaded from the server.
    params.add(this.mData.getMate().getMateRestrict() + "");
    
    return params.toArray(new String[params.size()]);
  }
  
  /**
   * Prefills the text only once the profile is loaded; the edit screen allows up to 1500
   * characters over 5 lines, and its result comes back under REQUEST_CODE_INTRODUCE in
   * "extra_item_text".
   */
  private void goIntroducePage()
  {
    Intent intent = new Intent(this, SingleEditInputActivity.class);
    if (this.mData != null) {
      intent.putExtra("extra_item_text", this.mData.getIntroduce());
    }
    intent.putExtra("extra_title", getString(R.string.txt_userProfile_introduce));
    intent.putExtra("extra_item_hint", getString(R.string.txt_please_input_unit, new Object[] {getString(R.string.txt_userProfile_introduce_new)}));
    
    intent.putExtra("extra_item_title", getString(R.string.txt_userProfile_introduce));
    intent.putExtra("extra_item_max_length", 1500);
    intent.putExtra("extra_item_line", 5);
    intent.putExtra("EXTRA_SUBMIT_TYPE", 2);
    gotoActivityForResult(intent, REQUEST_CODE_INTRODUCE, BaseActivity.ActivityAnim.ENTER_LEFT);
  }
  
  /**
   * Does nothing while the profile is not loaded or no account is signed in; on return
   * onActivityResult reloads the whole profile.
   */
  private void goModifyAvatar()
  {
    if ((this.mData != null) && (FenteTix.loginAccount != null))
    {
      Intent intent = new Intent(this, PhotoGallaryActivity.class);
      intent.putExtra("extra_is_male", StringTool.isMale(this.mData.getGender()));
      intent.putExtra("extra_user_id", FenteTix.loginAccount.getUserId());
      gotoActivityForResult(intent, REQUEST_CODE_ARVATAR, BaseActivity.ActivityAnim.ENTER_LEFT);
    }
  }
  
  /**
   * Reads mData without a null check, so it needs a finished load. When
   * StringTool.isMemberNickname accepts the current name, the editor starts empty with the
   * empty-text flag set; otherwise it is prefilled with the name. The limit is 16 characters.
   */
  private void goModifyNickName()
  {
    Intent intent = new Intent(this, SingleEditInputActivity.class);
    intent.putExtra("extra_title", getString(R.string.txt_userProfile_nickName));
    if (StringTool.isMemberNickname(this.mData.getNickname()))
    {
      intent.putExtra("extra_is_item_text_empty", true);
      intent.putExtra("extra_item_hint", getString(R.string.txt_please_input_unit, new Object[] {getString(R.string.txt_userProfile_nickName)}));
      intent.putExtra("extra_item_text", "");
    }
    else
    {
      intent.putExtra("extra_is_item_text_empty", false);
      intent.putExtra("extra_item_hint", getString(R.string.txt_please_input_unit, new Object[] {getString(R.string.txt_userProfile_nickName)}));
      intent.putExtra("extra_item_text", this.mData.getNickname());
    }
    intent.putExtra("extra_item_title", getString(R.string.txt_userProfile_nickName));
    intent.putExtra("extra_item_max_length", 16);
    intent.putExtra("extra_item_line", 0);
    intent.putExtra("EXTRA_SUBMIT_TYPE", 1);
    gotoActivityForResult(intent, REQUEST_CODE_NICKNAME, BaseActivity.ActivityAnim.ENTER_LEFT);
  }
  
  /**
   * Logs the analytics event before opening the price screen; started without a request code, so
   * nothing comes back to onActivityResult.
   */
  private void goPayVipPage()
  {
    MobclickAgent.onEvent(this, "v2VipClickCount");
    Intent intent = new Intent(this, ServicePriceActivity.class);
    intent.putExtra("extra_service_type", 2);
    intent.putExtra("extra_service_from", 2);
    gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
  }
  
  /**
   * The flag picks both the tag screen's mode and the request code, so onActivityResult knows
   * which label widget to refill.
   */
  private void goTagPage(boolean isInterest)
  {
    Intent intent = new Intent(this, TagActivity.class);
    intent.putExtra("is_interest_tag", isInterest);
    gotoActivityForResult(intent, isInterest ? INTEREST_REQUEST_CODE : SPECIFIC_REQUEST_CODE, BaseActivity.ActivityAnim.ENTER_LEFT);
    MobclickAgent.onEvent(this, "tag_from_my_profile");
  }
  
  /**
   * The handler must exist before findData, since the load result is posted through it; initData
   * must fill the lists before refreshView looks codes up in them. FenteTix.loginAccount must be
   * non-null here.
   */
  private void init()
  {
    this.handler = new Handler(this);
    initLabel(this.specificLable);
    initLabel(this.interestLable);
    
    initData();
    
    setRightButton(R.string.btn_save, new View.OnClickListener()
    {
      public void onClick(View view)
      {
        UserProfileActivity.this.commitData();
      }
    });
    // Placeholder avatar chosen by the signed-in account's gender, shown until loadImage replaces
    // it.
    this.avatarImageView.setImageResource(StringTool.isMale(FenteTix.loginAccount.getGender()) ? R.drawable.ic_male_1 : R.drawable.ic_female_1);
    
    findData();
  }
  
  /**
   * Fills the dictionary lists and value arrays used by refreshView and the dialogs; the mate
   * lists get an "any" entry that the user's own lists do not.
   */
  private void initData()
  {
    this.mHeightSet = getResources().getStringArray(R.array.height);
    this.mHeightSet = StringTool.removeFirstItem(this.mHeightSet);
    this.mAgeSet = getResources().getStringArray(R.array.age);
    this.mAgeSet = StringTool.removeFirstItem(this.mAgeSet);
    this.mEducationList = DataDictionaryDao.getInstance().getListDataDictionary("education");
    this.mMarriageList = DataDictionaryDao.getInstance().getListDataDictionary("marriage");
    this.mSalaryList = DataDictionaryDao.getInstance().getListDataDictionary("salary");
    
    this.mNationList = DataDictionaryDao.getInstance().getListDataDictionary("nation");
    this.mOccupationList = DataDictionaryDao.getInstance().getListDataDictionary("occupation");
    
    this.mBloodTypeList = DataDictionaryDao.getInstance().getListDataDictionary("bloodType");
    
    this.mHouseList = DataDictionaryDao.getInstance().getListDataDictionary("house");
    // ArrayList.remove(0) drops the first house entry, and the same is done for cars below; each
    // dictionary therefore needs at least one entry or this throws IndexOutOfBoundsException.
    this.mHouseList.remove(0);
    
    this.mCarList = DataDictionaryDao.getInstance().getListDataDictionary("car");
    this.mCarList.remove(0);
    
    this.mChildrenList = DataDictionaryDao.getInstance().getListDataDictionary("children");
    
    this.mAynString = getResources().getString(R.string.txt_any);
    this.mHeightSet = getResources().getStringArray(R.array.height);
    this.mHeightSet = StringTool.removeFirstItem(this.mHeightSet);
    
    // The lower height wheel keeps the whole resource array while the upper wheel gets the array
    // after StringTool.removeFirstItem; ages below are split the same way.
    this.mHeightSetL = getResources().getStringArray(R.array.height);
    this.mHeightSetU = StringTool.removeFirstItem(this.mHeightSetL);
    
    this.mAgeSetL = getResources().getStringArray(R.array.age);
    this.mAgeSetU = StringTool.removeFirstItem(this.mAgeSetL);
    
    // Fetched by separate calls; refreshView's mate lookups and the user's own dialogs use
    // mEducationList and mMarriageList, which never get the "any" entry.
    this.mEducationList_mate = DataDictionaryDao.getInstance().getListDataDictionary("education");
    this.mMarriageList_mate = DataDictionaryDao.getInstance().getListDataDictionary("marriage");
    
    // "any" option at the top of the mate selection lists
    DataDictionaryBean.Entry anyEducation = new DataDictionaryBean.Entry();
    // Picking this entry in a mate dialog stores "-1", which getParams_2 sends because it is
    // non-empty.
    anyEducation.setKey(-1L);
    anyEducation.setValue(this.mAynString);
    this.mEducationList_mate.add(0, anyEducation);
    
    DataDictionaryBean.Entry anyMarriage = new DataDictionaryBean.Entry();
    anyMarriage.setKey(-1L);
    anyMarriage.setValue(this.mAynString);
    this.mMarriageList_mate.add(0, anyMarriage);
  }
  
  /**
   * Shared setup for both tag widgets: one line, right-to-left order, items not clickable, 12sp
   * text and 8px padding.
   */
  private void initLabel(KJ_PersonalLabel label)
  {
    label.setLabelRight2Left(true);
    label.setSigleLine(true);
    label.setItemClickable(false);
    label.setTextSizeSP(12);
    label.setPadding(8, 8, 8, 8);
  }
  
  /**
   * Converts the URL to the small avatar size and shows it rounded, styled by the signed-in
   * account's gender rather than the profile's.
   */
  private void loadImage(String avatarUrl)
  {
    String url = UrlTool.transformUrl(avatarUrl, FenteTix.avatarSmallType);
    
    getImageLolder().displayImage(url, this.avatarImageView, getImageOptions(StringTool.isMale(FenteTix.loginAccount.getGender()) ? ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE : ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
  }
  
  /**
   * Runs from handleMessage with a loaded bean; it replaces mData and mData_mate, then writes each
   * field's display text, and for some mate rows a tag with the code.
   */
  private void refreshView(UserProfileBean bean)
  {
    this.mData = bean.getData();
    this.mData_mate = bean.getData().getMate();
    
    // A null or empty label list leaves the widget as it was rather than clearing it.
    LinkedList<LabelItem> featureLabels = transfromLabel(bean.getData().getFeatureLables());
    if ((featureLabels != null) && (featureLabels.size() > 0)) {
      this.specificLable.initLabels(featureLabels);
    }
    LinkedList<LabelItem> interestLabels = transfromLabel(bean.getData().getInterestLables());
    if ((interestLabels != null) && (interestLabels.size() > 0)) {
      this.interestLable.initLabels(interestLabels);
    }
    loadImage(bean.getData().getAvatar());
    
    String introduce = bean.getData().getIntroduce();
    this.introduceTextView.setText(introduce);
    String nickname = bean.getData().getNicknameProfileShow();
    this.nikeNameTextView.setText(nickname);
    String workCity = bean.getData().getWorkCity();
    this.locationTextView.setText(workCity);
    String height = bean.getData().getHeight();
    this.heightTextView.setText(height);
    String marriage = bean.getData().getMarriage();
    this.maritalHistoryTextView.setText(marriage);
    String education = bean.getData().getEducation();
    this.educationalTextView.setText(education);
    // One city data set serves both the hometown and mate work-city lookups below.
    CityDataSet cityDataSet = new CityDataSet();
    // Code lookup used for most rows: the first dictionary entry whose key string equals the
    // stored code gives the text; with no match the view keeps its current text.
    if (!TextUtils.isEmpty(bean.getData().getOccupation()))
    {
      Iterator iterator = this.mOccupationList.iterator();
      while (iterator.hasNext())
      {
        DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
        if (this.mData.getOccupation().equals(String.valueOf(entry.getKey())))
        {
          this.occupationTextView.setText(entry.getValue());
          break;
        }
      }
    }
    if (!TextUtils.isEmpty(bean.getData().getSalary()))
    {
      Iterator iterator = this.mSalaryList.iterator();
      while (iterator.hasNext())
      {
        DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
        if (this.mData.getSalary().equals(String.valueOf(entry.getKey())))
        {
          this.salaryTextView.setText(entry.getValue());
          break;
        }
      }
    }
    // If the hometown name is empty, hometownName stays empty and the check below skips the row,
    // so the default code is neither shown nor stored. A name is turned into a code and back into
    // a full name; a failed lookup also skips the row.
    String hometownCode = "10100000";
    String hometownName = "";
    String hometown = this.mData.getDetail().getHometown();
    if (!TextUtils.isEmpty(hometown))
    {
      hometownCode = cityDataSet.geCityNumByCityAllName(hometown);
      hometownName = cityDataSet.getCityAllNameByCityNum(hometownCode);
    }
    if ((!TextUtils.isEmpty(hometownCode)) && (!TextUtils.isEmpty(hometownName)))
    {
      this.hometownTextView.setText(hometownName);
      this.hometownTextView.setTag(hometownCode);
      // Keeps the resolved code so showHomeTownDialog can preselect the wheel.
      this.mData.getDetail().setHometownCityCode(hometownCode);
    }
    
    if (!TextUtils.isEmpty(this.mData.getBloodType()))
    {
      Iterator iterator = this.mBloodTypeList.iterator();
      while (iterator.hasNext())
      {
        DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
        if (this.mData.getBloodType().equals(String.valueOf(entry.getKey())))
        {
          this.bloodTypeTextView.setText(entry.getValue());
          break;
        }
      }
    }
    // A house code of "0" is treated as unset; mHouseList also lacks its first dictionary entry,
    // removed in initData.
    if ((!TextUtils.isEmpty(this.mData.getHouse())) && (!this.mData.getHouse().equals("0")))
    {
      Iterator iterator = this.mHouseList.iterator();
      while (iterator.hasNext())
      {
        DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
        if (this.mData.getHouse().equals(String.valueOf(entry.getKey())))
        {
          this.houseTextView.setText(entry.getValue());
          break;
        }
      }
    }
    if (!TextUtils.isEmpty(this.mData.getCar()))
    {
      Iterator iterator = this.mCarList.iterator();
      while (iterator.hasNext())
      {
        DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
        if (this.mData.getCar().equals(String.valueOf(entry.getKey())))
        {
          this.carTextView.setText(entry.getValue());
          break;
        }
      }
    }
    if (!TextUtils.isEmpty(this.mData.getChildren()))
    {
      Iterator iterator = this.mChildrenList.iterator();
      while (iterator.hasNext())
      {
        DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
        if (this.mData.getChildren().equals(String.valueOf(entry.getKey())))
        {
          this.hasChildTextView.setText(entry.getValue());
          break;
        }
      }
    }
    // Range text is "lower-upper", each side "any" when missing or "0". For example age1 "25" and
    // age2 "0" give addAgeUnit("25") + "-" + the any text; both empty gives "any-any".
    String mateAge = this.mAynString;
    if ((!TextUtils.isEmpty(bean.getData().getMate().getAge1())) && (!"0".equals(bean.getData().getMate().getAge1()))) {
      mateAge = CommonTool.addAgeUnit(bean.getData().getMate().getAge1());
    }
    if ((!TextUtils.isEmpty(bean.getData().getMate().getAge2())) && (!"0".equals(bean.getData().getMate().getAge2()))) {
      mateAge = mateAge + "-" + CommonTool.addAgeUnit(bean.getData().getMate().getAge2());
    } else {
      mateAge = mateAge + "-" + this.mAynString;
    }
    this.ageMateTextView.setText(mateAge);
    
    // A resolved city name is shown with the code as the tag; otherwise the row shows "any any"
    // and no tag is set.
    String mateCityName = null;
    String mateWorkCity = bean.getData().getMate().getWorkCity1();
    if (!TextUtils.isEmpty(mateWorkCity)) {
      mateCityName = cityDataSet.getCompleteCitiName(mateWorkCity, this.mAynString);
    }
    if (!TextUtils.isEmpty(mateCityName))
    {
      this.locationMateTextView.setText(mateCityName);
      this.locationMateTextView.setTag(mateWorkCity);
    }
    else
    {
      this.locationMateTextView.setText(this.mAynString + " " + this.mAynString);
    }
    // The mate code is matched against mMarriageList, which has no "any" entry, so a stored "-1"
    // or an unknown code shows the any text and leaves the tag unset.
    String mateMarriage = bean.getData().getMate().getMarriage();
    String mateMarriageName = null;
    Iterator marriageIterator = this.mMarriageList.iterator();
    while (marriageIterator.hasNext())
    {
      DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)marriageIterator.next();
      if (String.valueOf(entry.getKey()).equals(mateMarriage))
      {
        mateMarriage = String.valueOf(entry.getKey());
        mateMarriageName = entry.getValue();
        break;
      }
    }
    if ((!TextUtils.isEmpty(mateMarriage)) && (!TextUtils.isEmpty(mateMarriageName)))
    {
      this.maritalHistoryMateTextView.setTag(mateMarriage);
      this.maritalHistoryMateTextView.setText(mateMarriageName);
    }
    else
    {
      this.maritalHistoryMateTextView.setText(this.mAynString);
    }
    // Same lookup as marriage, against mEducationList, so "-1" shows the any text without a tag.
    String mateEducation = bean.getData().getMate().getEducation1();
    String mateEducationName = null;
    Iterator educationIterator = this.mEducationList.iterator();
    while (educationIterator.hasNext())
    {
      DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)educationIterator.next();
      if (String.valueOf(entry.getKey()).equals(mateEducation))
      {
        mateEducation = String.valueOf(entry.getKey());
        mateEducationName = entry.getValue();
        break;
      }
    }
    if ((!TextUtils.isEmpty(mateEducation)) && (!TextUtils.isEmpty(mateEducationName)))
    {
      this.educationalMateTextView.setTag(mateEducation);
      this.educationalMateTextView.setText(mateEducationName);
    }
    else
    {
      this.educationalMateTextView.setText(this.mAynString);
    }
    if (!TextUtils.isEmpty(this.mData.getNation()))
    {
      Iterator iterator = this.mNationList.iterator();
      while (iterator.hasNext())
      {
        DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
        if (this.mData.getNation().equals(String.valueOf(entry.getKey())))
        {
          this.nationTextView.setText(entry.getValue());
          break;
        }
      }
    }
    // Same range rule as the mate age, using the height unit.
    String mateHeight = this.mAynString;
    if ((!TextUtils.isEmpty(bean.getData().getMate().getHeight1())) && (!"0".equals(bean.getData().getMate().getHeight1()))) {
      mateHeight = CommonTool.addHeightUnit(bean.getData().getMate().getHeight1());
    }
    if ((!TextUtils.isEmpty(bean.getData().getMate().getHeight2())) && (!"0".equals(bean.getData().getMate().getHeight2()))) {
      mateHeight = mateHeight + "-" + CommonTool.addHeightUnit(bean.getData().getMate().getHeight2());
    } else {
      mateHeight = mateHeight + "-" + this.mAynString;
    }
    this.heightMateTextView.setText(mateHeight);
    
    // The photo box is on only for the exact string "1"; the online box is on only when
    // mateRestrict is 1.
    this.photoCheckBox.setChecked("1".equals(bean.getData().getMate().getPhoto()));
    this.onlineCheckBox.setChecked(bean.getData().getMate().getMateRestrict() == 1);
  }
  
  /**
   * Tells other parts of the app, through the "action_user_profile_change" action, that the
   * profile was saved.
   */
  private void sendBroadcast()
  {
    sendBroadcast(new Intent("action_user_profile_change"));
  }
  
  /**
   * The activity handles every row's click itself, and onClick dispatches by view id.
   */
  private void setListener()
  {
    this.photoCheckBox.setOnClickListener(this);
    this.onlineCheckBox.setOnClickListener(this);
    
    findViewById(R.id.layoutAvatar).setOnClickListener(this);
    findViewById(R.id.layout_sepcific).setOnClickListener(this);
    findViewById(R.id.layout_interest).setOnClickListener(this);
    findViewById(R.id.layoutIntroduce).setOnClickListener(this);
    findViewById(R.id.layoutNickname).setOnClickListener(this);
    findViewById(R.id.layoutLocation).setOnClickListener(this);
    findViewById(R.id.layoutHeight).setOnClickListener(this);
    findViewById(R.id.layoutMaritalHistory).setOnClickListener(this);
    findViewById(R.id.layoutEducational).setOnClickListener(this);
    findViewById(R.id.layoutOccupation).setOnClickListener(this);
    findViewById(R.id.layoutSalary).setOnClickListener(this);
    findViewById(R.id.layouthometown).setOnClickListener(this);
    findViewById(R.id.layoutNation).setOnClickListener(this);
    findViewById(R.id.layoutBloodType).setOnClickListener(this);
    findViewById(R.id.layoutHouse).setOnClickListener(this);
    findViewById(R.id.layoutCar).setOnClickListener(this);
    findViewById(R.id.layoutHasChild).setOnClickListener(this);
    findViewById(R.id.layoutAge_mate).setOnClickListener(this);
    findViewById(R.id.layoutMaritalHistory_mate).setOnClickListener(this);
    findViewById(R.id.layoutLocation_mate).setOnClickListener(this);
    findViewById(R.id.layoutEducational_mate).setOnClickListener(this);
    findViewById(R.id.layoutHeight_mate).setOnClickListener(this);
  }
  
  /**
   * Pattern shared by the single-choice dialogs: the items come from the dictionary list in order,
   * checked is the index whose key equals the stored code and stays -1 when nothing matches; the
   * listener writes the text, the key as a tag and the code into mData.
   */
  private void showBloodTypeDialog()
  {
    String bloodType = this.mData.getBloodType();
    int checked = -1;
    String[] items = new String[this.mBloodTypeList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mBloodTypeList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(bloodType)) && (bloodType.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(getString(R.string.txt_select_unit, new Object[] {getString(R.string.txt_userProfile_bloodType)}));
    
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mBloodTypeList.get(which);
        UserProfileActivity.this.bloodTypeTextView.setText(entry.getValue());
        UserProfileActivity.this.bloodTypeTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setBloodType(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * mCarList lacks its first dictionary entry, so a stored code equal to that entry's key finds no
   * row and checked stays -1.
   */
  private void showCarDialog()
  {
    String car = this.mData.getCar();
    int checked = -1;
    String[] items = new String[this.mCarList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mCarList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(car)) && (car.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(getString(R.string.txt_select_unit, new Object[] {getString(R.string.txt_userProfile_car)}));
    
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mCarList.get(which);
        UserProfileActivity.this.carTextView.setText(entry.getValue());
        UserProfileActivity.this.carTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setCar(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Same pattern over mChildrenList, titled with the have-child text.
   */
  private void showChildDialog()
  {
    String children = this.mData.getChildren();
    int checked = -1;
    String[] items = new String[this.mChildrenList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mChildrenList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(children)) && (children.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(getString(R.string.txt_userProfile_have_child));
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mChildrenList.get(which);
        UserProfileActivity.this.hasChildTextView.setText(entry.getValue());
        UserProfileActivity.this.hasChildTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setChildren(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Same pattern over mEducationList, matching on the stored education code.
   */
  private void showEduDialog()
  {
    String educationCode = this.mData.getEducationCode();
    int checked = -1;
    String[] items = new String[this.mEducationList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mEducationList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(educationCode)) && (educationCode.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(R.string.txt_educational_select);
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mEducationList.get(which);
        UserProfileActivity.this.educationalTextView.setText(entry.getValue());
        UserProfileActivity.this.educationalTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setEducationCode(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Preselects the row whose text equals the stored height exactly; a height not in mHeightSet
   * falls back to row 0.
   */
  private void showHeightDialog()
  {
    int i = 0;
    if (!TextUtils.isEmpty(this.mData.getHeight()))
    {
      String height = this.mData.getHeight();
      for (i = 0; i < this.mHeightSet.length; i++) {
        if (height.equals(this.mHeightSet[i])) {
          break;
        }
      }
      if (i >= this.mHeightSet.length) {
        i = 0;
      }
    }
    else
    {
      // default selection when no height is set yet
      if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
        // These fixed default rows must stay below mHeightSet.length.
        i = 42;
      } else {
        i = 30;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(R.string.txt_height_select);
    builder.setSingleChoiceItems(this.mHeightSet, i, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // Stores the raw array value in mData and shows it with the height unit added.
        UserProfileActivity.this.heightTextView.setText(CommonTool.addHeightUnit(UserProfileActivity.this.mHeightSet[which]));
        UserProfileActivity.this.mData.setHeight(UserProfileActivity.this.mHeightSet[which]);
      }
    });
    builder.create().show();
  }
  
  /**
   * The wheel is preselected by the hometown code resolved in refreshView or set by an earlier
   * pick here.
   */
  private void showHomeTownDialog()
  {
    String hometownCityCode = this.mData.getDetail().getHometownCityCode();
    DialogTool.buildCityDialog(this, getString(R.string.txt_location_select), hometownCityCode, new BaseWheelDialog.OnCitySettingListener()
    {
      public void onCitySetting(String provinceCode, String provinceName, String cityCode, String cityName)
      {
        String text = provinceName + " " + cityName;
        // When the province name is "国外" or equals the city name, only the city name is shown;
        // province "A" with city "A" gives "A", while "A" with "B" gives "A B".
        if (("国外".equals(provinceName)) || (provinceName.equals(cityName))) {
          text = cityName;
        }
        UserProfileActivity.this.hometownTextView.setText(text);
        // The hometown is kept as a name, as the server sends it; the code preselects the wheel.
        UserProfileActivity.this.mData.getDetail().setHometown(text);
        UserProfileActivity.this.mData.getDetail().setHometownCityCode(cityCode);
      }
    }).show();
  }
  
  private void showHouseDialog()
  {
    String house = this.mData.getHouse();
    int checked = -1;
    String[] items = new String[this.mHouseList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mHouseList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(house)) && (house.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(getString(R.string.txt_select_unit, new Object[] {getString(R.string.txt_userProfile_house)}));
    
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mHouseList.get(which);
        UserProfileActivity.this.houseTextView.setText(entry.getValue());
        UserProfileActivity.this.houseTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setHouse(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * With no stored work city and a successful location fix, the wheel starts on the located city;
   * only the picked code goes into mData.
   */
  private void showLocationDialog()
  {
    String workCityCode = this.mData.getWorkCityCode();
    if ((Location.getInstance().mIsLocateSuccess) && (TextUtils.isEmpty(workCityCode))) {
      workCityCode = Location.getInstance().mCityCode;
    }
    DialogTool.buildCityDialog(this, getString(R.string.txt_location_select), workCityCode, new BaseWheelDialog.OnCitySettingListener()
    {
      public void onCitySetting(String provinceCode, String provinceName, String cityCode, String cityName)
      {
        String text = provinceName + " " + cityName;
        // Same display rule as the hometown dialog.
        if (("国外".equals(provinceName)) || (provinceName.equals(cityName))) {
          text = cityName;
        }
        UserProfileActivity.this.locationTextView.setText(text);
        UserProfileActivity.this.mData.setWorkCityCode(cityCode);
      }
    }).show();
  }
  
  /**
   * The preselected row comes from the text view's tag, which only this dialog's listener sets;
   * refreshView does not, so the first opening has no row checked.
   */
  private void showMarriageDialog()
  {
    String tag = (String)this.maritalHistoryTextView.getTag();
    int checked = -1;
    String[] items = new String[this.mMarriageList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mMarriageList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(tag)) && (tag.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(R.string.txt_marital_history_select);
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mMarriageList.get(which);
        UserProfileActivity.this.maritalHistoryTextView.setText(entry.getValue());
        UserProfileActivity.this.maritalHistoryTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setMarriageCode(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Reads the current bounds back from the view's "lower-upper" text, so it relies on the text
   * always containing "-", as refreshView and this listener write it. The units are stripped
   * before the values go to the wheels.
   */
  private void showMateAgeDialog()
  {
    String[] bounds = this.ageMateTextView.getText().toString().split("-");
    
    DoubleWheelDialog dialog = new DoubleWheelDialog(this, DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY, getString(R.string.txt_age_select), this.mAynString, this.mAgeSetL, this.mAgeSetU, CommonTool.removeAgeUnit(bounds[0]), CommonTool.removeAgeUnit(bounds[1]), new DoubleWheelDialog.OnDoubleWheelChangeListener()
    {
      public void onDoubleWheelChangeListener(String lower, String upper)
      {
        UserProfileActivity.this.ageMateTextView.setText(CommonTool.addAgeUnit(lower) + "-" + CommonTool.addAgeUnit(upper));
        
        // A bound that parses to 0 is stored as "", so getParams_2 leaves it out of the request.
        int lowerAge = StringTool.parseInt(lower);
        int upperAge = StringTool.parseInt(upper);
        
        UserProfileActivity.this.mData_mate.setAge1(lowerAge == 0 ? "" : String.valueOf(lowerAge));
        UserProfileActivity.this.mData_mate.setAge2(upperAge == 0 ? "" : String.valueOf(upperAge));
      }
    });
    dialog.builder().show();
  }
  
  /**
   * The wheel starts from the tag, which refreshView sets only when the mate city resolved to a
   * name.
   */
  private void showMateCity()
  {
    String tag = (String)this.locationMateTextView.getTag();
    DialogTool.buildCityDialog(this, getString(R.string.txt_location_select), tag, new BaseWheelDialog.OnCitySettingListener()
    {
      public void onCitySetting(String provinceCode, String provinceName, String cityCode, String cityName)
      {
        // Always shown as province, space, city, without the single-name rule the user's own city
        // dialogs use.
        String text = provinceName + " " + cityName;
        UserProfileActivity.this.locationMateTextView.setText(text);
        
        // no city picked: fall back to the province code or the default code
        if (TextUtils.isEmpty(cityCode)) {
          // Only the code is chosen here: the province code 99999999 and an empty province both
          // become 10100000, and any other province code is used as is.
          if ("99999999".equals(provinceCode)) {
            cityCode = "10100000";
          } else if (!TextUtils.isEmpty(provinceCode)) {
            cityCode = provinceCode;
          } else {
            cityCode = "10100000";
          }
        }
        UserProfileActivity.this.locationMateTextView.setTag(cityCode);
        UserProfileActivity.this.mData_mate.setWorkCity1(cityCode);
      }
    }, CityWheelDialog.CityDialogStyle.SHOW_ANY).show();
  }
  
  /**
   * Uses the mate list with "any" (key -1) at index 0; the tag set by refreshView or by this
   * listener preselects the row.
   */
  private void showMateEduDialog()
  {
    String tag = (String)this.educationalMateTextView.getTag();
    int checked = -1;
    String[] items = new String[this.mEducationList_mate.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mEducationList_mate.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(tag)) && (tag.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(R.string.txt_educational_select);
    
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mEducationList_mate.get(which);
        UserProfileActivity.this.educationalMateTextView.setText(entry.getValue());
        UserProfileActivity.this.educationalMateTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData_mate.setEducation1(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Same flow as showMateAgeDialog, with height arrays and the height unit; a parsed 0 is stored
   * as "".
   */
  private void showMateHeightDialog()
  {
    String[] bounds = this.heightMateTextView.getText().toString().split("-");
    
    DoubleWheelDialog dialog = new DoubleWheelDialog(this, DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY, getString(R.string.txt_height_select), this.mAynString, this.mHeightSetL, this.mHeightSetU, CommonTool.removeHeightUnit(bounds[0]), CommonTool.removeHeightUnit(bounds[1]), new DoubleWheelDialog.OnDoubleWheelChangeListener()
    {
      public void onDoubleWheelChangeListener(String lower, String upper)
      {
        UserProfileActivity.this.heightMateTextView.setText(CommonTool.addHeightUnit(lower) + "-" + CommonTool.addHeightUnit(upper));
        
        int lowerHeight = StringTool.parseInt(lower);
        int upperHeight = StringTool.parseInt(upper);
        
        UserProfileActivity.this.mData_mate.setHeight1(lowerHeight == 0 ? "" : String.valueOf(lowerHeight));
        UserProfileActivity.this.mData_mate.setHeight2(upperHeight == 0 ? "" : String.valueOf(upperHeight));
      }
    });
    dialog.builder().show();
  }
  
  /**
   * Preselects from the tag, which refreshView sets only for a code found in mMarriageList;
   * picking "any" stores "-1".
   */
  private void showMateMarriageDialog()
  {
    String tag = (String)this.maritalHistoryMateTextView.getTag();
    int checked = -1;
    String[] items = new String[this.mMarriageList_mate.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mMarriageList_mate.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(tag)) && (tag.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(R.string.txt_marital_history_select);
    
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mMarriageList_mate.get(which);
        UserProfileActivity.this.maritalHistoryMateTextView.setText(entry.getValue());
        UserProfileActivity.this.maritalHistoryMateTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData_mate.setMarriage(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Same single-choice pattern over mNationList, preselected from the stored nation code.
   */
  private void showNationDialog()
  {
    String nation = this.mData.getNation();
    int checked = -1;
    String[] items = new String[this.mNationList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mNationList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(nation)) && (nation.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(getString(R.string.txt_select_unit, new Object[] {getString(R.string.txt_userProfile_nation)}));
    
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mNationList.get(which);
        UserProfileActivity.this.nationTextView.setText(entry.getValue());
        UserProfileActivity.this.nationTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setNation(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Two-level wheel of categories and jobs, preselected by the stored occupation code.
   */
  private void showOccupationDialog()
  {
    String occupation = this.mData.getOccupation();
    DialogTool.buildWorkDialog(this, getString(R.string.txt_select_unit, new Object[] {getString(R.string.txt_userProfile_occupation)}), occupation, new BaseWheelDialog.OnWorkSettingListener()
    {
      public void onWorkSetting(String categoryCode, String categoryName, String workCode, String workName)
      {
        // When no job is picked, the category code is used instead.
        if (TextUtils.isEmpty(workCode)) {
          workCode = categoryCode;
        }
        if (!TextUtils.isEmpty(workCode))
        {
          // Only a code that mOccupationList contains is stored and shown; an unknown code changes
          // nothing.
          Iterator iterator = UserProfileActivity.this.mOccupationList.iterator();
          while (iterator.hasNext())
          {
            DataDictionaryBean.Entry entry = (DataDictionaryBean.Entry)iterator.next();
            if (workCode.equals(String.valueOf(entry.getKey())))
            {
              UserProfileActivity.this.occupationTextView.setText(entry.getValue());
              UserProfileActivity.this.occupationTextView.setTag(String.valueOf(entry.getKey()));
              UserProfileActivity.this.mData.setOccupation(String.valueOf(entry.getKey()));
              break;
            }
          }
        }
        else
        {
          // Without any code the tag and the stored occupation are cleared.
          UserProfileActivity.this.occupationTextView.setTag(null);
          UserProfileActivity.this.mData.setOccupation(null);
        }
      }
    }).show();
  }
  
  /**
   * Same single-choice pattern over mSalaryList, preselected from the stored salary code.
   */
  private void showSallaryDialog()
  {
    String salary = this.mData.getSalary();
    int checked = -1;
    String[] items = new String[this.mSalaryList.size()];
    for (int j = 0; j < items.length; j++)
    {
      DataDictionaryBean.Entry entry = this.mSalaryList.get(j);
      items[j] = entry.getValue();
      if ((!TextUtils.isEmpty(salary)) && (salary.equals(String.valueOf(entry.getKey())))) {
        checked = j;
      }
    }
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(R.string.txt_salary_select);
    
    builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        DataDictionaryBean.Entry entry = UserProfileActivity.this.mSalaryList.get(which);
        UserProfileActivity.this.salaryTextView.setText(entry.getValue());
        UserProfileActivity.this.salaryTextView.setTag(String.valueOf(entry.getKey()));
        UserProfileActivity.this.mData.setSalary(String.valueOf(entry.getKey()));
      }
    });
    builder.create().show();
  }
  
  /**
   * Shown when a non-VIP user taps the online-restriction box; the positive button opens the price
   * screen and both buttons cancel the dialog.
   */
  private void showVipDialog()
  {
    MobclickAgent.onEvent(this, "v2VipDialogShowCount");
    CustomDialog.Builder builder = new CustomDialog.Builder(this);
    builder.setTitle(R.string.vip_dialog_title_txt).setMessage(R.string.vip_dialog_txt3).setNegativeButton(R.string.vip_dialog_cancle_txt, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
      }
    }).setPositiveButton(R.string.vip_dialog_ok_txt, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        UserProfileActivity.this.goPayVipPage();
        dialog.cancel();
      }
    });
    builder.create().show();
  }
  
  /**
   * Builds label items from the end of the list; after three items a "···" item is put in front.
   */
  private LinkedList<LabelItem> transfromLabel(List<String> labels)
  {
    // A null list gives null. Labels ["a","b","c","d","e"] give e, d, c, then at "b" the list
    // already holds three, so "···" goes in front: ["···","e","d","c"]. Empty names are skipped
    // and not counted.
    if (labels != null)
    {
      LinkedList<LabelItem> items = new LinkedList<LabelItem>();
      for (int i = labels.size() - 1; i >= 0; i--)
      {
        LabelItem item = new LabelItem();
        // The size check comes before the label is read, so "···" is added whenever any earlier
        // label remains, even an empty one; exactly three labels give no "···".
        if (items.size() > 2)
        {
          item.setStatus(1);
          item.setLabelName("···");
          items.add(0, item);
          break;
        }
        String name = labels.get(i);
        if (!StringTool.isEmpty(name))
        {
          item.setLabelName(name);
          item.setStatus(1);
          items.add(item);
        }
      }
      return items;
    }
    return null;
  }
  
  /**
   * Returns false for every message; any what value other than UPDATE_VIEW is ignored.
   */
  public boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case UPDATE_VIEW: 
      // Anything other than a UserProfileBean closes the screen instead of showing a partial
      // profile.
      if ((message.obj instanceof UserProfileBean)) {
        refreshView((UserProfileBean)message.obj);
      } else {
        finish();
      }
      break;
    }
    return false;
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only RESULT_OK is handled, and data is read without a null check.
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled child screens change nothing.
    if (resultCode == RESULT_OK) {
      switch (requestCode)
      {
      case SPECIFIC_REQUEST_CODE: 
        // Unlike refreshView, the rebuilt list is applied even when empty or null.
        LinkedList<LabelItem> specificLabels = transfromLabel(data.getStringArrayListExtra("key"));
        this.specificLable.initLabels(specificLabels);
        break;
      case INTEREST_REQUEST_CODE: 
        LinkedList<LabelItem> interestLabels = transfromLabel(data.getStringArrayListExtra("key"));
        this.interestLable.initLabels(interestLabels);
        break;
      case REQUEST_CODE_INTRODUCE: 
        // The introduction is stored and shown even when the returned text is empty.
        this.mData.setIntroduce(data.getStringExtra("extra_item_text"));
        this.introduceTextView.setText(data.getStringExtra("extra_item_text"));
        break;
      case REQUEST_CODE_NICKNAME: 
        // An empty nickname is ignored, so the old one stays.
        if (!TextUtils.isEmpty(data.getStringExtra("extra_item_text")))
        {
          this.mData.setNickname(data.getStringExtra("extra_item_text"));
          this.nikeNameTextView.setText(data.getStringExtra("extra_item_text"));
        }
        break;
      case REQUEST_CODE_ARVATAR: 
        // Reloads the profile; refreshView then replaces mData and mData_mate, so unsaved edits
        // held in the old objects are not carried over.
        findData();
        break;
      }
    }
  }
  
  public void onClick(View view)
  {
    // Default used only by the online-restriction box: 1 when it is checked, 0 when it is not.
    int restrict = 1;
    switch (view.getId())
    {
    case R.id.layoutAvatar: 
      goModifyAvatar();
      break;
    case R.id.layoutLocation: 
      showLocationDialog();
      break;
    case R.id.layoutHeight: 
      showHeightDialog();
      break;
    case R.id.layoutMaritalHistory: 
      showMarriageDialog();
      break;
    case R.id.layoutEducational: 
      showEduDialog();
      break;
    case R.id.layoutNation: 
      showNationDialog();
      break;
    case R.id.layoutOccupation: 
      showOccupationDialog();
      break;
    case R.id.layoutSalary: 
      showSallaryDialog();
      break;
    case R.id.layoutBloodType: 
      showBloodTypeDialog();
      break;
    case R.id.layoutHouse: 
      showHouseDialog();
      break;
    case R.id.layoutCar: 
      showCarDialog();
      break;
    case R.id.layoutHasChild: 
      showChildDialog();
      break;
    case R.id.layoutIntroduce: 
      goIntroducePage();
      break;
    case R.id.layoutNickname: 
      goModifyNickName();
      break;
    case R.id.layouthometown: 
      showHomeTownDialog();
      break;
    case R.id.layoutAge_mate: 
      showMateAgeDialog();
      break;
    case R.id.layoutLocation_mate: 
      showMateCity();
      break;
    case R.id.layoutMaritalHistory_mate: 
      showMateMarriageDialog();
      break;
    case R.id.layoutEducational_mate: 
      showMateEduDialog();
      break;
    case R.id.layoutHeight_mate: 
      showMateHeightDialog();
      break;
    case R.id.checkHasPhoto_mate: 
      // CompoundButton toggles before calling the click listener, so isChecked already gives the
      // new state; "0" is non-empty and is sent.
      this.mData_mate.setPhoto(this.photoCheckBox.isChecked() ? "1" : "0");
      break;
    case R.id.checkonline_mate: 
      // For a non-VIP user the box is forced back off, mateRestrict is left unchanged and the VIP
      // dialog is offered.
      if (FenteTix.loginAccount.isVipMember())
      {
        if (!this.onlineCheckBox.isChecked()) {
          restrict = 0;
        }
        this.mData_mate.setMateRestrict(restrict);
      }
      else
      {
        this.onlineCheckBox.setChecked(false);
        showVipDialog();
      }
      break;
    case R.id.layout_sepcific: 
      goTagPage(false);
      break;
    case R.id.layout_interest: 
      goTagPage(true);
      break;
    }
  }
  
  /**
   * Order matters: the layout must be set before findView, and findView must fill the fields
   * before setListener and init use them.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_profile_activity);
    visibleTitleBar();
    setLeftBackButton(true);
    setTitleText(R.string.txt_title_my_profile);
    findView();
    setListener();
    init();
  }
  
  public void onTaskResult(int taskId, BaseBean result)
  {
    super.onTaskResult(taskId, result);
    switch (taskId)
    {
    // On failure only the progress dialog is closed and the screen stays open with the edits; on
    // success it broadcasts and finishes.
    case TaskKey.USER_PROFILE_MODIFY: 
      if (result.isStatusSuccess())
      {
        showToast("修改成功");
        sendBroadcast();
        finish();
      }
      dismissProgressDialog();
      return;
    case TaskKey.USER_PROFILE_NEW: 
      // The profile result is passed on through the handler as message UPDATE_VIEW, and
      // handleMessage calls refreshView from there.
      Message message = Message.obtain();
      // The message carries the result as its obj field; handleMessage checks its type before
      // refreshView runs.
      message.what = UPDATE_VIEW;
      message.obj = result;
      this.handler.sendMessage(message);
      dismissProgressDialog();
    }
  }
}
