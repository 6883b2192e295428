/*
 * Shows one of three paged user lists, chosen by the EXTRA_DATA_TYPE string extra: visitors, users
 * followed, and followers. It swaps in empty or upgrade screens depending on whether the logged-in
 * account is a VIP member. findData requests page mCurrentPageIndex, and onTaskResult turns each
 * returned page into ViewRuleSet rows in mItemRules, which BaseSimpleAdapter renders, then chooses
 * between the list and the empty layout. Pulling down from the top resets to page one, and
 * reaching the last item asks for the next page. A flag shared by onTaskResult, onResume and a
 * broadcast receiver closes the refresh header. Only the followed list offers an unfollow button,
 * whose result removes that row locally.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.manager.ImageOptionsManager.ImageOptionsStyle;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AttentionListBean;
import com.fentetix.task.bean.AttentionMeListBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.LookMeListBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.LocationTools;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.listview.BaseSimpleAdapter;
import com.fentetix.widget.listview.BaseSimpleAdapter.LoadItemStyle;
import com.fentetix.widget.listview.ViewRule;
import com.fentetix.widget.listview.ViewRule.ImageLoadOption;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Acts as its own listener for clicks, pull events, refresh and last-item callbacks; setListeners
 * wires them and must run after findViews has filled the view fields.
 */
public class UserDataListActivity extends BaseTaskActivity implements OnClickListener, OnPullEventListener<ListView>, OnRefreshListener<ListView>, OnLastItemVisibleListener {

	/**
	 * Accepted values of EXTRA_DATA_TYPE; onCreate, findData and onTaskResult each branch on them,
	 * and any other value makes onCreate call finish.
	 */
	public static final String TYPE_LOOK_ME = "type_look_me";
	public static final String TYPE_ATTENTION = "type_attention";
	public static final String TYPE_ATTENTION_ME = "type_attention_me";

	public static final String EXTRA_DATA_TYPE = "EXTRA_DATA_TYPE";

	/**
	 * Set once in onCreate from the intent; a missing extra gives null, which falls into the
	 * unknown-type branch.
	 */
	private String mType;
	/**
	 * User id of the pending unfollow request; written by ItemButtonOnClickListener and cleared
	 * after a successful delete has removed the row.
	 */
	private String mUserId;

	private BaseSimpleAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; rows are appended page by page and cleared only when page
	 * one arrives.
	 */
	private ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();

	private PullToRefreshListView list;

	private View layoutEmptyRootView;
	private View layoutNoVipAvatarList;

	private LinearLayout layoutAvatarList;
	private TextView txtUnitCount;

	private ImageView imgEmptyIcon;
	private View layoutEmptyItem1;
	private TextView txtEmptyTitle;
	private Button btnEmptyButton;
	private View layoutEmptyItem2;
	private TextView txtEmptyTitleItme2;
	private Button btnEmptyButtonItem2;

	/**
	 * Banner with id layout; findData shows it only to non-VIP accounts on the followed list, its
	 * click opens the pay page, and the broadcast receiver reads its visibility.
	 */
	private View view;

	/**
	 * Page to request next, starting at 1 and incremented after each page that carried rows, so 1
	 * means nothing has loaded yet; onResume relies on that to decide whether to auto-load.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * Set only when the user releases a pull from the top; onRefresh consumes and clears it.
	 */
	private boolean mIsPullRefresh = false;
	/**
	 * Tells onResume to close the refresh header; set after each list result and by the
	 * service-change broadcast.
	 */
	private boolean mIsRefreshComplate = false;
	/**
	 * Set when the server reports the end page; stops onLastItemVisible from asking for more until
	 * a pull refresh clears it.
	 */
	private boolean mIsLastPage = false;

	/**
	 * When true and the account is not VIP, the list starts hidden and page one is fetched from
	 * onCreate so a teaser can be shown instead; cleared for the followed list, which any account
	 * can browse.
	 */
	private boolean isCheckVip = true;

	/**
	 * Pixel edge and margin of each teaser avatar, computed in onCreate after findViews, because
	 * the size reads layoutAvatarList's padding.
	 */
	private int avatarSize = 0;
	private int avatarMargin = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login none of the setup runs and mAdapter stays null; onDestroy checks that to
		// skip unregistering.
		if (isAccountLogin()) {

			mType = getIntent().getStringExtra(EXTRA_DATA_TYPE);

			setContentView(R.layout.user_data_list_activity);

			visibleTitleBar();
			setLeftBackButton(true);

			if (TYPE_LOOK_ME.equals(mType)) {
				setTitleText(R.string.txt_me_lookme);
			} else if (TYPE_ATTENTION.equals(mType)) {
				isCheckVip = false;
				setTitleText(R.string.txt_me_attention);
			} else if (TYPE_ATTENTION_ME.equals(mType)) {
				setTitleText(R.string.txt_me_attention_me);
			} else {
				// unknown type
				finish();
			}

			// The adapter must exist before setListeners attaches it to the list.
			mAdapter = new BaseSimpleAdapter(this, R.layout.user_data_list_item, mItemRules);

			findViews();
			setListeners();

			// action_request_unread_count is registered, but the receiver acts only on
			// action_service_change.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action_request_unread_count");
			intentFilter.addAction("action_service_change");
			this.registerReceiver(mUIBroadcastReceiver, intentFilter);

			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = dm.widthPixels;

			// Ten density-independent pixels converted to device pixels.
			avatarMargin = (int) (10 * getResources().getDisplayMetrics().density);
			// Splits the inner width into five slots (four avatars plus the more icon) and takes
			// half a margin off each. Example: width 1080, padding 20 on each side and density 3
			// give a margin of 30, then (1080 - 40) / 5 = 208, minus 15 = 193 px.
			avatarSize = (width - layoutAvatarList.getPaddingRight() - layoutAvatarList.getPaddingLeft()) / 5 - (avatarMargin / 2);

			// A hidden list is never loaded by onResume, which requires a visible list, so the
			// first request is sent here behind a progress dialog.
			if (isCheckVip && !FenteTix.loginAccount.isVipMember()) {
				showProgressDialog();
				findData();
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 未登录时 onCreate 没有注册
		if (mAdapter != null) {
			unregisterReceiver(mUIBroadcastReceiver);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Asks for more only while the end page has not been seen; mCurrentPageIndex already
		// points at the next page because onTaskResult increments it.
		if (!mIsLastPage) {
			findData();
			mAdapter.setLoadItemStyle(LoadItemStyle.Loading, true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		// Only a release from the top arms the flag; other pull states leave it unchanged.
		if (Mode.PULL_FROM_START == direction) {
			// pull from top
			if (State.RELEASE_TO_REFRESH == state) {
				mIsPullRefresh = true;
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh reported without a preceding release from the top requests nothing, because
		// onResume sends its own request when it starts a refresh. The flag is cleared in either
		// case.
		if (mIsPullRefresh) {
			// Resetting to page one makes the result handler clear mItemRules before adding rows.
			mCurrentPageIndex = 1;
			mIsLastPage = false;
			findData();
		}
		mIsPullRefresh = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Closes a refresh header that stayed open while the activity was paused.
		if (mIsRefreshComplate) {
			mIsRefreshComplate = false;
			list.onRefreshComplete();
		}

		// Auto-loads page one only when no refresh is running, the list is showing and nothing has
		// loaded yet. After the first page the index is above 1, so returning to the screen does
		// not reload.
		if (list.getState() != State.REFRESHING) {
			if (list.getVisibility() == View.VISIBLE && mCurrentPageIndex == 1) {
				list.startRefresh();
				findData();
			}
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		super.onTaskResult(taskId, result);
		// The three list task ids fall through to one shared handler, which casts the bean
		// according to mType; each type must therefore be paired with its own task in findData.
		switch (taskId) {

		case TaskKey.USER_ATTENTION_LIST: {
			// attention list
		}
		case TaskKey.USER_ATTENTION_ME: {
			// attention me list
		}
		case TaskKey.USER_VISITOR_LIST: {

			dismissProgressDialog();

			// mIsRefreshComplate is also set, so onResume closes the header again if this result
			// arrived while paused.
			list.onRefreshComplete();
			mIsRefreshComplate = true;

			// A failed request only switches the footer to its failed style; the rows and the page
			// index stay as they were.
			if (result.isFailed()) {
				mAdapter.setLoadItemStyle(LoadItemStyle.Failed, true);
			}

			// Empty and end-page statuses are handled like success, so an empty first page still
			// clears old rows and reaches the empty-state views.
			if (result.isStatusSuccess() || result.isStatusEmpty() || result.isStatusEndPage()) {

				// Page one replaces the old rows; later pages append.
				if (mCurrentPageIndex == 1) {
					mItemRules.clear();
				}

				if (TYPE_LOOK_ME.equals(mType)) {
					LookMeListBean lookMe = (LookMeListBean) result;
					if (lookMe.getData() != null) {
						if (lookMe.getData().getList() != null) {
							// The index advances only when a list came back; a null list leaves
							// the same page to be requested again.
							mCurrentPageIndex++;
							converLookMeListRule(lookMe.getData().getList());
						}
					}
				} else if (TYPE_ATTENTION.equals(mType)) {
					AttentionListBean attentionUser = (AttentionListBean) result;
					if (attentionUser.getData() != null) {
						mCurrentPageIndex++;
						// For this type getData is the row list itself, passed straight to the
						// converter.
						converAttentionListRule(attentionUser.getData());
					}
				} else if (TYPE_ATTENTION_ME.equals(mType)) {
					AttentionMeListBean attentionMe = (AttentionMeListBean) result;
					if (attentionMe.getData() != null) {
						if (attentionMe.getData().getList() != null) {
							mCurrentPageIndex++;
							converAttentionMeListRule(attentionMe.getData().getList());
						}
					}
				}

				// On the end page the loading footer is hidden; otherwise it is shown in loading
				// style, so reaching it requests the next page.
				if (result.isStatusEndPage()) {
					mIsLastPage = true;
					mAdapter.invisibleRefreshItem();
					list.setFooterDividersEnabled(true);
				} else {
					mAdapter.visibleRefreshItem();
					mAdapter.setLoadItemStyle(LoadItemStyle.Loading, false);
					list.setFooterDividersEnabled(false);
				}

				mAdapter.notifyDataSetChanged();

				if (TYPE_LOOK_ME.equals(mType)) {
					// empty view
					LookMeListBean lookMe = (LookMeListBean) result;
					// rowCount is the server's total, not the size of this page, and it decides
					// between the list and the empty views.
					int rowCount = 0;
					if (lookMe != null) {
						if (lookMe.getData() != null) {
							rowCount = lookMe.getData().getRowCount();
						}
					}
					// With no visitors at all, VIP accounts get the find-people prompt and others
					// get the upgrade prompt without avatars.
					if (rowCount == 0) {
						// Vip show empty view
						if (FenteTix.loginAccount.isVipMember()) {
							showLookMeVipEmpty();
						} else {
							showLookMeNoVip(0, null);
						}
					} else {
						if (FenteTix.loginAccount.isVipMember()) {
							// show list view only.
							if (list.getVisibility() != View.VISIBLE) {
								visibleListView();
							}
						} else {
							// avatar list + goVip button
							int length = 0;
							ArrayList<String> avatars = new ArrayList<String>();
							if (lookMe.getData().getList() != null) {
								length = lookMe.getData().getList().size();
							}
							for (int i = 0; i < length; i++) {
								if (avatars.size() == 4) {
									break;
								}
								String avatar = lookMe.getData().getList().get(i).getAvatar();
								if (!TextUtils.isEmpty(avatar)) {
									avatars.add(avatar);
								}
							}
							showLookMeNoVip(rowCount, avatars);
						}
					}
				} else if (TYPE_ATTENTION.equals(mType)) {
					// empty view
					if (mItemRules.size() == 0) {
						showAttentionEmpty();
					} else {
						// show list view only.
						if (list.getVisibility() != View.VISIBLE) {
							visibleListView();
						}
					}
				} else if (TYPE_ATTENTION_ME.equals(mType)) {
					// empty view
					AttentionMeListBean attentionMe = (AttentionMeListBean) result;
					// Same decision as for the visitor list, using this result's total.
					int rowCount = 0;
					if (attentionMe != null) {
						if (attentionMe.getData() != null) {
							rowCount = attentionMe.getData().getRowCount();
						}
					}
					if (rowCount == 0) {
						// Vip show empty view
						if (FenteTix.loginAccount.isVipMember()) {
							showAttentionMeVipEmpty();
						} else {
							showAttentionMeNoVip(0, null);
						}
					} else {
						if (FenteTix.loginAccount.isVipMember()) {
							// show list view only.
							if (list.getVisibility() != View.VISIBLE) {
								visibleListView();
							}
						} else {
							// avatar list + goVip button
							int length = 0;
							ArrayList<String> avatars = new ArrayList<String>();
							if (attentionMe.getData().getList() != null) {
								length = attentionMe.getData().getList().size();
							}
							for (int i = 0; i < length; i++) {
								if (avatars.size() == 4) {
									break;
								}
								String avatar = attentionMe.getData().getList().get(i).getAvatar();
								if (!TextUtils.isEmpty(avatar)) {
									avatars.add(avatar);
								}
							}
							showAttentionMeNoVip(rowCount, avatars);
						}
					}
				}
			}

			break;
		}
		// Unfollow result for the row chosen through ItemButtonOnClickListener.
		case TaskKey.USER_ATTENTION_DELETE: {
			dismissProgressDialog();
			if (result.isStatusSuccess()) {

				if (!TextUtils.isEmpty(result.getMsg())) {
					showToast(R.drawable.ic_toast_success, result.getMsg());
				}

				if (!TextUtils.isEmpty(mUserId)) {
					// Builds a set keyed by the same user id so remove can match the row; this
					// depends on ViewRuleSet equality, the same check the converters use with
					// contains.
					ViewRuleSet tmp = ViewRuleSet.buildViewRuleSet(mUserId);
					if (mItemRules.remove(tmp)) {
						mAdapter.notifyDataSetChanged();
					}

					// Removing the last followed user switches to the empty view without a new
					// request.
					if (mItemRules.size() == 0) {
						showAttentionEmpty();
					}

					mUserId = null;

				}

				// Notifies other screens that follow data changed and asks for fresh unread
				// counts.
				sendBroadcast(new Intent("action_user_profile_change"));
				sendBroadcast(new Intent("action_request_unread_count"));

			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Turns one page of visitors into one ViewRuleSet per user, each rule targeting a view id in
	 * user_data_list_item. Users already in mItemRules are skipped, so overlapping pages do not
	 * add a row twice. Null input adds nothing.
	 */
	private void converLookMeListRule(ArrayList<LookMeListBean.Item> list) {
		if (list != null) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				LookMeListBean.Item item = list.get(i);
				ViewRuleSet vs = ViewRuleSet.buildViewRuleSet(item.getUserId());

				if (!mItemRules.contains(vs)) {

					ViewRule viewRuleAvatar = ViewRule.instance();
					vs.addRule(R.id.imgPhoto, viewRuleAvatar);
					// The avatar URL is rewritten to the small size, and gender picks the
					// placeholder style.
					String avatarUrl = UrlTool.transformUrl(item.getAvatar(), FenteTix.avatarSmallType);
					if (StringTool.isMale(item.getGender())) {
						viewRuleAvatar.setAvatar(new ImageLoadOption(getImageLolder(), avatarUrl, getImageOptions(ImageOptionsStyle.ROUND_AVATAR_MALE)));
					} else {
						viewRuleAvatar.setAvatar(new ImageLoadOption(getImageLolder(), avatarUrl, getImageOptions(ImageOptionsStyle.ROUND_AVATAR_FEMALE)));
					}

					ViewRule viewRuleNickname = ViewRule.instance();
					vs.addRule(R.id.txtNickname, viewRuleNickname);
					viewRuleNickname.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());

					ViewRule viewRuleVip = ViewRule.instance();
					vs.addRule(R.id.viptag, viewRuleVip);
					// A flag of 0 means not VIP: the tag is hidden but keeps its space, and the
					// nickname uses the normal color.
					if (item.getIsVipUser() == 0) {
						viewRuleVip.setVisible(View.INVISIBLE);
						viewRuleNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor));
					} else {
						viewRuleVip.setVisible(View.VISIBLE);
						viewRuleNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor_vip));
					}

					ViewRule viewRuleGold = ViewRule.instance();
					vs.addRule(R.id.imgGold, viewRuleGold);
					viewRuleGold.setVisible(item.getIsDiamondUser() == 0 ? View.GONE : View.VISIBLE);

					ViewRule viewRulePhone = ViewRule.instance();
					vs.addRule(R.id.imgPhone, viewRulePhone);
					viewRulePhone.setVisible(item.getVerifiedMobile() == 0 ? View.GONE : View.VISIBLE);

					ViewRule viewRuleAge = ViewRule.instance();
					vs.addRule(R.id.txtAge, viewRuleAge);
					viewRuleAge.setText(!TextUtils.isEmpty(item.getAge()) ? getResources().getString(R.string.txt_age_unit, item.getAge()) : "");

					ViewRule viewRuleHeight = ViewRule.instance();
					vs.addRule(R.id.txtHeight, viewRuleHeight);
					viewRuleHeight.setText(!TextUtils.isEmpty(item.getHeight()) ? getResources().getString(R.string.txt_height_unit, item.getHeight()) : "");

					ViewRule viewRuleCity = ViewRule.instance();
					vs.addRule(R.id.txtCity, viewRuleCity);
					viewRuleCity.setText(TextUtils.isEmpty(item.getWorkCity()) ? "" : item.getWorkCity());

					ViewRule viewRuleLocation = ViewRule.instance();
					vs.addRule(R.id.txtLocation, viewRuleLocation);
					String distance = null;
					if (item.getLocationInfo() != null) {
						distance = LocationTools.getDistance(item.getLocationInfo().getLongitude(), item.getLocationInfo().getLatitude());
					}
					if (TextUtils.isEmpty(distance)) {
						viewRuleLocation.setVisible(View.INVISIBLE);
					} else {
						viewRuleLocation.setVisible(View.VISIBLE);
						viewRuleLocation.setText(distance);
					}

					ViewRule viewRulePicCount = ViewRule.instance();
					vs.addRule(R.id.txtPhopoCount, viewRulePicCount);
					// The photo count appears only above three; with three or fewer the label is
					// hidden but keeps its space.
					if (item.getPhotoCount() > 3) {
						viewRulePicCount.setText(getString(R.string.txt_photoCount_unit, item.getPhotoCount()));
						viewRulePicCount.setVisible(View.VISIBLE);
					} else {
						viewRulePicCount.setVisible(View.INVISIBLE);
					}

					ViewRule viewRuleTime = ViewRule.instance();
					vs.addRule(R.id.txtTime, viewRuleTime);
					// Rows without a time collapse the time view.
					if (!TextUtils.isEmpty(item.getTime())) {
						viewRuleTime.setVisible(View.VISIBLE);
						viewRuleTime.setText(item.getTime());
					} else {
						viewRuleTime.setVisible(View.GONE);
					}

					ViewRule viewRuleUser = ViewRule.instance();
					vs.addRule(R.id.layoutSearchItem, viewRuleUser);
					// Tapping a locked user only shows a toast instead of opening the profile.
					viewRuleUser.setOnClickListener(new ItemOnClickListener(item.getUserId(), CommonTool.isLocked(item.getLocked())));

					vs.setTag(item.getUserId());
					mItemRules.add(vs);
				}
			}
		}
	}

	/**
	 * Same row building as the visitor list, but without a time and with a button that unfollows
	 * the user; duplicate user ids are skipped the same way.
	 */
	private void converAttentionListRule(ArrayList<AttentionListBean.Item> list) {
		if (list != null) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				AttentionListBean.Item item = list.get(i);
				ViewRuleSet vs = ViewRuleSet.buildViewRuleSet(item.getUserId());

				if (!mItemRules.contains(vs)) {

					ViewRule viewRuleAvatar = ViewRule.instance();
					vs.addRule(R.id.imgPhoto, viewRuleAvatar);
					String avatarUrl = UrlTool.transformUrl(item.getAvatar(), FenteTix.avatarSmallType);
					if (StringTool.isMale(item.getGender())) {
						viewRuleAvatar.setAvatar(new ImageLoadOption(getImageLolder(), avatarUrl, getImageOptions(ImageOptionsStyle.ROUND_AVATAR_MALE)));
					} else {
						viewRuleAvatar.setAvatar(new ImageLoadOption(getImageLolder(), avatarUrl, getImageOptions(ImageOptionsStyle.ROUND_AVATAR_FEMALE)));
					}

					ViewRule viewRuleNickname = ViewRule.instance();
					vs.addRule(R.id.txtNickname, viewRuleNickname);
					viewRuleNickname.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());

					ViewRule viewRuleVip = ViewRule.instance();
					vs.addRule(R.id.viptag, viewRuleVip);
					if (item.getIsVipUser() == 0) {
						viewRuleVip.setVisible(View.INVISIBLE);
						viewRuleNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor));
					} else {
						viewRuleVip.setVisible(View.VISIBLE);
						viewRuleNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor_vip));
					}

					ViewRule viewRuleGold = ViewRule.instance();
					vs.addRule(R.id.imgGold, viewRuleGold);
					viewRuleGold.setVisible(item.getIsDiamondUser() == 0 ? View.GONE : View.VISIBLE);

					ViewRule viewRulePhone = ViewRule.instance();
					vs.addRule(R.id.imgPhone, viewRulePhone);
					viewRulePhone.setVisible(item.getVerifiedMobile() == 0 ? View.GONE : View.VISIBLE);

					ViewRule viewRuleAge = ViewRule.instance();
					vs.addRule(R.id.txtAge, viewRuleAge);
					viewRuleAge.setText(!TextUtils.isEmpty(item.getAge()) ? getResources().getString(R.string.txt_age_unit, item.getAge()) : "");

					ViewRule viewRuleHeight = ViewRule.instance();
					vs.addRule(R.id.txtHeight, viewRuleHeight);
					viewRuleHeight.setText(!TextUtils.isEmpty(item.getHeight()) ? getResources().getString(R.string.txt_height_unit, item.getHeight()) : "");

					ViewRule viewRuleCity = ViewRule.instance();
					vs.addRule(R.id.txtCity, viewRuleCity);
					viewRuleCity.setText(TextUtils.isEmpty(item.getWorkCity()) ? "" : item.getWorkCity());

					ViewRule viewRuleLocation = ViewRule.instance();
					vs.addRule(R.id.txtLocation, viewRuleLocation);
					String distance = null;
					if (item.getLocationInfo() != null) {
						distance = LocationTools.getDistance(item.getLocationInfo().getLongitude(), item.getLocationInfo().getLatitude());
					}
					if (TextUtils.isEmpty(distance)) {
						viewRuleLocation.setVisible(View.INVISIBLE);
					} else {
						viewRuleLocation.setVisible(View.VISIBLE);
						viewRuleLocation.setText(distance);
					}

					ViewRule viewRulePicCount = ViewRule.instance();
					vs.addRule(R.id.txtPhopoCount, viewRulePicCount);
					if (item.getPhotoCount() > 3) {
						viewRulePicCount.setText(getString(R.string.txt_photoCount_unit, item.getPhotoCount()));
						viewRulePicCount.setVisible(View.VISIBLE);
					} else {
						viewRulePicCount.setVisible(View.INVISIBLE);
					}

					// The button is always visible on this list, and its listener carries the user
					// id into the delete request.
					ViewRule viewRuleButton = ViewRule.instance();
					vs.addRule(R.id.btnItem1, viewRuleButton);
					viewRuleButton.setVisible(View.VISIBLE);
					viewRuleButton.setOnClickListener(new ItemButtonOnClickListener(item.getUserId()));

					ViewRule viewRuleUser = ViewRule.instance();
					vs.addRule(R.id.layoutSearchItem, viewRuleUser);
					viewRuleUser.setOnClickListener(new ItemOnClickListener(item.getUserId(), CommonTool.isLocked(item.getLocked())));

					vs.setTag(item.getUserId());
					mItemRules.add(vs);
				}
			}
		}
	}

	/**
	 * Same row building as the visitor list; on this item type the phone-verified flag comes from
	 * getIsVerifyMobile.
	 */
	private void converAttentionMeListRule(ArrayList<AttentionMeListBean.Item> list) {
		if (list != null) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				AttentionMeListBean.Item item = list.get(i);
				ViewRuleSet vs = ViewRuleSet.buildViewRuleSet(item.getUserId());

				if (!mItemRules.contains(vs)) {

					ViewRule viewRuleAvatar = ViewRule.instance();
					vs.addRule(R.id.imgPhoto, viewRuleAvatar);
					String avatarUrl = UrlTool.transformUrl(item.getAvatar(), FenteTix.avatarSmallType);
					if (StringTool.isMale(item.getGender())) {
						viewRuleAvatar.setAvatar(new ImageLoadOption(getImageLolder(), avatarUrl, getImageOptions(ImageOptionsStyle.ROUND_AVATAR_MALE)));
					} else {
						viewRuleAvatar.setAvatar(new ImageLoadOption(getImageLolder(), avatarUrl, getImageOptions(ImageOptionsStyle.ROUND_AVATAR_FEMALE)));
					}

					ViewRule viewRuleNickname = ViewRule.instance();
					vs.addRule(R.id.txtNickname, viewRuleNickname);
					viewRuleNickname.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());

					ViewRule viewRuleVip = ViewRule.instance();
					vs.addRule(R.id.viptag, viewRuleVip);
					if (item.getIsVipUser() == 0) {
						viewRuleVip.setVisible(View.INVISIBLE);
						viewRuleNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor));
					} else {
						viewRuleVip.setVisible(View.VISIBLE);
						viewRuleNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor_vip));
					}

					ViewRule viewRuleGold = ViewRule.instance();
					vs.addRule(R.id.imgGold, viewRuleGold);
					viewRuleGold.setVisible(item.getIsDiamondUser() == 0 ? View.GONE : View.VISIBLE);

					ViewRule viewRulePhone = ViewRule.instance();
					vs.addRule(R.id.imgPhone, viewRulePhone);
					viewRulePhone.setVisible(item.getIsVerifyMobile() == 0 ? View.GONE : View.VISIBLE);

					ViewRule viewRuleAge = ViewRule.instance();
					vs.addRule(R.id.txtAge, viewRuleAge);
					viewRuleAge.setText(!TextUtils.isEmpty(item.getAge()) ? getResources().getString(R.string.txt_age_unit, item.getAge()) : "");

					ViewRule viewRuleHeight = ViewRule.instance();
					vs.addRule(R.id.txtHeight, viewRuleHeight);
					viewRuleHeight.setText(!TextUtils.isEmpty(item.getHeight()) ? getResources().getString(R.string.txt_height_unit, item.getHeight()) : "");

					ViewRule viewRuleCity = ViewRule.instance();
					vs.addRule(R.id.txtCity, viewRuleCity);
					viewRuleCity.setText(TextUtils.isEmpty(item.getWorkCity()) ? "" : item.getWorkCity());

					ViewRule viewRuleLocation = ViewRule.instance();
					vs.addRule(R.id.txtLocation, viewRuleLocation);
					String distance = null;
					if (item.getLocationInfo() != null) {
						distance = LocationTools.getDistance(item.getLocationInfo().getLongitude(), item.getLocationInfo().getLatitude());
					}
					if (TextUtils.isEmpty(distance)) {
						viewRuleLocation.setVisible(View.INVISIBLE);
					} else {
						viewRuleLocation.setVisible(View.VISIBLE);
						viewRuleLocation.setText(distance);
					}

					ViewRule viewRulePicCount = ViewRule.instance();
					vs.addRule(R.id.txtPhopoCount, viewRulePicCount);
					if (item.getPhotoCount() > 3) {
						viewRulePicCount.setText(getString(R.string.txt_photoCount_unit, item.getPhotoCount()));
						viewRulePicCount.setVisible(View.VISIBLE);
					} else {
						viewRulePicCount.setVisible(View.INVISIBLE);
					}

					ViewRule viewRuleTime = ViewRule.instance();
					vs.addRule(R.id.txtTime, viewRuleTime);
					if (!TextUtils.isEmpty(item.getTime())) {
						viewRuleTime.setVisible(View.VISIBLE);
						viewRuleTime.setText(item.getTime());
					} else {
						viewRuleTime.setVisible(View.GONE);
					}

					ViewRule viewRuleUser = ViewRule.instance();
					vs.addRule(R.id.layoutSearchItem, viewRuleUser);
					viewRuleUser.setOnClickListener(new ItemOnClickListener(item.getUserId(), CommonTool.isLocked(item.getLocked())));

					vs.setTag(item.getUserId());
					mItemRules.add(vs);
				}
			}
		}
	}

	/**
	 * Requests the current page for mType (page 1 waits behind the refresh header or the progress
	 * dialog, never a cached reply). Task ids 25, 26 and 27 must match the cases in onTaskResult.
	 */
	private void findData() {
		// The page number is the only parameter, and the reply arrives in onTaskResult.
		if (TYPE_LOOK_ME.equals(mType)) {
			requestAsync(TaskKey.USER_VISITOR_LIST, "user/visit-me-list.do", LookMeListBean.class, new String[] { "pageIndex", String.valueOf(mCurrentPageIndex) });
		} else if (TYPE_ATTENTION.equals(mType)) {

			// The banner is hidden for VIP accounts and shown otherwise, each time the followed
			// list is requested.
			if (FenteTix.loginAccount.isVipMember()) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}

			requestAsync(TaskKey.USER_ATTENTION_LIST, "user/attention-list.do", AttentionListBean.class, new String[] { "pageIndex", String.valueOf(mCurrentPageIndex) });
		} else if (TYPE_ATTENTION_ME.equals(mType)) {
			requestAsync(TaskKey.USER_ATTENTION_ME, "user/attention-me-list.do", AttentionMeListBean.class, new String[] { "pageIndex",
					String.valueOf(mCurrentPageIndex) });
		} else {
			// Reached only for an unknown type.
			finish();
		}
	}

	/**
	 * Looks up every view in user_data_list_activity, then sets the first visibility. Non-VIP
	 * accounts on checked types start with the list hidden; all other cases show the list and hide
	 * the empty layout.
	 */
	private void findViews() {

		list = (PullToRefreshListView) findViewById(R.id.list);
		layoutEmptyRootView = findViewById(R.id.layoutEmpty);
		layoutNoVipAvatarList = findViewById(R.id.layoutNoVipAvatarList);
		layoutAvatarList = (LinearLayout) findViewById(R.id.layoutAvatarList);
		txtUnitCount = (TextView) findViewById(R.id.txtUnitCount);
		imgEmptyIcon = (ImageView) findViewById(R.id.imgEmptyIcon);
		layoutEmptyItem1 = findViewById(R.id.layoutEmptyItem1);
		txtEmptyTitle = (TextView) findViewById(R.id.txtEmptyTitle);
		btnEmptyButton = (Button) findViewById(R.id.btnEmptyButton);
		layoutEmptyItem2 = findViewById(R.id.layoutEmptyItem2);
		txtEmptyTitleItme2 = (TextView) findViewById(R.id.txtEmptyTitleItme2);
		btnEmptyButtonItem2 = (Button) findViewById(R.id.btnEmptyButtonItem2);

		view = findViewById(R.id.layout);

		if (isCheckVip && !FenteTix.loginAccount.isVipMember()) {
			list.setVisibility(View.GONE);
		} else {
			visibleListView();
		}
	}

	/**
	 * Builds one square teaser avatar of avatarSize with top, bottom and right margins.
	 */
	private ImageView getAvatarView(String avatarName) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		params.bottomMargin = avatarMargin;
		params.topMargin = avatarMargin;
		params.rightMargin = avatarMargin;
		ImageView imgView = new ImageView(this);
		imgView.setScaleType(ScaleType.FIT_CENTER);
		imgView.setLayoutParams(params);
		imgView.setBackgroundResource(R.drawable.avatar_list_item_bg_selector);
		// Default-avatar URLs map to a bundled image. Locked users show the bundled default for
		// the gender opposite the logged-in account (1 becomes 2, anything else becomes 1). All
		// others load from the network with the opposite-gender style.
		if (UrlTool.isDefaultAvatar(avatarName)) {
			imgView.setImageResource(UrlTool.getDefaultAvatar1FormDefaultUrl(avatarName));
		} else if (UrlTool.isLockUserAvatar(avatarName)) {
			imgView.setImageResource(UrlTool.getDefaultAvatar1FormGender(FenteTix.loginAccount.getGender() == 1 ? 2 : 1));
		} else {
			ImageOptionsStyle options = StringTool.isMale(FenteTix.loginAccount.getGender()) ? ImageOptionsStyle.ROUND_AVATAR_FEMALE : ImageOptionsStyle.ROUND_AVATAR_MALE;
			getImageLolder().displayImage(UrlTool.transformUrl(avatarName, FenteTix.avatarSmallType), imgView, getImageOptions(options));
		}
		return imgView;
	}

	/**
	 * Pay page opened from the banner, with service type 2 and source 0.
	 */
	private void goPayPage() {
		Intent intent = new Intent(this, ServicePriceActivity.class);
		intent.putExtra("extra_service_type", 2);
		intent.putExtra("extra_service_from", 0);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	private void invisibleListView() {
		list.setVisibility(View.GONE);
		layoutEmptyRootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends one view per avatar name, then a more icon once four are given; with the four-item
	 * cap used by onTaskResult that fills the five slots sized in onCreate.
	 */
	private void loadAvatarList(ArrayList<String> list) {
		layoutNoVipAvatarList.setVisibility(View.VISIBLE);
		layoutAvatarList.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {
			layoutAvatarList.addView(getAvatarView(list.get(i)));
		}
		if (list.size() >= 4) {
			ImageView imgView = new ImageView(this);
			imgView.setImageResource(R.drawable.ic_more);
			layoutAvatarList.addView(imgView);
		}
	}

	/**
	 * Pulling works only from the top, so later pages come from onLastItemVisible.
	 */
	private void setListeners() {
		list.setAdapter(mAdapter);
		list.setMode(Mode.PULL_FROM_START);
		list.setOnRefreshListener(this);
		list.setOnPullEventListener(this);
		list.setOnLastItemVisibleListener(this);

		view.setOnClickListener(this);
		btnEmptyButton.setOnClickListener(this);
		btnEmptyButtonItem2.setOnClickListener(this);
		layoutNoVipAvatarList.setOnClickListener(this);

	}

	/**
	 * Empty view for the followed list: no teaser, an upgrade button made INVISIBLE so it keeps
	 * its space, and a second row with the find-people button.
	 */
	private void showAttentionEmpty() {

		invisibleListView();

		layoutNoVipAvatarList.setVisibility(View.GONE);

		imgEmptyIcon.setImageResource(R.drawable.ic_content_empty_vip);

		layoutEmptyItem1.setVisibility(View.VISIBLE);
		txtEmptyTitle.setVisibility(View.VISIBLE);
		btnEmptyButton.setVisibility(View.INVISIBLE);

		layoutEmptyItem2.setVisibility(View.VISIBLE);
		txtEmptyTitleItme2.setVisibility(View.VISIBLE);

		visibleFindFate();

		txtEmptyTitle.setText(R.string.txt_attention_empty);
		txtEmptyTitleItme2.setText(R.string.txt_attentionme_empty_vip_item2);
		btnEmptyButtonItem2.setText(R.string.txt_find_fate);

	}

	/**
	 * Upgrade prompt for followers. The teaser row appears only when both the total and the avatar
	 * list are non-empty, and the total is passed to the format as a String.
	 */
	private void showAttentionMeNoVip(int total, ArrayList<String> avatarNames) {

		invisibleListView();

		if (total == 0 || avatarNames == null || avatarNames.size() == 0) {
			layoutNoVipAvatarList.setVisibility(View.GONE);
		} else {
			// The resource string holds markup, hence Html.fromHtml.
			String unit = getString(R.string.txt_attention_me_unit, String.valueOf(total));
			txtUnitCount.setText(Html.fromHtml(unit));
			loadAvatarList(avatarNames);
		}

		imgEmptyIcon.setImageResource(R.drawable.ic_content_empty_vip);

		layoutEmptyItem1.setVisibility(View.VISIBLE);
		txtEmptyTitle.setVisibility(View.VISIBLE);
		btnEmptyButton.setVisibility(View.VISIBLE);

		layoutEmptyItem2.setVisibility(View.GONE);

		txtEmptyTitle.setText(R.string.txt_attentionme_empty_novip);
		btnEmptyButton.setText(R.string.txt_want_to_openVip);

	}

	/**
	 * Empty view for VIP accounts with no followers, offering the find-people button.
	 */
	private void showAttentionMeVipEmpty() {

		invisibleListView();

		layoutNoVipAvatarList.setVisibility(View.GONE);

		imgEmptyIcon.setImageResource(R.drawable.ic_content_empty_vip);

		layoutEmptyItem1.setVisibility(View.VISIBLE);
		txtEmptyTitle.setVisibility(View.VISIBLE);
		btnEmptyButton.setVisibility(View.INVISIBLE);

		layoutEmptyItem2.setVisibility(View.VISIBLE);
		txtEmptyTitleItme2.setVisibility(View.VISIBLE);

		visibleFindFate();

		txtEmptyTitle.setText(R.string.txt_attentionme_empty_vip);
		txtEmptyTitleItme2.setText(R.string.txt_attentionme_empty_vip_item2);
		btnEmptyButtonItem2.setText(R.string.txt_find_fate);

	}

	/**
	 * Upgrade prompt for visitors; uses the same teaser rule as showAttentionMeNoVip, but the
	 * total is passed to the format as an int.
	 */
	private void showLookMeNoVip(int total, ArrayList<String> avatarNames) {

		invisibleListView();

		if (total == 0 || avatarNames == null || avatarNames.size() == 0) {
			layoutNoVipAvatarList.setVisibility(View.GONE);
		} else {
			String unit = getString(R.string.txt_look_me_unit, total);
			txtUnitCount.setText(Html.fromHtml(unit));
			loadAvatarList(avatarNames);
		}

		imgEmptyIcon.setImageResource(R.drawable.ic_content_empty_vip);

		layoutEmptyItem1.setVisibility(View.VISIBLE);
		txtEmptyTitle.setVisibility(View.VISIBLE);
		btnEmptyButton.setVisibility(View.VISIBLE);

		layoutEmptyItem2.setVisibility(View.GONE);

		txtEmptyTitle.setText(R.string.txt_lookme_empty_novip);
		btnEmptyButton.setText(R.string.txt_want_to_openVip);

	}

	/**
	 * Empty view for VIP accounts with no visitors; its second row reuses the followers'
	 * second-line text.
	 */
	private void showLookMeVipEmpty() {

		invisibleListView();

		layoutNoVipAvatarList.setVisibility(View.GONE);

		imgEmptyIcon.setImageResource(R.drawable.ic_content_empty_vip);

		layoutEmptyItem1.setVisibility(View.VISIBLE);
		txtEmptyTitle.setVisibility(View.VISIBLE);
		btnEmptyButton.setVisibility(View.INVISIBLE);

		layoutEmptyItem2.setVisibility(View.VISIBLE);
		txtEmptyTitleItme2.setVisibility(View.VISIBLE);

		visibleFindFate();

		txtEmptyTitle.setText(R.string.txt_lookme_empty_vip);
		txtEmptyTitleItme2.setText(R.string.txt_attentionme_empty_vip_item2);
		btnEmptyButtonItem2.setText(R.string.txt_find_fate);

	}

	/**
	 * The button used by the empty views is set to VISIBLE here, so the user can open the
	 * recommendation screen.
	 */
	private void visibleFindFate() {
		btnEmptyButtonItem2.setVisibility(View.VISIBLE);
	}

	/**
	 * The list and the empty layout are always toggled as a pair, here and in invisibleListView.
	 */
	private void visibleListView() {
		list.setVisibility(View.VISIBLE);
		layoutEmptyRootView.setVisibility(View.GONE);
	}

	/**
	 * Captures the row's user id when the row is built; a click stores it in mUserId so
	 * onTaskResult knows which row to remove.
	 */
	private class ItemButtonOnClickListener implements OnClickListener {

		String userId;

		ItemButtonOnClickListener(String userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View arg0) {
			mUserId = userId;
			showProgressDialog();
			requestAsync(TaskKey.USER_ATTENTION_DELETE, "user/attention-delete.do", BaseBean.class, new String[] { "userId", userId });
		}

	}

	/**
	 * The lock state is fixed when the row is built and is not re-read on click.
	 */
	private class ItemOnClickListener implements OnClickListener {
		String userId;
		boolean isLocked;

		ItemOnClickListener(String userId, boolean isLocked) {
			this.userId = userId;
			this.isLocked = isLocked;
		}

		@Override
		public void onClick(View v) {
			if (isLocked) {
				showToast(R.string.alert_locked_user);
			} else {
				Intent intent = new Intent(UserDataListActivity.this, ThridDataActivity.class);
				intent.putExtra("extra_user_id", userId);
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// The avatar teaser falls through to the upgrade-button case, so both open the price
		// screen.
		switch (view.getId()) {
		case R.id.layout:
			goPayPage();
			break;
		case R.id.layoutNoVipAvatarList:

		case R.id.btnEmptyButton: {

			intent = new Intent(this, ServicePriceActivity.class);

			// The visitor and follower screens set the funnel name and source; other types open
			// the screen with only the service type.
			if (TYPE_LOOK_ME.equals(mType)) {
				ServicePriceActivity.UMengFunnel = "fLookMe2Vip";
				intent.putExtra("extra_service_from", 5);
			} else if (TYPE_ATTENTION_ME.equals(mType)) {
				ServicePriceActivity.UMengFunnel = "fAttMe2Vip";
				intent.putExtra("extra_service_from", 6);
			}

			intent.putExtra("extra_service_type", 2);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		}
			break;
		// Opens the recommendation screen in normal mode.
		case R.id.btnEmptyButtonItem2:
			intent = new Intent(this, RecNewActivity.class);
			intent.putExtra("extra_new_rec_type", "new_rec_type_normal");
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		default:
			break;
		}
	}

	/**
	 * On action_service_change, when the banner is showing, flags the refresh header to be closed
	 * on the next onResume without reloading; every other action is ignored.
	 */
	BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_service_change")) {
				if (view.getVisibility() == View.VISIBLE) {
					mIsRefreshComplate = true;
				}
			}
		}
	};

}
