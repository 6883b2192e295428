/*
 * Edits a single text value that the caller configures through intent extras: title, label,
 * starting text, hint, a fixed line count and a length limit. Depending on EXTRA_SUBMIT_TYPE, the
 * button either saves a nickname or introduction to user/profile-modify.do and returns once the
 * server confirms, or hands the text straight back. Every successful path finishes with RESULT_OK
 * and the text in EXTRA_ITEM_TEXT of the launching intent.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.VerifyTools;

public class SingleEditInputActivity extends BaseTaskActivity implements View.OnClickListener {

	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_ITEM_TITLE = "extra_item_title";
	public static final String EXTRA_ITEM_TEXT = "extra_item_text";
	public static final String EXTRA_ITEM_HINT = "extra_item_hint";
	public static final String EXTRA_ITEM_LINE = "extra_item_line";
	public static final String EXTRA_ITEM_MAX_LENGTH = "extra_item_max_length";
	/**
	 * When false, the plain return path refuses text that is blank after trimming; when the extra
	 * is absent it defaults to true.
	 */
	public static final String EXTRA_IS_ITEM_TEXT_EMPTY = "extra_is_item_text_empty";
	/**
	 * The default 0 means no server save; SUBMIT_TYPE_NICKNAME and SUBMIT_TYPE_INTRODUCE pick the
	 * profile field to save.
	 */
	public static final String EXTRA_SUBMIT_TYPE = "EXTRA_SUBMIT_TYPE";
	public static final int SUBMIT_TYPE_NICKNAME = 1;
	public static final int SUBMIT_TYPE_INTRODUCE = 2;

	private View btnBase;
	private TextView txtItem;
	private EditText editItem;
	private String title, itemTitle, itemText, itemHint;
	private int minLine, maxLength, submitType=0;
	private boolean isEmptyable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When no account is logged in, nothing is set up, so the views and the click listener
		// stay unset.
		if (isAccountLogin()) {
			setContentView(R.layout.single_edit_data_activity);
			btnBase = findViewById(R.id.btnBase);
			txtItem = (TextView) findViewById(R.id.txtItem);
			editItem = (EditText) findViewById(R.id.editItem);

			title = getIntent().getStringExtra(EXTRA_TITLE);
			itemTitle = getIntent().getStringExtra(EXTRA_ITEM_TITLE);
			itemText = getIntent().getStringExtra(EXTRA_ITEM_TEXT);
			itemHint = getIntent().getStringExtra(EXTRA_ITEM_HINT);
			minLine = getIntent().getIntExtra(EXTRA_ITEM_LINE, 0);
			maxLength = getIntent().getIntExtra(EXTRA_ITEM_MAX_LENGTH, 0);
			isEmptyable = getIntent().getBooleanExtra(EXTRA_IS_ITEM_TEXT_EMPTY, true);
			submitType = getIntent().getIntExtra(EXTRA_SUBMIT_TYPE, 0);

			// Any save type replaces the button text with the submit label.
			if (submitType != 0) {
				TextView txtSubmitText = (TextView) findViewById(R.id.txtSubmitText);
				txtSubmitText.setText(R.string.btn_submit);
			}

			visibleTitleBar();
			setLeftBackButton(true);
			setTitleText(TextUtils.isEmpty(title) ? "" : title);

			if (!TextUtils.isEmpty(itemTitle)) {
				txtItem.setText(itemTitle);
			}

			if (!TextUtils.isEmpty(itemText)) {
				editItem.setText(itemText);
				try {
					// Puts the cursor after the pre-filled text.
					editItem.setSelection(itemText.length());
				} catch (Exception e) {
				}
			}

			if (!TextUtils.isEmpty(itemHint)) {
				editItem.setHint(itemHint);
			}

			// The same value sets both the minimum and maximum lines, fixing the box height; 0 or
			// less keeps the layout's own setting.
			if (minLine > 0) {
				editItem.setMinLines(minLine);
				editItem.setMaxLines(minLine);
			}

			if (maxLength > 0) {
				// Replaces the field's filter array with this single length filter; for example,
				// 30 stops input at 30 characters.
				InputFilter[] filters = new InputFilter[1];
				filters[0] = new InputFilter.LengthFilter(maxLength);
				editItem.setFilters(filters);
			}

			setListeners();
		}
	}

	private void setListeners() {
		btnBase.setOnClickListener(this);
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean data) {
		super.onTaskResult(requestCode, data);
		switch (requestCode) {
		case TaskKey.USER_PROFILE_MODIFY:
			dismissProgressDialog();
			// On success a profile-change broadcast is sent and the edited text is returned in the
			// launching intent. On failure the screen stays open so the user can try again.
			if (data.isStatusSuccess()) {
				sendBroadcast(new Intent("action_user_profile_change"));
				showToast(R.drawable.ic_toast_success, R.string.alert_save_success);
				Intent intent = getIntent();
				intent.putExtra(EXTRA_ITEM_TEXT, editItem.getText().toString());
				setResult(RESULT_OK, intent);
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
			} else {
				showToast(R.string.alert_save_failed);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBase:
			// A nickname must pass VerifyTools.isNickName and an introduction must be non-empty by
			// StringTool. Only then is a request sent with that single field.
			if (submitType == SUBMIT_TYPE_NICKNAME) {
				if (VerifyTools.isNickName(editItem.getText().toString()) == false) {
					showToast(getString(R.string.signup_nickname_error));
				} else {
					showProgressDialog();
					requestAsync(TaskKey.USER_PROFILE_MODIFY, "user/profile-modify.do", BaseBean.class,
							new String[] { "nickname", editItem.getText().toString() });
				}
			} else if (submitType == SUBMIT_TYPE_INTRODUCE) {
				if (StringTool.isEmpty(editItem.getText().toString())) {
					showToast(getString(R.string.signup_instruction_error));
				} else {
					showProgressDialog();
					requestAsync(TaskKey.USER_PROFILE_MODIFY, "user/profile-modify.do", BaseBean.class,
							new String[] { "introduce", editItem.getText().toString() });
				}
			} else {
				// With neither save type, the text is returned without any server call, unless
				// emptiness is disallowed and the trimmed text is empty.
				if (!isEmptyable && editItem.getText().toString().trim().length() == 0) {
					editItem.setError(getString(R.string.err_can_not_empty));
					editItem.requestFocus();
				} else {
					Intent intent = getIntent();
					intent.putExtra(EXTRA_ITEM_TEXT, editItem.getText().toString());
					setResult(RESULT_OK, intent);
					finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
