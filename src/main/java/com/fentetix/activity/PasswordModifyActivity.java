/*
 * Lets the user set a new password in one of two modes, chosen by the EXTRA_TYPE intent extra. In
 * recovery mode, a mobile number from the intent plus a verification code authorise the change; in
 * modify mode, the old password does. onCreate reads the mode and sets up the first input field to
 * match it. The button click checks both fields and starts an asynchronous request, and
 * onTaskResult handles the reply: it returns to login after recovery, or logs in again with the
 * returned account after a modify. mType and mMobile are set once in onCreate and read by every
 * later handler.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.AccountDao;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.PasswordModifyByMobileBean;
import com.fentetix.utility.SPTool;

public class PasswordModifyActivity extends BaseTaskActivity implements View.OnClickListener {
	private EditText mEditVerificationCode;
	private EditText mEditNewPassword;
	private CheckBox mCheckBoxShowPwd;
	private View mBtnSetting;
	/**
	 * Mode read from EXTRA_TYPE; only TYPE_RECONVER and TYPE_MODIFY lead to any action in onCreate
	 * and onClick.
	 */
	private String mType;
	private String mMobile;
	public static final String EXTRA_MOBILE_NUMBER = "extra_mobile_number";
	public static final String EXTRA_TYPE = "extra_type";
	public static final String TYPE_RECONVER = "type_reconver";
	public static final String TYPE_MODIFY = "type_modify";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_modify_by_mobile_activity);
		visibleTitleBar();
		setLeftBackButton();
		setTitleText(R.string.txt_setting_pwd);
		mEditVerificationCode = (EditText) findViewById(R.id.editVerificationCode);
		mEditNewPassword = (EditText) findViewById(R.id.editNewPassword);
		mCheckBoxShowPwd = (CheckBox) findViewById(R.id.checkShowPwd);
		mBtnSetting = findViewById(R.id.btnSetting);
		mCheckBoxShowPwd.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mType = getIntent().getStringExtra(EXTRA_TYPE);
		mMobile = getIntent().getStringExtra(EXTRA_MOBILE_NUMBER);
		// Recovery without a mobile number closes the activity, as does any mode other than the
		// two constants, because both submit paths rely on these values.
		if (TYPE_RECONVER.equals(mType)) {
			if (TextUtils.isEmpty(mMobile)) {
				finish();
			} else {
				// In recovery mode the first field holds a numeric verification code, so it gets a
				// number keypad and the show-password checkbox never changes it.
				mEditVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
				mEditVerificationCode.setHint(R.string.txt_verification_code_hint);
			}
		} else if (TYPE_MODIFY.equals(mType)) {
			// In modify mode the first field holds the old password, so it is masked like the new
			// one unless the checkbox starts out checked.
			if (mCheckBoxShowPwd.isChecked()) {
				mEditVerificationCode.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				mEditVerificationCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			mEditVerificationCode.setHint(R.string.txt_old_pwd_hint);
			// Fills in the stored initial password for the logged-in user, if there is one, puts
			// the cursor after it and moves focus to the new password field.
			String pwd = AccountDao.getInstance().findInitalPwd(FenteTix.loginAccount.getUserId());
			if (!TextUtils.isEmpty(pwd)) {
				mEditVerificationCode.setText(pwd);
				mEditVerificationCode.setSelection(pwd.length());
				mEditNewPassword.requestFocus();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSetting:
			if (TYPE_RECONVER.equals(mType)) {
				settingReconver();
			} else if (TYPE_MODIFY.equals(mType)) {
				settingPwd();
			}
			break;
		case R.id.checkShowPwd:
			// After the input type changes, the cursor is put back at the end of the text, but
			// only in the field that has focus.
			if (mCheckBoxShowPwd.isChecked()) {
				mEditNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				mEditNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			if (mEditNewPassword.isFocused()) {
				mEditNewPassword.setSelection(mEditNewPassword.getText().toString().length());
			}
			// The checkbox also switches masking on the old password field, but only in modify
			// mode, where that field holds a password.
			if (TYPE_MODIFY.equals(mType)) {
				if (mCheckBoxShowPwd.isChecked()) {
					mEditVerificationCode.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					mEditVerificationCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				if (mEditVerificationCode.isFocused()) {
					mEditVerificationCode.setSelection(mEditVerificationCode.getText().toString().length());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: code present, new password present, then new password length
	 * from 6 to 20 inclusive. The first failure marks and focuses its field, so only one error
	 * shows at a time; for example, 5 characters fails and 20 passes.
	 */
	private void settingReconver() {
		String pwd = mEditNewPassword.getText().toString();
		String verifyCode = mEditVerificationCode.getText().toString();
		if (TextUtils.isEmpty(verifyCode)) {
			mEditVerificationCode.setError(getString(R.string.err_can_not_empty));
			mEditVerificationCode.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			mEditNewPassword.setError(getString(R.string.err_can_not_empty));
			mEditNewPassword.requestFocus();
		} else if (pwd.length() < 6 || pwd.length() > 20) {
			mEditNewPassword.setError(getString(R.string.err_password_len));
			mEditNewPassword.requestFocus();
		} else {
			showProgressDialog(R.string.alert_opering);
			// Request parameters are passed as alternating name and value strings, so each name
			// must be followed directly by its value.
			requestAsync(TaskKey.ACCOUNT_PASSWORD_MODIFY_BY_MOBILE, "account/password-modify-by-mobile.do", PasswordModifyByMobileBean.class,
					new String[] { "mobile", mMobile, "verifyCode", verifyCode, "newPassword", pwd });
		}
	}

	/**
	 * Uses the same check order as settingReconver, but the first field is the old password and
	 * the reply is parsed as an AccountLoginBean.
	 */
	private void settingPwd() {
		String pwd = mEditNewPassword.getText().toString();
		String oldPwd = mEditVerificationCode.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			mEditVerificationCode.setError(getString(R.string.err_can_not_empty));
			mEditVerificationCode.requestFocus();
		} else if (TextUtils.isEmpty(pwd)) {
			mEditNewPassword.setError(getString(R.string.err_can_not_empty));
			mEditNewPassword.requestFocus();
		} else if (pwd.length() < 6 || pwd.length() > 20) {
			mEditNewPassword.setError(getString(R.string.err_password_len));
			mEditNewPassword.requestFocus();
		} else {
			showProgressDialog(R.string.alert_opering);
			requestAsync(TaskKey.ACCOUNT_PASSWORD_MODIFY, "account/password-modify.do", AccountLoginBean.class,
					new String[] { "oldPassword", oldPwd, "newPassword", pwd });
		}
	}

	@Override
	public void onTaskResult(int action, BaseBean data) {
		super.onTaskResult(action, data);
		switch (action) {
		case TaskKey.ACCOUNT_PASSWORD_MODIFY_BY_MOBILE: {// 通过手机号码找回密码
			// The dialog is closed whatever the status. On success, CLEAR_TOP returns to an
			// existing LoginActivity and clears the activities above it in the task.
			dismissProgressDialog();
			if (data.isStatusSuccess()) {
				showToast(R.drawable.ic_toast_success, R.string.alert_password_set_success);
				Intent intent = new Intent(PasswordModifyActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gotoActivity(intent);
			}
			break;
		}
		case TaskKey.ACCOUNT_PASSWORD_MODIFY: {// 修改密码
			if (data.isStatusSuccess()) {
				AccountLoginBean bean = (AccountLoginBean) data;
				// The new password from the reply is stored only when the remember-password
				// preference is set, which defaults to true if it was never saved; otherwise an
				// empty string is stored.
				String newPwd = SPTool.getBoolean("key_is_remeber_pwd", true) ? bean.getData().getPassword() : "";
				AccountDao.getInstance().modifyOnlinePwd(newPwd, false);
				// Clears cached images, then logs out before logging in again with the returned
				// bean, so the new session replaces the old one.
				getImageLolder().clearMemoryCache();
				AccountManager.getInatance().logout();
				AccountManager.getInatance().relogin(bean);
				showToast(R.drawable.ic_toast_success, R.string.alert_password_set_success);
				finish();
			}
			// Here the dialog is closed after the success handling, and on failure as well.
			dismissProgressDialog();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume to MobclickAgent analytics, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected boolean isActivityCheckLogin() {
		// Returns false to the base activity's login-check hook; recovery mode is reached from
		// PasswordReconverActivity, which also returns false.
		return false;
	}

}
