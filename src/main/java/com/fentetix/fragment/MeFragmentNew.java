/*
 * Drives the logged-in user's "me" tab: a profile header, unread visitor and follower badges, and
 * a grid of items that open other screens. onCreateView binds the views, wires every clickable one
 * to this fragment's onClick, and asks for unread counts, while onResume fetches the profile when
 * none is held or one of the static change flags is set. onTaskResult stores the profile, syncs a
 * few fields into FenteTix.loginAccount and calls refreshViews, which fills the header. A
 * broadcast receiver registered in onCreate only raises a flag, so the reload waits for the next
 * onResume. Changing the avatar runs through onClick, then onActivityResult for request codes 1, 2
 * or 4, then AvatarUploadActivity with code 3, and back to findData.
 */
package com.fentetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.AboutActivity;
import com.fentetix.activity.AvatarUploadActivity;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.activity.DialogActivity;
import com.fentetix.activity.EnteryActivity;
import com.fentetix.activity.FbActivity;
import com.fentetix.activity.Html5Activity;
import com.fentetix.activity.NsActivity;
import com.fentetix.activity.OrigamiEnterActivity;
import com.fentetix.activity.PasswordModifyActivity;
import com.fentetix.activity.PhotoGallaryActivity;
import com.fentetix.activity.ServiceListActivity;
import com.fentetix.activity.SetttingsActivity;
import com.fentetix.activity.UserDataListActivity;
import com.fentetix.activity.UserProfileActivity;
import com.fentetix.activity.UserProfileEditActivity;
import com.fentetix.activity.VerifyMobileActivity;
import com.fentetix.manager.AccountManager;
import com.fentetix.manager.ImageOptionsManager.ImageOptionsStyle;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.task.bean.VisitAttentionMsgBean;
import com.fentetix.upgrade.UpgradeUtils;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.ImgUploadTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.io.File;

/**
 * One onClick serves every view registered in setListeners and dispatches on the view id.
 */
public class MeFragmentNew extends BaseTaskFragment implements
		View.OnClickListener {
	private static final String TAG = "MeFragmentNew";
	private static final boolean DEBUG = false;
	/**
	 * Static, so it is shared by every instance. The receiver sets it, a successful profile load
	 * clears it, and onResume reads it to decide whether to reload.
	 */
	public static boolean isUserProfileChange = false;
	/**
	 * Only read here, in onResume, where true forces a profile reload. It is public static, so
	 * other code can set it.
	 */
	public static boolean isUploadAvatar = false;
	/**
	 * Stays null until the first successful USER_PROFILE result. refreshViews does nothing while
	 * it is null.
	 */
	public UserProfileBean mUserInfo;

	private View btnInfo, btnGallary, btnPrivilege, btnYuanDian;

	private TextView txtIsVerifyMobile, txtMeInfoComplate, txtPhotoCount, txtNickname, txtAge,
			txtId, txtMojing, txtYdCount;
	private ImageView imgAvatar, imgVipVerfity, imgGender, imgGoldVerfity;
	private View layoutBaseInfo, layoutLookMeItem, layoutOrigamiItem, layoutGameItem,layoutVerifyMobile,
			layoutAttentionMeItem, layoutNsItem, layoutMateItem, layoutMojingItem, layoutSettingsItem,
			layoutFeedback,layoutVerifyMobileGuide;
	private View contentView;
	private TextView txtLookMeCount, txtAttentionMeCount,txtGameMeCount;
	/**
	 * A third of the screen width minus the item padding, set in onCreate. For example, a width of
	 * 1080 px and padding of 30 px gives 330.
	 */
	private int mSettingItemSize = 0;

	/**
	 * Copied from the profile in refreshViews. It stays 0 before the first load, so the "no
	 * photos" analytics events in onClick also fire then.
	 */
	private int photoCount = 0;

	/**
	 * Becomes true in findViews for a male user who is a reply member, a VIP member or holds gold,
	 * and only while that user's guide preference has not been cleared. The layoutGuide click
	 * resets it.
	 */
	private boolean isLayoutGuideShow = false;

	/**
	 * Every call shows the progress dialog. onTaskResult dismisses it for USER_PROFILE whether or
	 * not the request succeeded.
	 */
	private void findData() {
		getBaseActivity().showProgressDialog();
		requestAsync(TaskKey.USER_PROFILE, "user/profile.do", UserProfileBean.class, true);
	}

	/**
	 * Runs once per view creation. The result only toggles the two badges in onTaskResult.
	 */
	private void findUnReadCount() {
		requestAsync(TaskKey.USER_LookAndFollowCount, "user/visit-attention-msg.do", VisitAttentionMsgBean.class);
	}

	ImgUploadTool imgUploadTool;

	/**
	 * Must run before setListeners and refreshViews, because both use the fields assigned here.
	 * The header background defaults to the female image and switches to the male one only when a
	 * logged-in account reports male.
	 */
	private void findViews(View contentView) {
		imgUploadTool = new ImgUploadTool((BaseActivity) getActivity(), "v2UploadAvatarMe");
		layoutBaseInfo = contentView.findViewById(R.id.layoutBaseInfo);
		layoutBaseInfo.setBackgroundResource(R.drawable.bg_user_info_female);
		if (FenteTix.loginAccount != null) {
			if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
				layoutBaseInfo.setBackgroundResource(R.drawable.bg_user_info_female);
			} else {
				layoutBaseInfo.setBackgroundResource(R.drawable.bg_user_info_male);
			}
		}
		imgAvatar = (ImageView) contentView.findViewById(R.id.imgAvatar);

		txtNickname = (TextView) contentView.findViewById(R.id.txtNickname);
		txtAge = (TextView) contentView.findViewById(R.id.txtAge);
		imgGender = (ImageView) contentView.findViewById(R.id.imgGender);
		
		txtLookMeCount = (TextView) contentView.findViewById(R.id.txtLookMeCount);
		txtAttentionMeCount = (TextView) contentView.findViewById(R.id.txtAttentionMeCount);
		
		txtId = (TextView) contentView.findViewById(R.id.txtId);

		btnInfo = contentView.findViewById(R.id.btnInfo);
		btnGallary = contentView.findViewById(R.id.btnGallary);
		btnYuanDian = contentView.findViewById(R.id.btnYuanDian);
		btnPrivilege = contentView.findViewById(R.id.btnPrivilege);

		txtMeInfoComplate = (TextView) contentView.findViewById(R.id.txtMeInfoComplate);
		txtPhotoCount = (TextView) contentView.findViewById(R.id.txtPhotoCount);
		txtYdCount = (TextView) contentView.findViewById(R.id.txtYdCount);
		imgVipVerfity = (ImageView) contentView.findViewById(R.id.imgVipVerfity);
		imgGoldVerfity = (ImageView) contentView.findViewById(R.id.imgGoldVerfity);
		
		layoutLookMeItem = contentView.findViewById(R.id.layoutLookMeItem);
		layoutOrigamiItem = contentView.findViewById(R.id.layoutOrigamiLayout);
		layoutAttentionMeItem = contentView.findViewById(R.id.layoutAttentionMeItem);
		layoutNsItem = contentView.findViewById(R.id.layoutNsItem);
		layoutVerifyMobile = contentView.findViewById(R.id.layoutVerifyMobile);
		layoutMateItem = contentView.findViewById(R.id.layoutMateItem);
		layoutSettingsItem = contentView.findViewById(R.id.layoutSettingsItem);
		layoutFeedback = contentView.findViewById(R.id.layoutFeedback);
		layoutVerifyMobileGuide = contentView.findViewById(R.id.layoutVerifyMobileGuide);
		txtIsVerifyMobile = (TextView) contentView.findViewById(R.id.txtIsVerifyMobile);
		
		layoutGameItem = contentView.findViewById(R.id.layoutGameItem);
		txtGameMeCount = (TextView) contentView.findViewById(R.id.txtGameMeCount);
		
		// The Ns item needs a logged-in account, a gender other than 1 and the system property
		// isNs(). Otherwise it is removed from the layout with GONE.
		if (FenteTix.loginAccount != null && FenteTix.loginAccount.getGender() != 1
				&& FenteTix.getSystemProperty().isNs()) {
			layoutNsItem.setVisibility(View.VISIBLE);
		} else {
			layoutNsItem.setVisibility(View.GONE);
		}

		// Fills the id and the placeholder avatar from the login account so the header is not
		// blank before the profile arrives. refreshViews later overwrites the id.
		if (FenteTix.loginAccount != null) {
			if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
				imgAvatar.setImageResource(R.drawable.ic_male_1);
			}
			txtId.setText(getString(R.string.txt_id_unit, FenteTix.loginAccount.getUserId()));
			boolean isReplayUser = FenteTix.loginAccount.isReplyMember();
			// The key is per user id and defaults to true, so the guide condition is checked until
			// this user dismisses it.
			if (SPTool.getBoolean("key_me_guide_show_" + FenteTix.loginAccount.getUserId(), true)) {
				boolean isMale = StringTool.isMale(FenteTix.loginAccount.getGender());
				// 是否为回复用户,或者 VIP用户,或者拥有金币
				if (isMale && (isReplayUser || FenteTix.loginAccount.isVipMember() || FenteTix.loginAccount.getGoldAmount() > 0)) {
					isLayoutGuideShow = true;
				}
			}
		}
	}

	// 跳转到origami入口
	private void goOrigamiPage() {
		Intent intent = new Intent(getBaseActivity(), OrigamiEnterActivity.class);
		getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	/**
	 * Called from onCreateView before any profile exists, and from onTaskResult, possibly before
	 * views exist. The txtNickname check covers a result that arrives before inflation.
	 */
	private void refreshViews() {
		if (mUserInfo == null || mUserInfo.getData() == null || txtNickname == null) {
			return;
		}
		// An empty or default avatar URL skips loading, so the placeholder set in findViews stays.
		// The male option set swaps only the default image the loader uses.
		if (!TextUtils.isEmpty(mUserInfo.getData().getAvatar()) 
				&& !UrlTool.isDefaultAvatar(mUserInfo.getData().getAvatar())) {
			DisplayImageOptions options = getBaseActivity().getImageOptions(
					ImageOptionsStyle.ROUND_AVATAR_FEMALE);
			if (FenteTix.loginAccount != null) {
				if (FenteTix.loginAccount.getGender() == AccountLoginBean.Data.GENDER_MALE) {
					// 男用户默认头像不一样
					options = getBaseActivity().getImageOptions(ImageOptionsStyle.ROUND_AVATAR_MALE);
				}
			}
			getBaseActivity().getImageLolder().displayImage(
					UrlTool.transformUrl(mUserInfo.getData().getAvatar(), FenteTix.avatarNormalType), imgAvatar,
					options);
		}
		txtNickname.setText(mUserInfo.getData().getNickname());

		txtAge.setText(getString(R.string.txt_age_unit, String.valueOf(mUserInfo.getData().getAge())));
		txtAge.setVisibility(View.VISIBLE);

		imgGender
				.setImageResource(StringTool.isMale(mUserInfo.getData().getGender()) ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
		imgGender.setVisibility(View.VISIBLE);

		txtId.setText(getString(R.string.txt_id_unit, mUserInfo.getData().getUserId()));
		txtId.setVisibility(View.VISIBLE);

		// A missing percentage is shown as "100%"; "80" becomes "80%".
		if (TextUtils.isEmpty(mUserInfo.getData().getProfilePercent())) {
			txtMeInfoComplate.setText("100%");
		} else {
			txtMeInfoComplate.setText(mUserInfo.getData().getProfilePercent() + "%");
		}

		txtPhotoCount.setText(getString(R.string.txt_photoCount_simple_unit, mUserInfo.getData()
				.getPhotoCount()));
		
		// 我的上传照片数 
		photoCount = mUserInfo.getData().getPhotoCount();
		
		try {
			// With 0 photos the camera hint is shown; with 3 it becomes INVISIBLE, which keeps its
			// layout space.
			if (photoCount < 1) {
				contentView.findViewById(R.id.imgCamera).setVisibility(View.VISIBLE);
			} else {
				contentView.findViewById(R.id.imgCamera).setVisibility(View.INVISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Counts of zero or less show "0"; for example -1 shows "0" and 5 shows "5".
		txtYdCount.setText(String.valueOf(mUserInfo.getData().getMyInterestCount() > 0 ? mUserInfo
				.getData().getMyInterestCount() : 0));
		// Only the value 1 counts as on for the VIP and reply flags. Any other value shows the
		// "no" icon.
		imgVipVerfity.setImageResource(mUserInfo.getData().getIsVipUser() == 1 ? R.drawable.ic_verify_vip
				: R.drawable.ic_verify_vip_no);

		imgGoldVerfity.setImageResource(mUserInfo.getData().getIsReplyUser() == 1 ? R.drawable.ic_verify_gold
				: R.drawable.ic_verify_gold_no);
		
		// Only 1 and 0 change the text. Any other value leaves the previous text in place.
		if (mUserInfo.getData().getVerifiedMobile() == 1) {
			txtIsVerifyMobile.setText(R.string.txt_have_verify_mobile);
		} else if (mUserInfo.getData().getVerifiedMobile() == 0) {
			txtIsVerifyMobile.setText(R.string.txt_not_verify_mobile);
		}
		
		// 显示手机认证引导(首次登录当天不显示)
		if (SPTool.getBoolean(SPTool.getUserIdAppKey("key_me_verify_mobile_guide"), true)) {
			// The guide needs three things: it has not been dismissed, today differs from the
			// stored first-login date, and the mobile is unverified (0). If no first-login date is
			// stored, the lookup gives null, equals is false, and the guide can show.
			if (!CommonTool.getCurrentDate().equals(
					SPTool.getString(SPTool.getUserIdAppKey("key_first_login_date"), null))
					&& mUserInfo.getData().getVerifiedMobile() == 0) {
				layoutVerifyMobileGuide.setVisibility(View.VISIBLE);
			}
		} else if (isLayoutGuideShow) {
		}
		
		// The game item appears only when the flag is 1 and a URL exists. Its hot badge follows a
		// preference that the first game click sets to false.
		if (mUserInfo.getData().getShowGame() == 1
				&& !TextUtils.isEmpty(mUserInfo.getData().getGameUrl())) {
			layoutGameItem.setVisibility(View.VISIBLE);
			txtGameMeCount.setVisibility(SPTool.getBoolean("game_ad_hot_showable", true) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Relies on findViews having assigned every field. The two item_me ids are looked up directly
	 * from contentView.
	 */
	private void setListeners() {
		imgAvatar.setOnClickListener(MeFragmentNew.this);
		btnInfo.setOnClickListener(this);
		btnGallary.setOnClickListener(this);
		btnYuanDian.setOnClickListener(this);
		btnPrivilege.setOnClickListener(this);
		layoutLookMeItem.setOnClickListener(this);
		layoutOrigamiItem.setOnClickListener(this);
		layoutAttentionMeItem.setOnClickListener(this);
		layoutNsItem.setOnClickListener(this);
		layoutVerifyMobile.setOnClickListener(this);
		layoutMateItem.setOnClickListener(this);
		layoutSettingsItem.setOnClickListener(this);
		layoutFeedback.setOnClickListener(this);
		layoutVerifyMobileGuide.setOnClickListener(this);
		layoutGameItem.setOnClickListener(this);
		contentView.findViewById(R.id.item_me_chpwd).setOnClickListener(this);
		contentView.findViewById(R.id.item_me_logout).setOnClickListener(this);
	}

	/**
	 * Codes 1 (gallery below 4.4), 2 (camera) and 4 (gallery on 4.4 and above) come from the
	 * avatar chooser in onClick. Code 3 comes back from AvatarUploadActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 1: 相册(4.4以下), 2: 拍照, 4: 相册(4.4及以上)
		if (1 == requestCode || 2 == requestCode || 4 == requestCode) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				// Clears the memory cache so the avatar redraws from the new image instead of a
				// cached bitmap.
				getBaseActivity().getImageLolder().clearMemoryCache();
				Uri mPictureUri = null;
				if (1 == requestCode && intent != null) {
					mPictureUri = intent.getData();
				} else if (2 == requestCode) {
					// The camera returns no data here, so the picture is read from the same
					// temporary file onClick passed as EXTRA_OUTPUT.
					mPictureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
							"temp_fentetix_avatar.jpeg"));
				}
				
				String path = null;
				// Code 4 returns a document URI, which needs its own resolver. Codes 1 and 2 share
				// the generic URI-to-path lookup.
				if (4 == requestCode) {
					path = UrlTool.getDocumentPicPath(getActivity(), intent.getData());
				} else {
					path = UrlTool.getIntentDataFilePath(getActivity(), mPictureUri);
				}
				// An empty path means the image could not be resolved to a file, and a toast is
				// shown instead of the upload screen.
				if (!TextUtils.isEmpty(path)) {
					Intent intent2 = new Intent(getActivity(), AvatarUploadActivity.class);
					intent2.putExtra("path", path);
					intent2.putExtra("isAvatar", true);
					intent2.putExtra("from", "v2UploadAvatarMe");
					// The "from" tag matches the one given to imgUploadTool. Request code 3 brings
					// control back here, and on RESULT_OK the profile is reloaded.
					startActivityForResult(intent2, 3);
				} else {
					getBaseActivity().showToast("文件或存储卡不存在");
				}

			}
		} else if (3 == requestCode) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				findData();
			}
		}
	}

	/**
	 * Several cases pair an item_me id with a layout id so both open the same screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_me_about:
			getBaseActivity().gotoActivity(getActivity(), AboutActivity.class,
					ActivityAnim.ENTER_LEFT);
			break;
		case R.id.item_me_mate:
		case R.id.layoutMateItem:
			intent = new Intent(getActivity(), UserProfileActivity.class);
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.item_me_settings:
		case R.id.layoutSettingsItem:
			getBaseActivity().gotoActivity(getActivity(), SetttingsActivity.class,
					ActivityAnim.ENTER_LEFT);
			break;
		case R.id.imgAvatar:
			// 获取系统照片标识
			if (FenteTix.getSystemProperty().isSystemCorpImage()) {
				// 若系统有裁剪，则跳转到dialog界面
				Intent intent2 = new Intent(getActivity(), DialogActivity.class);
				intent2.putExtra("extra_dialog_type", 1);
				intent2.putExtra("from", "v2UploadAvatarMe");
				intent2.putExtra("isAvatar", true);
				startActivity(intent2);
			}else {
				// 否则弹出拍照/相册选择框
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
				builder.setTitle(R.string.txt_choice_mode);
				builder.setTitleIcon(0);
				builder.setItems(getResources().getStringArray(R.array.take_photo), -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									// Deleting the old temporary file first means a success result
									// reads the new capture, not a stale one.
									File file = new File(Environment.getExternalStorageDirectory(),
											"temp_fentetix_avatar.jpeg");
									if (file.exists()) {
										file.delete();
									}
									Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
									intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
									intent.putExtra("orientation", 1);
									startActivityForResult(intent, 2);
									break;
								case 1:
									 // The request code records the platform level so that
									 // onActivityResult picks the matching path resolver.
									 Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
									 intent2.setType("image/*");
									 intent2.addCategory(Intent.CATEGORY_OPENABLE);
									 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
										startActivityForResult(
												Intent.createChooser(intent2, "请选择照片进行上传"),
												1);
									} else {
										// 4.4以上使用这个
										startActivityForResult(
												Intent.createChooser(intent2, "请选择照片进行上传"),
												4);
									}

								default:
									break;
								}
							}
						});
				builder.create().show();
				MobclickAgent.onEvent(getActivity(), "v2UploadAvatarMeIn");
			}
			
			break;
		case R.id.btnInfo:
			intent = new Intent(getActivity(), UserProfileEditActivity.class);
			intent.putExtra("from", "v2UploadAvatarInfo");
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			
			// The event is recorded only while the user has no photos. That includes before the
			// profile loads, when photoCount is still 0.
			if (photoCount < 1) {
				MobclickAgent.onEvent(getActivity(), "v2UploadAvatarInfoIn");
			}
			break;
		case R.id.btnGallary:
			// Without a loaded profile and a login account the click does nothing.
			if (mUserInfo != null && mUserInfo.getData() != null && FenteTix.loginAccount != null) {
				intent = new Intent(getActivity(), PhotoGallaryActivity.class);
				intent.putExtra("extra_is_male",
						StringTool.isMale(mUserInfo.getData().getGender()));
				intent.putExtra("extra_user_id", FenteTix.loginAccount.getUserId());
				intent.putExtra("from", "v2UploadAvatarGallery");
				getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
				
				if (photoCount < 1) {
					MobclickAgent.onEvent(getActivity(), "v2UploadAvatarGalleryIn");
				}
			}

			break;
		case R.id.btnPrivilege:
			getBaseActivity().gotoActivity(getActivity(), ServiceListActivity.class,
					ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "v2ShowOpenService");
			break;
		case R.id.layoutGameItem:
			// Opening the game stores false under the badge key, so later refreshViews calls keep
			// the hot badge hidden.
			if (!TextUtils.isEmpty(mUserInfo.getData().getGameUrl())) {
				intent = new Intent(getActivity(), Html5Activity.class);
				intent.putExtra("extra_data2", getString(R.string.txt_me_game));
				intent.putExtra("extra_data", mUserInfo.getData().getGameUrl());
				getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
				SPTool.put("game_ad_hot_showable", false);
				txtGameMeCount.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.item_me_lookme:
		case R.id.layoutLookMeItem:
			intent = new Intent(getActivity(), UserDataListActivity.class);
			intent.putExtra("EXTRA_DATA_TYPE", "type_look_me");
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			// Hides the badge locally once the list is opened. Only the next unread-count result
			// can show it again.
			if (mUserInfo != null) {
				txtLookMeCount.setVisibility(View.INVISIBLE);
			}
			MobclickAgent.onEvent(getActivity(), "v2ShowLookMe");
			break;
		case R.id.layoutNsItem:
			intent = new Intent(getActivity(), NsActivity.class);
			intent.putExtra("EXTRA_DATA_TYPE",
					"type_attention_me");
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "ns_me");
			break;

		case R.id.item_me_attention_me:
		case R.id.layoutAttentionMeItem:
			intent = new Intent(getActivity(), UserDataListActivity.class);
			intent.putExtra("EXTRA_DATA_TYPE",
					"type_attention_me");
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			if (mUserInfo != null) {
				txtAttentionMeCount.setVisibility(View.INVISIBLE);
			}
			MobclickAgent.onEvent(getActivity(), "v2ShowAttentionMe");
			break;
		case R.id.layoutOrigamiLayout:
			goOrigamiPage();
			break;
		case R.id.layoutFeedback:
			intent = new Intent(getActivity(), FbActivity.class);
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "v2FbMeIntoCount");
			break;
		case R.id.item_me_attention:
		case R.id.btnYuanDian:
			intent = new Intent(getActivity(), UserDataListActivity.class);
			intent.putExtra("EXTRA_DATA_TYPE",
					"type_attention");
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "v2ShowAttention");
			break;
		case R.id.item_me_chpwd:
			intent = new Intent(getActivity(), PasswordModifyActivity.class);
			intent.putExtra("extra_type",
					"type_modify");
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutVerifyMobile:
			intent = new Intent(getActivity(), VerifyMobileActivity.class);
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutVerifyMobileGuide:
			// The dismissal is saved under a per-user key, so refreshViews will not show the guide
			// again for this user.
			v.setVisibility(View.GONE);
			SPTool.put(SPTool.getUserIdAppKey("key_me_verify_mobile_guide"), false);
			break;
		case R.id.item_me_logout:
			// Asks for confirmation first. On confirm it clears the image cache, logs out, and
			// opens the entry screen with CLEAR_TOP while finishing the host activity.
			DialogTool.buildAlertDialog(
					getActivity(),
					R.drawable.ic_dialog_info,
					getString(R.string.alert_alert),
					getString(R.string.txt_logout_message),
					getString(R.string.btn_logtout),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getBaseActivity().getImageLolder().clearMemoryCache();
							AccountManager.getInatance().logout();
							Intent intent = new Intent(getActivity(), EnteryActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							getBaseActivity().gotoActivityAndFinish(intent);
						}
					}, getString(R.string.btn_cancel), null).show();
			break;
		case R.id.layoutGuide:
			// Clears this user's guide key and the in-memory flag together so the two stay
			// consistent.
			v.setVisibility(View.GONE);
			SPTool.put("key_me_guide_show_" + FenteTix.loginAccount.getUserId(), false);
			isLayoutGuideShow = false;
			break;
		default:
			break;
		}
	}

	/**
	 * The receiver is registered on the host activity here and unregistered in onDestroy, so both
	 * calls use that activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettingItemSize = getResources().getDisplayMetrics().widthPixels / 3
				- getResources().getDimensionPixelSize(R.dimen.me_setting_item_padding);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_user_profile_change");
		filter.addAction("action_service_change");
		getActivity().registerReceiver(mUserProfileChangeReceiver, filter);
	}

	/**
	 * Only sets the static flag; the reload itself happens in onResume. Both actions are treated
	 * alike.
	 */
	private BroadcastReceiver mUserProfileChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("action_user_profile_change".equals(intent.getAction())
						|| "action_service_change".equals(intent.getAction())) {
					isUserProfileChange = true;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without a parent and then wires views in order: find, listen, refresh, then
		// request counts.
		contentView = inflater.inflate(R.layout.me_fragment_new, null);
		findViews(contentView);
		setListeners();
		refreshViews();
		findUnReadCount();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so any
		// exception is caught and ignored.
		try {
			getActivity().unregisterReceiver(mUserProfileChangeReceiver);
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onRefreshTitleBar(BaseActivity activity) {
		super.onRefreshTitleBar(activity);
		if (activity != null) {
			activity.visibleTitleBar();
			activity.setTitleText(getResources().getStringArray(R.array.main_tabs_titles)[3]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The "new" badge shows when the stored version is newer than the running one. "0.0" is
		// the default when nothing is stored.
		if (UpgradeUtils.isVersionUpgrade(FenteTix.versionName,
				SPTool.getString("key_new_version", "0.0"))) {
			contentView.findViewById(R.id.txtNew).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.txtNew).setVisibility(View.INVISIBLE);
		}
		Print.d(TAG, "mUserInfo is null " + (mUserInfo == null));
		// Reloads on the first resume, after a broadcast, or when an upload has been flagged.
		// Otherwise the held profile is kept.
		if (mUserInfo == null || isUserProfileChange || isUploadAvatar) {
			findData();
		}

		MobclickAgent.onPageStart(TAG);

	}

	@Override
	public void onTaskResult(int taskId, BaseBean bean) {
		// Task id 20 is the one case that skips the base handler.
		if (20 != taskId) {
			super.onTaskResult(taskId, bean);
		}
		switch (taskId) {
		case TaskKey.USER_PROFILE:
			getBaseActivity().dismissProgressDialog();
			// On failure the profile, views and change flag are left as they were, so the next
			// onResume retries.
			if (bean.isStatusSuccess()) {
				mUserInfo = (UserProfileBean) bean;
				// Gold amount and member type are synced into the shared login account, and the
				// work city is mapped to a province code and saved. Exceptions here are swallowed
				// so refreshViews still runs.
				try {
					FenteTix.loginAccount.setGoldAmount(mUserInfo.getData().getGoldAmount());
					FenteTix.loginAccount.setMemberType(mUserInfo.getData().getServices());
					String city = mUserInfo.getData().getWorkCity();
					if (!TextUtils.isEmpty(city)) {
						String code = new CityDataSet().getProvinceCode(city);
						if (!TextUtils.isEmpty(code)) {
							SPTool.put("key_work_city_code", code);
							Print.d("MeFragmentNew", "work city="+code);
						}
					}
				} catch (Exception e) {
				}
				refreshViews();
				isUserProfileChange = false;
			}
			break;
		case TaskKey.USER_LookAndFollowCount:
			if (bean.isStatusSuccess()) {
				VisitAttentionMsgBean vambean = (VisitAttentionMsgBean) bean;
				if (vambean.getData() != null) {
					// A count above zero shows the badge with text formatted by getUnReadLookMe,
					// and zero hides it. If the data is missing, both badges keep their current
					// state.
					if (vambean.getData().getVisitCount() > 0) {
						txtLookMeCount.setVisibility(View.VISIBLE);
						txtLookMeCount.setText(StringTool.getUnReadLookMe(vambean.getData().getVisitCount()));
					} else {
						txtLookMeCount.setVisibility(View.INVISIBLE);
					}
					if (vambean.getData().getAttentionCount() > 0) {
						txtAttentionMeCount.setVisibility(View.VISIBLE);
						txtAttentionMeCount.setText(StringTool.getUnReadLookMe(vambean.getData().getAttentionCount()));
					} else {
						txtAttentionMeCount.setVisibility(View.INVISIBLE);
					}
				}
			}
			break;
		}
	}

}
