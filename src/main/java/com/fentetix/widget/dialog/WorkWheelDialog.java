/*
 * A dialog with two wheels, occupation category and job, filled from WorkDataSet's parallel
 * arrays. build picks the start indices from the default code, fills both wheels, and keeps the
 * job wheel matched to the category wheel through scroll and change listeners. On OK it hands the
 * selected pair to the listener.
 */
package com.fentetix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.WorkDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.wheel.OnWheelChangedListener;
import com.fentetix.widget.wheel.OnWheelScrollListener;
import com.fentetix.widget.wheel.WheelView;

import java.util.Arrays;

/**
 * Two linked wheels, occupation category then job; pressing OK reports the codes and names of the
 * selected pair. The job list is rebuilt when the category changes.
 */
public class WorkWheelDialog extends BaseWheelDialog {
	/**
	 * Indices line up across the arrays: getWorkTypeNum()[i] and getWorkTypeName()[i] describe
	 * category i, and getWorkNum()[i][j] and getWorkName()[i][j] describe job j within it.
	 */
	private WorkDataSet workDataSet;
	private WheelView categoryWheel,
					  jobWheel;
	private Context ctx;
	/**
	 * True between scroll start and scroll finish, so the per-step changes of a fling do not
	 * rebuild the job wheel.
	 */
	private boolean mIsCategoryScrolling;
	private OnWorkSettingListener listener;
	private String title;
	private String defaultCode;

	/**
	 * Only stores the arguments; no views exist until build is called.
	 */
	public WorkWheelDialog(Context ctx, String title, String defaultCode, OnWorkSettingListener listener) {
		workDataSet = new WorkDataSet();
		this.ctx = ctx;
		this.title = title;
		this.defaultCode = defaultCode;
		this.listener = listener;
	}

	public CustomDialog build() {
		// A job code selects its category and job, a category code selects only the category;
		// otherwise both wheels open on "请选择".
		int categoryIndex = 0;
		int jobIndex = 0;
		String[][] workNum = workDataSet.getWorkNum();
		// Every category is scanned, and later matches overwrite earlier ones; an empty code skips
		// the loop. A code at workNum[3][5] gives categoryIndex 3 and jobIndex 5. Index 0 of a job
		// list never matches, because j must be above 0.
		for (int i = 0; i < workNum.length && !TextUtils.isEmpty(defaultCode); i++) {
			int j = Arrays.asList(workNum[i]).indexOf(defaultCode);
			if (j > 0) {
				categoryIndex = i;
				jobIndex = j;
			} else if (defaultCode.equals(workDataSet.getWorkTypeNum()[i])) {
				categoryIndex = i;
			}
		}

		int linewidth = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_city_selectLineHeight);
		int linecolor = ctx.getResources().getColor(R.color.base_bg_color);

		View contentView = LayoutInflater.from(FenteTix.appContext).inflate(
				R.layout.dialog_location_wheel, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		categoryWheel = (WheelView) contentView.findViewById(R.id.wheel1);
		jobWheel = (WheelView) contentView.findViewById(R.id.wheel2);
		categoryWheel.setWheelBackground(R.drawable.drawable_transparent);
		categoryWheel.setDrawShadows(false);
		categoryWheel.setLineSelector(linewidth, linecolor, 0.55f);
		jobWheel.setWheelBackground(R.drawable.drawable_transparent);
		jobWheel.setDrawShadows(false);
		jobWheel.setLineSelector(linewidth, linecolor, 0.55f);

		getArrayWheelAdatter(ctx, categoryWheel, workDataSet.getWorkTypeName(), categoryIndex);
		// The job wheel opens on the jobs of the chosen category, so jobIndex has to fall within
		// that list.
		getArrayWheelAdatter(ctx, jobWheel, workDataSet.getWorkName()[categoryIndex], jobIndex);

		categoryWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				// While the wheel scrolls the job list is left alone; it is rebuilt once scrolling
				// ends.
				mIsCategoryScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				mIsCategoryScrolling = false;
				// Once scrolling stops, the job wheel is refilled from the category now shown and
				// reset to index 0.
				getArrayWheelAdatter(ctx, jobWheel, workDataSet.getWorkName()[wheel.getCurrentItem()], 0);
			}
		});

		categoryWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A change outside a scroll refills the job list at once, reset to index 0.
				if (!mIsCategoryScrolling) {
					getArrayWheelAdatter(ctx, jobWheel, workDataSet.getWorkName()[newValue], 0);
				}
			}
		});

		return DialogTool.buildAlertDialog(ctx, 0, title, contentView,
				StringTool.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener must be non-null; it receives the category code and name, then the
				// job code and name, read at the wheels' current indices.
				int category = categoryWheel.getCurrentItem();
				int job = jobWheel.getCurrentItem();
				listener.onWorkSetting(workDataSet.getWorkTypeNum()[category],
						workDataSet.getWorkTypeName()[category],
						workDataSet.getWorkNum()[category][job],
						workDataSet.getWorkName()[category][job]);
			}
		}, null, null);
	}

}
