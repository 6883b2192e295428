/*
 * Second step of reporting a user. It receives the user id and reason code from ReportListActivtiy
 * and lets the user type details. It posts all three to "user/report.do", and on success calls
 * finishActivityClearTop with ReportListActivtiy; otherwise it shows the server's message, if
 * there is one.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;

public class ReportDetailActivtiy extends BaseTaskActivity implements View.OnClickListener {
	private EditText editReportDetail;
	private View btnReport;
	private String userId;
	private String reason;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isAccountLogin())
			return;
		userId = getIntent().getStringExtra("extra_user_id");
		reason = getIntent().getStringExtra("extra_data");
		// Both extras are required; without them there is nothing to report.
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(reason) )
		{
			finish();
		}
		setContentView(R.layout.report_detail_activity);
		visibleTitleBar();
		setTitleText(R.string.txt_report);
		setLeftBackButton(true);
		findViews();
	}
	private void findViews()
	{
		editReportDetail = (EditText) findViewById(R.id.editReportDetail);
		btnReport = findViewById(R.id.btnReport);
		btnReport.setOnClickListener(this);
	}
	@Override
	public void onTaskResult(int type, BaseBean bean) {
		super.onTaskResult(type, bean);
		switch(type)
		{
		case TaskKey.USER_REPORT:
			if(bean.isStatusSuccess())
			{
				showToast(R.drawable.ic_toast_success, R.string.txt_report_success);
				finishActivityClearTop(ReportListActivtiy.class);
			}else 
			{
				// A failure with no message shows nothing, and the user can tap again.
				if(!TextUtils.isEmpty(bean.getMsg()))
				{
					showToast(bean.getMsg());
				}
			}
			dismissProgressDialog();
			break;
		}
	}
	@Override
	public void onClick(View v) {
		if(btnReport ==v)
		{
			// The detail text is sent as typed and may be empty.
			requestAsync(TaskKey.USER_REPORT, "user/report.do", BaseBean.class, "userId",userId,"reason",reason,"detail",editReportDetail.getText().toString());
			showProgressDialog();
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
