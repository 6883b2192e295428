/*
 * Feedback form: the user enters problem text and a phone number, and the submit button validates
 * both and posts them to user/feedback.do as type 3. A successful reply closes the screen.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;

public class FbActivity extends BaseTaskActivity implements View.OnClickListener {

	EditText edtContent;
	EditText edtMobile;

	private void findViews() {
		edtContent = (EditText) findViewById(R.id.edtContent);
		edtMobile = (EditText) findViewById(R.id.edtMobile);
		findViewById(R.id.btnPrepaidSubmit).setOnClickListener(this);
	}

	/**
	 * Content must be non-empty and the phone number exactly 11 characters long; otherwise a toast
	 * is shown and nothing is sent.
	 */
	private void submmit() {
		String content = edtContent.getText().toString();
		String mobile = edtMobile.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("反馈内容不能为空");
			return;
		}

		if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
			showToast("请输入正确的手机号码");
			return;
		}

		showProgressDialog();

		requestAsync(TaskKey.USER_FEEDBACK, "user/feedback.do", BaseBean.class, new String[]{"type", "3", "detail",
				content, "contact", mobile});
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	/**
	 * Only the submit button is registered with this listener, so every click submits.
	 */
	@Override
	public void onClick(View v) {
		submmit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_myquestion_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("反馈我的问题");
		findViews();
	}

	@Override
	public void onTaskResult(int requestId, BaseBean result) {
		super.onTaskResult(requestId, result);
		dismissProgressDialog();
		// The progress dialog closes on every reply, but only success shows a toast and finishes;
		// on failure the filled-in form stays open for another try.
		if (result.isStatusSuccess()) {
			showToast("提交成功!");
			finish();
		}
	}

}
