/*
 * Shows the outcome of a service payment, then offers either an auto-greeting switch or a
 * profile-photo upload. The pay type and service type from the launching intent pick the status
 * texts, and the account's photo count picks which panel is shown. The photo upload is a chain of
 * activity results: camera or gallery, then AvatarUploadActivity, then refreshViews(true) switches
 * to the upload-success layout. A receiver, registered only for accounts with no photo, makes the
 * same switch when another screen reports a finished upload. The checkbox sends an asynchronous
 * request whose reply arrives in onTaskResult.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.io.File;

public class ServicePayStatusActivity extends BaseTaskActivity implements
		View.OnClickListener {

	/**
	 * Intent extra read in onCreate; a missing extra falls back to PAY_TYPE_IMMEDIATELY.
	 */
	public static final String EXTRA_PAY_TYPE = "extra_pay_type";
	public static final int PAY_TYPE_IMMEDIATELY = 1;
	public static final int PAY_TYPE_DELAY = 2;
	private TextView txtServicePayStatus, txtServicePayStatusDesc,
			txtModifyMate;
	private View btnGotoSearch, btnUploadAvatar;
	private ViewGroup layoutServiceSwitch, layoutUploadAvatar;
	private CheckBox cbService;
	private View btnUploadAvatarSuccess, devider;
	private int type = PAY_TYPE_IMMEDIATELY;
	/**
	 * Read from the "extra_service_type" extra, default 1; value 1 changes the success description
	 * and decides whether the greeting switch returns after an upload.
	 */
	private int serviceType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_pay_status_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_service_pay);
		type = getIntent().getIntExtra(EXTRA_PAY_TYPE, PAY_TYPE_IMMEDIATELY);
		serviceType = getIntent().getIntExtra("extra_service_type", 1);
		findViews();
		refreshViews(false);
		setListener();
		// The receiver is registered only when the account has no photo, since only then is the
		// upload panel shown.
		if (FenteTix.loginAccount.getPhotoCount() == 0) {
			IntentFilter filter = new IntentFilter(
					"action_broadcast_avatar_upload_success");
			registerReceiver(uploadAvatarReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, which happens whenever the photo count was nonzero in onCreate; the
			// catch absorbs that case.
			unregisterReceiver(uploadAvatarReceiver);
		} catch (Exception e) {
		}
	}

	private void findViews() {
		txtServicePayStatus = (TextView) findViewById(R.id.txtServicePayStatus);
		txtServicePayStatusDesc = (TextView) findViewById(R.id.txtServicePayStatusDesc);
		layoutServiceSwitch = (ViewGroup) findViewById(R.id.layoutServiceSwitch);
		txtModifyMate = (TextView) findViewById(R.id.txtModifyMate);
		btnGotoSearch = findViewById(R.id.btnGotoSearch);
		layoutUploadAvatar = (ViewGroup) findViewById(R.id.layoutUploadAvatar);
		btnUploadAvatar = findViewById(R.id.btnUploadAvatar);
		cbService = (CheckBox) findViewById(R.id.cbService);
		btnUploadAvatarSuccess = findViewById(R.id.btnUploadAvatarSuccess);
		devider = findViewById(R.id.devider);
	}

	/**
	 * The flag chooses between the post-payment state (false, from onCreate) and the post-upload
	 * state (true, from the receiver or request code 3).
	 */
	private void refreshViews(boolean isUploadAvatarSuccess) {
		// Rebuilds the link text as a SpannableString underlined over its full length so it reads
		// as a link.
		SpannableString spannable = new SpannableString(txtModifyMate.getText()
				.toString());
		spannable.setSpan(new UnderlineSpan(), 0, txtModifyMate.getText()
				.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtModifyMate.setText(spannable);
		String status = "支付成功！", desc = "恭喜你已开通VIP服务！";
		if (type == PAY_TYPE_DELAY) {
			status = "支付请求已提交处理";
			desc = "如果支付成功，服务将在半小时内生效。\n服务生效前请保留好充值卡，如有问题请联系客服";
		} else {
			// With an immediate payment only service type 1 replaces the default description; any
			// other type keeps the text set above.
			if (serviceType == 1) {
				status = "支付成功！";
				desc = "恭喜你已开通会员！";
			}
		}

		// Hidden by default and shown only in the upload-success branch, so a refresh with false
		// always removes it.
		btnUploadAvatarSuccess.setVisibility(View.GONE);
		if (isUploadAvatarSuccess) {
			status = "上传成功！";
			desc = "头像正在审核中，请稍等片刻";
			btnUploadAvatarSuccess.setVisibility(View.VISIBLE);
			layoutServiceSwitch.setVisibility(View.GONE);
			layoutUploadAvatar.setVisibility(View.GONE);
			devider.setVisibility(View.GONE);
			// Example: after an upload with auto-greeting enabled and serviceType 1, the success
			// button is hidden again and the switch and divider come back.
			if (FenteTix.getSystemProperty().isAutoSayHi() && serviceType == 1) {
				btnUploadAvatarSuccess.setVisibility(View.GONE);
				layoutUploadAvatar.setVisibility(View.GONE);
				layoutServiceSwitch.setVisibility(View.VISIBLE);
				devider.setVisibility(View.VISIBLE);
			}
		} else {
			if (FenteTix.loginAccount.getPhotoCount() > 0) {
				layoutServiceSwitch.setVisibility(View.VISIBLE);
				layoutUploadAvatar.setVisibility(View.GONE);
			} else {
				layoutServiceSwitch.setVisibility(View.GONE);
				layoutUploadAvatar.setVisibility(View.VISIBLE);
			}
		}
		txtServicePayStatus.setText(status);
		// The same success icon is set for every status, including the delayed-payment one.
		txtServicePayStatus.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ic_service_pay_success, 0, 0);
		txtServicePayStatusDesc.setText(desc);
	}

	private void setListener() {
		txtModifyMate.setOnClickListener(this);
		btnGotoSearch.setOnClickListener(this);
		btnUploadAvatar.setOnClickListener(this);
		cbService.setOnClickListener(this);
		btnUploadAvatarSuccess.setOnClickListener(this);
	}

	private BroadcastReceiver uploadAvatarReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshViews(true);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 (gallery before KitKat), 2 (camera) and 4 (gallery on KitKat and later) are the
		// pickers started from the upload dialog; code 3 is the AvatarUploadActivity started
		// below.
		if ((1 == requestCode
				|| 2 == requestCode
				|| 4 == requestCode)
				&& resultCode == RESULT_OK) {
			getImageLolder().clearMemoryCache();
			Uri uri = null;
			if (1 == requestCode && data != null) {
				uri = data.getData();
			} else if (2 == requestCode) {
				// The camera writes to the fixed file named in EXTRA_OUTPUT, so its result carries
				// no URI and the file itself is read.
				uri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(),
						"temp_fentetix_avatar.jpeg"));
			}
			String path;
			if (4 == requestCode) {
				// KitKat pickers can return document URIs, which need their own path resolution.
				path = UrlTool.getDocumentPicPath(ServicePayStatusActivity.this, data.getData());
				
			} else {
				path = UrlTool.getIntentDataFilePath(ServicePayStatusActivity.this,
						uri);
			}
			if (TextUtils.isEmpty(path)) {
				showToast("文件或存储卡不存在");
			} else {

				Intent intent = new Intent(ServicePayStatusActivity.this,
						AvatarUploadActivity.class);

				intent.putExtra("path", path);
				intent.putExtra("isAvatar", true);
				intent.putExtra("from", "v2UploadAvatarMe");
				// Request code 3 brings the upload result back here, which then switches the
				// screen to the upload-success state.
				startActivityForResult(intent, 3);
			}
		} else if (3 == requestCode
				&& resultCode == RESULT_OK) {
			refreshViews(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtModifyMate:
			Intent intent = new Intent(this, UserProfileEditActivity.class);
			intent.putExtra("extra_default_position", 0);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.btnGotoSearch:
		case R.id.btnUploadAvatarSuccess:
			Intent intent1 = new Intent(ServicePayStatusActivity.this,
					WelcomeActivity.class);
			// NEW_TASK with CLEAR_TOP brings WelcomeActivity back and clears the activities
			// stacked above it; the extra value 3 identifies this screen as the caller.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.putExtra("extra_activity_from", 3);
			gotoActivity(intent1, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.btnUploadAvatar:
			// When this system property is set, the photo choice is delegated to DialogActivity
			// and no result returns to this screen.
			if (FenteTix.getSystemProperty().isSystemCorpImage()) {
				Intent dailog = new Intent(ServicePayStatusActivity.this,
						DialogActivity.class);
				dailog.putExtra("extra_dialog_type", 1);
				dailog.putExtra("from", "v2UploadAvatarMe");
				dailog.putExtra("isAvatar", true);
				startActivity(dailog);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						ServicePayStatusActivity.this);
				builder.setTitle(R.string.txt_choice_mode);
				builder.setTitleIcon(0);
				builder.setItems(
						getResources().getStringArray(R.array.take_photo), -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 拍照
									File out = new File(Environment
											.getExternalStorageDirectory(),
											"temp_fentetix_avatar.jpeg");
									// The old capture is deleted first so the camera cannot leave
									// a stale photo in the shared temporary file.
									if (out.exists()) {
										out.delete();
									}
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(out));
									intent.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY, 1);
									intent.putExtra("orientation", 1);
									startActivityForResult(intent,
											2);
									break;
								case 1:// 相册
									Intent intent2 = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent2.setType("image/*");
									intent2.addCategory(Intent.CATEGORY_OPENABLE);
									// The request code records the API level so onActivityResult
									// can pick the matching path resolver.
									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
										startActivityForResult(Intent
												.createChooser(intent2, "请选择照片进行上传"),
												1);
									} else {
										startActivityForResult(Intent
												.createChooser(intent2, "请选择照片进行上传"),
												4);
									}
									break;
								default:
									break;
								}
							}
						});
				builder.create().show();
				MobclickAgent.onEvent(this, "v2UploadAvatarPaySuccessIn");
			}
			break;
		case R.id.cbService:
			showProgressDialog();
			// Checked sends isCancelAutoSayHi "0" and unchecked sends "1"; the box is not reverted
			// when the request fails.
			requestAsync(TaskKey.EMAIL_CANCEL_AUTO_SAYHI, "email/cancel-autosayhi.do", BaseBean.class,
					"isCancelAutoSayHi", cbService.isChecked() ? "0" : "1");
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		super.onTaskResult(taskId, result);
		switch (taskId) {
		case TaskKey.EMAIL_CANCEL_AUTO_SAYHI:
			dismissProgressDialog();
			// The progress dialog is dismissed in every case, but only a successful reply shows
			// the server's message.
			if (result.isStatusSuccess()) {
				showToast(result.getMsg());
			}
			break;
		default:
			break;
		}
	}

}
