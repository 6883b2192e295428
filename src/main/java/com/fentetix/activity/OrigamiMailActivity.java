package com.fentetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fentetix.manager.ImageOptionsManager.ImageOptionsStyle;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.OrigamiMailListBean;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.listview.ViewRule;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshListView;

/**
 * 纸鹤信箱：收到的纸鹤列表
 */
public class OrigamiMailActivity extends BasePullTaskActivity implements View.OnClickListener {

	private static final int REQUEST_CODE_CONTENT = 1;
	private PullToRefreshListView mListView;
	private View mViewEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.origami_mail_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.origami_mail);
		setRightButton(R.string.origami_setting_btn, this);
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		mViewEmpty = findViewById(R.id.viewEmpty);
		setItemLayout(R.layout.origami_mail_item);
		setPullToRefreshListView(mListView);
	}

	@Override
	void findData() {
		requestAsync(TaskKey.RECEIVE_GRANCE, "/crane/receive-crane-list.do", OrigamiMailListBean.class, "pageIndex",
				String.valueOf(mCurrentPageIndex));
	}

	// 未读数变化后重新加载第一页
	private void reload() {
		mListView.startRefresh();
		autoRefresh();
	}

	@Override
	void converListRule(BaseBean result) {
		OrigamiMailListBean.Data data = ((OrigamiMailListBean) result).getData();
		if (data == null || data.getPersonList() == null) {
			return;
		}
		for (OrigamiMailListBean.OrigamiMailItem item : data.getPersonList()) {
			ViewRuleSet ruleSet = ViewRuleSet.buildViewRuleSet(item.getUniqueTag());
			if (isContainsItem(ruleSet)) {
				continue;
			}
			// 未解锁时显示神秘人和纸鹤头像
			boolean unlock = item.getUnlock() == 1;
			ViewRule rule = ViewRule.instance();
			if (unlock && !TextUtils.isEmpty(item.getObjAvatar())) {
				ImageOptionsStyle style = StringTool.isMale(item.getGender()) ? ImageOptionsStyle.ROUND_AVATAR_MALE
						: ImageOptionsStyle.ROUND_AVATAR_FEMALE;
				rule.setAvatar(new ViewRule.ImageLoadOption(getImageLolder(), UrlTool.transformUrl(item.getObjAvatar(),
						FenteTix.avatarSmallType), getImageOptions(style)));
			} else {
				rule.setAvatar(R.drawable.origami_notify_icon);
			}
			ruleSet.addRule(R.id.imgAvatar, rule);
			ruleSet.addRule(R.id.txtNickname, ViewRule.instance().setText(unlock && item.getObjNickname() != null
					? item.getObjNickname() : getString(R.string.origami_mail_unknow_person)));
			ruleSet.addRule(R.id.txtContent, ViewRule.instance().setTextSmallFace(item.getContent() == null ? "" : item.getContent()));
			ruleSet.addRule(R.id.txtTime, ViewRule.instance().setText(item.getSendTime() == null ? "" : item.getSendTime()));
			rule = ViewRule.instance();
			if (item.getNotReadCount() > 0) {
				rule.setVisible(View.VISIBLE);
				rule.setText(StringTool.getUnReadCount(item.getNotReadCount()));
			} else {
				rule.setVisible(View.INVISIBLE);
			}
			ruleSet.addRule(R.id.txtUnReadCount, rule);
			ruleSet.addRule(R.id.layoutItem, ViewRule.instance().setOnClickListener(new ItemOnClickListener(item)));
			addItem(ruleSet);
		}
	}

	class ItemOnClickListener implements View.OnClickListener {

		private OrigamiMailListBean.OrigamiMailItem item;

		ItemOnClickListener(OrigamiMailListBean.OrigamiMailItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if (item.getNotReadCount() > 0) {
				setResult(RESULT_OK);
			}
			Intent intent = new Intent(OrigamiMailActivity.this, OrigamiMailContentActivity.class);
			intent.putExtra(OrigamiMailContentActivity.EXTRA_OBJ_MEMBER_ID, item.getObjMemberId());
			intent.putExtra(OrigamiMailContentActivity.EXTRA_OBJ_CRANEID, item.getCraneId());
			gotoActivityForResult(intent, REQUEST_CODE_CONTENT, ActivityAnim.ENTER_LEFT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CONTENT) {
			reload();
		}
	}

	@Override
	public void onClick(View v) {
		new CustomDialog.Builder(this).setItems(new String[] { getString(R.string.qzh_read), getString(R.string.qzh_clear) }, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog();
						if (which == 0) {
							requestAsync(TaskKey.CRANE_READ, "/crane/read-all.do", BaseBean.class);
						} else {
							requestAsync(TaskKey.CRANE_CLEAR, "/crane/clear-all.do", BaseBean.class);
						}
					}
				}).create().show();
	}

	@Override
	public void onTaskResult(int taskKey, BaseBean result) {
		super.onTaskResult(taskKey, result);
		switch (taskKey) {
		case TaskKey.RECEIVE_GRANCE:
			if (result.isFailed()) {
				loadFailPullRefresh();
				break;
			}
			if (result.isStatusEmpty() && mCurrentPageIndex == 1) {
				clearList();
			}
			loadSucPullRefresh(result);
			break;
		case TaskKey.CRANE_CLEAR:
		case TaskKey.CRANE_READ:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				setResult(RESULT_OK);
				reload();
			} else if (result.getStatus() >= 0 && !TextUtils.isEmpty(result.getMsg())) {// 客户端错误已由父类提示
				showToast(result.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	void invisibleEmptyLayout() {
		mViewEmpty.setVisibility(View.GONE);
	}

	@Override
	void visibleEmptyLayout(boolean visibility) {
		mViewEmpty.setVisibility(View.VISIBLE);
	}
}
