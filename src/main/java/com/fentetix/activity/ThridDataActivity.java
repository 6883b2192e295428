/*
 * Shows one other user's profile and the actions a viewer can take on it. On each resume where the
 * data is stale, findData asks for a profile either by user id or by a recommendation page index.
 * onTaskResult stores the reply in mUserProfileBean, then fills the views through refreshViews and
 * a handler message that updates the online status and follow button. Say-hi, write-letter and
 * follow/unfollow send async requests, and their results come back through onTaskResult. A follow
 * change flips the profile's followed flag and re-posts the handler message. On smart-bar devices
 * the same three actions become bottom action-bar tabs and the button row is hidden.
 */
package com.fentetix.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.smartbar.SmartBarUtils;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.LabelItem;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.ThirdDataTools;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.KJ_PersonalLabel;
import com.fentetix.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as its own click listener and as the Handler.Callback behind the handler built in
 * onCreate, so messages posted there end up in handleMessage.
 */
@SuppressLint("NewApi")
public class ThridDataActivity extends BaseTaskActivity implements View.OnClickListener,
		Handler.Callback {

	private static final String TAG = "ThridDataActivity";
	/**
	 * Gates the id and position log line written in onCreate.
	 */
	private static final boolean DEBUG = true;
	
	/**
	 * Intent extra with the recommendation page index used by the next-one request; -1 means none
	 * was given.
	 */
	public static final String EXTRA_RECOMMEND_POSITION = "extra_recommend_position";
	/**
	 * Intent extra that turns on "next" mode: findViews swaps the bottom buttons' roles and
	 * findData can use the page index.
	 */
	public static final String EXTRA_IS_NEXTENABLE = "extra_is_nextenable";

	/**
	 * Written on every pass of the showAvatarList loop, so only the last tile's decision survives;
	 * when true, tapping the fourth tile opens the full gallery instead of a single photo.
	 */
	private boolean isGogoGallaryEnable = false;
	/**
	 * False means the next onResume fetches the profile; findData sets it true and the
	 * service-change broadcast clears it.
	 */
	private boolean isInitData = false;
	/**
	 * Read from the "is_hide_buttons" extra; when true, findViews hides the button row and the
	 * stub view.
	 */
	private boolean isHideBtns;
	private UserProfileBean mUserProfileBean;
	private String mUserId;
	private ThirdDataTools mThirdDataTools = new ThirdDataTools();
	/**
	 * Parallel to mAvatarLayoutIds: index i gives the image id and the tile id for the i-th photo
	 * tile; the length of 4 also caps the tile count and divides the screen width.
	 */
	private int[] mAvatarIds = { R.id.avatar_1, R.id.avatar_2, R.id.avatar_3,
			R.id.avatar_4 };
	private int[] mAvatarLayoutIds = { R.id.avatar_layout_1,
			R.id.avatar_layout_2, R.id.avatar_layout_3, R.id.avatar_layout_4 };
	private int mAvatarListMargin;
	/**
	 * Tile side in pixels, computed lazily; 0 means it has not been computed yet.
	 */
	private int mAvatarListItemSize;
	private int mAvatarListMarginLeft;
	private int mAvatarListMarginRight;
	private int mAvatarListSpace;

	/**
	 * Built in onCreate with this activity as its callback; each sendEmptyMessage(0) leads to
	 * handleMessage.
	 */
	private Handler handler;

	private View layoutBaseInfo;
	private View layoutButtons;
	private View layoutAvatar;
	private LinearLayout layoutAvatarList, layoutDetailList;
	private View btnVipVerfity, btnGoldVerfity, btnPhoneVerfity, btnReply;
	private ImageView imgVipVerfity, imgGoldVerfity, imgPhoneVerfity,
			imgPullDown;
	private TextView btnSayHi, btnWriteLetter, btnAttention, btnNext;
	private TextView txtNickname, txtLightSign, txtHerOrHisGallery, txtCity,
			txtAge, txtHeight, txtAvatarCount;
	private TextView txtMarrage, txtEducation, txtId, txtReplyRate;
	private ImageView imgAvatar, imgReplyRate;
	private TextView mateTextView, tagTitleTextView;
	private View mContentView;
	private TextView onlineStatusTextView;
	private KJ_PersonalLabel label;
	private View tagView;

	// ===== smart bar start =====
	private boolean hasSmartBar = SmartBarUtils.hasSmartBar();
	/**
	 * These values serve both as the action-bar tab tags read in tabSelected and as the selectors
	 * in getSmartBarItem.
	 */
	private static final int SMART_BAR_SAYHI = 1;
	private static final int SMART_BAR_WRITE_LETTER = 2;
	private static final int SMART_BAR_ATT = 3;
	private TDTabListener tabListener;
	/**
	 * Hidden together with the button row when isHideBtns is set.
	 */
	private View stubView;

	// ===== smart bar end =====
	private int recommendPosition = -1;
	/**
	 * Copied from EXTRA_IS_NEXTENABLE and read only through isRecommendNextEnable.
	 */
	private boolean isNextEnable = false;

	/**
	 * This runs after every profile load and every follow change. It assumes mUserProfileBean and
	 * its data are already set, and FenteTix.loginAccount is not null.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		onlineStatusControll();
		setButtonDrawable(mUserProfileBean.getData().isAttentioned());
		// Returning false lets the Handler go on to its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

	/**
	 * The if chain matches by identity against the button fields, which point at swapped views in
	 * next mode. The switch then matches by view id, so one tap can pass through both.
	 */
	public void onClick(View v) {
		if (v == btnAttention) {
			attention();
		} else if (v == btnSayHi) {
			sayHi();
		} else if (v == btnWriteLetter) {
			writeLetter();
		} else if (v == btnNext) {
			// Starts a fresh instance for the following recommendation and finishes this one so
			// the back stack does not grow; for example, position 3 leads to a request with
			// pageIndex 4.
			Intent intent = new Intent(this, ThridDataActivity.class);
			intent.putExtra(EXTRA_RECOMMEND_POSITION, recommendPosition + 1);
			intent.putExtra(EXTRA_IS_NEXTENABLE, true);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(this, "td_next");
			finish();
		}
		switch (v.getId()) {
		case R.id.avatar_layout_1:
			showPhoto(0);
			break;
		case R.id.avatar_layout_2:
			showPhoto(1);
			break;
		case R.id.avatar_layout_3:
			showPhoto(2);
			break;
		case R.id.avatar_layout_4:
			// isGogoGallaryEnable is only true when more than four photos exist, so this tile then
			// opens the gallery.
			if (isGogoGallaryEnable) {
				showGallary();
			} else {
				showPhoto(3);
			}
			break;
		// btnReply only gets this listener when the viewer is not a VIP member or no one is logged
		// in (see setListeners).
		case R.id.btnReply:
			Intent intent = new Intent(this, ServicePriceActivity.class);
			// UMengFunnel is a static field, so it is set before launching for
			// ServicePriceActivity to read.
			ServicePriceActivity.UMengFunnel = "fTSmsRate2Vip";
			intent.putExtra("extra_service_type", 2);
			intent.putExtra("extra_service_from", 3);
			intent.putExtra("extra_is_vip",
					mUserProfileBean.getData().getIsVipUser() == 1);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(this, "v2ClickReplyRate");
			break;
		case R.id.btnVipVerfity:
			// 跳转vip购买页面
			Intent intent1 = new Intent(this, ServicePriceActivity.class);
			ServicePriceActivity.UMengFunnel = "fTIcon2Vip";
			intent1.putExtra("extra_service_type", 2);
			intent1.putExtra("extra_service_from", 1);
			intent1.putExtra("extra_is_vip",
					mUserProfileBean.getData().getIsVipUser() == 1);
			gotoActivity(intent1, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(this, "v2ClickVipIcon");
			break;
		case R.id.btnGoldVerfity:
			Intent intent2 = new Intent(this, ServicePriceActivity.class);
			ServicePriceActivity.UMengFunnel = "fTIcon2Diamond";
			intent2.putExtra("extra_service_type", 1);
			intent2.putExtra("extra_service_from", 4);
			intent2.putExtra("extra_is_gold",
					mUserProfileBean.getData().getIsReplyUser() == 1);
			gotoActivity(intent2, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(this, "v2ClickReplyIcon");
			break;
		case R.id.btnPhoneVerfity:
			// Same guard as sayHi and writeLetter: without a loaded profile and user id the tap is
			// ignored.
			if (mUserProfileBean == null || mUserProfileBean.getData() == null
					|| TextUtils.isEmpty(mUserProfileBean.getData().getUserId())) {
				return;
			} else {
				Intent intent3 = new Intent(this, VerifyMobileActivity.class);
				intent3.putExtra("EXTRA_OBJ_IS_VERIFY",
						mUserProfileBean.getData().getVerifiedMobile() == 1);
				intent3.putExtra(
						"EXTRA_OBJ_GENDER",
						StringTool.isMale(mUserProfileBean.getData()
								.getGender()) ? AccountLoginBean.Data.GENDER_MALE
								: AccountLoginBean.Data.GENDER_FEMALE);
				gotoActivity(intent3, ActivityAnim.ENTER_LEFT);
			}
			break;
		case R.id.onlinestatus:
			// Dereferences FenteTix.loginAccount directly. VIP viewers go to settings; others get
			// the VIP prompt with source 0.
			if (FenteTix.loginAccount.isVipMember()) {
				goVipSettingPage();
			} else {
				showVipDialog(0, R.string.vip_dialog_title_txt,
						R.string.vip_dialog_txt, R.string.vip_dialog_cancle_txt);
			}
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this check fails, the method returns before setContentView, so no views, handler or
		// receiver are set up.
		if (!isAccountLogin()) {
			return;
		}

		if (hasSmartBar) {
			// Android requires window features to be requested before setContentView, so this must
			// stay ahead of the layout call.
			requestWindowFeature(Window.FEATURE_ACTION_BAR);
		}

		handler = new Handler(this);
		// The image loader's memory cache is cleared here and again in onDestroy.
		getImageLolder().clearMemoryCache();
		setContentView(R.layout.third_data_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		mContentView = findViewById(R.id.layoutContent);
		// Hidden until the first profile result arrives; onTaskResult makes it visible whether the
		// request succeeds or fails.
		mContentView.setVisibility(View.INVISIBLE);
		mUserId = getIntent().getStringExtra("extra_user_id");
		isHideBtns = getIntent().getBooleanExtra("is_hide_buttons", false);
		recommendPosition = getIntent().getIntExtra(
				EXTRA_RECOMMEND_POSITION, -1);
		isNextEnable = getIntent().getBooleanExtra(EXTRA_IS_NEXTENABLE, false);

		if (DEBUG) {
			Print.d(TAG, "mUserId=" + mUserId + ", recommendPosition="
					+ recommendPosition);
		}

		// These pixel sizes feed getAvatarListItemSize and getAvatarView, which run later from
		// refreshViews.
		mAvatarListMargin = getResources().getDimensionPixelSize(
				R.dimen.td_avatar_list_margin);
		mAvatarListMarginLeft = getResources().getDimensionPixelSize(
				R.dimen.td_avatar_list_margin_left);
		mAvatarListMarginRight = getResources().getDimensionPixelSize(
				R.dimen.td_avatar_list_margin_right);
		mAvatarListSpace = getResources().getDimensionPixelSize(
				R.dimen.td_avatar_list_space);

		// findViews must run before setListeners: in next mode it reassigns btnSayHi, btnAttention
		// and creates btnNext, which setListeners then wires up.
		findViews();
		setListeners();
		isInitData = false;

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_service_change");
		// Unregistered in onDestroy; the try there absorbs the IllegalArgumentException thrown
		// when onCreate returned early and this line never ran.
		registerReceiver(mUIBroadcastReceiver, filter);

		MobclickAgent.onEvent(this, "v2ShowThirdData");

		// In smart-bar mode the on-screen button row is dropped and the three actions become tabs
		// whose tags route taps through tabSelected.
		if (hasSmartBar) {
			layoutButtons.setVisibility(View.GONE);
			tabListener = new TDTabListener();
			ActionBar mActionBar = getActionBar();
			mActionBar.addTab(mActionBar
					.newTab()
					.setCustomView(getSmartBarItem(SMART_BAR_SAYHI))
					.setTag(SMART_BAR_SAYHI)
					.setTabListener(tabListener));
			mActionBar.addTab(mActionBar
					.newTab()
					.setCustomView(getSmartBarItem(SMART_BAR_WRITE_LETTER))
					.setTag(SMART_BAR_WRITE_LETTER)
					.setTabListener(tabListener));
			mActionBar.addTab(mActionBar
					.newTab()
					.setCustomView(getSmartBarItem(SMART_BAR_ATT))
					.setTag(SMART_BAR_ATT)
					.setTabListener(tabListener));
			// Tab navigation is turned on, the tabs are moved to the bottom bar, and display
			// options 0 clears the bar's title and home parts.
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			SmartBarUtils.setActionBarTabsShowAtBottom(mActionBar, true);
			SmartBarUtils.setActionBarViewCollapsable(mActionBar, true);
			mActionBar.setDisplayOptions(0);
		}
	}

	/**
	 * Only marks the data stale; the reload happens on the next onResume, not at once.
	 */
	private BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& "action_service_change".equals(intent
							.getAction())) {
				isInitData = false;
			}
		}
	};

	protected void onResume() {
		super.onResume();
		// The first resume after onCreate always fetches because isInitData starts false; later
		// resumes fetch only after the broadcast cleared it.
		if (!isInitData) {
			findData();
		}
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws when the receiver was never registered, which happens when
		// onCreate returned early.
		try {
			unregisterReceiver(mUIBroadcastReceiver);
		} catch (Exception e) {
		}
		getImageLolder().clearMemoryCache();
	}

	/**
	 * 计算头像列表项大小
	 * 
	 * @return
	 */
	private int getAvatarListItemSize() {
		// Splits the screen width, minus three gaps and both side margins, among four tiles.
		// Example: width 720, space 10, left and right 20: (720 − 30 − 40) / 4 = 162, with integer
		// division dropping any remainder.
		int size = (getResources().getDisplayMetrics().widthPixels
				- (mAvatarIds.length - 1) * mAvatarListSpace
				- mAvatarListMarginLeft - mAvatarListMarginRight)
				/ mAvatarIds.length;
		return size;
	}

	/**
	 * 生成头像列表项视图
	 * 
	 * @param index
	 * @return
	 */
	private ViewGroup getAvatarView(int index) {
		// Computed once per activity, on the first tile built.
		if (mAvatarListItemSize == 0) {
			mAvatarListItemSize = getAvatarListItemSize();
		}

		// Inflated without a parent, so the XML root's layout params are ignored and replaced
		// below.
		ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.third_data_avatar_item, null);
		// Tile and image get per-index ids so onClick can tell tiles apart and showAvatarList can
		// find the image with mAvatarIds[i]; index must be 0 to 3.
		layout.setId(mAvatarLayoutIds[index]);
		ImageView imgAvatar = (ImageView) layout.findViewById(R.id.imgAvatar);
		imgAvatar.setId(mAvatarIds[index]);
		TextView txtPhotoCount = (TextView) layout
				.findViewById(R.id.txtPhotoCount);
		txtPhotoCount.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mAvatarListItemSize,
				mAvatarListItemSize);
		// Only the first tile takes the left margin; the others are spaced by mAvatarListSpace,
		// and the right margin is covered by the width formula.
		if (index == 0) {
			lp.leftMargin = mAvatarListMarginLeft;
		} else {
			lp.leftMargin = mAvatarListSpace;
		}
		layout.setLayoutParams(lp);
		layout.setOnClickListener(this);
		return layout;
	}

	private void findData() {
		// Set before the request goes out so that another onResume while it is pending does not
		// fire a second one.
		isInitData = true;
		// With neither a user id nor a page index there is nothing to load, so the activity asks
		// to finish.
		if (TextUtils.isEmpty(mUserId) && recommendPosition == -1) {
			finish();
		}
		showProgressDialog();
		// A user id wins over the page index. The next-one request is sent only in next mode, with
		// recommendPosition as pageIndex.
		if (!TextUtils.isEmpty(mUserId)) {
			requestAsync(TaskKey.USER_PROFILE_NEW, "/user/new-profile.do", UserProfileBean.class,
					new String[] { "userId", mUserId, "isSplit", "0" });
		} else if (isRecommendNextEnable()) {
			requestAsync(TaskKey.USER_PROFILE_NEXTONE, "/user/profile-nextone.do",
					UserProfileBean.class,
					new String[] { "pageIndex",
							String.valueOf(recommendPosition) });
		}
	}

	/**
	 * 查找视图
	 */
	private void findViews() {
		mateTextView = (TextView) findViewById(R.id.mate_txt);
		tagTitleTextView = (TextView) findViewById(R.id.tag_title);
		stubView = findViewById(R.id.stubview);
		layoutBaseInfo = findViewById(R.id.layoutBaseInfo);
		layoutButtons = findViewById(R.id.layoutButtons);
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		imgVipVerfity = (ImageView) findViewById(R.id.imgVipVerfity);

		imgGoldVerfity = (ImageView) findViewById(R.id.imgGoldVerfity);
		imgPhoneVerfity = (ImageView) findViewById(R.id.imgPhoneVerfity);
		txtReplyRate = (TextView) findViewById(R.id.txtReplyRate);
		imgReplyRate = (ImageView) findViewById(R.id.imgReplyRate);
		btnReply = findViewById(R.id.btnReply);
		btnVipVerfity = findViewById(R.id.btnVipVerfity);
		btnGoldVerfity = findViewById(R.id.btnGoldVerfity);
		btnPhoneVerfity = findViewById(R.id.btnPhoneVerfity);
		txtLightSign = (TextView) findViewById(R.id.txtLightSign);
		txtHerOrHisGallery = (TextView) findViewById(R.id.txtHerOrHisGallery);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtAge = (TextView) findViewById(R.id.txtAge);
		txtHeight = (TextView) findViewById(R.id.txtHeight);
		txtMarrage = (TextView) findViewById(R.id.txtMarrage);
		txtEducation = (TextView) findViewById(R.id.txtEducation);
		txtAvatarCount = (TextView) findViewById(R.id.txtAvatarCount);
		txtId = (TextView) findViewById(R.id.txtId);
		btnAttention = (TextView) findViewById(R.id.btnAttention);
		btnSayHi = (TextView) findViewById(R.id.btnSayHi);
		btnWriteLetter = (TextView) findViewById(R.id.btnWriteLetter);
		layoutAvatar = findViewById(R.id.layoutAvatar);
		layoutAvatarList = (LinearLayout) findViewById(R.id.layoutAvatarList);
		layoutDetailList = (LinearLayout) findViewById(R.id.layoutDetailList);
		imgPullDown = (ImageView) findViewById(R.id.imgPullDown);
		onlineStatusTextView = (TextView) findViewById(R.id.onlinestatus);

		tagView = findViewById(R.id.layoutTag);
		label = (KJ_PersonalLabel) findViewById(R.id.tag);
		label.setItemClickable(false);
		label.setTextSizeSP(12);
		label.setPadding(8, 8, 8, 8);
		// In next mode the say-hi view becomes Next, the write-letter view becomes the follow
		// button, and the follow view becomes say-hi. btnWriteLetter and btnAttention then
		// reference the same view; onClick tests btnAttention first, so a tap there follows.
		if (isRecommendNextEnable()) {
			btnNext = (TextView) findViewById(R.id.btnSayHi);
			btnNext.setText("下一个");
			btnNext.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.td_next), null, null);
			btnAttention = (TextView) findViewById(R.id.btnWriteLetter);
			btnSayHi = (TextView) findViewById(R.id.btnAttention);
			btnSayHi.setText(R.string.btn_sayHi);
			btnSayHi.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.ic_third_data_say_hi), null, null);
		}
		if (isHideBtns) {
			layoutButtons.setVisibility(View.GONE);
			stubView.setVisibility(View.GONE);
		}

		// The user-id line is shown only when the "debug_tag" preference is true.
		txtId.setVisibility(SPTool.getBoolean("debug_tag", false) ? View.VISIBLE
				: View.GONE);
	}

	private void setListeners() {
		btnSayHi.setOnClickListener(this);
		btnWriteLetter.setOnClickListener(this);
		btnAttention.setOnClickListener(this);
		btnVipVerfity.setOnClickListener(this);
		btnGoldVerfity.setOnClickListener(this);
		btnPhoneVerfity.setOnClickListener(this);
		// Non-VIP viewers and logged-out sessions may tap the reply-rate area to reach the VIP
		// purchase page.
		if (FenteTix.loginAccount == null || !FenteTix.loginAccount.isVipMember()) {
			btnReply.setOnClickListener(this);
		}
		onlineStatusTextView.setOnClickListener(this);
		// btnNext exists only in next mode.
		if (btnNext != null) {
			btnNext.setOnClickListener(this);
		}
	}

	private void refreshViews() {
		// Without profile data the views keep their previous contents.
		if (mUserProfileBean == null || mUserProfileBean.getData() == null) {
			return;
		}

		String avatarUrl = null;
		// avatarUrl stays null for an empty or default avatar, so only the gendered placeholder is
		// shown.
		if (!TextUtils.isEmpty(mUserProfileBean.getData().getAvatar())
				&& !UrlTool.isDefaultAvatar(mUserProfileBean.getData()
						.getAvatar())) {
			avatarUrl = UrlTool.transformUrl(mUserProfileBean.getData()
					.getAvatar(), FenteTix.avatarNormalType);
		}
		// Gender is matched with contains against the localized male string. The placeholder is
		// set first so it stays visible while the image loads or if it fails.
		if (mUserProfileBean.getData().getGender()
				.contains(getString(R.string.txt_male))) {
			imgAvatar.setImageResource(R.drawable.ic_male_1);
			if (!TextUtils.isEmpty(avatarUrl)) {
				getImageLolder().displayImage(
						avatarUrl,
						imgAvatar,
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE));
			}
		} else {
			imgAvatar.setImageResource(R.drawable.ic_female_1);
			if (!TextUtils.isEmpty(avatarUrl)) {
				getImageLolder().displayImage(
						avatarUrl,
						imgAvatar,
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
			}
		}

		String nickname = StringTool.getNonNullString(mUserProfileBean
				.getData().getNickname());

		setTitleText(nickname);

		txtNickname.setText(nickname);

		String age = "";
		// Age 0 or less gives an empty string, but the view is still made visible.
		if (mUserProfileBean.getData().getAge() > 0) {
			age = getResources().getString(R.string.txt_age_unit,
					mUserProfileBean.getData().getAge());
		}
		txtAge.setText(age);
		txtAge.setVisibility(View.VISIBLE);

		String height = "";
		if (!TextUtils.isEmpty(mUserProfileBean.getData().getHeight())) {
			height = getResources().getString(R.string.txt_height_unit,
					mUserProfileBean.getData().getHeight());
		}
		txtHeight.setText(height + "");
		txtHeight.setVisibility(View.VISIBLE);

		txtCity.setText(""
				+ StringTool.getNonNullString(mUserProfileBean.getData()
						.getWorkCity()));
		txtCity.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(mUserProfileBean.getData().getMarriage())) {
			txtMarrage.setText(mUserProfileBean.getData().getMarriage());
			txtMarrage.setVisibility(View.VISIBLE);
		}
		txtMarrage.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(mUserProfileBean.getData().getEducation())) {
			txtEducation.setText(mUserProfileBean.getData().getEducation());
			txtEducation.setVisibility(View.VISIBLE);
		}
		txtEducation.setVisibility(View.GONE);

		txtId.setText(getResources().getString(R.string.txt_id_unit,
				mUserProfileBean.getData().getUserId()));

		// Default follow label with the gendered third-person word; setButtonDrawable later sets
		// the final text from the followed flag.
		btnAttention.setText(getString(R.string.btn_attention)
				+ StringTool.getThridPerson(mUserProfileBean.getData()
						.getGender()));

		if (StringTool.isMale(mUserProfileBean.getData().getGender())) {
			txtLightSign.setText(getResources().getString(
					R.string.txt_light_sign, getString(R.string.txt_he)));
			txtHerOrHisGallery.setText(getResources().getString(
					R.string.txt_her_or_his_Gallery, getString(R.string.txt_he)));
			tagTitleTextView.setText("他的标签");
		} else {
			txtLightSign.setText(getResources().getString(
					R.string.txt_light_sign, getString(R.string.txt_she)));
			txtHerOrHisGallery.setText(getResources().getString(
					R.string.txt_her_or_his_Gallery, getString(R.string.txt_she)));
			tagTitleTextView.setText("她的标签");
		}

		// Each badge compares a flag with 1 to choose between the filled and the empty icon.
		imgVipVerfity.setImageResource(mUserProfileBean.getData()
				.getIsVipUser() == 1 ? R.drawable.ic_verify_vip_l
				: R.drawable.ic_verify_vip_no_l);
		imgGoldVerfity.setImageResource(mUserProfileBean.getData()
				.getIsReplyUser() == 1 ? R.drawable.ic_verify_gold_l
				: R.drawable.ic_verify_gold_no_l);
		imgPhoneVerfity.setImageResource(mUserProfileBean.getData()
				.getVerifiedMobile() == 1 ? R.drawable.ic_verify_phone_l
				: R.drawable.ic_verify_phone_no_l);

		// Only VIP viewers see the numeric reply percentage; others see an image in its place.
		if (FenteTix.loginAccount != null
				&& FenteTix.loginAccount.isVipMember()) {
			txtReplyRate.setText(""
					+ mUserProfileBean.getData().getReplayPercent() + "%");
			txtReplyRate.setVisibility(View.VISIBLE);
			imgReplyRate.setVisibility(View.GONE);
		} else {
			txtReplyRate.setVisibility(View.GONE);
			imgReplyRate.setVisibility(View.VISIBLE);
		}

		List<String> list = mUserProfileBean.getData().getLables();
		// The cast holds because transfromLabel builds a LinkedList. If every string is empty, an
		// empty list is passed and the tag area stays visible.
		if (list != null && list.size() > 0) {
			label.initLabels((LinkedList<LabelItem>) transfromLabel(list));
		} else {
			tagView.setVisibility(View.GONE);
		}

		mateTextView.setText(mUserProfileBean.getData().getMate()
				.getMateContent());
		// The detail sections and photo tiles are rebuilt last, after the header fields.
		showDetailInfo();
		showAvatarList();
	}

	/**
	 * Drops empty strings and marks each kept label with status 1; for example ["a", "", "b"]
	 * gives two items.
	 */
	private List<LabelItem> transfromLabel(List<String> list) {
		if (list == null) {
			return null;
		}

		List<LabelItem> list2 = new LinkedList<LabelItem>();
		LabelItem item = null;
		Iterator<String> it = list.iterator();
		while (it.hasNext()) {
			item = new LabelItem();
			String str = it.next();
			if (!StringTool.isEmpty(str)) {
				item.setLabelName(str);
				item.setStatus(1);
				list2.add(item);
			}
		}

		return list2;
	}

	private void onlineStatusControll() {
		if (onlineStatusTextView.getVisibility() == View.GONE) {
			onlineStatusTextView.setVisibility(View.VISIBLE);
		}
		// Dereferences FenteTix.loginAccount. VIP viewers see the selected state with the
		// profile's login-time text; others see the VIP-rights prompt.
		if (FenteTix.loginAccount.isVipMember()) {
			onlineStatusTextView.setSelected(true);
			onlineStatusTextView.setText(mUserProfileBean.getData().getLoginTimeDesc());
		} else {
			onlineStatusTextView.setSelected(false);
			onlineStatusTextView.setText(R.string.vip_right);
		}
	}

	private void showAvatarList() {
		// Clearing first keeps repeated refreshes from stacking duplicate tiles.
		layoutAvatarList.removeAllViews();

		// With no photos, both the strip and its header are hidden and no tiles are built.
		if (mUserProfileBean.getData().getPhotoList() == null
				|| mUserProfileBean.getData().getPhotoList().size() == 0) {
			layoutAvatarList.setVisibility(View.GONE);
			layoutAvatar.setVisibility(View.GONE);
			return;
		}

		layoutAvatar.setVisibility(View.VISIBLE);
		layoutAvatarList.setVisibility(View.VISIBLE);
		// The count label uses getPhotoCount, which may differ from the size of the photo list
		// actually received.
		txtAvatarCount.setText(getString(R.string.txt_gallary_count_unit,
				String.valueOf(mUserProfileBean.getData().getPhotoCount())));
		// At most four tiles are shown. Example with 7 photos: tiles 0 to 3 are built, and on tile
		// 3, since 7 > 4, the count label and pull-down arrow appear and the gallery flag becomes
		// true. With 3 photos the last pass (i = 2) leaves it false.
		int size = mUserProfileBean.getData().getPhotoList().size();
		if (size >= mAvatarIds.length) {
			size = mAvatarIds.length;
		}
		String url;
		ViewGroup avatarLayout;
		ImageView imgAvatar;
		for (int i = 0; i < size; i++) {
			url = UrlTool.transformUrl(mUserProfileBean.getData()
					.getPhotoList().get(i).getPhoto(),
					FenteTix.avatarNormalType);
			avatarLayout = getAvatarView(i);
			imgAvatar = (ImageView) avatarLayout.findViewById(mAvatarIds[i]);
			if (mUserProfileBean.getData().getGender()
					.contains(getString(R.string.txt_male))) {
				imgAvatar.setImageResource(R.drawable.ic_male_1);
				getImageLolder().displayImage(
						url,
						imgAvatar,
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.RIGHT_AVATAR_MALE));
			} else {
				imgAvatar.setImageResource(R.drawable.ic_female_1);
				getImageLolder().displayImage(
						url,
						imgAvatar,
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.RIGHT_AVATAR_FEMALE));
			}
			if (i == mAvatarIds.length - 1
					&& mUserProfileBean.getData().getPhotoCount() > 4) {
				avatarLayout.findViewById(R.id.txtPhotoCount).setVisibility(
						View.VISIBLE);
				imgPullDown.setVisibility(View.VISIBLE);
				isGogoGallaryEnable = true;
			} else {
				isGogoGallaryEnable = false;
			}

			layoutAvatarList.addView(avatarLayout);
		}
	}

	/**
	 * Passes the whole photo list and the tapped index as the starting position.
	 */
	private void showPhoto(int index) {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("extra_avatar_set", mUserProfileBean.getData()
				.getPhotoList());
		intent.putExtra("extra_default_position", index);
		gotoActivity(intent, ActivityAnim.ENTER_UP);
	}

	/**
	 * 显示详情项
	 * 
	 * @param items
	 */
	private void showDetail(ArrayList<Item> items) {
		// Sections are skipped when null, untitled, or with neither content nor rows. When both
		// are present, the HTML content wins and the rows are ignored.
		layoutDetailList.removeAllViews();

		Item detailItem;
		LinearLayout detailLayout;
		TextView txtItemTitle;
		TextView txtItemContent;
		LinearLayout layoutItems;
		for (int i = 0; i < items.size(); i++) {
			detailItem = items.get(i);

			if (detailItem == null || TextUtils.isEmpty(detailItem.title)) {
				continue;
			}

			if (TextUtils.isEmpty(detailItem.content)
					&& detailItem.items.size() == 0) {
				continue;
			}

			detailLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.third_data_detail_item, null);

			txtItemTitle = (TextView) detailLayout
					.findViewById(R.id.txtItemTitle);
			txtItemContent = (TextView) detailLayout
					.findViewById(R.id.txtItemContent);
			layoutItems = (LinearLayout) detailLayout
					.findViewById(R.id.layoutItems);
			// Removes any compound drawables the item layout sets on the title.
			txtItemTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			txtItemTitle.setText(detailItem.title);

			if (!TextUtils.isEmpty(detailItem.content)) {
				txtItemContent.setText(Html.fromHtml(detailItem.content));
				txtItemContent.setVisibility(View.VISIBLE);
			} else if (detailItem.items.size() > 0) {
				int sizeAll = detailItem.items.size();
				for (int j = 0; j < sizeAll; j++) {
					LinearLayout layoutItem = (LinearLayout) LayoutInflater
							.from(this).inflate(
									R.layout.third_data_detail_item_item, null);
					TextView txtItemTitleInner = (TextView) layoutItem
							.findViewById(R.id.txtItemTitle);
					TextView txtItemContentInner = (TextView) layoutItem
							.findViewById(R.id.txtItemContent);
					View deviderInner = layoutItem
							.findViewById(R.id.devider);

					// The divider is hidden under the last row only; each row is a two-element
					// array of label and value.
					if (sizeAll - 1 == j) {
						deviderInner.setVisibility(View.GONE);
					} else {
						deviderInner.setVisibility(View.VISIBLE);
					}

					txtItemTitleInner.setText(detailItem.items.get(j)[0]);
					txtItemContentInner.setText(detailItem.items.get(j)[1]);
					LinearLayout.LayoutParams innerlp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutItems.addView(layoutItem, innerlp);
					layoutItems.setVisibility(View.VISIBLE);
				}
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// i counts positions in items, not shown sections, so if the first entry is skipped
			// the first visible section still gets the top margin.
			if (i != 0) {
				lp.topMargin = getResources().getDimensionPixelSize(
						R.dimen.td_detail_item_top);
			}

			layoutDetailList.addView(detailLayout, lp);
		}
	}

	/**
	 * @see ThirdDataTools
	 */
	private void showDetailInfo() {
		// Builds at most two sections: the introduction text, and a second one collecting a row
		// for each field whose verifyLables result is non-empty. The second section is added only
		// when it has at least one row.
		ArrayList<Item> items = new ArrayList<Item>();

		Item item = new Item();
		item.title = mThirdDataTools.getLabel(63);
		item.content = mUserProfileBean.getData().getIntroduce();
		if (!TextUtils.isEmpty(item.content)) {
			items.add(item);
		}

		item = new Item();
		item.title = mThirdDataTools.getLabel(64);
		if (!TextUtils.isEmpty(mThirdDataTools.verifyLables(
				55, mUserProfileBean
						.getData().getEducation()))) {
			item.items.add(new String[] {
					mThirdDataTools.getLabel(55),
					mUserProfileBean.getData().getEducation() });
		}
		if (!TextUtils.isEmpty(mThirdDataTools.verifyLables(
				57, mUserProfileBean
						.getData().getSalary()))) {
			item.items.add(new String[] {
					mThirdDataTools.getLabel(57),
					mUserProfileBean.getData().getSalary() });
		}
		if (!TextUtils.isEmpty(mThirdDataTools.verifyLables(
				58, mUserProfileBean
						.getData().getOccupation()))) {
			item.items.add(new String[] {
					mThirdDataTools.getLabel(58),
					mUserProfileBean.getData().getOccupation() });
		}
		// Graduate school and hometown come from an optional detail object and are checked only
		// when it exists.
		if (mUserProfileBean.getData().getDetail() != null) {
			if (!TextUtils.isEmpty(mThirdDataTools.verifyLables(
					59, mUserProfileBean.getData()
							.getDetail().getGraduateSchool()))) {
				item.items.add(new String[] {
						mThirdDataTools.getLabel(59),
						mUserProfileBean.getData().getDetail().getGraduateSchool() });
			}
			if (!TextUtils.isEmpty(mThirdDataTools.verifyLables(
					60, mUserProfileBean.getData()
							.getDetail().getHometown()))) {
				item.items.add(new String[] {
						mThirdDataTools.getLabel(60),
						mUserProfileBean.getData().getDetail().getHometown() });
			}
		}

		if (!TextUtils.isEmpty(mThirdDataTools.verifyLables(52,
				mUserProfileBean.getData().getMarriage()))) {
			item.items.add(new String[] {
					mThirdDataTools.getLabel(52), mUserProfileBean
							.getData().getMarriage() });
		}

		if (!TextUtils.isEmpty(mThirdDataTools.verifyLables(
				9, mUserProfileBean
						.getData().getBloodType()))) {
			item.items.add(new String[] {
					mThirdDataTools.getLabel(9),
					mUserProfileBean.getData().getBloodType() });
		}
		// Nation is checked only for emptiness and uses a literal label instead of
		// mThirdDataTools.
		if (!TextUtils.isEmpty(mUserProfileBean.getData().getNation())) {
			item.items.add(new String[] { "民族：",
									mUserProfileBean.getData().getNation() });
		}
		if (item.items.size() > 0) {
			items.add(item);
		}

		showDetail(items);
	}

	private void showVipDialog(final int from, int titleRsId,
			int messageRsId, int cancleRsId) {
		// Logged every time the dialog is shown. The confirm button goes to the pay page with the
		// given source; both buttons cancel the dialog.
		MobclickAgent.onEvent(this, "v2VipDialogShowCount");
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(titleRsId)
				.setMessage(messageRsId)
				.setNegativeButton(cancleRsId,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
				.setPositiveButton(R.string.vip_dialog_ok_txt,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								goPayVipPage(from);
								dialog.cancel();
							}
						});
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	private void goPayVipPage(int from) {
		MobclickAgent.onEvent(this, "v2VipClickCount");
		Intent intent = new Intent(this, ServicePriceActivity.class);
		// Service type 2 with the caller's source; every caller in this class passes 0.
		intent.putExtra("extra_service_type", 2);
		intent.putExtra("extra_service_from", from);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	private void goVipSettingPage() {
		gotoActivity(this, SetttingsActivity.class, ActivityAnim.ENTER_LEFT);
	}

	private void showGallary() {
		// Passes the photo list and a male flag to the gallery.
		Intent intent = new Intent(this, PhotoGallaryActivity.class);
		intent.putExtra("extra_avatar_set", mUserProfileBean.getData()
				.getPhotoList());
		intent.putExtra("extra_is_male",
				StringTool.isMale(mUserProfileBean.getData().getGender()));
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	/**
	 * 发信
	 */
	private void writeLetter() {
		// Needs a loaded profile with a user id; otherwise the tap does nothing.
		if (mUserProfileBean == null || mUserProfileBean.getData() == null
				|| TextUtils.isEmpty(mUserProfileBean.getData().getUserId())) {
			return;
		} else {
			Intent intent = new Intent(this, MailContentActivity.class);
			intent.putExtra("extra_obj_member_id",
					mUserProfileBean.getData().getUserId());
			intent.putExtra("extra_is_write_letter", true);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		}
	}

	/**
	 * 打招呼
	 */
	private void sayHi() {
		if (mUserProfileBean == null || mUserProfileBean.getData() == null
				|| TextUtils.isEmpty(mUserProfileBean.getData().getUserId())) {
			return;
		}

		// Compares the viewer's gender with the profile's gender string mapped by
		// StringTool.getGender; when they match, only a toast is shown and no request is sent.
		if (FenteTix.loginAccount.getGender() == StringTool
				.getGender(mUserProfileBean.getData().getGender())) {
			showToast(R.string.alert_same_gender);
		} else {
			showProgressDialog();
			requestAsync(TaskKey.SAY_HI_V12, "email/say-user-hi.do", BaseBean.class, new String[] {
					"objMemberId", mUserProfileBean.getData().getUserId() });
			MobclickAgent.onEvent(this, "v2ClickSayHi");
		}
	}

	/**
	 * 关注
	 */
	private void attention() {
		if (mUserProfileBean == null || mUserProfileBean.getData() == null
				|| TextUtils.isEmpty(mUserProfileBean.getData().getUserId())) {
			return;
		}

		// Same gender check as sayHi. A followed profile asks for confirmation before unfollowing;
		// otherwise the follow request goes out at once.
		if (FenteTix.loginAccount.getGender() == StringTool
				.getGender(mUserProfileBean.getData().getGender())) {
			showToast(R.string.alert_same_gender);
		} else if (mUserProfileBean.getData().isAttentioned()) {
			showAttentionDialog(StringTool.isMale(mUserProfileBean.getData()
					.getGender()));
		} else {
			followRequest();
		}
	}

	/**
	 * 取关
	 */
	private void unfollowRequest() {
		// Callers have already checked that the profile and user id exist.
		showProgressDialog();
		requestAsync(TaskKey.USER_ATTENTION_DELETE, "user/attention-delete.do", BaseBean.class,
				new String[] { "userId",
						mUserProfileBean.getData().getUserId() });
	}

	/**
	 * 加关注
	 */
	private void followRequest() {
		showProgressDialog();
		requestAsync(TaskKey.USER_ATTENTION_ADD, "user/attention-add.do", BaseBean.class,
				new String[] { "userId",
						mUserProfileBean.getData().getUserId() });
	}

	/**
	 * 设置关注按钮
	 * 
	 * @param followed
	 */
	private void setButtonDrawable(boolean followed) {
		// Both the icon and the text follow the flag; the unfollowed text is rebuilt with the
		// gendered third-person word.
		int colorId = followed ? R.drawable.ic_attentioned_td_selector
				: R.drawable.ic_attention_td_selector;
		String txtAtt = followed ? getResources().getString(
				R.string.btn_have_pay_attention)
				: getString(R.string.btn_attention)
						+ StringTool.getThridPerson(mUserProfileBean.getData()
								.getGender());

		btnAttention.setText(txtAtt);
		Drawable drawable = getResources().getDrawable(colorId);
		btnAttention.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
				null, null);
	}

	/**
	 * 显示是否删除关注对话框
	 * 
	 * @param isMale
	 */
	private void showAttentionDialog(boolean isMale) {
		// The unfollow request starts only from the confirm button; the message is chosen by the
		// profile's gender.
		int delResId = isMale ? R.string.alert_unfollow_male
				: R.string.alert_unfollow_female;
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(delResId);
		builder.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						unfollowRequest();
					}
				}).setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	private boolean isRecommendNextEnable() {
		return isNextEnable;
	}

	/**
	 * 当点击TabWidget中的某一个tab的时候回接到回调
	 * 
	 * @param tab
	 */
	private void tabSelected(ActionBar.Tab tab) {
		// The tag is the boxed SMART_BAR constant set in onCreate. Reselection also lands here, so
		// tapping the same tab again repeats the action.
		switch ((Integer) tab.getTag()) {
		case SMART_BAR_SAYHI:
			sayHi();
			break;
		case SMART_BAR_WRITE_LETTER:
			writeLetter();
			break;
		case SMART_BAR_ATT:
			attention();
			break;
		default:
			break;
		}
	}

	private class TDTabListener implements ActionBar.TabListener {

		/**
		 * Selected and reselected tabs both run the action, since a plain selection callback would
		 * not fire for a tab that is already selected.
		 */
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
			tabSelected(tab);
		}

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
			tabSelected(tab);
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		}
	}

	/**
	 * smart bar模式获取item cell样式，一般状态下的样式
	 * 
	 * @param position
	 * @return
	 */
	private View getSmartBarItem(int position) {
		// Builds the custom tab view; the follow tab uses a fixed "TA" suffix instead of the
		// gendered word.
		View view = getLayoutInflater().inflate(R.layout.tab_widget, null);
		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		TextView tv = (TextView) view.findViewById(R.id.title);
		switch (position) {
		case SMART_BAR_SAYHI:
			iv.setImageResource(R.drawable.ic_sayhi_td);
			tv.setText(R.string.btn_sayHi);
			break;
		case SMART_BAR_WRITE_LETTER:
			iv.setImageResource(R.drawable.ic_write_letter_td);
			tv.setText(R.string.btn_writeLetter);
			break;
		case SMART_BAR_ATT:
			iv.setImageResource(R.drawable.ic_attention_td);
			tv.setText(getString(R.string.btn_attention) + "TA");
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	protected boolean isWindowNoTitle() {
		// Asks for a window without a title only when there is no smart bar, because smart-bar
		// mode puts the tabs in the action bar.
		return !hasSmartBar;
	}

	public void onTaskResult(int taskCode, BaseBean result) {
		super.onTaskResult(taskCode, result);
		switch (taskCode) {
		case TaskKey.USER_PROFILE_NEW:
		case TaskKey.USER_PROFILE_NEXTONE:
			dismissProgressDialog();
			// The content is revealed on both outcomes, and a failed profile load finishes the
			// activity.
			mContentView.setVisibility(View.VISIBLE);
			if (result.isStatusSuccess()) {
				mUserProfileBean = (UserProfileBean) result;
				// sendEmptyMessage only queues the message, so handleMessage runs later on the
				// handler's thread rather than inside this call.
				handler.sendEmptyMessage(0);
				refreshViews();
			} else {
				finish();
			}
			break;
		case TaskKey.USER_ATTENTION_ADD:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				if (!TextUtils.isEmpty(result.getMsg())) {
					showToast(R.drawable.ic_toast_success, result.getMsg());
				}
				// The flag is flipped locally rather than reloading the profile, and the handler
				// message redraws the follow button from it.
				mUserProfileBean.getData().setAttentioned(true);
				handler.sendEmptyMessage(0);
				// Both broadcasts let other screens refresh the profile state and unread counts.
				sendBroadcast(new Intent("action_user_profile_change")); // 通知上一级页面刷新

				sendBroadcast(new Intent(
						"action_request_unread_count"));
				// Non-VIP viewers get the VIP prompt after a follow at most twice in total, with
				// the count kept in preferences: count 0 shows it and stores 1, count 1 shows it
				// and stores 2, and later follows skip it.
				if (!FenteTix.loginAccount.isVipMember()) {
					int count = SPTool.getInt(
							"key_attention_vip_show", 0);
					if (count < 2) {
						showVipDialog(0,
								R.string.vip_dialog_title_txt1,
								R.string.vip_dialog_txt2,
								R.string.vip_dialog_cancle_txt);
						count++;
						SPTool.put(
								"key_attention_vip_show",
								count);
					}
				}
			}
			break;
		case TaskKey.USER_ATTENTION_DELETE:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				if (!TextUtils.isEmpty(result.getMsg())) {
					showToast(R.drawable.ic_toast_success, result.getMsg());
				}
				mUserProfileBean.getData().setAttentioned(false);
				handler.sendEmptyMessage(0);
				sendBroadcast(new Intent("action_user_profile_change")); // 通知上一级页面刷新
				sendBroadcast(new Intent(
						"action_request_unread_count"));
			}
			break;
		case TaskKey.SAY_HI_V12:
			dismissProgressDialog();
			// A fixed success string is shown, and only when the reply also carries a non-empty
			// message.
			if (result.isStatusSuccess() && !TextUtils.isEmpty(result.getMsg())) {
				showToast(R.drawable.ic_toast_success, R.string.txt_sayhi_success);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 具体的数据显示项
	 */
	static class Item {
		int icon;
		String title;
		/**
		 * Always initialized, so the size checks in showDetail never meet a null list.
		 */
		ArrayList<String[]> items = new ArrayList<String[]>();
		String content;
	}
}
