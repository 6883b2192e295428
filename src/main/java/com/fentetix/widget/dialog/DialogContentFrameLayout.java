/*
 * Caps this frame's measured height at a limit computed once from the screen height, so dialog
 * content taller than the display is cut to that limit. The limit is set by init() at construction
 * and read on every measure pass.
 */
package com.fentetix.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fentetix.quyuehui.R;

public class DialogContentFrameLayout extends FrameLayout {

	private int mMaxHeight = 0;

	public DialogContentFrameLayout(Context context) {
		super(context);
		init(context);
	}

	public DialogContentFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialogContentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The limit is screen height minus the title-height dimension twice and the margin dimension
	 * once, e.g. 1920 - 96 - 96 - 48 = 1680 pixels.
	 */
	private void init(Context context) {
		Resources res = context.getResources();
		int maxHeight = res.getDisplayMetrics().heightPixels;
		int controlHeight = res.getDimensionPixelSize(R.dimen.dialog_title_text_height);
		int minHeight = res.getDimensionPixelSize(R.dimen.dialog_min_margin);

		mMaxHeight = maxHeight - controlHeight - res.getDimensionPixelSize(R.dimen.dialog_title_text_height)
				- minHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = getMeasuredHeight();
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Children keep their unclamped measurements; only this frame's own height is reduced, and
		// the width comes straight from the parent's spec size.
		if (height > mMaxHeight) {
			setMeasuredDimension(width, mMaxHeight);
		} else {
			setMeasuredDimension(width, height);
		}
	}

}
