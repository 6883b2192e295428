/*
 * Runs a daily task screen: on first view creation it binds the widgets and requests the task
 * summary. From the response it fills a seven-day streak calendar, a score progress bar, a
 * rotating notice banner and a cupid-arrow panel. Clicks open other screens, show a rules dialog,
 * or send check-in, cupid-shoot and setting requests through requestAsync. Every reply comes back
 * through onTaskResult, which dismisses the progress dialog and updates the same widgets. The
 * fields day, todayScore, remainScore, maxScore and cupidList are set in initView and later read
 * by the check-in and shoot handlers, and the banner Runnable keeps reposting itself on handler
 * until onDestroy removes it.
 */
package com.fentetix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.NsPrizeListActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.NsDakaBean;
import com.fentetix.task.bean.NsTaskBean;
import com.fentetix.task.bean.RectNewBean;
import com.fentetix.utility.BitmapUtils;
import com.fentetix.utility.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for every control registered in findViews and onCreateView,
 * dispatching on view id in onClick.
 */
public class NsTaskFragment extends BaseTaskFragment implements
		View.OnClickListener {

	TextView txtBanner, txtTip1, txtRedTip2, txtDaKa, txtCharm1,
			txtCharm2, txtBlueTip, txtRule, txtCupid, txtCupidTip;
	Button btnCharm, btnShoot;
	ImageView
	// 小图标
			img1, img2, img3, img4, img5, img6,
			// 丘比特
			imgShoot;
	CheckBox cbCupid;
	TextView txtDay1, txtDay2, txtDay3, txtDay4, txtDay5, txtDay6,
			txtDay7;

	/**
	 * The seven calendar cells, first to seventh day, each holding imageView2, imageView3 and
	 * txtDay children. The day field below starts at 1, is replaced by the server's continuation
	 * count in initView, and is incremented once per refreshBlueTip call.
	 */
	ViewGroup view1, view2, view3, view4, view5, view6, view7;
	// 日历部分
	int day = 1;
	ProgressBar bar;
	/**
	 * Set from the task response; onClick reads it to build the shoot request, so it stays null
	 * until the summary arrives.
	 */
	List<RectNewBean.Item> cupidList;
	/**
	 * maxScore is fixed in initView as today plus remaining, so a check-in only moves points
	 * between the other two and the bar denominator stays constant.
	 */
	int todayScore, remainScore, maxScore;
	View imgTip, txtFold, layoutCupid, imgWidth;

	/**
	 * Positions the blue tip bubble and its arrow under calendar cell v, using on-screen x
	 * coordinates as left margins.
	 */
	private void calculateX(View v) {
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Once set to 15 the offset field keeps that value for later calls, since nothing resets
		// it to 8.
		if (width > 800)
			offset = 15;

		int[] location = new int[2];
		int[] location1 = new int[2];
		v.getLocationOnScreen(location);
		view1.getLocationOnScreen(location1);
		final int x = location[0];
		// Centres the bubble on the cell's left edge, e.g. cell x 300, bubble width 200, offset 8
		// gives 300 - 100 + 8 = 208.
		int x1 = x - txtBlueTip.getWidth() / 2 + offset;

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txtBlueTip
				.getLayoutParams();
		ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) imgTip
				.getLayoutParams();

		// The bubble is never allowed to start left of the first cell. The seventh-cell right
		// alignment applies only when this clamp did not fire.
		if (x1 < location1[0])
			x1 = location1[0];
		else if (v.equals(view7)) {
			// For the last cell the bubble is pinned to the right edge of the screen, keeping its
			// own right margin.
			x1 = width - txtBlueTip.getWidth() - params.rightMargin;
		}
		params.setMargins(x1, params.topMargin, params.rightMargin,
				params.bottomMargin);
		// The arrow image points at the cell's left edge plus the same offset, independent of
		// where the bubble was clamped.
		params1.setMargins(x + offset, 0, 0, params1.bottomMargin);
		txtBlueTip.setLayoutParams(params);
		imgTip.setLayoutParams(params1);
	}

	/**
	 * Shows the progress dialog and starts the summary request; the reply arrives in onTaskResult
	 * under TaskKey.NS_TASK.
	 */
	private void findData() {
		getBaseActivity().showProgressDialog(true);
		requestAsync(TaskKey.NS_TASK, "/app/nvshen/charm-index.do", NsTaskBean.class);
	}

	/**
	 * Binds every widget from rootView and registers this fragment as the click listener; it must
	 * run before initView, which writes to these fields.
	 */
	private void findViews() {
		txtBanner = (TextView) rootView.findViewById(R.id.textView1);
		txtTip1 = (TextView) rootView.findViewById(R.id.textView2);
		txtRedTip2 = (TextView) rootView.findViewById(R.id.txtTip);
		txtDaKa = (TextView) rootView.findViewById(R.id.textView3);
		txtCharm1 = (TextView) rootView.findViewById(R.id.txtCharm1);
		txtCharm2 = (TextView) rootView.findViewById(R.id.txtCharm2);
		txtBlueTip = (TextView) rootView.findViewById(R.id.txtCharmTip);

		txtRule = (TextView) rootView.findViewById(R.id.txtRule);
		txtCupid = (TextView) rootView.findViewById(R.id.txtCupid);
		txtCupidTip = (TextView) rootView.findViewById(R.id.txtCupidTip);
		btnCharm = (Button) rootView.findViewById(R.id.btnCharm);
		btnShoot = (Button) rootView.findViewById(R.id.btnShoot);
		img1 = (ImageView) rootView.findViewById(R.id.img1);
		img2 = (ImageView) rootView.findViewById(R.id.img2);
		img3 = (ImageView) rootView.findViewById(R.id.img3);
		img4 = (ImageView) rootView.findViewById(R.id.img4);
		img5 = (ImageView) rootView.findViewById(R.id.img5);
		img6 = (ImageView) rootView.findViewById(R.id.img6);
		imgShoot = (ImageView) rootView.findViewById(R.id.imgShoot);
		cbCupid = (CheckBox) rootView.findViewById(R.id.cbCupid);

		bar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		// The bar shows 85 until initView replaces it with today's share of the maximum.
		bar.setProgress(85);
		view1 = (ViewGroup) rootView.findViewById(R.id.layoutRecord01);
		view2 = (ViewGroup) rootView.findViewById(R.id.layoutRecord02);
		view3 = (ViewGroup) rootView.findViewById(R.id.layoutRecord03);
		view4 = (ViewGroup) rootView.findViewById(R.id.layoutRecord04);
		view5 = (ViewGroup) rootView.findViewById(R.id.layoutRecord05);
		view6 = (ViewGroup) rootView.findViewById(R.id.layoutRecord06);
		view7 = (ViewGroup) rootView.findViewById(R.id.layoutRecord07);
		imgTip = rootView.findViewById(R.id.imageView5);
		layoutCupid = rootView.findViewById(R.id.layoutCupid);
		txtFold = rootView.findViewById(R.id.txtFold);
		imgWidth = view7.findViewById(R.id.imageView2);
		txtDay1 = (TextView) view1.findViewById(R.id.txtDay);
		txtDay2 = (TextView) view2.findViewById(R.id.txtDay);
		txtDay3 = (TextView) view3.findViewById(R.id.txtDay);
		txtDay4 = (TextView) view4.findViewById(R.id.txtDay);
		txtDay5 = (TextView) view5.findViewById(R.id.txtDay);
		txtDay6 = (TextView) view6.findViewById(R.id.txtDay);
		txtDay7 = (TextView) view7.findViewById(R.id.txtDay);

		txtDaKa.setOnClickListener(this);
		txtRule.setOnClickListener(this);
		btnCharm.setOnClickListener(this);
		btnShoot.setOnClickListener(this);
		cbCupid.setOnClickListener(this);
		txtFold.setOnClickListener(this);
	}

	/**
	 * Fills the screen from the summary response. The order matters: updateText reads day before
	 * refreshBlueTip increments it, so both use the server count, one as-is and one plus one.
	 */
	private void initView(NsTaskBean bean) {
		if (bean.getData().getIsDaka() == 1) {
			txtDaKa.setText("已打卡");
			txtDaKa.setEnabled(false);
		} else {
			txtDaKa.setText("打卡");
			txtDaKa.setEnabled(true);
		}
		// The continuation count from the server, e.g. 3 consecutive check-ins.
		day = bean.getData().getDayOfContinuation();

		txtDay1.setText("1天");
		txtDay2.setText("2天");
		txtDay3.setText("3天");
		txtDay4.setText("4天");
		txtDay5.setText("5天");
		txtDay6.setText("6天");
		txtDay7.setText("7天");
		updateText();
		// With day 3 the highlight goes to the fourth cell, and the field day becomes 4, ready for
		// the next check-in.
		refreshBlueTip(++day);

		// 丘比特之箭列表
		cupidList = bean.getData().getCupidList();
		// 今日魅力值
		todayScore = bean.getData().getProgressValue1();
		remainScore = bean.getData().getProgressValue2();
		// Example: today 30 and remaining 70 give a maximum of 100.
		maxScore = todayScore + remainScore;
		banners.addAll(bean.getData().getNoticeList());
		// A zero delay runs the banner rotation immediately, which then reposts itself every 2500
		// ms.
		handler.postDelayed(runnable, 0);

		// Integer percentage, e.g. 30 * 100 / 100 = 30.
		bar.setProgress(todayScore * 100 / maxScore);
		txtRedTip2.setText(bean.getData().getDescription());
		txtCharm1.setText("今日已得" + todayScore + "魅力值");
		txtCharm2.setText("还有" + remainScore + "魅力值可得");
		txtBlueTip.setText(bean.getData().getDakaTip());

		// A value of 1 means the arrow was already sent, so shooting is disabled; otherwise the
		// button keeps its current state.
		if (bean.getData().getIsCupidArrow() == 1) {
			btnShoot.setEnabled(false);
		}

		// Reuses the button's measured width as both sides of a square, then applies the same
		// square to the button and the three avatar images so they line up.
		int width = btnShoot.getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.setMargins(4, 4, 4, 4);
		btnShoot.setLayoutParams(params);
		img4.setLayoutParams(params);
		img5.setLayoutParams(params);
		img6.setLayoutParams(params);

		try {
			// An empty or missing list collapses the cupid panel and shows the fold arrow with its
			// tip, the same state the setting reply produces. Otherwise the first three avatars
			// are loaded; with fewer than three entries the index exception is caught here and the
			// remaining images stay unloaded.
			if (cupidList == null || cupidList.size() == 0) {
				// 隐藏
				layoutCupid.setVisibility(View.GONE);
				txtFold.setVisibility(View.VISIBLE);
				txtCupidTip.setVisibility(View.VISIBLE);
				txtCupid.setText("已开启丘比特之箭，挑花运即将到来");
				startArrawAnimation(true);
			} else {
				// 显示
				txtCupidTip.setVisibility(View.GONE);
				BitmapUtils.loadCicleImg(getBaseActivity(), cupidList.get(0)
						.getAvatar(), img4, true);
				BitmapUtils.loadCicleImg(getBaseActivity(), cupidList.get(1)
						.getAvatar(), img5, true);
				BitmapUtils.loadCicleImg(getBaseActivity(), cupidList.get(2)
						.getAvatar(), img6, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Redraws the calendar for position day; the parameter shadows the field. Cells before the
	 * current one get the time02/line02 images, and calculateX moves the bubble to the current
	 * cell.
	 */
	@SuppressLint("NewApi")
	private void refreshBlueTip(final int day) {
		// Every cell is first reset to time01/line01 so earlier highlights do not persist. When
		// day is a multiple of 7 the reset is skipped because all six preceding cells are marked
		// anyway.
		if (day % 7 != 0) {
			((ImageView) view1.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time01);
			view1.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line01);
			((ImageView) view2.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time01);
			view2.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line01);
			((ImageView) view3.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time01);
			view3.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line01);
			((ImageView) view4.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time01);
			view4.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line01);
			((ImageView) view5.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time01);
			view5.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line01);
			((ImageView) view6.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time01);
			view6.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line01);
			((ImageView) view7.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time01);
			view7.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line01);
		}

		// Example: day 4 gives 4 % 7 = 4, so the bubble sits on view4 and views 1 to 3 are marked;
		// day 8 wraps to 1 and only the bubble moves to view1.
		switch (day % 7) {
		case 1:
			calculateX(view1);
			break;
		case 2:
			calculateX(view2);
			((ImageView) view1.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view1.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			break;
		case 3:
			calculateX(view3);
			((ImageView) view1.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view1.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view2.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view2.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			break;
		case 4:
			calculateX(view4);
			((ImageView) view1.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view1.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view2.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view2.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view3.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view3.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			break;
		case 5:
			calculateX(view5);
			((ImageView) view1.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view1.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view2.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view2.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view3.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view3.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view4.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view4.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			break;
		case 6:
			calculateX(view6);
			((ImageView) view1.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view1.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view2.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view2.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view3.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view3.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view4.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view4.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view5.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view5.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			break;
		// A remainder of 0 means the seventh day of a cycle, e.g. day 7 or 14, so the bubble goes
		// to view7 with views 1 to 6 marked.
		case 0:
			calculateX(view7);
			((ImageView) view1.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view1.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view2.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view2.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view3.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view3.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view4.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view4.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view5.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view5.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			((ImageView) view6.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.ns_time02);
			view6.findViewById(R.id.imageView3).setBackgroundResource(
					R.drawable.ns_line02);
			break;
		}
	}

	/**
	 * 设置搭讪
	 */
	private void setAutoSayhiEnable(boolean isOn) {
		// Sends status "1" to turn the setting on or "0" to turn it off; the reply is handled
		// under CHANGE_USER_SETTING.
		getBaseActivity().showProgressDialog();
		requestAsync(TaskKey.CHANGE_USER_SETTING, "user/change-usersetting.do", BaseBean.class,
				new String[] { "status", isOn ? "1" : "0" });
	}

	/**
	 * Shows a dialog with a single confirm button and passes no click handler for it.
	 */
	private void showDialog(String title, String msg) {
		DialogTool.buildNegativeAlertDialog(getActivity(), title, msg, "确定",
				null).show();
	}

	/**
	 * Makes the view visible and slides it 1200 px to the right over one second after a 100 ms
	 * delay. fillAfter keeps it at the end position instead of snapping back.
	 */
	private void startAnimation(View view) {
		view.setVisibility(View.VISIBLE);
		TranslateAnimation alphaAnimation = new TranslateAnimation(0, 1200, 0,
				0);
		alphaAnimation.setStartOffset(100);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		view.setAnimation(alphaAnimation);
		view.startAnimation(alphaAnimation);
	}

	/**
	 * Rotates the fold arrow half a turn about its centre, pointing one way when the tip is
	 * visible and the other when it is hidden. When changeVisibe is true the tip's visibility is
	 * toggled only after the animation ends, about 300 ms later.
	 */
	private void startArrawAnimation(final boolean changeVisibe) {
		RotateAnimation animation;
		if (txtCupidTip.getVisibility() == View.VISIBLE) {
			animation = new RotateAnimation(0, 180, txtFold.getWidth() / 2,
					txtFold.getHeight() / 2);
		} else {
			animation = new RotateAnimation(180, 0, txtFold.getWidth() / 2,
					txtFold.getHeight() / 2);
		}
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// In initView the tip is set visible just before this call, so the toggle hides it
				// again once the rotation finishes.
				if (changeVisibe)
					txtCupidTip
							.setVisibility(txtCupidTip.getVisibility() == View.VISIBLE ? View.GONE
									: View.VISIBLE);
			}
		});
		animation.setStartOffset(100);
		animation.setDuration(200);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		txtFold.setAnimation(animation);
		txtFold.startAnimation(animation);

	}

	/**
	 * position indexes the next banner to show, and offset is the pixel nudge used by calculateX.
	 */
	int position = 0;
	int offset = 8;
	Handler handler = new Handler();
	List<String> banners = new ArrayList<String>();
	/**
	 * Shows one notice per pass and reschedules itself; with three banners it shows indices 0, 1,
	 * 2, 0 and so on.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// With no notices it returns without reposting, so the rotation stops.
			if (banners.isEmpty())
				return;
			txtBanner.setText(banners.get(position));
			position++;
			// Wraps to the start once the last notice has been shown.
			if (position >= banners.size())
				position = 0;
			handler.postDelayed(this, 2500);
		}
	};

	/**
	 * Adapter for the ns_rank_item layout: it reports ten rows, each with item and id 0, and
	 * caches the row's child views in a ViewHolder stored as the view tag.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and looks up children only for a new row; a recycled convertView already
			// carries its holder in the tag.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.ns_rank_item, null);
				ViewHolder holder = new ViewHolder();
				convertView.setTag(holder);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.txtAge = (TextView) convertView.findViewById(R.id.txtAge);
				holder.txtCharm = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.txtOrder = (TextView) convertView
						.findViewById(R.id.txtOrder);
				holder.imgPhoto = (ImageView) convertView
						.findViewById(R.id.imgPhoto);
				holder.imgPrize = (ImageView) convertView
						.findViewById(R.id.imgPrize);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return 10;
		}
	};

	/**
	 * Per-row cache of the child views, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView txtName, txtAge, txtCharm, txtOrder;
		ImageView imgPhoto, imgPrize;
	}

	/**
	 * Kept across onCreateView calls so the inflated layout and its loaded state are reused
	 * instead of rebuilt.
	 */
	View rootView;

	/**
	 * Each case starts a screen, shows a dialog or sends a request; request results are handled in
	 * onTaskResult, keyed by the TaskKey passed to requestAsync.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layoutPrize:
		case R.id.imageView1:
			intent = new Intent(getActivity(), NsPrizeListActivity.class);
			getBaseActivity().gotoActivity(intent,
					BaseActivity.ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "ns_more_prize");
			break;
		case R.id.txtRule:
			showDialog("每日任务规则", this.getString(R.string.ns_task_rule));
			MobclickAgent.onEvent(getActivity(), "ns_rule_task");
			break;
		// The check-in label, bound as txtDaKa in findViews.
		case R.id.textView3:
			getBaseActivity().showProgressDialog(true);
			requestAsync(TaskKey.NS_DAKA, "/app/nvshen/daka.do", NsDakaBean.class);
			MobclickAgent.onEvent(getActivity(), "ns_daka");
			break;
		case R.id.txtFold:
			startArrawAnimation(true);
			break;
		case R.id.btnShoot:
			// Collects ids of list items whose quality flag is 0 into a comma-separated string
			// with a trailing comma, e.g. ids 5 and 9 give "5,9,". If cupidList is null the
			// exception is swallowed and an empty string is sent.
			StringBuilder builder = new StringBuilder("");
			try {
				for (int i = 0; i < cupidList.size(); i++) {
					RectNewBean.Item item = cupidList.get(i);
					if (item.getIsQuality() == 0) {
						builder.append(item.getUserId());
						builder.append(",");
					}
				}
			} catch (Exception e) {
			}
			getBaseActivity().showProgressDialog();
			requestAsync(TaskKey.CUPID_SHOOT, "email/send-cupid-arrow.do", BaseBean.class,
					new String[] { "objMemberIds", builder.toString(),
							"content", "1" });
			break;
		case R.id.cbCupid:
			// Always asks to turn the setting on, whatever the checkbox state.
			setAutoSayhiEnable(true);
			break;
		case R.id.btnCharm:
			// Returns to MainActivity with extra_activity_from set to 1; CLEAR_TOP drops
			// activities above an existing instance.
			intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra("extra_activity_from", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getBaseActivity().gotoActivity(intent,
					BaseActivity.ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "ns_charm");
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates, binds and requests data. Later calls detach the cached root
		// from its old parent, since a view can have only one parent before it is returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_task_fragment, null);
			rootView.findViewById(R.id.layoutPrize).setOnClickListener(this);
			findViews();
			findData();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Stops the banner rotation so the Runnable no longer reposts itself after the fragment is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onTaskResult(int task, BaseBean bean) {
		super.onTaskResult(task, bean);
		// The dialog is dismissed for every task, including failed ones, because each request path
		// shows one first.
		getBaseActivity().dismissProgressDialog();
		switch (task) {
		case TaskKey.NS_TASK:
			// An end-page status is accepted as well as success.
			if (bean.isStatusSuccess() || bean.isStatusEndPage()) {
				initView((NsTaskBean) bean);
			}
			break;
		case TaskKey.NS_DAKA:
			if (bean.isStatusSuccess() || bean.isStatusEndPage()) {
				NsDakaBean dakaBean = (NsDakaBean) bean;
				txtDaKa.setText("已打卡");
				txtDaKa.setEnabled(false);
				showDialog("打卡已完成", dakaBean.getData().getTip());
				this.txtBlueTip.setText(dakaBean.getData().getDakaTip());
				// The check-in score moves from remaining to today, e.g. 30/70 plus 10 becomes
				// 40/60, and the bar shows 40.
				todayScore += dakaBean.getData().getScore();
				remainScore -= dakaBean.getData().getScore();
				bar.setProgress(todayScore * 100 / maxScore);
				txtCharm1.setText("今日已得" + todayScore + "魅力值");
				txtCharm2.setText("还有" + remainScore + "魅力值可得");

				updateText();
				// Advances the calendar by one day, the same way initView does, then broadcasts
				// ns_action_rank_refresh so any registered receiver can reload the ranking.
				refreshBlueTip(++day);
				// 刷新排行榜
				getActivity().sendBroadcast(
						new Intent("ns_action_rank_refresh"));
			}
			break;
		// 自动开启丘比特
		case TaskKey.CHANGE_USER_SETTING:
			// On success this puts the panel in the same collapsed state initView uses for an
			// empty cupid list; failures are ignored.
			if (bean.isStatusSuccess()) {
				// 隐藏
				layoutCupid.setVisibility(View.GONE);
				txtFold.setVisibility(View.VISIBLE);
				txtCupidTip.setVisibility(View.VISIBLE);
				startArrawAnimation(true);
				txtCupid.setText("已开启丘比特之箭，挑花运即将到来");
				getBaseActivity().showToast(R.string.txt_cupid_switch);
				MobclickAgent.onEvent(getActivity(), "cupid_ns_on");
			}
			break;
		// 丘比特之箭
		case TaskKey.CUPID_SHOOT:
			if (bean.isStatusSuccess()) {
				getBaseActivity().showToast(R.string.txt_cupid_success);
				btnShoot.setEnabled(false);
				startAnimation(imgShoot);
				MobclickAgent.onEvent(getActivity(), "cupid_ns_shoot");
			} else {
				// On failure the server message is shown and the button stays enabled.
				getBaseActivity().showToast(bean.getMsg());
			}
			break;
		}

	}

	/**
	 * Chooses the tip text for day. Remainders 1 to 6 map to their own strings, and a remainder of
	 * 0 is split into day 0, exactly 7, or any later multiple of 7.
	 */
	private void updateText() {
		switch (day % 7) {
		case 0:
			// Only day 0 itself matches; negative counts give a negative remainder and fall to the
			// default branch.
			if (day == 0) {
				txtTip1.setText(getString(R.string.ns_tip0));
				break;
			}
			if (day == 7) {
				txtTip1.setText(getString(R.string.ns_tip7));
				break;
			}
			if (day > 7) {
				txtTip1.setText(getString(R.string.ns_tip14));
			}
			break;
		case 1:
			txtTip1.setText(getString(R.string.ns_tip1));
			break;
		case 2:
			txtTip1.setText(getString(R.string.ns_tip2));
			break;
		case 3:
			txtTip1.setText(getString(R.string.ns_tip3));
			break;
		case 4:
			txtTip1.setText(getString(R.string.ns_tip4));
			break;
		case 5:
			txtTip1.setText(getString(R.string.ns_tip5));
			break;
		case 6:
			txtTip1.setText(getString(R.string.ns_tip6));
			break;
		case 7:
			txtTip1.setText(getString(R.string.ns_tip7));
			break;
		default:
			break;
		}
	}
}
