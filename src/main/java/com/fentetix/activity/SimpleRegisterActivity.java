/*
 * Runs a short sign-up form. On open it hides the form and requests account/rcode.do, and it shows
 * the form only after that request succeeds; otherwise the screen closes. The user picks gender,
 * birthday and city through wheel dialogs and must tick the agreement box. Submit validates the
 * input, stores a session id and posts the registration. A successful registration logs the new
 * account in, fetches mail templates for its gender, rewrites the stored quick replies and opens
 * profile completion. All three request results come back through onTaskResult, keyed by TaskKey.
 */
package com.fentetix.activity;

import android.app.Dialog;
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
import com.fentetix.task.bean.RcodeBean;
import com.fentetix.task.bean.SimpleRegisterBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;
import com.fentetix.widget.dialog.BaseWheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SimpleRegisterActivity extends BaseTaskActivity implements View.OnClickListener {

	private CheckBox mCheckBoxAgree;
	private RadioButton mRadioButtonMale, mRadioButtonFemale;
	private TextView mTxtClause, mTxtPrivacy, mTxtBirthday, mTxtLocation;
	private ViewGroup mLayoutBirthday, mLayoutLocation, mLayoutAgree;
	private Button mRegisterSubmit;
	/**
	 * Set only when the ACCOUNT_RCODE request succeeds; submit reads its code and its getS()
	 * value, so the form is kept hidden until this field exists.
	 */
	private RcodeBean mRcodeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_register_activity);
		visibleTitleBar();
		setLeftBackButton();
		setTitleText(R.string.txt_simple_register);
		findViews();
		setListeners();
		initViews();
		// The content is hidden first and then the code is requested; the ACCOUNT_RCODE result is
		// what makes it visible again.
		setContentViewVisible(false);
		findRcode();
	}

	/**
	 * The progress dialog opened here is dismissed in onTaskResult for ACCOUNT_RCODE, whether the
	 * request succeeds or fails.
	 */
	private void findRcode() {
		showProgressDialog();
		requestAsync(TaskKey.ACCOUNT_RCODE, "account/rcode.do", RcodeBean.class);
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
	}

	/**
	 * Underlines the whole text of the clause and privacy links. The location is pre-filled only
	 * when locating succeeded and both the city code and its full name from CityDataSet are
	 * non-empty.
	 */
	private void initViews() {
		SpannableString sb = new SpannableString(mTxtClause.getText().toString());
		sb.setSpan(new UnderlineSpan(), 0, mTxtClause.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtClause.setText(sb);

		sb = new SpannableString(mTxtPrivacy.getText().toString());
		sb.setSpan(new UnderlineSpan(), 0, mTxtPrivacy.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtPrivacy.setText(sb);

		if (Location.getInstance().mIsLocateSuccess) {
			CityDataSet dataSet = new CityDataSet();
			String cityCode = Location.getInstance().mCityCode;
			String city = dataSet.getCityAllNameByCityNum(cityCode);

			if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(city)) {
				mTxtLocation.setText(city);
				// The city code goes into the tag, and the tag, not the shown text, is what submit
				// sends as the location.
				mTxtLocation.setTag(cityCode);
			}
		}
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
	}

	/**
	 * Checks run in this order and stop at the first failure with a toast: agreement ticked, a
	 * gender chosen, birthday and location no longer showing the "please select" text, then an age
	 * of at least 18 by CommonTool.getAge.
	 */
	private void submit() {
		if (!mCheckBoxAgree.isChecked()) {
			showToast(R.string.err_agree_not_empty);
			return;
		}

		if (!mRadioButtonMale.isChecked() && !mRadioButtonFemale.isChecked()) {
			showToast(R.string.err_sex_empty);
			return;
		}

		if (getString(R.string.txt_please_select).equals(mTxtBirthday.getText().toString())) {
			showToast(R.string.err_birthday_not_empty);
			return;
		}

		if (getString(R.string.txt_please_select).equals(mTxtLocation.getText().toString())) {
			showToast(R.string.err_location_not_empty);
			return;
		}

		try {
			SimpleDateFormat myDateFormat = new SimpleDateFormat(getString(R.string.txt_date_format));
			Date birthday = myDateFormat.parse(mTxtBirthday.getText().toString());
			if (CommonTool.getAge(birthday) < 18) {
				showToast(R.string.txt_age_small);
				return;
			}
		} catch (ParseException e1) {
			return;
		}

		// Male is the default and female overrides it only when its button is checked; the earlier
		// check ensures one of the two is checked.
		int gender = AccountLoginBean.Data.GENDER_MALE;
		if (mRadioButtonFemale.isChecked()) {
			gender = AccountLoginBean.Data.GENDER_FEMALE;
		}
		// The birthday text is split on "-" and its first three parts are sent as year, month and
		// day. For example, "1990-06-15" gives "1990", "06" and "15".
		String[] arrBirthday = mTxtBirthday.getText().toString().split("-");

		// The session id is stored before the request and reset to an empty string in onTaskResult
		// after a successful registration.
		SPTool.put("cs_sp_session_id", mRcodeBean.getData().getS());
		requestAsync(TaskKey.ACCOUNT_NSIMPLE_REGISTER, "account/nsimple-register.do", SimpleRegisterBean.class,
				RegTool.getRegisterParam(String.valueOf(gender), arrBirthday[0], arrBirthday[1], arrBirthday[2],
						(String) mTxtLocation.getTag(), mRcodeBean.getData().getCode()));
		// This dialog stays open through login and the mail template request. It is dismissed on a
		// failed registration or after the template result arrives.
		showProgressDialog(R.string.alert_opering);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutBirthday:
			// With no birthday picked yet, the wheel starts 25 years before today on 15 June
			// (Calendar months are zero-based, so JUNE is 5). Otherwise it starts on the currently
			// shown birthday.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -25);
			int year = cal.get(Calendar.YEAR);
			int month = Calendar.JUNE;
			int day = 15;
			if (!getString(R.string.txt_please_select).equals(mTxtBirthday.getText().toString())) {
				try {
					SimpleDateFormat myDateFormat = new SimpleDateFormat(getString(R.string.txt_date_format));
					Date birthday = myDateFormat.parse(mTxtBirthday.getText().toString());
					cal.setTime(birthday);
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					// On a parse failure the default start date is kept.
					e.printStackTrace();
				}
			}

			Calendar finalCal = Calendar.getInstance();
			finalCal.set(Calendar.YEAR, year);
			finalCal.set(Calendar.MONTH, month);
			finalCal.set(Calendar.DAY_OF_MONTH, day);

			Dialog dialog = DialogTool.buildDateWheelDialog(this, getString(R.string.txt_birthday_select), year,
					month, day, new BaseWheelDialog.OnWheelDateChangedListener() {

						@Override
						public void onDateChanged(int year, int month, int day) {
							Calendar date = Calendar.getInstance();
							date.set(Calendar.YEAR, year);
							date.set(Calendar.MONTH, month);
							date.set(Calendar.DAY_OF_MONTH, day);
							// The picked date is formatted with the same format string that submit
							// parses, so the two stay in step.
							SimpleDateFormat myDateFormat = new SimpleDateFormat(getString(R.string.txt_date_format));
							mTxtBirthday.setText(myDateFormat.format(date.getTime()));
						}
					});
			dialog.show();
			break;
		case R.id.layoutLocation:
			// The wheel starts on the city already chosen. If there is none, it falls back to the
			// located city code, but only when locating succeeded.
			String cityNum = (String) mTxtLocation.getTag();
			if (Location.getInstance().mIsLocateSuccess) {
				if (TextUtils.isEmpty(cityNum)) {
					cityNum = Location.getInstance().mCityCode;
				}
			}
			Dialog dialogCity = DialogTool.buildCityDialog(this, getString(R.string.txt_location_select), cityNum,
					new BaseWheelDialog.OnCitySettingListener() {

						@Override
						public void onCitySetting(String provinceNum, String prvinceName, String cityNum,
								String cityName) {
							// The text shows province and city names, while the tag keeps only the
							// city code.
							mTxtLocation.setText(prvinceName + " " + cityName);
							mTxtLocation.setTag(cityNum);
						}
					});
			dialogCity.show();
			break;
		case R.id.layoutAgree:
			// Tapping the row around the box toggles the box as well.
			mCheckBoxAgree.setChecked(!mCheckBoxAgree.isChecked());
			break;
		case R.id.txtClause:
			Intent intentClause = new Intent(this, AgreeLawsActivity.class);
			intentClause.putExtra("extra_agree_laws_type", "type_clause");
			gotoActivity(intentClause, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.txtPrivacy:
			Intent intentPrivacy = new Intent(this, AgreeLawsActivity.class);
			intentPrivacy.putExtra("extra_agree_laws_type", "type_privacy");
			gotoActivity(intentPrivacy, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.btnRegisterSubmit:
			submit();
			break;
		default:
			break;
		}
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

	@Override
	public void onTaskResult(int requestCode, BaseBean data) {
		super.onTaskResult(requestCode, data);
		switch (requestCode) {
		case TaskKey.ACCOUNT_RCODE:
			dismissProgressDialog();
			// On failure the screen closes, since registration can't go on without the code.
			if (data.isStatusSuccess()) {
				mRcodeBean = (RcodeBean) data;
				setContentViewVisible(true);
			} else {
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
			}
			break;
		case TaskKey.ACCOUNT_AGENT_REGISTER:
		// Both register keys share this handling. On success the session id is cleared and a login
		// is built from the returned user id and password, with remember-password and
		// initial-password set. After login, templates are requested for the logged-in account's
		// gender. Any exception here, such as a failed cast, only dismisses the dialog.
		case TaskKey.ACCOUNT_NSIMPLE_REGISTER:
			try {
				if (data.isStatusSuccess()) {
					SPTool.put("cs_sp_session_id", "");

					showToast(data.getMsg());
					SimpleRegisterBean simpleRegisterBean = (SimpleRegisterBean) data;
					simpleRegisterBean.setAccountId(simpleRegisterBean.getData().getUserId());
					simpleRegisterBean.setAccountPwd(simpleRegisterBean.getData().getPassword());
					simpleRegisterBean.setRememberPassword(true);
					simpleRegisterBean.setInitalPwd(true);
					AccountManager.getInatance().login(simpleRegisterBean);
					this.requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do",
							EmailTemplateBean.class,
							new String[] { "gender", String.valueOf(FenteTix.loginAccount.getGender()) });
				} else {
					dismissProgressDialog();
				}
			} catch (Exception e) {
				dismissProgressDialog();
			}
			break;
		case TaskKey.EMAIL_EMAIL_TEMPLATE:
			if (data.isStatusSuccess()) {
				EmailTemplateBean template = (EmailTemplateBean) data;
				// 用模板写回数据库
				QuickReplayDao.getInstance().delQuickReplayServer(FenteTix.loginAccount.getGender());
				QuickReplayDao.getInstance().addQuickReplayServer(template, FenteTix.loginAccount.getGender());

				Intent intent = new Intent(this, UserProfileComplateActivtiy.class);
				intent.putExtra("extra_complate_type", 1);
				gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
			} else {
				// If the templates fail, the freshly logged-in account is logged out again and a
				// network error is shown, leaving the user on this screen.
				AccountManager.getInatance().logout();
				showToast(R.string.err_internet);
			}
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false because this screen runs before any account exists; login happens only in the
	 * register-success branch above.
	 */
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

}
