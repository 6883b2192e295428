/*
 * Shows a paged list of recommended users, with pull-to-refresh at the top and loading of the next
 * page when the last row becomes visible. Every load goes through findData with the current page
 * index. onTaskResult turns each returned item into a ViewRuleSet in mItemRules, which the adapter
 * draws, and advances the index. A successful page 1 replaces the list and later pages append, an
 * end-page status stops further loading until a pull refresh resets the index, and the first load
 * starts from onResume and repeats on later resumes until one succeeds.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.receiver.NotificationReceiver;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EventDayRecBean;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.listview.BaseSimpleAdapter;
import com.fentetix.widget.listview.ViewRule;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @ClassName: UserRecListActivity
 * @Description: 推荐列表
 */
public class UserRecListActivity extends BaseTaskActivity implements View.OnClickListener,
	PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>,
	PullToRefreshBase.OnLastItemVisibleListener {

	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;
	@SuppressWarnings("unused")
	private static final String TAG = "UserRecListActivity";
	
	private BaseSimpleAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter, one rule set per user, each tagged with its user id.
	 */
	private ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();
	
	private PullToRefreshListView mListView;//推荐列表
	private View mLayoutEmpty; //无数据提示界面
	private TextView mTxtEmptyTitle; //无数据提示界面标题
	private ImageView mImgEmptyIcon; //无数据提示界面图标
	@SuppressWarnings("unused")
	private TextView mTxtEmptyMsg; //无数据提示
	@SuppressWarnings("unused")
	private Button mBtnEmpty; //重新加载
	/**
	 * Set each time a result arrives so onResume finishes the list's refresh state once more when
	 * the screen returns.
	 */
	private boolean mIsRefreshComplate = false;
	/**
	 * Set by onPullEvent when the user releases a top pull; onRefresh reloads from page 1 only
	 * while it is set.
	 */
	private boolean mIsPullRefresh = false;
	/**
	 * Becomes true after the first success or end-page result; until then every onResume starts a
	 * load.
	 */
	private boolean mIsInitQuery = false;
	/**
	 * True after an end-page result; blocks loads from onLastItemVisible until a pull refresh
	 * clears it.
	 */
	private boolean mIsLastPage = false;
	
	/**
	 * Page to request next: starts at 1 and is incremented after each page that carries data, so
	 * after pages 1 and 2 load it is 3.
	 */
	private int mCurrentPageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAccountLogin()) {
			setContentView(R.layout.user_rec_list_activity);
			visibleTitleBar();
			setLeftBackButton(true);
			setTitleText(R.string.txt_system_recommond);
    		
			mAdapter = new BaseSimpleAdapter(this, R.layout.user_rect_list_item, mItemRules);
			
        	findViews();
        	setListeners();
        	NotificationReceiver.hideNotification(2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mIsRefreshComplate) {
			mIsRefreshComplate = false;
			mListView.onRefreshComplete();
		}
		// No new load while one is already refreshing, and once the first load succeeded later
		// resumes leave the list as it is.
		if(!(mListView.getState() == PullToRefreshBase.State.REFRESHING) && !mIsInitQuery) {
			mListView.startRefresh();
			findData();
		}
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 请求返回数据接口
	 */
	@Override
	public void onTaskResult(int requestCode, BaseBean data) {
		super.onTaskResult(requestCode, data);
		
		switch (requestCode) {
			case TaskKey.EVERY_DAY_REC:
				mListView.onRefreshComplete();
				mIsRefreshComplate = true;
				
				// A failed request switches the footer to its failed style while the list contents
				// stay as they were.
				if(data.isFailed()) {
					mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Failed, false);
				}
				
				if (data.isStatusSuccess() || data.isStatusEndPage()) {
					mIsInitQuery = true;
					// Page 1 replaces the list (first load or pull-to-refresh); a failure keeps it.
					if (mCurrentPageIndex == 1) {
						mItemRules.clear();
					}
					EventDayRecBean recoommondData = (EventDayRecBean)data;
					ArrayList<EventDayRecBean.RectItem> rectListData = recoommondData.getData();

				    // A success with null data still counts as the first load but neither advances
				    // the page index nor changes the footer.
				    if(rectListData != null) {
				    	converListRule(rectListData);
		         		mCurrentPageIndex++;
		         		// End page hides the footer; otherwise the footer shows loading for the
		         		// next page.
		         		if (data.isStatusEndPage()) {
		         			mIsLastPage = true;
			         		mAdapter.invisibleRefreshItem();
			         	} else {
			         		mAdapter.visibleRefreshItem();
			         		mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, false);
			         	}
					}
				}
				mAdapter.notifyDataSetChanged();
				// The empty layout follows the list size after every result, so a failed first
				// load shows it while a failed later page does not.
				if(mItemRules.size() == 0) {
					visibleEmptyLayout();
				} else {
					invisibleEmptyLayout();
				}
				break;
				
			default:
				 
				break;
		}
	}

	/**
	 * 接口数据转换成列表ITEM规
	 */
	private void converListRule(ArrayList<EventDayRecBean.RectItem> rectListData) {
		// Appends one rule set per item, binding avatar, nickname, age, city, time, recommendation
		// text and progress, plus click and background rules. An item is skipped when mItemRules
		// already contains an equal rule set built from the same user id, so a user repeated
		// across pages appears once.
		if (rectListData != null) {
			int size = rectListData.size();
			for (int i = 0; i < size; i++) {
				EventDayRecBean.RectItem item = rectListData.get(i);
				ViewRuleSet ruleSet = ViewRuleSet.buildViewRuleSet(item.getUserId());
				if(!mItemRules.contains(ruleSet)) {
					
					ViewRule avatarRule = ViewRule.instance();
					ruleSet.addRule(R.id.imgAvatar, avatarRule);
					String url = UrlTool.transformUrl(item.getAvatar(), FenteTix.avatarType50);			
					//头像
					if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
						avatarRule.setAvatar(new ViewRule.ImageLoadOption(getImageLolder(), url, 
								getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE), ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE));
					} else {
						avatarRule.setAvatar(new ViewRule.ImageLoadOption(getImageLolder(), url, 
								getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE), ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
					}
					 
					//昵称
					ViewRule nicknameRule = ViewRule.instance();
					ruleSet.addRule(R.id.txtNickname, nicknameRule);
					nicknameRule.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
					
					//年龄
					ViewRule ageRule = ViewRule.instance();
					ruleSet.addRule(R.id.txtAge, ageRule);
					// An age of 0 or below leaves the field blank instead of showing the unit
					// string.
					ageRule.setText(item.getAge() > 0 ? getResources().getString(R.string.txt_age_unit, item.getAge()) : "");
					 
					//工作城市
					ViewRule workCityRule = ViewRule.instance();
					ruleSet.addRule(R.id.txtWorkcity, workCityRule);
					workCityRule.setText(TextUtils.isEmpty(item.getWorkCity()) ? "" : item.getWorkCity());	
					
					//时间
					ViewRule timeRule = ViewRule.instance();
					ruleSet.addRule(R.id.txtTime, timeRule);
					timeRule.setText(TextUtils.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime());
							
					//推荐度
					ViewRule recDegreeRule = ViewRule.instance();
					ruleSet.addRule(R.id.txtRecDegree, recDegreeRule);
					recDegreeRule.setText(!TextUtils.isEmpty(item.getRecommendNum()) ? String.valueOf(item.getRecommendNum()) : "81");	
					
					//进度
					ViewRule progressRule = ViewRule.instance();
					ruleSet.addRule(R.id.progress, progressRule);
					// Falls back to 81 both when the text is empty and when it does not parse; for
					// the text "abc" the label shows abc while the bar shows 81.
					int recommendNum= 81;
					if (!TextUtils.isEmpty(item.getRecommendNum())) {
						try {
							recommendNum = Integer.parseInt(item.getRecommendNum());
						} catch (Exception e) {
							//解析失败时使用默认值
						}
					}
					
					progressRule.setProgress(recommendNum);
					
					//事件
					ViewRule itemRule = ViewRule.instance();
					ruleSet.addRule(R.id.layoutItem, itemRule);
					itemRule.setOnClickListener(new ItemOnClickListener(item.getUserId()));
					
					ViewRule itemContentRule = ViewRule.instance();
					ruleSet.addRule(R.id.itemContentLayout, itemContentRule);
					itemContentRule.setBackground(R.drawable.base_content_bg_drawable);
					
					ruleSet.setTag(item.getUserId());
					mItemRules.add(ruleSet);
				}
			}
		}
	}
	
	/**
	 * Opens the detail screen for one user, passing the id as extra_user_id; an empty id makes the
	 * click do nothing.
	 */
	class ItemOnClickListener implements View.OnClickListener {

		private String userId;
		ItemOnClickListener(String userId) {
			this.userId = userId;
		}
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(userId)) {
				Intent intent = new Intent(UserRecListActivity.this, ThridDataActivity.class);
				intent.putExtra("extra_user_id", userId);
				UserRecListActivity.this.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
			}
		}
	}
	
	/**
	 * Requests the page held in mCurrentPageIndex; the reply comes back through onTaskResult under
	 * EVERY_DAY_REC.
	 */
	private void findData() {
		requestAsync(TaskKey.EVERY_DAY_REC, "recommend/today-recommend-history.do", 
				EventDayRecBean.class, new String[] { "pageIndex", String.valueOf(mCurrentPageIndex) });
	}
	
	/**
	 * 查找界面布局
	 */
	private void findViews() {
		mListView = (PullToRefreshListView)findViewById(R.id.list);
		
		/*加载为无数据查找*/
		mLayoutEmpty = findViewById(R.id.layoutEmpty);
		mImgEmptyIcon = (ImageView) findViewById(R.id.imgEmtpyLogo);
		mTxtEmptyTitle = (TextView) findViewById(R.id.txtEmtpyTitle);
		mTxtEmptyMsg = (TextView) findViewById(R.id.txtEmtpyMsg);
		mBtnEmpty = (Button) findViewById(R.id.btnEmtpy);
	}
	
	
	/**
	 * 设置监听
	 */
	private void setListeners() {
		mListView.setAdapter(mAdapter);
		// Only the top pull is enabled; later pages load through onLastItemVisible instead.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(this); //顶部刷新
		mListView.setOnPullEventListener(this);
		mListView.setOnLastItemVisibleListener(this); //是否最后一个条目
	}

    
    private void invisibleEmptyLayout() {
		mLayoutEmpty.setVisibility(View.GONE);
	}


	/**
	 * 显示无数据提示界面
	 */
	private void visibleEmptyLayout() {
		mLayoutEmpty.setVisibility(View.VISIBLE);
		mTxtEmptyTitle.setText(R.string.alert_no_data);
	}

	
	@Override
	public void onClick(View v) {
		
	}
	
	 
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		if (PullToRefreshBase.Mode.PULL_FROM_START == direction && PullToRefreshBase.State.RELEASE_TO_REFRESH == state) {
			mIsPullRefresh = true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh callback without a prior release from onPullEvent requests nothing; the flag
		// is cleared either way, so the next refresh needs a new pull.
		if(mIsPullRefresh) {
			mCurrentPageIndex = 1;
			mIsLastPage = false;
			findData();
		} 
		mIsPullRefresh = false;
	}

	@Override
	public void onLastItemVisible() {
		// After the last page nothing is requested; otherwise the page in mCurrentPageIndex is
		// requested and the footer shows loading.
		if(!mIsLastPage) {
			findData();
			mAdapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, true);
		}
	}
}
