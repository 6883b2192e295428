/*
 * Shows a weekly leaderboard screen: the current user's ranks, scores and prize-button state, plus
 * a ranked list of other users with avatars and prize icons. onCreateView builds the view once,
 * binds widgets in findViews, starts the request in findData and registers a broadcast receiver on
 * the host activity. The NS_RANK result comes back through onTaskResult into initView, which fills
 * the header, replaces the shared items list and notifies the adapter. Two broadcast actions
 * either mark the prize as claimed or re-run the request, and onDestroy unregisters the receiver.
 */
package com.fentetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.NsPrizeActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.NsRankBean;
import com.fentetix.utility.BitmapUtils;
import com.fentetix.utility.DialogTool;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NsRankFragment extends BaseTaskFragment implements
		View.OnClickListener {

	View rootView;
	TextView txtWeekRank;
	TextView txtCharmCount;
	TextView txtWeekCharm;
	TextView txtLastWeekRank;
	TextView txtName;
	Button btnPrize;
	ImageView imgPhoto;
	PullToRefreshListView listView;
	TextView txtRule;
	/**
	 * Shared between initView, which replaces its contents on each result, and the adapter, which
	 * reads it directly for count and rows.
	 */
	List<NsRankBean.PrizeItem> items = new ArrayList<NsRankBean.PrizeItem>();

	@Override
	public void onClick(View v) {
		// button1 is the prize button found in findViews; txtRule shows the rule text in a dialog
		// and records an analytics event.
		switch (v.getId()) {
		case R.id.button1:
			Intent intent = new Intent(getActivity(), NsPrizeActivity.class);
			getBaseActivity().gotoActivity(intent,
					BaseActivity.ActivityAnim.ENTER_LEFT);
			break;

		case R.id.txtRule:
			DialogTool.buildNegativeAlertDialog(getActivity(), "详细规则",
					getString(R.string.ns_task_rule), "确定", null).show();
			MobclickAgent.onEvent(getActivity(), "ns_rule_rank");
			break;
		}

	}

	/**
	 * getCount reads items.size() live, so any change to items must be followed by
	 * notifyDataSetChanged before the list redraws.
	 */
	BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();

		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled: a new row is inflated and its child views cached in a
			// ViewHolder tag, while a reused row takes its holder back from the tag.
			if (v == null) {
				v = getActivity().getLayoutInflater().inflate(
						R.layout.ns_rank_item, null);
				holder = new ViewHolder();
				holder.txtName = (TextView) v.findViewById(R.id.txtName);
				holder.txtAge = (TextView) v.findViewById(R.id.txtAge);
				holder.txtCharm = (TextView) v.findViewById(R.id.textView2);
				holder.txtOrder = (TextView) v.findViewById(R.id.txtOrder);
				holder.imgPhoto = (ImageView) v.findViewById(R.id.imgPhoto);
				holder.imgPrize = (ImageView) v.findViewById(R.id.imgPrize);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final NsRankBean.PrizeItem item = items.get(position);
			// Numbers are joined with "" so setText gets text; TextView.setText(int) would treat
			// the number as a resource id.
			holder.txtOrder.setText(item.getRank() + "");
			holder.txtName.setText(item.getNickname());
			holder.txtAge.setText(item.getAge() + "岁");
			holder.txtCharm.setText(item.getScore() + "");
			// Every branch sets a background, so a recycled row never keeps an earlier rank's
			// badge; ranks 1 to 3 get their own drawable and any other value, such as 7, gets
			// ns_rank_04.
			if (item.getRank() == 1)
				holder.txtOrder.setBackgroundResource(R.drawable.ns_rank_01);
			else if (item.getRank() == 2)
				holder.txtOrder.setBackgroundResource(R.drawable.ns_rank_02);
			else if (item.getRank() == 3)
				holder.txtOrder.setBackgroundResource(R.drawable.ns_rank_03);
			else
				holder.txtOrder.setBackgroundResource(R.drawable.ns_rank_04);
			BitmapUtils.loadCicleImg(getBaseActivity(), item.getAvatar(),
					holder.imgPhoto, false);
			BitmapUtils.loadImg(getBaseActivity(), item.getPrizeIcon(),
					holder.imgPrize);
			// A fresh listener is set on each bind so it captures this position's item; a recycled
			// row therefore opens the profile of the user it now shows.
			holder.imgPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v1) {
					Intent intent = new Intent(getActivity(), ThridDataActivity.class);
					intent.putExtra("extra_user_id", item.getUserId());
					getBaseActivity().gotoActivity(intent,
							BaseActivity.ActivityAnim.ENTER_LEFT);
				}
			});
			return v;
		}
	};
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "ns_action_rank" switches the header button to the claimed state in place, while
			// "ns_action_rank_refresh" reloads the whole screen through findData.
			if (intent.getAction().equals("ns_action_rank")) {
				btnPrize.setText("已领奖品");
				btnPrize.setEnabled(false);
			} else if (intent.getAction().equals("ns_action_rank_refresh")) {
				findData();
			}
		}
	};

	private void findData() {
		// The response is delivered to onTaskResult under TaskKey.NS_RANK.
		requestAsync(TaskKey.NS_RANK, "/app/nvshen/leaderboard-index.do", NsRankBean.class);
	}

	class ViewHolder {
		ImageView imgPhoto;
		TextView txtName;
		TextView txtAge;
		TextView txtCharm;
		TextView txtOrder;
		ImageView imgPrize;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across view recreation, so setup, the first request and receiver
		// registration happen only once; a reused view is first removed from its old parent
		// because a View can belong to only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_rank_fragment, null);
			findViews();
			findData();
			IntentFilter filter = new IntentFilter("ns_action_rank");
			filter.addAction("ns_action_rank_refresh");
			getActivity().registerReceiver(myReceiver, filter);
		} else if (rootView.getParent() != null)
			// reuse the cached view, detached from its previous parent
			((ViewGroup) rootView.getParent()).removeView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// A non-null rootView means onCreateView ran and registered the receiver, so unregistering
		// is only tried in that case.
		if (rootView != null && getActivity() != null)
			getActivity().unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	private void findViews() {
		txtCharmCount = (TextView) rootView.findViewById(R.id.txtCharmCount);
		txtRule = (TextView) rootView.findViewById(R.id.txtRule);
		txtWeekRank = (TextView) rootView.findViewById(R.id.txtWeekRank);
		txtRule = (TextView) rootView.findViewById(R.id.txtRule);
		txtWeekCharm = (TextView) rootView.findViewById(R.id.txtWeekCharm);
		txtLastWeekRank = (TextView) rootView.findViewById(R.id.txtLastRank);
		txtName = (TextView) rootView.findViewById(R.id.txtName);
		btnPrize = (Button) rootView.findViewById(R.id.button1);
		imgPhoto = (ImageView) rootView.findViewById(R.id.imgPhoto);
		txtRule.getPaint().setFlags(android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		rootView.findViewById(R.id.button1).setOnClickListener(this);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// Pull-to-refresh is turned off; reloads come only from the refresh broadcast.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setAdapter(adapter);
		txtRule.setOnClickListener(this);
	}

	@Override
	public void onTaskResult(int taskId, BaseBean bean) {
		super.onTaskResult(taskId, bean);
		switch (taskId) {
		case TaskKey.NS_RANK:
			// An end-of-page status is handled like success, so its data is shown too.
			if (bean.isStatusSuccess() || bean.isStatusEndPage()) {
				NsRankBean json = (NsRankBean) bean;
				initView(json);
			}
			break;

		}
	}

	private void initView(NsRankBean bean) {
		txtWeekRank.setText(bean.getData().getRankOfTswk() + "");
		txtLastWeekRank.setText(bean.getData().getRankOfLswk() + "");
		txtName.setText(bean.getData().getNickname() + "");
		txtCharmCount.setText(bean.getData().getScoreTotal() + "");
		txtWeekCharm.setText(bean.getData().getScoreTswk() + "");
		// 0 不可领奖
		// 1 点击领取
		// 2 已领奖品
		// 3 领奖已过期
		if (bean.getData().getPrizeBtn() == 1) {
			btnPrize.setText("点击领奖");
			btnPrize.setEnabled(true);
		} else if (bean.getData().getPrizeBtn() == 0) {
			btnPrize.setText("点击领奖");
			btnPrize.setEnabled(false);
		} else if (bean.getData().getPrizeBtn() == 2) {
			btnPrize.setText("已领奖品");
			btnPrize.setEnabled(false);
		} else if (bean.getData().getPrizeBtn() == 3) {
			btnPrize.setText("领奖已过期 ");
			btnPrize.setEnabled(false);
		}

		BitmapUtils.loadCicleImg(getBaseActivity(), bean.getData().getAvatar(),
				imgPhoto, false);

		// Clearing before addAll replaces the list rather than appending, so a refresh broadcast
		// does not duplicate rows.
		items.clear();
		items.addAll(bean.getData().getTop10());
		adapter.notifyDataSetChanged();

		// The root view is made visible only after all header and list data has been bound.
		rootView.setVisibility(View.VISIBLE);
	}

}
