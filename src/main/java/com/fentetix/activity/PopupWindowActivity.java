/*
 * Shows a transparent popup for a pushed message, which can turn the screen on and appear over the
 * lock screen, filling sender avatar, nickname, time and text from intent extras. onCreate and
 * onNewIntent both run initData and then refreshViews, so a new push reuses the open popup and
 * redraws only the fields whose value changed. refreshViews compares each value with the copy kept
 * by saveData. Cancel, the action button and the info area each log analytics events. Cancel and
 * the two open paths also update a per-day popup counter in shared preferences before finishing.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.FaceUtil;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;

public class PopupWindowActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView txtNickname, txtTime, txtContent;
	private Button btnCancel, btnClick;
	private ImageView imgAvatar;
	private LinearLayout layoutHotArea;

	/**
	 * Values last drawn on screen; refreshViews compares the incoming values against these to skip
	 * redrawing unchanged fields.
	 */
	private String icon, nickname, time, content;
	/**
	 * Values read from the current intent by initData; objectId decides which entry extras
	 * gotoDetail sends.
	 */
	private String newIcon, newNickname, newTime, newContent, objectId;

	private void findViews() {
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnClick = (Button) findViewById(R.id.btnClick);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtContent = (TextView) findViewById(R.id.txtContent);
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		layoutHotArea = (LinearLayout) findViewById(R.id.layoutHotArea);
	}

	private void setListener() {
		btnCancel.setOnClickListener(this);
		btnClick.setOnClickListener(this);
		layoutHotArea.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();

		newIcon = intent.getStringExtra("extra_push_pw_email_icon");
		newNickname = intent
				.getStringExtra("extra_push_pw_email_nickname");
		newTime = intent.getStringExtra("extra_push_pw_email_time");
		newContent = intent
				.getStringExtra("extra_push_pw_email_content");
		objectId = intent.getStringExtra("extra_user_id");
	}

	private void refreshViews() {
		// 显示昵称
		if (newNickname != null) {
			// Equal text is not set again, so a repeated push with the same nickname leaves the
			// view untouched.
			if (!newNickname.equals(nickname)) {
				txtNickname.setText(newNickname);
			}
		} else {
			nickname = "";
			txtNickname.setText(nickname);
		}
		// 显示时间
		if (newTime != null) {
			if (!newTime.equals(time)) {
				txtTime.setText(newTime);
			}
		} else {
			time = "";
			txtTime.setText(time);
		}
		// 显示邮件正文
		if (newContent != null) {
			if (!newContent.equals(content)) {
				txtContent.setText(newContent);
				// Runs only after setText, because FaceUtil works on the text already in
				// txtContent.
				FaceUtil.getTextView(this, txtContent, null, 0.5f);
			}
		} else {
			content = "";
			txtContent.setText(content);
		}
		// 显示网络图片
		if (newIcon != null) {
			if (!newIcon.equals(icon)) {
				// The avatar URL is passed through UrlTool with the small-avatar type before
				// loading, with the recommend-avatar display options.
				getImageLolder().displayImage(
						UrlTool.transformUrl(newIcon, FenteTix.avatarSmallType),
						imgAvatar,
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND));
			}
		} else {
			icon = "";
			getImageLolder().displayImage(
					UrlTool.transformUrl(icon, FenteTix.avatarSmallType),
					imgAvatar,
					getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND));
		}
		// 保存值
		saveData();
	}

	/**
	 * 保存弹出弹出框的次数
	 */
	private void savePopupWindowCount() {
		// The count runs per calendar day: on the stored day it goes up from 1 to at most 2 (1
		// becomes 2, 2 stays 2), and on any other day the date is replaced and the count restarts
		// at 1.
		if (SPTool.getString(
				"key_notificaiton_popup_window_date", "").equals(
				CommonTool.getCurrentDate())) {
			int count = SPTool.getInt(
					"key_notificaiton_popup_window_count", 1);
			if (count < 2) {// 达到【2】时就不再累计
				SPTool.put("key_notificaiton_popup_window_count",
						++count);
			}
		} else {
			SPTool.put("key_notificaiton_popup_window_date",
					CommonTool.getCurrentDate());
			SPTool.put("key_notificaiton_popup_window_count", 1);
		}
	}

	private void saveData() {
		icon = newIcon;
		nickname = newNickname;
		time = newTime;
		content = newContent;
	}

	private void setContentBackgroundTrnasparent() {
		setRootViewBackgroundResource(android.R.color.transparent);
		setContentViewBackgroundResource(android.R.color.transparent);
		setCornersVisibility(View.INVISIBLE);
	}

	/**
	 * 弹出弹出框的统计
	 */
	private void statisticAllClick() {
		MobclickAgent.onEvent(this, "v2PushPopupWindowAllClickCount");
	}

	/**
	 * 获取用户详情
	 */
	private void gotoDetail() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		// NEW_TASK with CLEAR_TOP starts WelcomeActivity in a task and clears activities stacked
		// above an existing instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With a user id the extras carry the id and source 8; without one only source 1 is sent.
		if (!StringTool.isEmpty(objectId)) {
			intent.putExtra("extra_user_id", objectId);
			intent.putExtra("extra_activity_from", 8);
		} else {
			intent.putExtra("extra_activity_from", 1);
		}
		startActivity(intent);
		// Counted before finish so both open paths, button and info area, record the popup just
		// like cancel does.
		savePopupWindowCount();
		finish();
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the background and corner helpers and findViews,
		// which all work on the inflated layout.
		setContentView(R.layout.popup_window_activity);
		setContentBackgroundTrnasparent();
		// Turn the screen on, keep it on and show over the lock screen
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// findViews has to come before setListener and refreshViews, and initData before
		// refreshViews, since each later step reads what the earlier one set.
		findViews();
		setListener();
		initData();
		refreshViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			savePopupWindowCount();
			MobclickAgent.onEvent(this, "v2PushPopupWindowCancelCount");
			statisticAllClick();
			finish();
			break;
		case R.id.btnClick:
			MobclickAgent.onEvent(this, "v2PushPopupWindowClickCount");
			statisticAllClick();
			gotoDetail();
			break;
		case R.id.layoutHotArea:// 区域点击
			MobclickAgent.onEvent(this, "v2PushPopupWindowInfoAreaCount");
			statisticAllClick();
			gotoDetail();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent inside initData return this new push rather than the one that
		// first launched the popup.
		setIntent(intent);
		initData();
		refreshViews();
	}

}
