/*
 * Registers a new account in one step from a QQ login, using the openId, access token and code
 * passed in the intent. If any of the three is missing the screen closes at once. The form stays
 * hidden until an rcode session request succeeds. The user picks gender, birthday and work city
 * and accepts the terms, and submit checks these in order before posting a secured registration
 * request. A successful registration logs the account in, then fetches email templates for the
 * account's gender, stores them as quick replies and opens profile completion. onTaskResult routes
 * each reply by TaskKey, and each stage starts the next request.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.location.Location;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailTemplateBean;
import com.fentetix.task.bean.QQSaveAccountInfoBean;
import com.fentetix.task.bean.RcodeBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;
import com.fentetix.widget.dialog.BaseWheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * QQ账号一键注册界面。
 * 
 */
public class QQSimpleRegisterActivity extends BaseTaskActivity implements
		View.OnClickListener {
	private CheckBox mCheckBoxAgree; // 同意条款
	private RadioButton mRadioButtonMale, mRadioButtonFemale;// 男，女
	private TextView mTxtClause, mTxtPrivacy; // 条款，隐私
	/**
	 * The location view holds two values: its text is the shown city name, and its tag is the city
	 * code that is sent as workCity.
	 */
	private TextView mTxtBirthday, mTxtLocation;
	private ViewGroup mLayoutBirthday, mLayoutLocation, mLayoutAgree;// 年龄，工作地点,同意条款
	private Button mRegisterSubmit;//注册提交按钮
	private TextView txt_tips_know;	//知道了
	/**
	 * Its tag holds a Boolean that records whether the tip has already been shown once.
	 */
	private LinearLayout layoutTips;//提示条
	// QQ登录信息
	private String mOpenId, mAccessToken, mCode, mGender;
	/**
	 * Set only when the rcode request succeeds; submit reads its session value, and the form is
	 * hidden until then, so submit cannot run without it.
	 */
	private RcodeBean mRcodeBean;//获取session

	/**
	 * Intent extra keys that callers use to pass the QQ login results; nickname is declared but
	 * not read in this screen.
	 */
	public static String EXTRA_NICKNAME = "extra_nickname";
	public static String EXTRA_GENDER = "extra_gender";
	public static String EXTRA_OPEN_ID = "extra_open_id";
	public static String EXTRA_ACCESS_TOKEN = "extra_access_token";
	public static String EXTRA_CODE = "extra_code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qq_simple_register_activity);
		visibleTitleBar();
		setLeftBackButton();
		setTitleText(R.string.txt_qq_simple_register);

		boolean paramsIsValid = true;
		mOpenId = getIntent().getStringExtra(EXTRA_OPEN_ID);
		mAccessToken = getIntent().getStringExtra(EXTRA_ACCESS_TOKEN);
		mCode = getIntent().getStringExtra(EXTRA_CODE);

		// TextUtils.isEmpty treats null and "" alike, so an extra that is missing or blank closes
		// the screen.
		if (TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mAccessToken)
				|| TextUtils.isEmpty(mCode)) {
			paramsIsValid = false;
		}

		if (!paramsIsValid) {
			finish(ActivityAnim.EXIT_RIGHT);
			return;
		}
		
		// Holds the gender extra; a blank value keeps mGender null, and then initViews preselects
		// no radio button.
		String session = getIntent().getStringExtra(EXTRA_GENDER);
		if (!TextUtils.isEmpty(session)) {
			mGender = session;
		}

		findViews();
		setListeners();
		initViews();

		// Kept hidden until the ACCOUNT_RCODE result arrives; a failed result closes the screen
		// instead.
		setContentViewVisible(false);
		
		//获取小session
		findRcode();
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void findViews() {
		mCheckBoxAgree = (CheckBox) findViewById(R.id.checkAgree);
		mRadioButtonMale = (RadioButton) findViewById(R.id.radioMale);
		mRadioButtonFemale = (RadioButton) findViewById(R.id.radioFemale);
		mTxtClause = (TextView) findViewById(R.id.txtClause);
		mTxtPrivacy = (TextView) findViewById(R.id.txtPrivacy);

		mTxtBirthday = (TextView) findViewById(R.id.txtAge);
		mTxtLocation = (TextView) findViewById(R.id.txtLocation);

		mLayoutBirthday = (ViewGroup) findViewById(R.id.layoutBirthday);
		mLayoutLocation = (ViewGroup) findViewById(R.id.layoutLocation);
		mLayoutAgree = (ViewGroup) findViewById(R.id.layoutAgree);
		
		mRegisterSubmit = (Button) findViewById(R.id.btnRegisterSubmit);
		
		layoutTips = (LinearLayout) findViewById(R.id.layoutTips);
		// Needs a Boolean tag before any birthday is picked, because the date callback casts
		// getTag() to Boolean.
		layoutTips.setTag(false);
		txt_tips_know = (TextView) findViewById(R.id.txt_tips_know);
		
	}

	private void setListeners() {
		mCheckBoxAgree.setOnClickListener(this);
		mRadioButtonMale.setOnClickListener(this);
		mRadioButtonFemale.setOnClickListener(this);
		mTxtClause.setOnClickListener(this);
		mTxtPrivacy.setOnClickListener(this);

		mLayoutBirthday.setOnClickListener(this);
		mLayoutLocation.setOnClickListener(this);
		mLayoutAgree.setOnClickListener(this);
		
		mRegisterSubmit.setOnClickListener(this);
		layoutTips.setOnClickListener(this);
	}

	private void initViews() {
		// 有下划线
		SpannableString content = new SpannableString(mTxtClause.getText()
				.toString());
		// The underline spans the whole current text, from index 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, mTxtClause.getText()
				.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtClause.setText(content);
		// 有下划线
		content = new SpannableString(mTxtPrivacy.getText().toString());
		content.setSpan(new UnderlineSpan(), 0, mTxtPrivacy.getText()
				.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtPrivacy.setText(content);
		
		//有下划线 “知道了”
		content = new SpannableString(txt_tips_know.getText().toString());
		content.setSpan(new UnderlineSpan(), 0, txt_tips_know.getText()
				.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_tips_know.setText(content);
		
		// 根据定位结果初始化工作地点
		if (Location.getInstance().mIsLocateSuccess) {
			CityDataSet cityDataSet = new CityDataSet();
			String cityCode = Location.getInstance().mCityCode;
			String cityFullName = cityDataSet.getCityAllNameByCityNum(cityCode);

			// The location is prefilled only when both the located code and its full name resolve;
			// otherwise the view keeps its layout text, which submit checks against the
			// please-select placeholder.
			if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityFullName)) {
				mTxtLocation.setText(cityFullName);
				mTxtLocation.setTag(cityCode);
			}
		}
		// 性别选择
		if(!TextUtils.isEmpty(mGender)) {
			// Gender strings are compared with String.valueOf of the bean constants; any other
			// value leaves both buttons unchecked.
			if(mGender.equals(String.valueOf(AccountLoginBean.Data.GENDER_MALE))) {
				mRadioButtonMale.setChecked(true);
				mRadioButtonFemale.setChecked(false);
			} else if(mGender.equals(String.valueOf(AccountLoginBean.Data.GENDER_FEMALE))) {
				mRadioButtonFemale.setChecked(true);
				mRadioButtonMale.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutAgree:
			mCheckBoxAgree.setChecked(!mCheckBoxAgree.isChecked());
			break;
			
		case R.id.txtClause: {
			Intent intent = new Intent(this, AgreeLawsActivity.class);
			intent.putExtra("extra_agree_laws_type", "type_clause");
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		}
			break;
		case R.id.txtPrivacy: {
			Intent intent = new Intent(this, AgreeLawsActivity.class);
			intent.putExtra("extra_agree_laws_type", "type_privacy");
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		}
			break;
		case R.id.layoutBirthday:
			showBirthday();
			break;
		case R.id.layoutLocation:
			showLocation();
			break;
		case R.id.layoutTips:
			// Hidden with INVISIBLE so it keeps its space, and its tag stays true, so later
			// birthday picks do not show it again.
			layoutTips.setVisibility(View.INVISIBLE);
			break;
			
		case R.id.btnRegisterSubmit:
			submit();
			break;
	
		default:
			break;
		}
	}

	private void showBirthday() {
		// -25岁，设置初始值，25
		Calendar calendar = Calendar.getInstance();
		// The wheel opens 25 years before today, at month index 5 (Calendar months count from 0)
		// and day 15, unless a birthday was already chosen.
		calendar.add(Calendar.YEAR, -25);
		int birthYear = calendar.get(Calendar.YEAR);
		int birthMonthOfYear = 5;
		int birthDayOfMonth = 15;
		if (!getString(R.string.txt_please_select).equals(
				mTxtBirthday.getText().toString())) {
			// A birthday already shown is parsed with the same format string used to write it, so
			// the wheel reopens on that date; if parsing fails the defaults stay.
			try {
				calendar.setTime(new SimpleDateFormat(
						getString(R.string.txt_date_format)).parse(mTxtBirthday
						.getText().toString()));
				birthYear = calendar.get(Calendar.YEAR);
				birthMonthOfYear = calendar.get(Calendar.MONTH);
				birthDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.YEAR, birthYear);
		calendar2.set(Calendar.MONTH, birthMonthOfYear);
		calendar2.set(Calendar.DAY_OF_MONTH, birthDayOfMonth);

		DialogTool.buildDateWheelDialog(
				this, getString(R.string.txt_birthday_select), birthYear,
				birthMonthOfYear, birthDayOfMonth,
				new BaseWheelDialog.OnWheelDateChangedListener() {
					@Override
					public void onDateChanged(int year, int monthOfYear,
							int dayOfMonth) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						mTxtBirthday.setText(new SimpleDateFormat(
								getString(R.string.txt_date_format))
								.format(calendar.getTime()));
						// The tip is shown only after the first birthday pick; setting the tag to
						// true stops it from showing again.
						if(!((Boolean)layoutTips.getTag())) {
							layoutTips.setVisibility(View.VISIBLE);
							layoutTips.setTag(true);
						}
					}
				}).show();
	}

	private void showLocation() {
		// The tag is null until a city is chosen or prefilled; in that case the located city code
		// seeds the dialog if location succeeded.
		String localCode = (String) mTxtLocation.getTag();
		if (Location.getInstance().mIsLocateSuccess
				&& TextUtils.isEmpty(localCode)) {
			localCode = Location.getInstance().mCityCode;
		}
		
		DialogTool.buildCityDialog(this,
				getString(R.string.txt_location_select), localCode,
				new BaseWheelDialog.OnCitySettingListener() {
					@Override
					public void onCitySetting(String provinceNum,
							String provinceName, String cityCode,
							String cityName) {
						// The shown text is "province city", but only the city code goes into the
						// tag that submit sends.
						mTxtLocation.setText(provinceName + " " + cityName);
						mTxtLocation.setTag(cityCode);
					}
				}).show();
	}

	// 获取session
		private void findRcode() {
			// The progress dialog is dismissed in onTaskResult for ACCOUNT_RCODE, whether the
			// request succeeds or fails.
			showProgressDialog();
			requestAsync(TaskKey.ACCOUNT_RCODE, "account/rcode.do", RcodeBean.class);
		}

	private void submit() {
		// The checks run in order, and only the first one that fails shows its toast: terms,
		// gender, birthday, location.
		if (!mCheckBoxAgree.isChecked()) {
			showToast(R.string.err_agree_not_empty);
		} else if (!mRadioButtonMale.isChecked() && !mRadioButtonFemale.isChecked()){
			showToast(R.string.err_sex_empty);
		} else if (getString(R.string.txt_please_select).equals(mTxtBirthday.getText().toString())) {
			showToast(R.string.err_birthday_not_empty);
		} else if (getString(R.string.txt_please_select).equals(mTxtLocation.getText().toString())) {
			showToast(R.string.err_location_not_empty);
		} else {
			try {
				// A birthday that gives an age under 18 is rejected with a toast; a parse failure
				// returns with no message and no request.
				int age = CommonTool.getAge(new SimpleDateFormat(getString(R.string.txt_date_format)).parse(mTxtBirthday.getText().toString()));
				if (age < 18) {
					showToast(R.string.txt_age_small);
					return;
				}
			} catch (ParseException e) {
				return;
			}
			//向服务器发送QQ一键注册请求
			SPTool.put("cs_sp_session_id", mRcodeBean.getData().getS());// 用于接口访问控制
			requestAsync(TaskKey.QQ_SAVE_ACCOUNT_INFO, "qq/qq-register.do", QQSaveAccountInfoBean.class, RegTool.getSecurityParams(getBaseParams()));
			showProgressDialog(R.string.alert_opering);
		}
	}
	
	// 返回用户信息基本参数
	// 参数列表：openId，用户QQ id；accessToken，QQ登录access token；code；
	// gender，性别；workCity，工作地址；year，生日-年；month，生日-月；day，生日-日
	private ArrayList<String> getBaseParams() {
		// The parameters form a flat list of alternating name and value entries, which
		// RegTool.getSecurityParams receives.
		ArrayList<String> params = new ArrayList<String>();
		params.add("openId");
		params.add(mOpenId);
		params.add("accessToken");
		params.add(mAccessToken);
		params.add("code");
		params.add(mCode);
		// submit already required one radio to be checked, so an unchecked male button here means
		// female.
		if (mRadioButtonMale.isChecked()) {
			mGender = String.valueOf(AccountLoginBean.Data.GENDER_MALE);
		} else {
			mGender = String.valueOf(AccountLoginBean.Data.GENDER_FEMALE);
		}
		params.add("gender");
		params.add(mGender);
		params.add("workCity");
		params.add(mTxtLocation.getTag().toString());

		// The birthday text is split on "-", and the first three parts are sent as year, month and
		// day in that order.
		String date[] = mTxtBirthday.getText().toString().split("-");
		params.add("year");
		params.add(date[0]);
		params.add("month");
		params.add(date[1]);
		params.add("day");
		params.add(date[2]);
		return params;
	}

	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		super.onTaskResult(taskId, result);
		switch (taskId) {
		case TaskKey.ACCOUNT_RCODE: { // 获取session
			// The dialog is dismissed before branching, so it closes whether the form is revealed
			// or the screen exits.
			dismissProgressDialog();
			
			if (result.isStatusSuccess()) {
				mRcodeBean = (RcodeBean) result;
				setContentViewVisible(true);
			} else {
				finish(ActivityAnim.EXIT_RIGHT);
			}
		}
			break;
			
		case TaskKey.QQ_SAVE_ACCOUNT_INFO: { // 一键注册
			try {
				if (result.isStatusSuccess()) {
					SPTool.put("cs_sp_session_id", "");// 用于接口访问控制
					showToast(result.getMsg());
					//保存用户帐号信息
					QQSaveAccountInfoBean bean = (QQSaveAccountInfoBean) result;
					// The returned user id and password become the account credentials, with
					// remember-password set, before AccountManager logs the account in.
					bean.setAccountId(bean.getData().getUserId());
					bean.setAccountPwd(bean.getData().getPassword());
					bean.setRememberPassword(true);//保存密码
					// Login must happen first because task 33 reads the gender of
					// FenteTix.loginAccount.
					AccountManager.getInatance().login(bean);
										
					final String [] parameter = new String [] {
							"gender", String.valueOf(FenteTix.loginAccount.getGender())
					};
					// Chains the next request; the progress dialog stays open until the
					// EMAIL_EMAIL_TEMPLATE result dismisses it.
					requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do", EmailTemplateBean.class, parameter);
				} else {
					dismissProgressDialog();
				}
			} catch (Exception e) {
				dismissProgressDialog();
			}
		}
			break;
			
		case TaskKey.EMAIL_EMAIL_TEMPLATE: { // 获取快速回复列表
			if (result.isStatusSuccess()) {
				EmailTemplateBean quickReplyListBean = (EmailTemplateBean) result;
				// 首先，需要删除以前的信息。然后在保存新的信息
				QuickReplayDao.getInstance().delQuickReplayServer(FenteTix.loginAccount.getGender());
				//把所有数据都存入数据库
				QuickReplayDao.getInstance().addQuickReplayServer(quickReplyListBean, FenteTix.loginAccount.getGender());
				// 第一次登录，进入完善用户信息界面
				Intent intent = new Intent(this, UserProfileComplateActivtiy.class);
				// Type 1 sends the completion screen the extra for a first login after
				// registration.
				intent.putExtra("extra_complate_type", 1);
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			} else {
				// If the templates cannot be fetched, the login made in the registration step is
				// undone.
				AccountManager.getInatance().logout();
				showToast(R.string.err_internet);
			}
			// Reached on both branches, so the dialog opened by submit always closes after this
			// final step.
			dismissProgressDialog();
		}
			break;
		}
	}
}
