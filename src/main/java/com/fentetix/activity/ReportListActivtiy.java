/*
 * Lets the user pick a reason for reporting another user. Each entry of the report_text array
 * becomes a tappable row tagged with the report_values entry at the same index. Rows at positions
 * 0, 3 and 4 send the report straight to "user/report.do"; any other row opens
 * ReportDetailActivtiy with the reason code and user id so details can be added. Both screens
 * handle the USER_REPORT result the same way.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;

public class ReportListActivtiy extends BaseTaskActivity {
	String itemTexts[];
	String itemValues[];
	String userId;
	private LinearLayout layoutItems;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isAccountLogin())
			return;
		setContentView(R.layout.report_list_activity);
		visibleTitleBar();
		setTitleText(R.string.txt_report);
		setLeftBackButton(true);
		layoutItems = (LinearLayout) findViewById(R.id.layoutItems);
		// The arrays run in parallel; buildReportItems reads itemValues by the itemTexts index, so
		// report_values needs at least as many entries.
		itemTexts = getResources().getStringArray(R.array.report_text);
		itemValues = getResources().getStringArray(R.array.report_values);
		buildReportItems();
		// The rows are already built here, which is fine because the click listeners read `userId`
		// only when tapped.
		userId = getIntent().getStringExtra("extra_user_id");
		if(TextUtils.isEmpty(userId))
		{
			finish();
		}
	}
	
	private View buildItemView(int index,String tag)
	{
		View view = getLayoutInflater().inflate(R.layout.report_item, null);
		((TextView)view.findViewById(R.id.txtReport)).setText(itemTexts[index]);
		view.setTag(tag);
		// Backgrounds depend on position: a single row, the last row, or any other row. The first
		// and middle rows share the same drawable.
		if(itemTexts.length ==1)
		{
			view.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		}
		else if(index ==0)
		{
			view.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}else if(index == (itemTexts.length-1))
		{
			view.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
		}else
		{
			view.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}
		view.setOnClickListener(new ItemClickListener(index,tag));
		return view;
	}
	class ItemClickListener implements View.OnClickListener 
	{
		String tag;
		int position;

		ItemClickListener(int position, String tag) 
		{
			this.tag = tag;
			this.position = position;
		}

		@Override
		public void onClick(View v) 
		{
			// These are fixed indexes into the resource arrays. Reordering the arrays changes
			// which reasons skip the detail screen.
			if(position ==0 ||position ==3 ||position ==4)
			{
				requestAsync(TaskKey.USER_REPORT, "user/report.do", BaseBean.class, "userId",userId,"reason",tag);
				showProgressDialog();
			}else
			{
				Intent intent = new Intent(ReportListActivtiy.this, ReportDetailActivtiy.class);
				intent.putExtra("extra_data", tag);
				intent.putExtra("extra_user_id", userId);
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}
		}
	}
	
	private void buildReportItems() 
	{
		for (int i = 0; i < itemTexts.length; i++) 
		{
			// The row's tag is the reason code that is later sent as "reason".
			layoutItems.addView(buildItemView(i, itemValues[i]));
		}
	}
	@Override
	public void onTaskResult(int type, BaseBean bean) {
		super.onTaskResult(type, bean);
		switch(type)
		{
		case TaskKey.USER_REPORT:
			// Success calls finishActivityClearTop with this class, the same call
			// ReportDetailActivtiy makes after its own report succeeds.
			if(bean.isStatusSuccess())
			{
				showToast(R.drawable.ic_toast_success, R.string.txt_report_success);
				finishActivityClearTop(ReportListActivtiy.class);
			}else 
			{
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
