/*
 * Starts password recovery: the user types an account, Next sends it to the recover endpoint, and
 * onTaskResult routes by the reply's forward value. For a mobile reply it opens
 * PasswordModifyActivity in recovery mode, with the typed account as the mobile number. For an
 * email reply it only shows a toast; for anything else it shows the server message, if there is
 * one.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.PasswordRecoverBean;

public class PasswordReconverActivity extends BaseTaskActivity implements View.OnClickListener {
	private EditText mEditAccount;
	private View mBtnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_recover_activity);
		visibleTitleBar();
		setLeftBackButton();
		setTitleText(R.string.txt_retrieve_pwd);

		mEditAccount = (EditText) findViewById(R.id.editAccountId);
		mBtnNext = findViewById(R.id.btnNext);
		mBtnNext.setOnClickListener(this);
		findViewById(R.id.txtAuth).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// Emptiness is judged on trimmed text, so input of only spaces counts as empty, yet
			// the untrimmed text is what gets sent.
			if (TextUtils.isEmpty(mEditAccount.getText().toString().trim())) {
				mEditAccount.setError(getString(R.string.err_can_not_empty));
			} else {
				showProgressDialog(R.string.alert_opering);
				requestAsync(TaskKey.ACCOUNT_PASSWORD_RECOVER, "account/password-recover.do", PasswordRecoverBean.class,
						new String[] { "account", mEditAccount.getText().toString() });
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskResult(int action, BaseBean data) {
		super.onTaskResult(action, data);
		switch (action) {
		case TaskKey.ACCOUNT_PASSWORD_RECOVER: {
			dismissProgressDialog();
			// Status 1 counts as success; any other status only closes the dialog.
			if (data.getStatus() == 1) {
				PasswordRecoverBean b = (PasswordRecoverBean) data;
				// Forward value 2 means mobile recovery and 1 means email, as the inline comments
				// mark.
				if (2 == b.getData().getForward()) {// 手机
					showToast(R.string.alert_retrieve_mobile);
					Intent intent = new Intent(PasswordReconverActivity.this, PasswordModifyActivity.class);
					// The account text is passed on as the mobile number, which
					// PasswordModifyActivity sends together with the verification code.
					intent.putExtra(PasswordModifyActivity.EXTRA_MOBILE_NUMBER, mEditAccount.getText().toString());
					intent.putExtra(PasswordModifyActivity.EXTRA_TYPE, PasswordModifyActivity.TYPE_RECONVER);
					gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
				} else if (1 == b.getData().getForward()) {// 邮箱
					showToast(R.string.alert_retrieve_email);
				} else {
					if (!TextUtils.isEmpty(b.getMsg())) {
						showToast(b.getMsg());
					}
				}
			}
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
		return false;
	}

}
