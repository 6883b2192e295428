/*
 * Shows the secretary message list in a pull-to-refresh list and pages through it by server page
 * index. onCreate wires an adapter over the shared items list, registers a receiver and requests
 * the first page; onResume and pulls from the top request again. Each ASSISTANT_LIST_KEY result
 * either replaces or extends items, puts unseen entries on top, advances the page on plain success
 * and refreshes the adapter. Each row renders a title plus sub-item lines whose marked ranges
 * become red clickable spans that open other screens by event id.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.SecretaryBean;
import com.fentetix.task.bean.SecretaryBean.SecretaryItem;
import com.fentetix.task.bean.SecretaryBean.SecretarySubItem;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.FaceLayout;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SecretaryContentActivity extends BaseTaskActivity implements
		OnPullEventListener<ListView>, OnRefreshListener<ListView>,
		Callback {
	
	private PullToRefreshListView listMail;
	private View view;
	private ListView listQuickReply;
	
	private View line;
	private FaceLayout faceLayout;
	
	private MailAdapter mAdapterMail;
	private boolean mIsPullRefresh;
	
	/**
	 * Number of items held after the last successful result; zero, like page 1, makes the next
	 * result replace the list rather than extend it.
	 */
	private int mStartIndex = 0;
	/**
	 * 1-based page sent as pageIndex; advanced only on a plain success, so after an end-page
	 * result the next pull asks for the same page again.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * Becomes true after the first list result of any status; while false, onResume starts a
	 * refresh, and a successful result scrolls the list to its last row.
	 */
	private boolean isInitData = false;
	/**
	 * Set by each list result and consumed by onResume, which then calls onRefreshComplete once
	 * more.
	 */
	private boolean mIsRefreshComplate = false;
	private boolean mIsEndPage = false;
	private boolean mIsGetUnReadCount;
	
	/**
	 * Shared by reference with MailAdapter, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<SecretaryItem> items = new ArrayList<SecretaryBean.SecretaryItem>();
	
	private BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("action_request_unread_count".equals(intent.getAction())) {
					intent.getStringExtra("extra_data");
				}else if ("action_service_change".equals(intent.getAction()))
				{
					// A service change resets paging, so the next onResume reloads from page 1 and
					// that result replaces the list.
					isInitData = false;
					mIsRefreshComplate = false;
					
					mCurrentPageIndex = 1;
					mStartIndex = 0;
				}
			}
		}
	};
	
	private void findData() {
		requestAsync(TaskKey.ASSISTANT_LIST_KEY, "/email/receive-assistant-detail.do",
				SecretaryBean.class,"pageIndex" ,
				String.valueOf(mCurrentPageIndex));
	}

	private void findViews() {
		listMail = (PullToRefreshListView) findViewById(R.id.listMail);
		view = findViewById(R.id.layoutEdit);
		view.setVisibility(View.GONE);
	}
	private void goUserProfileEditPage() {
		Intent intent = new Intent(SecretaryContentActivity.this, UserProfileActivity.class);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		MobclickAgent.onEvent(SecretaryContentActivity.this, "assistant_enter_other");
	}
	/**
	 * Inserts each unseen item at index 0 in turn, so a batch a, b, c ends up as c, b, a above the
	 * existing items; duplicates are judged by equals through contains.
	 */
	private void handleNewData(List<SecretaryItem> newItems)
	{
		for (int i = 0, count = newItems.size(); i < count; i++) {
			SecretaryItem item = newItems.get(i);
			if (!items.contains(item)) {
				items.add(0, item);
			}
		}
	}

	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_request_unread_count");
		filter.addAction("action_service_change");
		registerReceiver(mUIBroadcastReceiver, filter);
		
		// Read once; when true, the first successful result broadcasts action_request_unread_count
		// and clears the flag.
		mIsGetUnReadCount = getIntent().getBooleanExtra("extra_request_unread_count", false);
		findData();
	}

	private void setListeners() {
		listMail.setAdapter(mAdapterMail);
		// Only the top pull gesture is enabled, and each pull fetches whatever page
		// mCurrentPageIndex now holds.
		listMail.setMode(Mode.PULL_FROM_START);
		listMail.setOnRefreshListener(SecretaryContentActivity.this);
		listMail.setOnPullEventListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_content_activity);
		visibleTitleBar();
		setTitleText("小秘书");
		setLeftBackButton(true);
		// The adapter must exist before setListeners hands it to the list.
		mAdapterMail = new MailAdapter(items, SecretaryContentActivity.this);
		findViews();
		setListeners();
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch absorbs it.
			unregisterReceiver(mUIBroadcastReceiver);
		} catch (Exception e) {
			
		}
		
	}
	@Override
	public boolean onKeyDownPrepared(int keyCode, KeyEvent event) {

		// Only the first down event of a press is handled; held-key repeats go straight to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish(ActivityAnim.EXIT_RIGHT);
				break;
			}
		}

		// The superclass still receives the event even after the back key has finished the
		// activity.
		return super.onKeyDownPrepared(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		
		// Marks a user pull from the top that reached the release threshold, which onRefresh
		// requires before fetching.
		if (Mode.PULL_FROM_START == direction
				&& State.RELEASE_TO_REFRESH == state) {
			mIsPullRefresh = true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fetches only after such a pull; the flag is cleared either way, so the next refresh
		// needs a new pull.
		if(mIsPullRefresh)
		{
			findData();
		}
		mIsPullRefresh = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (mIsRefreshComplate) {
			mIsRefreshComplate = false;
			listMail.onRefreshComplete();
		}
		// Loads when no refresh is running and no result has arrived yet, or after a service
		// change has reset isInitData.
		if (listMail.getState() != State.REFRESHING && !isInitData) {
			listMail.startRefresh();
			findData();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onTaskResult(int action, BaseBean response) {
		super.onTaskResult(action, response);

		switch (action) {
		case TaskKey.ASSISTANT_LIST_KEY:
			
			// The pull indicator is reset on every list result, whatever its status.
			listMail.onRefreshComplete();
			mIsRefreshComplate = true;
			
			if (response.isStatusEndPage() || response.isStatusEmpty()) {
				mIsEndPage = true;
			}

			if (response.isStatusSuccess() || response.isStatusEndPage()) {
				if (mIsGetUnReadCount) {
					mIsGetUnReadCount = false;
					Intent intent = new Intent("action_request_unread_count");
					sendBroadcast(intent);
				}
				SecretaryBean bean = (SecretaryBean)response;
				if (bean != null && bean.getData()!= null) {
					// Page 1 or a zero start index means a fresh load, so old items are dropped;
					// after a first result of 10 items the page is 2 and mStartIndex is 10, so the
					// next result is added on top of them.
					if (mCurrentPageIndex == 1 || mStartIndex == 0) {
						items.clear();
					}
					handleNewData(bean.getData().getEmailList());
					mAdapterMail.notifyDataSetChanged();
				}
				if (!isInitData) {
					listMail.setSelection(items.size());
				}

				if (response.isStatusSuccess()) {
					mCurrentPageIndex++;
				}
				mStartIndex = items.size();
			}
			// Set even when the result failed, so later resumes do not retry on their own; only a
			// pull or a service change requests again.
			isInitData = true;
			break;
		}
	}
	/**
	 * Reads the activity's items list directly; holder, item and builder are scratch fields
	 * overwritten by every getView call.
	 */
	class MailAdapter extends BaseAdapter{
		private List<SecretaryItem> items ;
		private Context context;
		private ViewHolder holder;
		private SecretaryItem item;
		private SpannableStringBuilder builder;
		public MailAdapter(List<SecretaryItem> items,Context context)
		{
			super();
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items==null?0:items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		/**
		 * 获取字符串生成器
		 */
		private SpannableStringBuilder getStringBuilder(SecretaryItem item)
		{
			// Builds the title and a newline, then each sub-item's content, with a newline between
			// sub-items but none after the last; a null title adds nothing, so with title "Hi" the
			// first sub-item starts at offset 3.
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			if (item!=null) {
				List<SecretarySubItem> subItems = item.getItems();
				
				if (item.getTitle() != null) {
					stringBuilder.append(item.getTitle());
					stringBuilder.append("\n");
				}
				
				if (subItems!= null) {
					for (int i = 0; i < subItems.size(); i++) {
						setEvent(stringBuilder, subItems.get(i).getContent(), subItems.get(i).getStartPosition(), subItems.get(i).getEndPosistion(), subItems.get(i).getEventId());
						if (i != subItems.size()-1) {
							stringBuilder.append("\n");
						}
					}
				}
			}
			return stringBuilder;
		}
		/**
		 * 设置点击事件|前景色
		 */
		private SpannableStringBuilder setEvent(SpannableStringBuilder builder, String content, int start, int end,int tag)
		{
			// Span offsets are relative to the content, so they are shifted by the builder length
			// before appending; start 0 and end 4 after "Hi\n" cover offsets 3 to 7, and setSpan
			// throws unless 0 <= start <= end <= content length.
			int startIndex = builder.length();
			builder.append(content);
			
			ClickSpan clickSpan = new ClickSpan(tag);
		    // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end extend it, but not text
		    // inserted at its start.
		    builder.setSpan(clickSpan, startIndex + start, startIndex + end,
		    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			// 前景色
		    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.secretary_red_color));
		    builder.setSpan(redSpan, startIndex + start, startIndex + end,
		        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			return builder;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mail_secretary_view, null);
				holder = new ViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.content);
				holder.timeTextView = (TextView)convertView.findViewById(R.id.txtTime);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			item = items.get(position);
			builder = getStringBuilder(item);
			
			holder.textView.setText(builder);
			holder.timeTextView.setText(item.getSendTime());
			//消除highlight的背景色
			holder.textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
			// LinkMovementMethod routes taps to the ClickSpan ranges; without it the spans are
			// drawn but cannot be clicked.
			holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
			return convertView;
		}
		 class ViewHolder{
			private TextView textView;
			private TextView timeTextView;
		}
		 
		 /**
		  * Carries the sub-item event id; tags 1 to 5 each open a screen, and any other value does
		  * nothing.
		  */
		 class ClickSpan extends ClickableSpan{
			 private int tag;
			 
			 
			public ClickSpan(int tag) {
				super();
				this.tag = tag;
			}


			@Override
			public void onClick(View widget) {
				switch (tag) {
				// Opens the photo gallery of the logged-in account, passing its user id and
				// whether its gender counts as male.
				case 1:
					MobclickAgent.onEvent(SecretaryContentActivity.this, "assistant_enter_other");
					Intent intent = new Intent(context, PhotoGallaryActivity.class);
					intent.putExtra("extra_user_id", FenteTix.loginAccount.getUserId());
					intent.putExtra("extra_is_male", StringTool
										.isMale(FenteTix.loginAccount.getGender()));
					gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					break;
				// Tags 2 and 3 both lead to the profile edit page.
				case 2:
					goUserProfileEditPage();
					break;
				case 3:
					goUserProfileEditPage();
					break;
				case 4:
					Intent mobileIntent = new Intent(context, VerifyMobileActivity.class);
					gotoActivity(mobileIntent, ActivityAnim.ENTER_LEFT);
					MobclickAgent.onEvent(SecretaryContentActivity.this, "assistant_enter_other");
					break;
				case 5:
					Intent fbIntent = new Intent(context, FbRecognitionActivity.class);
					gotoActivity(fbIntent, ActivityAnim.ENTER_LEFT);
					MobclickAgent.onEvent(SecretaryContentActivity.this, "assistant_enter_other");
					break;

				default:
					break;
				}
			}
			 
		 }
	}
}
