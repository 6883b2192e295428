/*
 * Shows the user's reply statistics from the server as three bar gauges and a round percentage
 * gauge, with a tip text chosen by the rate. onCreate builds the screen only when an account is
 * logged in, and findData then requests the figures. onTaskResult clamps the figures, picks the
 * tip and calls startProgressBarAnimation. That method runs a new thread that grows the round
 * gauge from the progress field up to the rate and scales the three bars by the same fraction,
 * then sets every gauge to its exact final value.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.MyReplyRateBean;
import com.fentetix.widget.RectangleProgressBar;
import com.fentetix.widget.RoundProgressBar;

public class MyReplyRateActivity extends BaseTaskActivity implements
		OnClickListener {

	private RectangleProgressBar rectangleProgressBarLikeYou;
	private RectangleProgressBar rectangleProgressBarRejectByYou;
	private RectangleProgressBar rectangleProgressBarAccetpByYou;
	private RoundProgressBar roundProgressBarReplyRate;
	private TextView txtReplyRateTips;
	private Button btnKnowIt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is inflated or requested without a logged-in account. findView runs before
		// findData because the result handler writes into the views it finds.
		if (isAccountLogin()) {
			setContentView(R.layout.my_reply_rate_activity);
			visibleTitleBar();
			setLeftBackButton(true);
			setTitleText(R.string.txt_my_reply_rate);
			setContentViewVisible(false);
			findView();
			findData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void findData() {
		showProgressDialog();
		requestAsync(TaskKey.MY_REPLY_RATE,
				"email/replay-email-percent.do", MyReplyRateBean.class);
	}

	private void findView() {
		rectangleProgressBarLikeYou = (RectangleProgressBar) findViewById(R.id.rectangleProgressBarLikeYou);
		rectangleProgressBarRejectByYou = (RectangleProgressBar) findViewById(R.id.rectangleProgressBarRejectByYou);
		rectangleProgressBarAccetpByYou = (RectangleProgressBar) findViewById(R.id.rectangleProgressBarAccetpByYou);
		roundProgressBarReplyRate = (RoundProgressBar) findViewById(R.id.roundProgressBarReplyRate);
		txtReplyRateTips = (TextView) findViewById(R.id.txtReplyRateTips);
		btnKnowIt = (Button) findViewById(R.id.btnKnowIt);
		btnKnowIt.setOnClickListener(this);
	}

	@Override
	public void onTaskResult(int action, BaseBean bb) {
		super.onTaskResult(action, bb);
		switch (action) {
		case TaskKey.MY_REPLY_RATE:
			dismissProgressDialog();
			// The content is shown even when the request fails; the gauges then stay empty.
			setContentViewVisible(true);
			if (bb.isStatusSuccess()) {
				MyReplyRateBean mrrb = (MyReplyRateBean) bb;
				if (mrrb.getData() != null) {
					likeYouCount = mrrb.getData().getTotal();
					rejectByYouCount = mrrb.getData().getRefused();
					acceptByYouCount = mrrb.getData().getReplayNum();
					replyRate = mrrb.getData().getReplayPencent();
					
					// Keeps the bar counts within the total, since the total is every bar's
					// maximum; for example, a total of 10 with 14 refused shows 10 refused.
					rejectByYouCount = likeYouCount >= rejectByYouCount ? rejectByYouCount
							: likeYouCount; // 确保拒绝数不超过喜欢你的人数
					acceptByYouCount = likeYouCount >= acceptByYouCount ? acceptByYouCount
							: likeYouCount; // 确保接受数不超过喜欢你的人数
					// The rate is clamped to 0..100, so exactly one tip branch below always
					// matches; for example, 65 picks the high tip.
					replyRate = replyRate > 100 ? 100 : replyRate; // 确保回复率不能超过100%
					replyRate = replyRate < 0 ? 0 : replyRate; // 确保回复率不低于0%
					if (replyRate >= 0 && replyRate < 20) {
						txtReplyRateTips
								.setText(R.string.txt_reply_rate_tips_too_low);
					} else if (replyRate >= 20 && replyRate < 60) {
						txtReplyRateTips
								.setText(R.string.txt_reply_rate_tips_low);
					} else if (replyRate >= 60 && replyRate < 80) { 
						txtReplyRateTips
								.setText(R.string.txt_reply_rate_tips_high);
					} else if (replyRate >= 80 && replyRate <= 100) {
						txtReplyRateTips
								.setText(R.string.txt_reply_rate_tips_very_high);
					}
					setProgressSpeed(3); // 设置动画速度
					startProgressBarAnimation();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnKnowIt:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Filled in by onTaskResult and read by the animation thread.
	 */
	private int likeYouCount;
	private int rejectByYouCount;
	private int acceptByYouCount;
	private float replyRate;

	/**
	 * Current value of the round gauge during the animation; it starts at 0.
	 */
	private float progress = 0;
	private float timeInterval;
	private int progressSpeed = 1; // 动画速度

	private void startProgressBarAnimation() {
		// The sleep per step grows as the rate shrinks and as the speed rises: at rate 50 and
		// speed 3 it is 100 / 50 * 3 = 6 ms, and at rate 2 it would be 150 ms, which is capped to
		// 100.
		timeInterval = (100.0f / replyRate) * progressSpeed; // 根据回复率定义刷新时间间隔
		timeInterval = (timeInterval > 100 ? 100 : timeInterval); // 保证刷新间隔不超过100ms
		
		// All three bars share the total as their maximum, so their lengths compare against the
		// same scale.
		rectangleProgressBarLikeYou.setProgressMax(likeYouCount);
		rectangleProgressBarRejectByYou.setProgressMax(likeYouCount);
		rectangleProgressBarAccetpByYou.setProgressMax(likeYouCount);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each bar shows count / rate * progress, so every bar reaches its own count when
				// progress reaches the rate; with rate 50 and a total of 20, the total bar shows
				// 10 at progress 25.
				while (progress <= replyRate) {
					roundProgressBarReplyRate.setProgress(progress);
					rectangleProgressBarLikeYou.setProgress((float) likeYouCount / replyRate * progress);	// 按回复率进度等比例计算
					rectangleProgressBarRejectByYou.setProgress((float) rejectByYouCount / replyRate * progress);
					rectangleProgressBarAccetpByYou.setProgress((float) acceptByYouCount / replyRate * progress);
					try {
						Thread.sleep((int) timeInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// (p * 10 + 7) / 10 equals p + 0.7, so a rate of 50 takes 72 steps (progress 0
					// to 49.7).
					progress = (progress * 10 + 7) / 10; // 每次进度增加0.7
				}
				// The last loop step usually stops short of the rate, so the exact final values
				// are set here.
				roundProgressBarReplyRate.setProgress(replyRate);
				rectangleProgressBarLikeYou.setProgress(likeYouCount);
				rectangleProgressBarRejectByYou.setProgress(rejectByYouCount);
				rectangleProgressBarAccetpByYou.setProgress(acceptByYouCount);
			}
		}).start();
	}

	/**
	 * Clamps the speed to 1..7; for example, 9 becomes 7 and 0 becomes 1.
	 */
	public void setProgressSpeed(int speed) {
		if (speed < 1) {
			progressSpeed = 1;
		} else if (speed > 7) {
			progressSpeed = 7;
		} else {
			progressSpeed = speed;
		}
	}
}
