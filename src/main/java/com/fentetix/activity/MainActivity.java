package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.BaseFragment;
import com.fentetix.fragment.BaseTabFragment;
import com.fentetix.fragment.MailFragment;
import com.fentetix.fragment.MailInboxFragment;
import com.fentetix.fragment.MailSystemFragment;
import com.fentetix.fragment.MeFragmentNew;
import com.fentetix.fragment.RecommendFragment2;
import com.fentetix.fragment.SearchFragemnt;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailUnReadCount;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.HorizontalIndicatorTabWidget;

/**
 * 主界面：底部推荐、搜索、信件、我四个标签，信件未读数角标，推送和其它页面带来的跳转。
 */
public class MainActivity extends BaseTaskActivity implements HorizontalIndicatorTabWidget.OnTabClickListener {
	public static int unreadCountAdmin = 0;
	public static int unreadCountMail = 0;

	/** 标签顺序与 HorizontalIndicatorTabWidget、main_tabs_titles 一致 */
	private static final Class<?>[] TAB_FRAGMENTS = { RecommendFragment2.class, SearchFragemnt.class, MailFragment.class,
			MeFragmentNew.class };

	private HorizontalIndicatorTabWidget mTabWidget;
	private TextView txtIconUnread;
	private long mBackTime = 0;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action_close_main".equals(intent.getAction())) {
				finish();
			} else {
				requestAsync(TaskKey.EMAIL_UNREAD_COUNT, "email/unread-count.do", EmailUnReadCount.class, "isCrane", "crane");
			}
		}
	};

	public static Intent getGotoMainActivityIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * 退出应用：关闭主界面（及监听同一广播的页面）和调用者
	 */
	public static void exitMainActivity(BaseActivity activity) {
		activity.sendBroadcast(new Intent("action_close_main"));
		activity.finish();
	}

	public static void showUnReadCount(TextView view, int count) {
		view.setText(count > 99 ? "99+" : String.valueOf(count));
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		mIsNeedRefreshTitleLayout = true;
		setContentView(R.layout.main_activity);
		txtIconUnread = (TextView) findViewById(R.id.txtIconUnread);
		mTabWidget = (HorizontalIndicatorTabWidget) findViewById(R.id.tabWidget);
		mTabWidget.setIndicatorTitleArray(getResources().getStringArray(R.array.main_tabs_titles));
		mTabWidget.setOnTabClickListener(this);
		IntentFilter filter = new IntentFilter("action_close_main");
		filter.addAction("action_request_unread_count");
		filter.addAction("action_unread_count_change");
		registerReceiver(mReceiver, filter);
		// 恢复时不再重复执行启动时的跳转
		handleIntent(savedInstanceState == null ? getIntent() : new Intent(), true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (!isFinishing()) {
			handleIntent(intent, false);
		}
	}

	@Override
	protected void onDestroy() {
		if (mTabWidget != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 按 extra_activity_from（PushType）切换标签或打开目标页面
	 */
	private void handleIntent(Intent intent, boolean isCreate) {
		String event = intent.getStringExtra("extra_umeng_event");
		if (!TextUtils.isEmpty(event)) {
			MobclickAgent.onEvent(this, event);
		}
		String userId = intent.getStringExtra("extra_user_id");
		String data = intent.getStringExtra("extra_data");
		Intent target = null;
		int tab = isCreate ? 0 : -1;
		int page = -1;
		switch (intent.getIntExtra("extra_activity_from", 999999)) {
		case 1:// 邮件
		case 5:// 米聚私信
			tab = 2;
			page = 0;
			break;
		case 2:// 推荐
			tab = 0;
			break;
		case 3:// 搜索
			tab = 1;
			break;
		case 4:// 营销活动
			target = new Intent(this, SaleActivity.class).putExtras(intent);
			break;
		case 6:// 系统邮件
			tab = 2;
			page = 2;
			if (!TextUtils.isEmpty(data)) {
				target = new Intent(this, SystemMailActivity.class).putExtra("email_id", data);
			}
			break;
		case 7:// 在线提醒
			target = new Intent(this, ThridDataActivity.class).putExtra("extra_user_id", userId);
			break;
		case 8:// 弹出邮件
			tab = 2;
			page = 0;
			target = new Intent(this, MailContentActivity.class).putExtra(MailContentActivity.EXTRA_OBJ_MEMBER_ID, userId)
					.putExtra(MailContentActivity.EXTRA_REQUEST_UNREAD_COUNT, true);
			break;
		case 9:// 女神
			target = new Intent(this, NsActivity.class);
			break;
		case 10:// 充值营销
			target = new Intent(this, ServicePayActivity.class).putExtras(intent);
			break;
		case 11:// 交友秘籍
			if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
				MailSystemFragment.gotoJymjMale(this);
			} else {
				MailSystemFragment.gotoJymjFemale(this);
			}
			break;
		case 12:// 游戏
			target = new Intent(this, Html5Activity.class).putExtras(intent);
			break;
		case 20:// 纸鹤
			target = new Intent(this, OrigamiEnterActivity.class);
			break;
		case 315001:// 注册完成后的推荐，其上是选头像页
			gotoActivity(new Intent(this, RecNewActivity.class).putExtra(RecNewActivity.EXTRA_NEW_REC_TYPE,
					RecNewActivity.NEW_REC_TYPE_REIGSTER), ActivityAnim.ENTER_LEFT);
			target = new Intent(this, AvatarChoiceActivity.class);
			break;
		}
		if (tab >= 0) {
			showTab(tab, page);
		}
		if (target != null) {
			gotoActivity(target, ActivityAnim.ENTER_LEFT);
		}
		requestAsync(TaskKey.EMAIL_UNREAD_COUNT, "email/unread-count.do", EmailUnReadCount.class, "isCrane", "crane");
	}

	/**
	 * 显示第 tab 个标签的 Fragment（没有则创建），隐藏其余的；page 为信件页的子页，-1 表示不变
	 */
	private void showTab(int tab, int page) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BaseFragment fragment = null;
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			BaseFragment f = getBaseFragmentForCache(TAB_FRAGMENTS[i]);
			if (i != tab) {
				if (f != null) {
					ft.hide(f);
				}
				continue;
			}
			if (f == null) {
				f = i == 0 ? new RecommendFragment2() : i == 1 ? new SearchFragemnt() : i == 2 ? new MailFragment()
						: new MeFragmentNew();
				ft.add(R.id.container, f);
			}
			ft.show(f);
			fragment = f;
		}
		ft.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		mTabWidget.setSelection(tab, true, false);
		setCurrentFragment(fragment);
		if (fragment instanceof BaseTabFragment) {
			((BaseTabFragment) fragment).setCurrentPosition(page);
		}
		if (tab == 0) {
			sendBroadcast(new Intent(RecommendFragment2.ACTION_BROADCAST_REQUEST_RECT_DATA));
		}
	}

	@Override
	public void onTabClick(int position, View view) {
		showTab(position, -1);
	}

	public void refreshUnReadCount() {
		showUnReadCount(txtIconUnread, unreadCountMail + unreadCountAdmin);
		MailFragment mail = (MailFragment) getBaseFragmentForCache(MailFragment.class);
		if (mail != null) {
			mail.refreshUnReadCount();
		}
	}

	@Override
	public void onTaskResult(int taskKey, BaseBean result) {
		super.onTaskResult(taskKey, result);
		if (taskKey == TaskKey.EMAIL_UNREAD_COUNT && result.isStatusSuccess()) {
			EmailUnReadCount.Data data = ((EmailUnReadCount) result).getData();
			unreadCountAdmin = data.getAdminCount();
			unreadCountMail = data.getReceiveCount();
			refreshUnReadCount();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 收件箱打开纸鹤页（请求码 11）返回后刷新收件箱
		if (requestCode == 11 && resultCode == RESULT_OK) {
			MailInboxFragment inbox = (MailInboxFragment) getBaseFragmentForCache(MailInboxFragment.class);
			if (inbox != null) {
				inbox.refreshData();
			}
		}
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (System.currentTimeMillis() - mBackTime < 2000) {
			finish();
		} else {
			mBackTime = System.currentTimeMillis();
			showToast(R.string.exit_alert);
		}
		return true;
	}
}
