/*
 * Shows a paged, pull-to-refresh list of recommended users and handles the actions on each row.
 * queryRecommend asks for one 10-item page at mCurrentPageIndex. onTaskResult turns each returned
 * user into a ViewRuleSet, appends it to mItemRules for BaseSimpleAdapter to bind, and moves the
 * page index forward. A pull from the top resets paging to page 1, and reaching the last row loads
 * the next page until the server reports the end page. Row clicks send say-hi and follow/unfollow
 * requests, and their results come back through onTaskResult. The fragment also controls a sale
 * banner and an auto-say-hi ad, whose closed state is stored per user in SPTool.
 */
package com.fentetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.activity.PhotoGallaryActivity;
import com.fentetix.activity.SaleActivity;
import com.fentetix.activity.SingleEditInputActivity;
import com.fentetix.activity.TagActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.activity.VerifyMobileActivity;
import com.fentetix.manager.ImageOptionsManager.ImageOptionsStyle;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.ActivityTipBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.RecommendBean;
import com.fentetix.task.bean.RecommendBean.Recommended;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.LocationTools;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description : 推荐列表
 */
public class RecommendFragment2 extends BaseTaskFragment implements OnClickListener,
		OnPullEventListener<ListView>, OnRefreshListener<ListView>, OnLastItemVisibleListener {

	/**
	 * Used as the analytics page name in onResume/onPause and as the log tag in the pull
	 * callbacks.
	 */
	private static final String TAG = "SearchFragemnt";

	private static final boolean DEBUG = false;

	/**
	 * Broadcasting this action makes the receiver start the first load, but only while the
	 * fragment is visible, not refreshing and not yet loaded.
	 */
	public static final String ACTION_BROADCAST_REQUEST_RECT_DATA = "ACTION_BROADCAST_REQUEST_RECT_DATA";

	private PullToRefreshListView mListView;

	private BaseSimpleAdapter mAdapter;

	/**
	 * Rows shared with mAdapter, one ViewRuleSet per recommended user in server order. It is
	 * cleared only when a page-1 request succeeds, so later pages are appended.
	 */
	private ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();

	/**
	 * 空视图相关变量
	 */
	private View mLayoutEmpty;

	private ImageView mImgEmptyIcon;

	private TextView mTxtEmptyTitle;

	private TextView mTxtEmptyMsg;

	private Button mBtnEmpty;

	/**
	 * Becomes true on the first success or end-page recommend result. onResume and the receiver
	 * check it so they never start a second initial load.
	 */
	private boolean isInitData = false;

	private boolean mIsBaseSearch = true;

	/**
	 * Set after every recommend result. onResume uses it to call onRefreshComplete once more and
	 * then clears it.
	 */
	private boolean mIsRefreshComplate = false;// 是否刷新结束

	/**
	 * 1-based index of the next page to request. It goes up only after a result that carries data
	 * and is reset to 1 by a pull refresh.
	 */
	private int mCurrentPageIndex = 1;

	/**
	 * Set only when a pull from the top reaches RELEASE_TO_REFRESH. onRefresh reloads only when it
	 * is set and clears it every time.
	 */
	private boolean mIsPullRefresh = false;// 是否下拉刷新

	/**
	 * Once set, onLastItemVisible stops asking for more pages. Only a pull refresh clears it.
	 */
	private boolean mIsLastPage = false;// 是否是最后一页

	// 销售活动相关代码
	private View layoutSale;

	private ImageView imgIcon;

	private ImageView imgClose;

	private TextView txtProcess;

	private TextView txtSaleDetail;

	/**
	 * Last activity-tip result, or null after the user closes the banner. While it is non-null,
	 * onResume does not request the tip again.
	 */
	private ActivityTipBean tipBean;

	// 销售活动相关代码结束

	// 自动打招呼广告入口
	private View layoutAutoSayHiAd;

	private View imgCloseAutoSayHiAd;

	// 自动打招呼广告入口结束

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver registered here is unregistered in onDestroy, so each fragment instance
		// holds one registration.
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_BROADCAST_REQUEST_RECT_DATA);
		getActivity().registerReceiver(receiver, filter);

		// The adapter is built over mItemRules before any view exists, and setListeners attaches
		// it to the list once the layout is inflated.
		mAdapter = new BaseSimpleAdapter(getActivity(), R.layout.rect_list_item, mItemRules);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.rect_list_fragment, null);
		// findViews must run before setListeners, which uses the list and the banner views it
		// looks up.
		findViews(contentView);
		setListeners();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from stopping the timer or unregistering is swallowed, so onDestroy still
		// completes.
		try{
		    stopTimer();
	 		getActivity().unregisterReceiver(receiver);
		}catch (Exception e){
		    
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the refresh-complete signal to the list again for a result that arrived earlier,
		// then clears the flag so it happens only once per result.
		if (mIsRefreshComplate) {
			mIsRefreshComplate = false;
			mListView.onRefreshComplete();
		}

		// 尚未加载过数据时，请求刷新数据
		if (mListView.getState() != State.REFRESHING && !isInitData) {
			// startRefresh shows the header, and queryRecommend sends the page request itself.
			mListView.startRefresh();
			queryRecommend();
		}

		// The sale tip is handled only while the auto-say-hi ad is hidden. For example, if the
		// stored close date equals today, no request is sent, and a null tipBean makes
		// refreshSaleTip hide the banner.
		if (layoutAutoSayHiAd.getVisibility() != View.VISIBLE) {
			boolean isCurrentDay = CommonTool.getCurrentDate().equals(
					SPTool.getString(SPTool.getUserIdAppKey("key_sale_close_date"), ""));
			if (!isCurrentDay && tipBean == null) {
				requestAsync(TaskKey.ACTIVITY_TIP, "activity/activity-tip.do",ActivityTipBean.class);
			}
			refreshSaleTip();
		}
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * Looks up every view this fragment later uses in the inflated layout.
	 */
	private void findViews(View contentView) {
		mListView = (PullToRefreshListView) contentView.findViewById(R.id.list);
		mLayoutEmpty = contentView.findViewById(R.id.layoutEmpty);
		mImgEmptyIcon = (ImageView) contentView.findViewById(R.id.imgEmtpyLogo);
		mTxtEmptyTitle = (TextView) contentView.findViewById(R.id.txtEmtpyTitle);
		mTxtEmptyMsg = (TextView) contentView.findViewById(R.id.txtEmtpyMsg);
		mBtnEmpty = (Button) contentView.findViewById(R.id.btnEmtpy);

		layoutSale = contentView.findViewById(R.id.layoutSale);
		imgIcon = (ImageView) contentView.findViewById(R.id.imgIcon);
		imgClose = (ImageView) contentView.findViewById(R.id.imgClose);
		txtProcess = (TextView) contentView.findViewById(R.id.txtProcess);
		txtSaleDetail = (TextView) contentView.findViewById(R.id.txtSaleDetail);

		layoutAutoSayHiAd = contentView.findViewById(R.id.layoutAutoSayHiAd);
		imgCloseAutoSayHiAd = contentView.findViewById(R.id.imgCloseAutoSayHiAd);

		bottomView = contentView.findViewById(R.id.bottom_layout);
		bottomTextView = (TextView) contentView.findViewById(R.id.content);
		bottomCloseBtn = contentView.findViewById(R.id.btn);
	}
	
	private View bottomView;
	
	private void bottomLayoutController(){
		
		
	}

	/**
	 * Only pull from the top is enabled. Later pages load through onLastItemVisible instead of a
	 * pull from the bottom.
	 */
	private void setListeners() {
		mListView.setAdapter(mAdapter);
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(this);
		// 设置刷新监听事件
		mListView.setOnPullEventListener(this);
		mListView.setOnLastItemVisibleListener(this);
		imgClose.setOnClickListener(this);
		layoutSale.setOnClickListener(this);
		layoutAutoSayHiAd.setOnClickListener(this);
		imgCloseAutoSayHiAd.setOnClickListener(this);
		// 自动打招呼提示显示到用户第一次操作推荐列表为止
		if (!SPTool.getBoolean(SPTool.getUserIdAppKey("auto_say_hi_showen"), false)) {
			layoutAutoSayHiAd.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefreshTitleBar(BaseActivity baseActivity) {
		super.onRefreshTitleBar(baseActivity);
		if (null != baseActivity) {
			baseActivity.visibleTitleBar();
			String title = getResources().getStringArray(R.array.main_tabs_titles)[0];
			baseActivity.setTitleText(title);
		}
	}

	private TextView bottomTextView;

	private View bottomCloseBtn;

	/**
	 * Attached only by the network-error layout, which appears only on page 1, so the retry asks
	 * for page 1 again.
	 */
	private OnClickListener reloadDataListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mListView.startRefresh();
			queryRecommend();
		}
	};

	private void queryRecommend() {
		// The first page is requested with the blocking flag and later pages without it. The page
		// size is fixed at 10.
		boolean isBlock = mCurrentPageIndex == 1;
		requestAsync(TaskKey.RECOMMEND_INDEX, "recommend/index.do", RecommendBean.class, isBlock,
				new String[] { "pageIndex", String.valueOf(mCurrentPageIndex), "pageSize",
						"10" });
	}

	@Override
	public void onTaskResult(int taskFlag, BaseBean result) {
		if (taskFlag != 11) {
			super.onTaskResult(taskFlag, result);
		}
		switch (taskFlag) {

			// Example: page 1 succeeds with 10 users, so the list is cleared, 10 rules are added,
			// the index becomes 2 and the loading footer shows. An end-page result with data sets
			// mIsLastPage and hides the footer. A result with null data leaves the index
			// unchanged.
			case TaskKey.RECOMMEND_INDEX:
				mListView.onRefreshComplete();
				mIsRefreshComplate = true;
				if (result.isFailed()) {
					// A failed page turns the footer into its Failed style. Rows already loaded
					// are kept.
					mAdapter.setLoadItemStyle(LoadItemStyle.Failed, false);
				}
				if (result.isStatusSuccess() || result.isStatusEndPage()) {
					isInitData = true;
					if (mCurrentPageIndex == 1) {
						mItemRules.clear();
					}
					RecommendBean recommendBean = (RecommendBean) result;
					if (recommendBean.getData() != null) {

						converListRule(recommendBean.getData());

						mCurrentPageIndex++;
						if (result.isStatusEndPage()) {// 已是最后一页
							mIsLastPage = true;// 设置为是最后一页，以后不再请求，除非在重新刷新
							mAdapter.invisibleRefreshItem();
							mListView.setFooterDividersEnabled(true);
						} else {
							mAdapter.visibleRefreshItem();
							mAdapter.setLoadItemStyle(LoadItemStyle.Loading, false);
							mListView.setFooterDividersEnabled(false);
						}

					}
				} else if (result.isFailed()) {
				}

				mAdapter.notifyDataSetChanged();

				// The error screen needs page 1, an empty list and a failure. An empty list in any
				// other case shows the no-recommendation screen. For example, a failed page 2 with
				// 10 rows keeps the list on screen.
				if (mCurrentPageIndex == 1 && mItemRules.size() == 0 && result.isFailed()) {
					visibleNetWorkErrorLayout();
				} else if (mItemRules.size() == 0) {
					visibleEmptyLayout();
				} else {
					invisibleEmptyLayout();
				}
				break;
			// The progress dialog from the click is always dismissed. The icon changes only on
			// success, for the user held in currentUserId.
			case TaskKey.USER_ATTENTION_ADD:
				getBaseActivity().dismissProgressDialog();
				if (result.isStatusSuccess()) {
					String msg = result.getMsg();
					if (!TextUtils.isEmpty(msg)) {
						getBaseActivity().showToast(msg);
					}
					refreshAttIcon(true);
				}
				break;
			case TaskKey.USER_ATTENTION_DELETE:
				getBaseActivity().dismissProgressDialog();
				if (result.isStatusSuccess()) {
					String msg = result.getMsg();
					if (!TextUtils.isEmpty(msg)) {
						getBaseActivity().showToast(msg);
					}
					refreshAttIcon(false);
				}
				break;

			// A failed say-hi only dismisses the dialog and shows no message.
			case TaskKey.SAY_HI_V12:
				getBaseActivity().dismissProgressDialog();
				if (result.isStatusSuccess()) {
					getBaseActivity().showToast(R.string.txt_sayhi_success);
				}
				break;

			case TaskKey.ACTIVITY_TIP:
				// Stored even when the request failed. A failed tip is never shown, and onResume
				// does not request it again while it is held.
				tipBean = (ActivityTipBean) result;
				if (result.isStatusSuccess()) {
					refreshSaleTip();
					if (!TextUtils.isEmpty(tipBean.getContent())) {
						MobclickAgent.onEvent(getActivity(), "v2RecommondSaleBannerShow");
					}
				}
				break;

			case TaskKey.CHANGE_USER_SETTING:
				// After the server accepts the setting change from the close dialog, a per-user
				// flag is stored as true.
				if (result.isStatusSuccess()) {
					SPTool.put(SPTool.getUserIdAppKey("auto_say_hi_agree_request"), true);
				}
				break;
		}
	}

	private Timer timer;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Has the same guard as onResume, so a broadcast during a refresh or after the first
			// load does nothing.
			if (isVisible() && mListView.getState() != State.REFRESHING && !isInitData) {
				mListView.startRefresh();
				queryRecommend();
			}
		}
	};

	/**
	 * 将列表数据转化为已有的列表项数据规则
	 * 
	 * @param list
	 */
	private void converListRule(ArrayList<Recommended> list) {
		// For each user, builds one rule per row view, keyed by view id, and appends the set to
		// mItemRules. A null or empty list adds nothing.
		if (list == null || list.size() <= 0) {
			return;
		}

		int size = list.size();
		for (int i = 0; i < size; i++) {

			Recommended recommended = list.get(i);
			ViewRuleSet viewRuleSet = ViewRuleSet.buildViewRuleSet(recommended.getUserId());

			ViewRule imgAvarar = ViewRule.instance();
			viewRuleSet.addRule(R.id.imgPhoto, imgAvarar);
			String url = UrlTool.transformUrl(recommended.getAvatar(), FenteTix.avatarNormalType);

			// The avatar image style is the opposite of the viewer's gender: a male viewer gets
			// the female round-avatar style, and any other viewer gets the male style.
			if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
				imgAvarar.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), url, getBaseActivity()
						.getImageOptions(ImageOptionsStyle.SMALL_ROUND_AVATAR_FEMALE)));
			} else {
				imgAvarar.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), url, getBaseActivity()
						.getImageOptions(ImageOptionsStyle.SMALL_ROUND_AVATAR_MALE)));
			}

			ViewRule txtUserNickname = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtNickname, txtUserNickname);
			txtUserNickname.setText(TextUtils.isEmpty(recommended.getNickname()) ? "" : recommended.getNickname());

			// A value of 0 gives the normal text colour and no icon. Any other value gives the VIP
			// colour and an icon in the third slot of the array.
			if (recommended.getIsVipUser() == 0) {
				txtUserNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor));
				txtUserNickname.setCompoundDrawables(new int[] { 0, 0, 0, 0 });
			} else {
				txtUserNickname.setTextColor(getResources().getColor(R.color.item_firstTextColor_vip));
				txtUserNickname.setCompoundDrawables(new int[] { 0, 0, R.drawable.ic_verify_vip, 0 });
			}

			ViewRule txtUserAge = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtAge, txtUserAge);
			// An age or height of 0 or below shows an empty string rather than a unit text.
			String age = recommended.getAge() > 0 ? getResources().getString(R.string.txt_age_unit,
					recommended.getAge()) : "";
			txtUserAge.setText(age);

			ViewRule txtUserHeight = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtHeight, txtUserHeight);
			String height = recommended.getHeight() > 0 ? getResources().getString(R.string.txt_height_unit,
					recommended.getHeight()) : "";
			txtUserHeight.setText(height);

			ViewRule txtUserPhotoCount = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtPhotoCount, txtUserPhotoCount);
			// This photo-count text is always replaced by the branch below.
			txtUserPhotoCount.setText(getString(R.string.txt_photoCount_unit, recommended.getPhotoCount()));

			String distance = null;
			if (recommended.getLocationInfo() != null) {
				// distance
				distance = LocationTools.getDistance(recommended.getLocationInfo().getLongitude(), recommended
						.getLocationInfo().getLatitude());
			}
			// Example: 2 photos and a non-empty distance show the distance with the location icon.
			// 3 or more photos, or no location, show the photo count with the avatar-count icon.
			if (recommended.getPhotoCount() < 3 && !TextUtils.isEmpty(distance)) {
				txtUserPhotoCount.setText(distance);
				txtUserPhotoCount.setCompoundDrawables(new int[] { R.drawable.ic_rect_location, 0, 0, 0 });
			} else {
				txtUserPhotoCount.setText(getString(R.string.txt_photoCount_unit, recommended.getPhotoCount()));
				txtUserPhotoCount.setCompoundDrawables(new int[] { R.drawable.ic_rect_avatar_count, 0, 0, 0 });
			}

			ViewRule txtUserAcademic = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtEducation, txtUserAcademic);
			String academic = TextUtils.isEmpty(recommended.getEducation()) ? "" : recommended.getEducation();
			txtUserAcademic.setText(academic);

			ViewRule txtUserSalary = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtSalary, txtUserSalary);
			String salary = TextUtils.isEmpty(recommended.getSalary()) ? "" : recommended.getSalary();
			txtUserSalary.setText(salary);

			// The position is mItemRules.size() before this row is added, which is the row's index
			// across all pages; the first row of page 2 gets 10. One listener serves the say-hi
			// button, the follow button and the row itself.
			ItemOnClickListener itemListener = new ItemOnClickListener(recommended.getUserId(), recommended
					.getIsAttention() == 1, mItemRules.size(), recommended.getIsSeedUser());

			ViewRule imgSayHi = ViewRule.instance();
			viewRuleSet.addRule(R.id.imgHi, imgSayHi);
			imgSayHi.setOnClickListener(itemListener);

			ViewRule imgAttention = ViewRule.instance();
			viewRuleSet.addRule(R.id.imgAtt, imgAttention);
			imgAttention.setOnClickListener(itemListener);
			if (recommended.getIsAttention() == 1) {
				imgAttention.setSrcResId(R.drawable.ic_rect_atted_selector);
			} else {
				imgAttention.setSrcResId(R.drawable.ic_rect_att_selector);
			}

			ViewRule layoutItem = ViewRule.instance();
			viewRuleSet.addRule(R.id.layoutSearchItem, layoutItem);
			layoutItem.setOnClickListener(itemListener);

			// Both the set's id and its tag are the user id. refreshAttIcon finds the row by this
			// id.
			viewRuleSet.setTag(recommended.getUserId());
			mItemRules.add(viewRuleSet);
		}
	}

	/**
	 * Holds the user of the latest follow click. The follow result uses it to find which row's
	 * icon to change.
	 */
	private String currentUserId = null;

	/**
	 * 关注成功／取消后更新关注图标
	 * 
	 * @param isAddAttention
	 *            true:关注,flase:取消关注
	 */
	private void refreshAttIcon(boolean isAddAttention) {
		// Looks for the row whose id matches currentUserId. It then swaps the icon and installs a
		// new listener with the new follow state, so the next tap sends the opposite request. The
		// new listener always has seed flag 0.
		if (TextUtils.isEmpty(currentUserId)) {
			return;
		}
		int size = mItemRules.size();
		ViewRuleSet viewRuleSet = null;
		int index = 0;
		for (int i = 0; i < size; i++) {
			viewRuleSet = mItemRules.get(i);
			if (currentUserId.equals(viewRuleSet.getId())) {
				index = i;
				break;
			}
		}
		if (viewRuleSet != null) {
			ViewRule viewRule = viewRuleSet.get(R.id.imgAtt);
			if (viewRule != null) {
				ItemOnClickListener listener = new ItemOnClickListener(currentUserId, isAddAttention, index, 0);
				viewRule.setSrcResId(isAddAttention ? R.drawable.ic_rect_atted_selector
						: R.drawable.ic_rect_att_selector);
				viewRule.setOnClickListener(listener);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds one row's user id, follow state, list position and seed flag, and chooses the action
	 * from the id of the clicked view.
	 */
	private class ItemOnClickListener implements OnClickListener {

		private String userId;

		private boolean isAtt;

		private int position;// 列表中位置

		private int isSeedUser;

		ItemOnClickListener(String userId, boolean isAtt, int position, int isSeedUser) {
			this.userId = userId;
			this.isAtt = isAtt;
			this.position = position;
			this.isSeedUser = isSeedUser;
		}

		@Override
		public void onClick(View v) {
			// Any click on a row, including the follow and say-hi buttons, hides the auto-say-hi
			// ad for good.
			invisibleAutoSayHiAd();
			switch (v.getId()) {
				case R.id.layoutSearchItem:
					if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
						Intent intent = new Intent(getActivity(), ThridDataActivity.class);
						intent.putExtra("extra_user_id", userId);
						getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					} else {
						// 女性
						Intent intent = new Intent(getActivity(), ThridDataActivity.class);
						// Only non-male viewers get the 1-based list position and the next-enabled
						// extra on the detail screen.
						intent.putExtra("extra_recommend_position", position + 1);
						intent.putExtra("extra_is_nextenable", true);
						intent.putExtra("extra_user_id", userId);
						getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					}
					MobclickAgent.onEvent(getActivity(), "v2ShowThirdDataFromSearch");

					break;

				case R.id.imgHi:// 打招呼
					getBaseActivity().showProgressDialog();
					// Seed users (flag 1) get the extra templateType parameter. All other users
					// are greeted with the user id alone.
					if (isSeedUser == 1) {// 种子用户
						requestAsync(TaskKey.SAY_HI_V12, "email/say-user-hi.do", BaseBean.class,
								new String[] { "objMemberId", userId, "templateType", "250" });
					} else {
						requestAsync(TaskKey.SAY_HI_V12, "email/say-user-hi.do", BaseBean.class,
								new String[] { "objMemberId", userId });
					}
					break;
				case R.id.imgAtt:// 关注
					getBaseActivity().showProgressDialog();
					// The profile-change broadcast and currentUserId are set before the request,
					// so the result handler knows which row to update.
					getActivity().sendBroadcast(new Intent("action_user_profile_change"));
					currentUserId = userId;
					if (isAtt) {// 是否--》取消关注

						requestAsync(TaskKey.USER_ATTENTION_DELETE, "user/attention-delete.do",
								BaseBean.class, new String[] { "userId", userId });

					} else {// 否则--》添加关注

						requestAsync(TaskKey.USER_ATTENTION_ADD, "user/attention-add.do", BaseBean.class,
								new String[] { "userId", userId });
						MobclickAgent.onEvent(getActivity(), "v2ClickRectAttention");
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 底部提示点击
	 */
	class BottomClick implements OnClickListener {

		private int eventId;

		public BottomClick(int eventId) {
			this.eventId = eventId;
		}

		@Override
		public void onClick(View v) {
			switch (eventId) {
				case 1: {
					Intent intent = new Intent(getBaseActivity(), PhotoGallaryActivity.class);
					intent.putExtra("extra_user_id", FenteTix.loginAccount.getUserId());
					intent.putExtra("extra_is_male", StringTool.isMale(FenteTix.loginAccount.getGender()));
					getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					break;
				}
				case 2: {
					Intent intent = new Intent(getBaseActivity(), TagActivity.class);
					getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					break;
				}
				case 4: {
					Intent intent = new Intent(getBaseActivity(), VerifyMobileActivity.class);
					getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					break;
				}
				case 6: {
					Intent intent = new Intent(getBaseActivity(), SingleEditInputActivity.class);
					intent.putExtra("extra_title", getString(R.string.txt_userProfile_nickName));
					intent.putExtra("extra_is_item_text_empty", false);
					intent.putExtra("extra_item_hint",
							getString(R.string.txt_please_input_unit, getString(R.string.txt_userProfile_nickName)));
					intent.putExtra("extra_item_title", getString(R.string.txt_userProfile_nickName));
					intent.putExtra("extra_item_max_length", 16);
					intent.putExtra("extra_item_line", 0);
					intent.putExtra("EXTRA_SUBMIT_TYPE", 1);
					getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					break;
				}
				case 7: {
					Intent intent = new Intent(getBaseActivity(), SingleEditInputActivity.class);
					intent.putExtra("extra_title", getString(R.string.txt_userProfile_introduce));
					intent.putExtra("extra_item_hint", getString(R.string.txt_please_input_unit,
							getString(R.string.txt_userProfile_introduce_new)));
					intent.putExtra("extra_item_title", getString(R.string.txt_userProfile_introduce));
					intent.putExtra("extra_item_max_length", 1500);
					intent.putExtra("extra_item_line", 5);
					intent.putExtra("EXTRA_SUBMIT_TYPE", 2);
					getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Storing today's date stops onResume from requesting the tip again until the date
			// changes. Clearing tipBean makes refreshSaleTip hide the banner.
			case R.id.imgClose:// 销售类关闭
				// 记录关闭日期
				SPTool.put(SPTool.getUserIdAppKey("key_sale_close_date"), CommonTool.getCurrentDate());
				// 销毁对象
				tipBean = null;
				refreshSaleTip();
				break;
			case R.id.layoutSale:

				// Only activity type "1" with a non-empty detail id opens the sale screen. Other
				// taps on the banner do nothing.
				if (tipBean != null && "1".equals(tipBean.getActivityType())
						&& !TextUtils.isEmpty(tipBean.getActivityDetailId())) {
					Intent intent = new Intent(getActivity(), SaleActivity.class);
					intent.putExtra("extra_activity_type", tipBean.getActivityType());
					intent.putExtra("extra_activity_detail_id", tipBean.getActivityDetailId());
					getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);

				}
				break;
			case R.id.imgCloseAutoSayHiAd:// 关闭自动打招呼guide
				// On confirm, the auto-say-hi setting is sent with status 0 and the ad is hidden.
				// Cancel has no listener, so it only closes the dialog.
				DialogTool.buildAlertDialog(getActivity(), 0, getString(R.string.alert_alert),
						getString(R.string.auto_say_close_alert), getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestAsync(TaskKey.CHANGE_USER_SETTING,
										"user/change-usersetting.do", BaseBean.class, new String[] { "status", "0" });
								invisibleAutoSayHiAd();
							}
						}, getString(R.string.btn_cancel), null).show();
				break;
		}
	}

	private void invisibleAutoSayHiAd() {
		// The per-user flag is stored before the view is hidden, so setListeners keeps the ad
		// hidden on later screens.
		SPTool.put(SPTool.getUserIdAppKey("auto_say_hi_showen"), true);
		layoutAutoSayHiAd.setVisibility(View.GONE);
	}

	private void refreshSaleTip() {

		// The banner shows only for a successful tip with non-empty content. For example, a tip of
		// type "2" shows its text but hides the icon and the process button.
		if (tipBean != null && tipBean.isStatusSuccess() && !TextUtils.isEmpty(tipBean.getContent())) {
			layoutSale.setVisibility(View.VISIBLE);

			if (!"1".equals(tipBean.getActivityType())) {
				imgIcon.setVisibility(View.GONE);
				txtProcess.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(tipBean.getBtnTxt())) {
				txtProcess.setText(tipBean.getBtnTxt());
			} else {
				txtProcess.setVisibility(View.GONE);
			}
			txtSaleDetail.setText(tipBean.getContent());
		} else {
			layoutSale.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示网络连接失败画面
	 */
	private void visibleNetWorkErrorLayout() {
		// Both the title and the icon reload data when tapped in this state.
		mLayoutEmpty.setVisibility(View.VISIBLE);
		mTxtEmptyTitle.setText("网络连接失败，点击重试");
		mTxtEmptyTitle.setOnClickListener(reloadDataListener);
		mImgEmptyIcon.setOnClickListener(reloadDataListener);
	}

	/**
	 * 显示空数据画面
	 */
	private void visibleEmptyLayout() {
		mLayoutEmpty.setVisibility(View.VISIBLE);
		mTxtEmptyTitle.setText("没有可推荐的人了");
		// Listeners are cleared so that tapping the empty screen does not trigger a reload.
		mTxtEmptyTitle.setOnClickListener(null);
		mImgEmptyIcon.setOnClickListener(null);
	}

	/**
	 * 隐藏所有空视图相关组件
	 */
	private void invisibleEmptyLayout() {
		mLayoutEmpty.setVisibility(View.GONE);
	}

	@Override
	public void onLastItemVisible() {
		// Requests the next page and puts the footer into its loading style. After the end page
		// this does nothing until a pull refresh.
		if (!mIsLastPage) {
			queryRecommend();

			mAdapter.setLoadItemStyle(LoadItemStyle.Loading, true);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		Print.d(TAG, "onPullEvent-->state =" + state + ", direction=" + direction);
		// Only a pull from the top that reaches the release state marks the next onRefresh as a
		// real pull.
		if (Mode.PULL_FROM_START == direction && State.RELEASE_TO_REFRESH == state) {
			mIsPullRefresh = true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Print.d(TAG, "onRefresh-->" + mListView.getState() + ", mIsPullRefresh=" + mIsPullRefresh);

		// A pull resets paging to page 1 and clears the last-page flag, so the page-1 result
		// replaces the whole list.
		if (mIsPullRefresh) {
			mCurrentPageIndex = 1;
			mIsLastPage = false;
			queryRecommend();
		}
		mIsPullRefresh = false;

	}

	private void startTimer() {
		// Sets up a new timer and schedules findBottomData to run once after 10 seconds on the
		// timer's own thread.
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				findBottomData();

			}
		};
		timer.schedule(task, 1 * 10 * 1000);

	}

	private void stopTimer() {
		// Cancelling stops the pending task. It does nothing if the timer was never started.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void findBottomData() {

	}

}
