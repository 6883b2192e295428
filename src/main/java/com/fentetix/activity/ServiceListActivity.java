/*
 * Shows the logged-in user's reply, VIP and yuandian service status and opens the price screen for
 * each. onResume requests the payment account only while isInitData is false, and the
 * service-change receiver clears that flag so the next resume requests again. The SERVICE_LIST
 * result updates the global login account's member type and balance, fills each row's date range
 * and title when present, then reveals the content that was hidden until then.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.PaymentAmount;

public class ServiceListActivity extends BaseTaskActivity implements View.OnClickListener{
	private View layoutVip,layoutDiamond,layoutYuandian;
	private TextView txtVip,txtReply,txtYuandian,
	txtVipTitle,txtReplyTitle,txtYuandianTitle;//每条金刚标题
	
	/**
	 * Set before the request goes out, so repeated resumes do not stack requests while one is
	 * pending.
	 */
	private boolean isInitData;//是否获得信息标记
	
	private void findData() {
		showProgressDialog();
		requestAsync(TaskKey.SERVICE_LIST,
				"payment/payment-account.do", PaymentAmount.class);
	}
	private void findViews() {
		//按钮
		layoutDiamond = findViewById(R.id.layoutReply);
		layoutVip = findViewById(R.id.layoutVip);
		layoutYuandian = findViewById(R.id.layoutYuandian);
		
		//剩余时间
		txtReply = (TextView)findViewById(R.id.txtReply);
		txtVip = (TextView)findViewById(R.id.txtVip);
		txtYuandian = (TextView)findViewById(R.id.txtYuandian);
		
		//标题
		txtReplyTitle = (TextView)findViewById(R.id.txtReplyTitle);
		txtVipTitle = (TextView)findViewById(R.id.txtVipTitle);
		txtYuandianTitle = (TextView)findViewById(R.id.txtYuandianTitle);
	}
	private void setListeners() {
		layoutDiamond.setOnClickListener(this);
		layoutVip.setOnClickListener(this);
		layoutYuandian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layoutReply:
			// Each row stores a static funnel name on ServicePriceActivity before launching it and
			// passes its service type: reply 1, VIP 2, yuandian 3.
			ServicePriceActivity.UMengFunnel = "fMe2Diamond";
			intent = new Intent(ServiceListActivity.this, ServicePriceActivity.class);
			intent.putExtra("extra_service_type", 1);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
			
		case R.id.layoutVip:
			ServicePriceActivity.UMengFunnel = "fMe2Vip";
			intent = new Intent(ServiceListActivity.this, ServicePriceActivity.class);
			intent.putExtra("extra_service_type", 2);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
			
		case R.id.layoutYuandian:
			ServicePriceActivity.UMengFunnel = "fMe2YD";
			intent = new Intent(ServiceListActivity.this, ServicePriceActivity.class);
			intent.putExtra("extra_service_type", 3);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
			
		default:
			break;
		}
	}

	private BroadcastReceiver mServiceChangeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "action_service_change".equals(intent.getAction())) {
				isInitData = false;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login, no layout, listeners or receiver are set up.
		if (isAccountLogin()) {
			setContentView(R.layout.service_list_activity);
			visibleTitleBar();
			setLeftBackButton(true);
			setTitleText(R.string.txt_myService);
			findViews();
			setListeners();
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_service_change");
			
			registerReceiver(mServiceChangeReceiver, filter);
			
			// Content stays hidden until the SERVICE_LIST result arrives.
			setContentViewVisible(false);
			MobclickAgent.onEvent(this, "v2ClickMyService");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If there was no login in onCreate, the receiver was never registered, so unregister
		// throws IllegalArgumentException, which the catch absorbs.
		try {
			unregisterReceiver(mServiceChangeReceiver);
		} catch (Exception e) {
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
		if (!isInitData) {
			
			isInitData= true;
			findData();
		}
		MobclickAgent.onResume(this);
	}
	@Override
	public void onTaskResult(int action, BaseBean response) {
		super.onTaskResult(action, response);
		switch (action) {
		case TaskKey.SERVICE_LIST:
			if (response.isStatusSuccess()) {
				PaymentAmount bean = (PaymentAmount)response;
				// Member type and balance are written into the shared login account, so other
				// screens reading it see the new values; the account value is narrowed to int by
				// the cast.
				FenteTix.loginAccount.setMemberType(bean.getData().getMemberType());
				//更新余额
				FenteTix.loginAccount.setGoldAmount((int)bean.getData().getAccount());
				//回信免否
				if (bean.getData().getServiceTime() != null&& bean.getData().getServiceTime().getReply() != null) {
					
					// The duration text and its colour change only when both dates are non-empty;
					// otherwise the layout's default text stays.
					if (!TextUtils.isEmpty(bean.getData().getServiceTime().getReply().getBeginDate()) && 
							!TextUtils.isEmpty(bean.getData().getServiceTime().getReply().getEndDate())) {
						txtReply.setTextColor(getResources().getColor(R.color.base_bg_color));
						txtReply.setText(getString(R.string.txt_myService_duration_unit, bean.getData().getServiceTime().getReply().getBeginDate(),
							bean.getData().getServiceTime().getReply().getEndDate()));
					}
				}
				//回信免否标题
				if (bean.getData().getServiceTime() != null&& bean.getData().getServiceTime().getReply() != null) {
					
					// An empty title keeps the layout's text; the VIP and yuandian titles below
					// follow the same rule.
					if (!TextUtils.isEmpty(bean.getData().getServiceTime().getReply().getTitle()) ) {
						txtReplyTitle.setText(bean.getData().getServiceTime().getReply()
								.getTitle());
					}
				}
				
				//vip
				if (bean.getData().getServiceTime() != null&& bean.getData().getServiceTime().getVip() != null) {
					if (!TextUtils.isEmpty(bean.getData().getServiceTime().getVip().getBeginDate()) && 
							!TextUtils.isEmpty(bean.getData().getServiceTime().getVip().getEndDate())) {
						txtVip.setTextColor(getResources().getColor(R.color.base_bg_color));
						txtVip.setText(getString(R.string.txt_myService_duration_unit, bean.getData().getServiceTime().getVip().getBeginDate(),
								bean.getData().getServiceTime().getVip().getEndDate()));
					}
				}
				//vip标题
				if (bean.getData().getServiceTime() != null&& bean.getData().getServiceTime().getVip() != null) {
					if (!TextUtils.isEmpty(bean.getData().getServiceTime().getVip().getTitle())) {
						txtVipTitle.setText(bean.getData().getServiceTime().getVip()
								.getTitle());
					}
				}
				
				//缘点
				if (FenteTix.loginAccount.getGoldAmount()> 0) {
					// The balance line is filled only for a positive amount, so zero or less keeps
					// the layout's text; the formatted string is parsed as HTML.
					txtYuandian.setText(Html.fromHtml(getString(R.string.txt_yuandian_unit, String.valueOf((int) FenteTix.loginAccount.getGoldAmount()))));
				}
				//缘点标题
				if (bean.getData().getServiceTime() != null&& bean.getData().getServiceTime().getYuandian() != null) {
					
					if (!TextUtils.isEmpty(bean.getData().getServiceTime().getYuandian().getTitle()) ) {
						txtYuandianTitle.setText(bean.getData().getServiceTime().getYuandian()
								.getTitle());
					}
				}
				
			}
			// The dialog is closed and the content shown for every result, successful or not.
			dismissProgressDialog();
			setContentViewVisible(true);
			break;
		}
	}

}
