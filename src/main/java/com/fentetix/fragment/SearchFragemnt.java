/*
 * Shows a paged list of user search results and keeps it in step with search criteria picked on a
 * separate settings screen. On resume, if no criteria are held yet, it loads the saved settings
 * and then runs a criteria search. Each result page arrives in onTaskResult, is turned into one
 * ViewRuleSet per user in mItemRules, and the adapter renders that list. The settings screen
 * returns new criteria or an account through a broadcast. The receiver for it is registered when
 * settings are opened and unregistered in onDestroy; it restarts paging at page 1. Paging
 * continues through onLastItemVisible until an end-page status sets mIsLastPage.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.SampleSearchSettingActivity;
import com.fentetix.activity.SearchSettingActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.SearchBean;
import com.fentetix.task.bean.SearchGetSettingBean;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.LocationTools;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.listview.BaseSimpleAdapter;
import com.fentetix.widget.listview.ViewRule;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

public class SearchFragemnt extends BaseTaskFragment implements View.OnClickListener,
		PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {

	private static final boolean DEBUG = false;
	private static final String TAG = "SearchFragemnt";

	/**
	 * Broadcast actions and extras shared with the settings screens;
	 * SearchSettingTagAccountFragment sends ACTION_BROADCAST_SEARCH_ACCOUNT with the account in
	 * EXTRA_SEARCH_ACCOUNT_DATA.
	 */
	public static final String ACTION_BROADCAST_SEARCH_ACCOUNT = "action_broadcast_search_account";
	public static final String ACTION_BROADCAST_SEARCH_BASE = "action_broadcast_search_base";
	public static final String EXTRA_SEARCH_ACCOUNT_DATA = "extra_search_account_data";
	public static final String EXTRA_SEARCH_BASE_DATA = "extra_search_base_data";
	public static final String EXTRA_IS_BASE_SEARCH = "extra_is_base_search";

	private PullToRefreshListView mListView;
	private BaseSimpleAdapter mAdapter;
	/**
	 * Backing list handed to the adapter in onCreate, so rows added or cleared here only show
	 * after notifyDataSetChanged; each ViewRuleSet is tagged with its user id.
	 */
	private ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();
	/**
	 * Null until settings load or a base broadcast arrives; onResume uses null to decide whether
	 * to fetch the saved settings.
	 */
	private SearchGetSettingBean.SearchSettingBean mBaseSearchParams;

	private View mLayoutEmpty;
	private ImageView mImgEmptyIcon;
	private TextView mTxtEmptyTitle;
	private TextView mTxtEmptyMsg;
	private Button mBtnEmpty;

	private String mAccount;
	/**
	 * Chooses which request search() sends: criteria search when true, account search when false.
	 */
	private boolean mIsBaseSearch = true;
	/**
	 * Set when a search result arrives; onResume then calls onRefreshComplete once more and clears
	 * it.
	 */
	private boolean mIsRefreshComplate = false;

	/**
	 * One-based page to request next; reset to 1 for a new search and advanced only after a page
	 * that carried data.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * Set only when the user releases a pull-down; onRefresh searches only then, since refreshes
	 * started in code with startRefresh are followed by their own request.
	 */
	private boolean mIsPullRefresh = false;
	private boolean mIsLastPage = false;

	private BroadcastReceiver mMainBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches reset paging to page 1 and switch mode before searching, so the result
			// handler clears the old rows instead of appending to them.
			if (intent != null) {
				String action = intent.getAction();
				if (ACTION_BROADCAST_SEARCH_ACCOUNT.equals(action)) {
					String account = intent
							.getStringExtra(EXTRA_SEARCH_ACCOUNT_DATA);
					if (!TextUtils.isEmpty(account)) {
						mAccount = account;
						mCurrentPageIndex = 1;
						mIsLastPage = false;
						mIsBaseSearch = false;
						// Scrolls back to the top only when rows exist.
						if (mItemRules.size() > 0) {
							mListView.setSelection(0);
						}
						mListView.startRefresh();
						search();
					}
				} else if (ACTION_BROADCAST_SEARCH_BASE.equals(action)) {
					// The criteria travel as a Serializable extra; a missing extra leaves the
					// current search untouched.
					SearchGetSettingBean.SearchSettingBean baseParams = (SearchGetSettingBean.SearchSettingBean) intent
							.getSerializableExtra(EXTRA_SEARCH_BASE_DATA);
					if (baseParams != null) {
						mBaseSearchParams = baseParams;
						mCurrentPageIndex = 1;
						mIsLastPage = false;
						mIsBaseSearch = true;
						if (mItemRules.size() > 0) {
							mListView.setSelection(0);
						}
						mListView.startRefresh();
						search();
					}
				}
			}
		}
	};

	/**
	 * Row click opens the user's detail screen with that user's id and records an analytics event.
	 */
	private class ItemOnClickListener implements View.OnClickListener {
		String userId;

		ItemOnClickListener(String userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ThridDataActivity.class);
			intent.putExtra("extra_user_id", userId);
			getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "v2ShowThirdDataFromSearch");
		}
	}

	/**
	 * Appends one rule set per search item, skipping any item whose rule set mItemRules already
	 * contains by ViewRuleSet equality; a null list adds nothing.
	 */
	private void converListRule(ArrayList<SearchBean.SearchItem> data) {
		if (data != null) {
			SearchBean.SearchItem item;
			ViewRuleSet rules;
			ViewRule vrule;
			String url;
			int count = data.size();
			for (int i = 0; i < count; i++) {
				item = data.get(i);
				rules = ViewRuleSet.buildViewRuleSet(item.getUserId());
				if (!mItemRules.contains(rules)) {
					// avatar
					vrule = ViewRule.instance();
					rules.addRule(R.id.imgPhoto, vrule);
					url = UrlTool.transformUrl(item.getAvatar(),
							FenteTix.avatarSmallType);
					// Any gender that StringTool.isMale rejects, including an unknown one, gets
					// the female round-avatar style.
					if (StringTool.isMale(item.getGender())) {
						vrule.setAvatar(new ViewRule.ImageLoadOption(getBaseActivity()
								.getImageLolder(), url, getBaseActivity()
								.getImageOptions(
										ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE)));
					} else {
						vrule.setAvatar(new ViewRule.ImageLoadOption(getBaseActivity()
								.getImageLolder(), url, getBaseActivity()
								.getImageOptions(
										ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE)));
					}
					// nickname
					ViewRule nickNameRule = ViewRule.instance();
					rules.addRule(R.id.txtNickname, nickNameRule);

					// vip状态
					ViewRule vipRule = ViewRule.instance();
					rules.addRule(R.id.viptag, vipRule);

					nickNameRule.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
					// 用户是否为VIP
					if (item.getIsVipUser() == 0) {
						vipRule.setVisible(View.INVISIBLE);// 不可见但占用空间
						nickNameRule.setTextColor(getResources().getColor(R.color.item_firstTextColor));
					} else {
						vipRule.setVisible(View.VISIBLE);// 可见
						nickNameRule.setTextColor(getResources().getColor(R.color.item_firstTextColor_vip));
					}

					// gold
					vrule = ViewRule.instance();
					rules.addRule(R.id.imgGold, vrule);
					// GONE removes the gold and phone badges from the layout entirely, unlike the
					// INVISIBLE used for the VIP tag.
					vrule.setVisible(item.getIsDiamondUser() == 0 ? View.GONE
							: View.VISIBLE);

					// phone
					vrule = ViewRule.instance();
					rules.addRule(R.id.imgPhone, vrule);
					vrule.setVisible(item.getIsVerifyMobile() == 0 ? View.GONE
							: View.VISIBLE);

					// age
					vrule = ViewRule.instance();
					rules.addRule(R.id.txtAge, vrule);
					// A non-positive age gives empty text; age 28 is formatted through
					// txt_age_unit.
					vrule.setText(item.getAge() > 0 ? getResources().getString(
							R.string.txt_age_unit, item.getAge()) : "");

					// height
					vrule = ViewRule.instance();
					rules.addRule(R.id.txtHeight, vrule);
					vrule.setText(item.getHeight() > 0 ? getResources()
							.getString(R.string.txt_height_unit,
									item.getHeight()) : "");

					// city
					vrule = ViewRule.instance();
					rules.addRule(R.id.txtCity, vrule);
					vrule.setText(TextUtils.isEmpty(item.getWorkCity()) ? ""
							: item.getWorkCity());

					// location
					vrule = ViewRule.instance();
					rules.addRule(R.id.txtLocation, vrule);
					// Distance stays null without location info; a null or empty distance hides
					// the label but keeps its space.
					String distance = null;
					if (item.getLocationInfo() != null) {
						distance = LocationTools.getDistance(item
								.getLocationInfo().getLongitude(), item
								.getLocationInfo().getLatitude());
					}
					if (TextUtils.isEmpty(distance)) {
						vrule.setVisible(View.INVISIBLE);
					} else {
						vrule.setVisible(View.VISIBLE);
						vrule.setText(distance);
					}

					// photo count
					vrule = ViewRule.instance();
					rules.addRule(R.id.txtPhopoCount, vrule);
					// The photo count label appears only above 3: a count of 4 is shown, while 3
					// or fewer is hidden.
					if (item.getPhotoCount() > 3) {
						vrule.setText(getString(R.string.txt_photoCount_unit,
								item.getPhotoCount()));
						vrule.setVisible(View.VISIBLE);
					} else {
						vrule.setVisible(View.INVISIBLE);
					}
					// item click
					vrule = ViewRule.instance();
					rules.addRule(R.id.layoutSearchItem, vrule);
					vrule.setOnClickListener(new ItemOnClickListener(item
							.getUserId()));
					// The tag holds the user id; the say-hi action reads it back to build its id
					// list.
					rules.setTag(item.getUserId());
					mItemRules.add(rules);
				}
			}
		}
	}

	private void findViews(View rootView) {
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		mLayoutEmpty = rootView.findViewById(R.id.layoutEmpty);
		mImgEmptyIcon = (ImageView) rootView.findViewById(R.id.imgEmtpyLogo);
		mTxtEmptyTitle = (TextView) rootView.findViewById(R.id.txtEmtpyTitle);
		mTxtEmptyMsg = (TextView) rootView.findViewById(R.id.txtEmtpyMsg);
		mBtnEmpty = (Button) rootView.findViewById(R.id.btnEmtpy);
	}

	private void invisibleEmptyLayout() {
		mLayoutEmpty.setVisibility(View.GONE);
	}

	/**
	 * Called each time the settings screen is opened.
	 */
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_BROADCAST_SEARCH_ACCOUNT);
		filter.addAction(ACTION_BROADCAST_SEARCH_BASE);

		try {
			getActivity().registerReceiver(mMainBroadcastReceiver, filter);
		} catch (Exception e) {
		}
	}

	private void requestAccountSearch() {
		requestAsync(TaskKey.SEARCH_SEARCH_BY_IDENTITY,
				"search/search-by-identity.do", SearchBean.class,
				"pageIndex",
				String.valueOf(mCurrentPageIndex),
				"identity", mAccount);
	}

	/**
	 * Builds a flat name/value list. Dictionary-backed fields (gender, marriage, salary,
	 * education, avatar) are sent only when the DAO verifies the value as a key; free-text fields
	 * only when non-empty. For example, ageMin "20" with an empty ageMax sends age1=20 and no
	 * age2.
	 */
	private void requestSearchByBase() {
		ArrayList<String> params = new ArrayList<String>();
		if (mBaseSearchParams != null) {
			DataDictionaryDao dao = DataDictionaryDao.getInstance();
			boolean verify = dao.verifyDataDictionaryKey(
					"gender", mBaseSearchParams.getGender());
			// gender
			if (verify) {
				params.add("gender");
				params.add(mBaseSearchParams.getGender());
			}
			// age min
			if (!TextUtils.isEmpty(mBaseSearchParams.getAgeMin())) {
				params.add("age1");
				params.add(mBaseSearchParams.getAgeMin());
			}
			// age max
			if (!TextUtils.isEmpty(mBaseSearchParams.getAgeMax())) {
				params.add("age2");
				params.add(mBaseSearchParams.getAgeMax());
			}
			// city
			if(!TextUtils.isEmpty(mBaseSearchParams.getWorkCity())) {
				params.add("workCity");
				params.add(mBaseSearchParams.getWorkCity());
			}
			// marriage
			verify = dao.verifyDataDictionaryKey("marriage",
					mBaseSearchParams.getMarriage());
			if (verify) {
				params.add("marriage");
				params.add(mBaseSearchParams.getMarriage());
			}
			// height min
			if (!TextUtils.isEmpty(mBaseSearchParams.getHeightMin())) {
				params.add("height1");
				params.add(mBaseSearchParams.getHeightMin());
			}
			// height max
			if (!TextUtils.isEmpty(mBaseSearchParams.getHeightMax())) {
				params.add("height2");
				params.add(mBaseSearchParams.getHeightMax());
			}
			// salary
			String salary = mBaseSearchParams.getSalary();
			verify = dao.verifyDataDictionaryKey("salary",
					salary);
			if (verify) {
				params.add("salary");
				params.add(salary);
			}
			// education
			String education = mBaseSearchParams.getEducation();
			verify = dao.verifyDataDictionaryKey("education",
					education);
			if (verify) {
				params.add("education");
				params.add(education);
			}
			// is have avatar
			verify = dao.verifyDataDictionaryKey(
					"isAvatar",
					mBaseSearchParams.getAvatar());
			if (verify) {
				params.add("avatar");
				params.add(mBaseSearchParams.getAvatar());
			}
			// page index
			params.add("pageIndex");
			params.add(String.valueOf(mCurrentPageIndex));
		}

		// With null criteria the list stays empty, so not even pageIndex is sent; the flag passed
		// to requestAsync is true only for page 1.
		boolean isAddCacheKey = mCurrentPageIndex == 1;
		requestAsync(TaskKey.SEARCH_SEARCH, "search/search.do",
				SearchBean.class, isAddCacheKey, params.toArray(new String[params.size()]));

	}

	private void requestSearchSettings() {
		requestAsync(TaskKey.SEARCH_GET_SETTING,
				"search/get-setting.do", SearchGetSettingBean.class);
	}

	private void search() {
		if (mIsBaseSearch) {
			requestSearchByBase();
		} else {
			requestAccountSearch();
		}
	}

	private void setListeners() {
		mListView.setAdapter(mAdapter);
		// Only pull-down refresh is enabled; later pages load through the last-item-visible
		// callback instead.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(this);
		mListView.setOnPullEventListener(this);
		mListView.setOnLastItemVisibleListener(this);
	}

	private void unregisterBroadcast() {
		try {
			getActivity().unregisterReceiver(mMainBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	private void visibleEmptyLayout() {
		mLayoutEmpty.setVisibility(View.VISIBLE);
		mTxtEmptyTitle.setText(R.string.alert_search_empty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleRight:
		// The "debug_tag" preference chooses between the two settings screens. The current mode,
		// account and criteria go along so the screen can prefill, and the receiver is registered
		// to catch the broadcast it sends back.
		case R.id.imgTitleRight: {// search settings
			System.out.println(SPTool.getBoolean("debug_tag", false) + "-------------");
			Intent intent;
			if(SPTool.getBoolean("debug_tag", false)) {
				intent = new Intent(getBaseActivity(), SearchSettingActivity.class);
			}else {
				intent = new Intent(getBaseActivity(), SampleSearchSettingActivity.class);
			}
			intent.putExtra(EXTRA_IS_BASE_SEARCH, mIsBaseSearch);
			intent.putExtra(EXTRA_SEARCH_ACCOUNT_DATA, mAccount);
			intent.putExtra(EXTRA_SEARCH_BASE_DATA, mBaseSearchParams);
			getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
			registerBroadcast();
			break;
		}
		case R.id.imgTitleLeft: {
			// 列表位置减去下拉刷新的头部，才是mItemRules中的位置
			int firstPositon = Math.max(0, mListView.getFirstVisiblePosition() - 1);
			int lastPositon = mListView.getLastVisiblePosition() - 1;
			if((lastPositon - firstPositon) <= 0) {
				getBaseActivity().showToast(R.string.txt_currentpage_no_user);
				break;
			}
			StringBuilder builder = new StringBuilder();
			// If a visible position lies past mItemRules, such as the loading footer, get throws;
			// the catch keeps the ids already appended, each followed by a comma.
			try {
				for (int i = firstPositon; i <= lastPositon; i++) {
					builder.append(mItemRules.get(i).getTag());
					builder.append(",");
				}
			} catch (Exception e) {
			}
			if(TextUtils.isEmpty(builder.toString())) {
				getBaseActivity().showToast(R.string.txt_currentpage_no_user);
				break;
			}
			// A final reference is needed so the dialog's anonymous listener can read the ids.
			final StringBuilder users = builder;
			DialogTool.buildAlertDialog(
					getActivity(),
					R.drawable.ic_dialog_info,
					getString(R.string.alert_alert),
					getString(R.string.txt_currentpage_sayHi),
					getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is dismissed in the BATCH_SAY_HI_V12 branch of
							// onTaskResult.
							getBaseActivity().showProgressDialog();
							requestAsync(TaskKey.BATCH_SAY_HI_V12, "email/say-batch-hi.do", BaseBean.class,
									"objMemberIds", users.toString());
						}
					}, getString(R.string.btn_cancel), null).show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built here over mItemRules, so rows survive view recreation; onCreateView
		// hides the empty layout when rows already exist.
		final int layoutResource = R.layout.common_list_item;
		mAdapter = new BaseSimpleAdapter(getActivity(),
				layoutResource, mItemRules);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.search_list_fragment, null);
		findViews(root);
		setListeners();
		if(mItemRules != null && mItemRules.size() > 0) {
			invisibleEmptyLayout();
		}
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if settings were never opened and the
		// receiver was never registered; the catch ignores that.
		unregisterBroadcast();
	}

	@Override
	public void onLastItemVisible() {
		// Requests the next page using mCurrentPageIndex and shows the footer in its loading
		// style.
		if (!mIsLastPage) {
			search();
			mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, true);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragemnt");
	}

	@Override
	public void onPullEvent(final PullToRefreshBase<ListView> refreshView,
			final PullToRefreshBase.State state, final PullToRefreshBase.Mode direction) {
		Print.d(TAG, "onPullEvent-->state =" + state + ", direction="
				+ direction);
		// Only releasing a pull from the top marks a user refresh; other states and directions
		// leave the flag alone.
		if (PullToRefreshBase.Mode.PULL_FROM_START == direction) {
			if (PullToRefreshBase.State.RELEASE_TO_REFRESH == state) {// 下拉刷新
				mIsPullRefresh = true;
			}
		}
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		Print.d(TAG, "onRefresh-->" + mListView.getState()
				+ ", mIsPullRefresh=" + mIsPullRefresh);
		// The flag is cleared on every refresh, so the next refresh is a user pull only if
		// onPullEvent sets it again.
		if (mIsPullRefresh) {
			mCurrentPageIndex = 1;
			mIsLastPage = false;
			search();
		}
		mIsPullRefresh = false;
	}

	@Override
	public void onRefreshTitleBar(BaseActivity activity) {
		super.onRefreshTitleBar(activity);
		if (activity != null) {
			activity.visibleTitleBar();
			activity.setRightImageView(R.drawable.ic_search_settings_selector,
					this);
			activity.setLeftImageView(R.drawable.ic_sayhi_td, this);
			activity.setTitleText(getResources().getStringArray(
					R.array.main_tabs_titles)[1]);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (mIsRefreshComplate) {
			mIsRefreshComplate = false;
			mListView.onRefreshComplete();
		}

		// When no criteria are held and no refresh is running, the saved settings are fetched
		// first; their result starts the criteria search.
		if (mListView.getState() != PullToRefreshBase.State.REFRESHING) {
			if(mBaseSearchParams == null) {
				mListView.startRefresh();
				requestSearchSettings();
			}
		}

		MobclickAgent.onPageStart("SearchFragemnt");
	}

	@Override
	public void onTaskResult(int taskId, final BaseBean result) {
		if (taskId != 11) {
			super.onTaskResult(taskId, result);
		}
		switch (taskId) {
		// Success with data stores the criteria and searches, and the refresh ends when that
		// result arrives. Success without data ends the refresh with no search. Failure still runs
		// a criteria search with the criteria already held, which may be null, and ends the
		// refresh.
		case TaskKey.SEARCH_GET_SETTING: {
			boolean isComplate = false;
			if (result.isStatusSuccess()) {
				if (((SearchGetSettingBean) result).getData() != null) {
					mBaseSearchParams = ((SearchGetSettingBean) result)
							.getData();
					requestSearchByBase();
				} else {
					isComplate = true;
				}
			} else {
				requestSearchByBase();
				isComplate = true;
			}
			if (isComplate) {
				mListView.onRefreshComplete();
			}
			break;
		}
		case TaskKey.SEARCH_SEARCH:
		case TaskKey.SEARCH_SEARCH_BY_IDENTITY: {
			// Also sets mIsRefreshComplate so onResume repeats the completion.
			mListView.onRefreshComplete();
			mIsRefreshComplate = true;

			if (result.isFailed()) {
				mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Failed, false);
			}
			// Success, end-page and empty statuses all count as results. Page 1 clears old rows
			// first, so a new search replaces the list, while later pages append to it.
			if (result.isStatusSuccess() || result.isStatusEndPage() || result.isStatusEmpty()) {
				if (mCurrentPageIndex == 1) {
					mItemRules.clear();
				}
				SearchBean bean = (SearchBean) result;
				if (bean.getData() != null) {
					ArrayList<SearchBean.SearchItem> items = bean.getData();
					converListRule(items);
					mCurrentPageIndex++;
					// An end-page status stops further paging and removes the loading item;
					// otherwise the loading item stays visible for the next page.
					if (result.isStatusEndPage()) {
						mIsLastPage = true;
						mAdapter.invisibleRefreshItem();
						mListView.setFooterDividersEnabled(true);
					} else {
						mAdapter.visibleRefreshItem();
						mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, false);
						mListView.setFooterDividersEnabled(false);
					}
				}
			}
			mAdapter.notifyDataSetChanged();
			// The empty layout follows the row count after every search result, including
			// failures.
			if (mItemRules.size() == 0) {
				visibleEmptyLayout();
			} else {
				invisibleEmptyLayout();
			}
			break;
		}
		case TaskKey.BATCH_SAY_HI_V12: {
			getBaseActivity().dismissProgressDialog();
			// Only a successful status shows the success toast; the progress dialog is dismissed
			// either way.
			if(result.isStatusSuccess()) {
				getBaseActivity().showToast(
						R.drawable.ic_toast_success,
						R.string.txt_sayhi_success);
			}
			break;
		}
		default:
			break;
		}
	}

}
