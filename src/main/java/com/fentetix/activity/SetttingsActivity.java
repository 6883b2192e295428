/*
 * Settings screen that keeps notification, image and auto-greeting preferences and links to
 * account pages. Most switches are read from and written straight to SPTool keys. The
 * auto-greeting switch is instead loaded from the server: the content stays hidden behind a
 * progress dialog until GET_USER_SETTINGS returns. Changing it sends CHANGE_USER_SETTING, and the
 * box is flipped back if that fails. Logout broadcasts "action_close_main", which this activity
 * also listens for, so it and any other receivers finish before the entry screen opens.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AutoSayHiBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.upgrade.UpgradeUtils;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.dialog.CustomDialog;

public class SetttingsActivity extends BaseTaskActivity implements
		View.OnClickListener {
	private CheckBox cbNotification, cbNotificationSound, cbNonWifi,
			onlineNotification, autoSayhiNotification;
	private CheckBox origamiNotification, cbNotificationPopupWindow;
	private View layoutModifyPwd, layoutFeedback, layoutAbout, layoutLogout;
	private View layoutConcernedQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in account nothing is set up and no receiver is registered; the
		// try/catch in onDestroy covers that path.
		if (!isAccountLogin()) {
			return;
		}
		setContentView(R.layout.settings_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_me_settings);
		findViews();
		setListeners();
		refreshViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_close_main");
		registerReceiver(mUIABroadcastReceiver, filter);
		// The content stays hidden until the settings request answers, so the auto-greeting box is
		// never shown in an unloaded state.
		setContentViewVisible(false);
		showProgressDialog();
		requestAsync(TaskKey.GET_USER_SETTINGS, "user/get-usersetting.do", AutoSayHiBean.class);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mUIABroadcastReceiver);
		} catch (Exception e) {
		}
	}

	private void findViews() {
		cbNotification = (CheckBox) findViewById(R.id.cbNotification);
		cbNotificationSound = (CheckBox) findViewById(R.id.cbNotificationSound);
		cbNonWifi = (CheckBox) findViewById(R.id.cbNonWifi);
		onlineNotification = (CheckBox) findViewById(R.id.onlineNotification);
		autoSayhiNotification = (CheckBox) findViewById(R.id.autoSayhiNotification);
		cbNotificationPopupWindow = (CheckBox) findViewById(R.id.cbNotificationPopupWindow);
		origamiNotification = (CheckBox) findViewById(R.id.origamiNotification);
		layoutModifyPwd = findViewById(R.id.layoutModifyPwd);
		layoutFeedback = findViewById(R.id.layoutFeedback);
		layoutAbout = findViewById(R.id.layoutAbout);
		layoutLogout = findViewById(R.id.layoutLogout);
		// The "new" badge appears when the stored newest version counts as an upgrade over the
		// running version; the default "0.0" is used when no newer version was saved.
		if (UpgradeUtils.isVersionUpgrade(FenteTix.versionName,
				SPTool.getString("key_new_version", "0.0"))) {
			findViewById(R.id.txtNew).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.txtNew).setVisibility(View.INVISIBLE);
		}
		layoutConcernedQuestion = findViewById(R.id.layoutConcernedQuestion);
	}

	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		super.onTaskResult(taskId, result);
		switch (taskId) {
		case TaskKey.GET_USER_SETTINGS:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				AutoSayHiBean autoSayHiBean = (AutoSayHiBean) result;
				autoSayhiNotification.setChecked(autoSayHiBean.getData().getStatus() == 1);
			}
			// The content is shown again even after a failed request, leaving the auto-greeting
			// box in its layout default.
			setContentViewVisible(true);
			break;
		case TaskKey.CHANGE_USER_SETTING:
			dismissProgressDialog();
			// The box already shows the user's choice, so a failed change is undone by flipping it
			// back.
			if (!result.isStatusSuccess()) {
				autoSayhiNotification.setChecked(!autoSayhiNotification
						.isChecked());
			}
			break;
		default:
			break;
		}
	}

	private void refreshViews() {
		// notification
		boolean isNotificaiton = SPTool.getBoolean(
				"key_is_notificaiton", true);
		cbNotification.setChecked(isNotificaiton);
		// When notifications are off, the sound and popup boxes are disabled and their stored
		// values are not loaded.
		if (isNotificaiton) {
			cbNotificationSound.setChecked(SPTool.getBoolean(
					"key_is_notificaiton_sound", true));
			cbNotificationPopupWindow.setChecked(SPTool.getBoolean(
					"key_is_notificaiton_popup_window", true));
		} else {
			cbNotificationSound.setEnabled(false);
			cbNotificationPopupWindow.setEnabled(false);
		}

		// online notification
		if (FenteTix.loginAccount.isVipMember()) {
			onlineNotification.setChecked(SPTool.getBoolean(
					"key_is_online_notificaiton", true));
		} else {
			onlineNotification.setChecked(false);
		}

		// origamiNotification
		boolean isOrigamiNotification = SPTool.getBoolean(
				"origami_is_notificaiton", true);
		origamiNotification.setChecked(isOrigamiNotification);

		// non-wifi
		cbNonWifi.setChecked(SPTool.getBoolean("key_non_wifi_pic",
				false));

		// The concerned-question entry is shown only when the account's gender is not male
		// according to StringTool.isMale.
		if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
			layoutConcernedQuestion.setVisibility(View.GONE);
		} else {
			layoutConcernedQuestion.setVisibility(View.VISIBLE);
		}
	}

	private void setListeners() {
		cbNotification.setOnClickListener(this);
		cbNotificationSound.setOnClickListener(this);
		cbNonWifi.setOnClickListener(this);
		onlineNotification.setOnClickListener(this);
		autoSayhiNotification.setOnClickListener(this);
		origamiNotification.setOnClickListener(this);
		layoutModifyPwd.setOnClickListener(this);
		layoutFeedback.setOnClickListener(this);
		layoutAbout.setOnClickListener(this);
		layoutLogout.setOnClickListener(this);
		cbNotificationPopupWindow.setOnClickListener(this);
		layoutConcernedQuestion.setOnClickListener(this);
	}

	private BroadcastReceiver mUIABroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			String action = intent.getAction();
			// Sent by this screen's own logout, so the broadcast also closes this activity.
			if ("action_close_main".equals(action)) {
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutConcernedQuestion:
			Intent intent = new Intent(this, MostConcernedQuestionActivity.class);
			intent.putExtra("extra_from", 1);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.origamiNotification:
			SPTool.put("origami_is_notificaiton",
					origamiNotification.isChecked());
			break;
		case R.id.autoSayhiNotification:
			// Turning the switch off needs confirmation: the box is set back to checked, and only
			// the OK button unchecks it and sends status "0". Cancel leaves it checked and sends
			// nothing.
			if (!autoSayhiNotification.isChecked()) {
				autoSayhiNotification.setChecked(true);
				DialogTool.buildAlertDialog(this, 0,
						getString(R.string.alert_alert),
						getString(R.string.auto_say_close_alert),
						getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								autoSayhiNotification.setChecked(false);
								setAutoSayhiEnable(autoSayhiNotification
										.isChecked());
							}
						}, getString(R.string.btn_cancel), null).show();
			} else {
				// Turning the switch on sends status "1" right away, without confirmation.
				setAutoSayhiEnable(autoSayhiNotification.isChecked());
			}
			break;
		case R.id.onlineNotification:
			if (FenteTix.loginAccount.isVipMember()) {
				SPTool.put("key_is_online_notificaiton",
						onlineNotification.isChecked());
			} else {
				// A non-VIP tap is undone at once and the VIP purchase dialog is offered instead
				// of saving the value.
				onlineNotification.setChecked(false);
				showDialog();
			}
			break;
		case R.id.cbNotification:
			SPTool.put("key_is_notificaiton", cbNotification
					.isChecked());
			// Re-enabling reloads the sound box from SPTool; the popup box is only enabled, so it
			// keeps whatever checked state it already had.
			if (cbNotification.isChecked()) {
				cbNotificationSound.setChecked(SPTool.getBoolean(
						"key_is_notificaiton_sound", true));
				cbNotificationSound.setEnabled(true);
				cbNotificationPopupWindow.setEnabled(true);
			} else {
				cbNotificationSound.setEnabled(false);
				cbNotificationPopupWindow.setEnabled(false);
			}
			break;
		case R.id.cbNotificationSound:
			SPTool.put("key_is_notificaiton_sound",
					cbNotificationSound.isChecked());
			break;
		case R.id.cbNotificationPopupWindow:
			SPTool.put("key_is_notificaiton_popup_window",
					cbNotificationPopupWindow.isChecked());
			break;
		case R.id.cbNonWifi:
			SPTool.put("key_non_wifi_pic", cbNonWifi.isChecked());
			// Called after the key is saved, presumably so the avatar image quality follows the
			// new non-Wi-Fi setting.
			FenteTix.refreshAvatarDefinition();
			break;
		case R.id.layoutModifyPwd:
			Intent intent2 = new Intent(this, PasswordModifyActivity.class);
			intent2.putExtra("extra_type", "type_modify");
			gotoActivity(intent2, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutAbout:
			super.gotoActivity(this, AboutActivity.class, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutFeedback:
			super.gotoActivity(this, FbActivity.class, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutLogout:
			DialogTool.buildAlertDialog(this, R.drawable.ic_dialog_info,
					getString(R.string.alert_alert),
					getString(R.string.txt_logout_message),
					getString(R.string.btn_logtout), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The memory cache is cleared and the account logged out before the
							// broadcast, so no screen reopened from the stack shows the old
							// account's images.
							getImageLolder().clearMemoryCache();
							AccountManager.getInatance().logout();
							sendBroadcast(new Intent("action_close_main"));
							Intent intent = new Intent(SetttingsActivity.this,
									EnteryActivity.class);
							// CLEAR_TOP removes the activities above EnteryActivity if it is
							// already in the task, and gotoActivityAndFinish then closes this
							// screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							gotoActivityAndFinish(intent);
							MobclickAgent.onEvent(SetttingsActivity.this,
									"v2LogoutCount");
						}
					}, getString(R.string.btn_cancel), null).show();
			break;
		}
	}

	private void showDialog() {
		MobclickAgent.onEvent(this, "v2VipDialogShowCount");
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.vip_dialog_title_txt)
				.setMessage(R.string.vip_dialog_txt1)
				.setNegativeButton(R.string.vip_dialog_cancle_txt,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
				.setPositiveButton(R.string.vip_dialog_ok_txt,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								goPayPage();
								dialog.cancel();
							}
						});
		builder.create().show();
	}

	private void goPayPage() {
		MobclickAgent.onEvent(this, "v2VipClickCount");
		Intent intent = new Intent(this, ServicePriceActivity.class);
		// Service type 2 and source 0 tell ServicePriceActivity which product and entry point this
		// purchase belongs to.
		intent.putExtra("extra_service_type", 2);
		intent.putExtra("extra_service_from", 0);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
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

	/**
	 * Callers pass the box's current state, so success leaves the box as it is and onTaskResult
	 * reverts it on failure.
	 */
	private void setAutoSayhiEnable(boolean isEnable) {
		showProgressDialog();
		requestAsync(TaskKey.CHANGE_USER_SETTING, "user/change-usersetting.do", BaseBean.class, "status",
				isEnable ? "1" : "0");
	}
}
