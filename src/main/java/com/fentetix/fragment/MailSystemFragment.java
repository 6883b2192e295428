package com.fentetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.activity.MailSystemDetailActivity;
import com.fentetix.activity.SystemMailActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.base.UrlConstants;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.MailSystemListBean;
import com.fentetix.task.bean.MailSystemListBean.SystemItem;
import com.fentetix.widget.listview.ViewRule;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 系统消息列表：带链接的消息用 MailSystemDetailActivity 打开网页，其余按邮件 id 打开 SystemMailActivity。
 */
public class MailSystemFragment extends BasePullTaskFragment {
	private View txtEmpty;
	/** 打开过未读的 SystemMailActivity，回来时刷新未读数 */
	private boolean mIsNeedRefreshCount = false;

	public static void gotoJymjMale(BaseActivity activity) {
		gotoJymj(activity, "jymj_male.html");
	}

	public static void gotoJymjFemale(BaseActivity activity) {
		gotoJymj(activity, "jymj_female.html");
	}

	private static void gotoJymj(BaseActivity activity, String page) {
		Intent intent = new Intent(activity, MailSystemDetailActivity.class);
		intent.putExtra(MailSystemDetailActivity.EXTRA_MAIL_URL, UrlConstants.STATIC_HEAD + page);
		activity.gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mail_system_list_fragment, null);
		txtEmpty = view.findViewById(R.id.txtEmtpyTitle);
		setItemLayout(R.layout.mail_system_list_item);
		setPullToRefreshListView((PullToRefreshListView) view.findViewById(R.id.list));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsNeedRefreshCount) {
			mIsNeedRefreshCount = false;
			getActivity().sendBroadcast(new Intent("action_request_unread_count"));
		}
	}

	@Override
	void findData() {
		requestAsync(TaskKey.EMAIL_LIST, "email/list.do", MailSystemListBean.class, "pageIndex", String.valueOf(mCurrentPageIndex));
	}

	@Override
	public void onTaskResult(int taskKey, BaseBean result) {
		super.onTaskResult(taskKey, result);
		if (result.isFailed()) {
			loadFailPullRefresh();
		} else {
			loadSucPullRefresh(result);
		}
	}

	@Override
	void converListRule(BaseBean bean) {
		ArrayList<SystemItem> data = ((MailSystemListBean) bean).getData();
		if (data == null) {
			return;
		}
		for (SystemItem item : data) {
			ViewRuleSet rule = ViewRuleSet.buildViewRuleSet(item.getEmailId());
			if (isContainsItem(rule)) {
				continue;
			}
			rule.addRule(R.id.txtTitle, ViewRule.instance().setText(TextUtils.isEmpty(item.getEmailTitle()) ? getString(
					R.string.txt_default_system_mail_title) : item.getEmailTitle()));
			rule.addRule(R.id.txtContent, ViewRule.instance().setText(item.getContent() == null ? "" : item.getContent()));
			rule.addRule(R.id.txtTime, ViewRule.instance().setText(item.getSendTime() == null ? "" : item.getSendTime()));
			rule.addRule(R.id.viewIcon, ViewRule.instance().setVisible(item.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE));
			rule.addRule(R.id.layoutItem, ViewRule.instance().setOnClickListener(new ItemClick(item, rule)));
			addItem(rule);
		}
	}

	@Override
	void visibleEmptyLayout(boolean isShowInternetError) {
		txtEmpty.setVisibility(View.VISIBLE);
	}

	@Override
	void invisibleEmptyLayout() {
		txtEmpty.setVisibility(View.GONE);
	}

	private class ItemClick implements OnClickListener {
		private SystemItem item;
		private ViewRuleSet rule;

		ItemClick(SystemItem item, ViewRuleSet rule) {
			this.item = item;
			this.rule = rule;
		}

		@Override
		public void onClick(View v) {
			boolean isUnread = item.getIsRead() == 0;
			Intent intent;
			if (!TextUtils.isEmpty(item.getAdminActionUrl())) {
				intent = new Intent(getActivity(), MailSystemDetailActivity.class);
				intent.putExtra(MailSystemDetailActivity.EXTRA_MAIL_URL, item.getAdminActionUrl());
				intent.putExtra(MailSystemDetailActivity.EXTRA_REQUEST_UNREAD_COUNT, isUnread);
			} else {
				intent = new Intent(getActivity(), SystemMailActivity.class);
				intent.putExtra("email_id", item.getEmailId());
				mIsNeedRefreshCount = isUnread;
			}
			if (isUnread) {
				item.setIsRead(1);
				rule.get(R.id.viewIcon).setVisible(View.INVISIBLE);
				mAdapter.notifyDataSetChanged();
			}
			getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		}
	}
}
