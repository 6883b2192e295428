/*
 * Lays out question-type labels in a grid of three equal-width columns. init turns each item into
 * a clickable TextView. onMeasure gives every cell the shared column width and stacks the rows,
 * and onLayout places the children row by row with the configured gaps.
 */
package com.fentetix.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.AskQuestionTypeBean;

import java.util.List;

/**
 * 出题目回复的题型选择区：每行三个等宽的题型，点击后向 handler 发送 what=998、arg1=题型的消息。
 */
public class AskQuestionType extends ViewGroup {

	private static final int COLUMNS = 3;
	private static final int[] BACKGROUNDS = { R.drawable.bg_sayhi_ask_question_type_1, R.drawable.bg_sayhi_ask_question_type_2,
			R.drawable.bg_sayhi_ask_question_type_3, R.drawable.bg_sayhi_ask_question_type_4, R.drawable.bg_sayhi_ask_question_type_5,
			R.drawable.bg_sayhi_ask_question_type_6, R.drawable.bg_sayhi_ask_question_type_7, R.drawable.bg_sayhi_ask_question_type_8,
			R.drawable.bg_sayhi_ask_question_type_9 };
	/**
	 * These are the gaps between cells, not the view's own padding, which still frames the grid.
	 */
	private int paddingWidth;
	private int paddingHeight;
	private int textPadding;
	private Handler mHandler;

	public AskQuestionType(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 题型之间的横向和纵向间距，单位像素
	 */
	public void setPadding(int paddingWidth, int paddingHeight) {
		this.paddingWidth = paddingWidth;
		this.paddingHeight = paddingHeight;
		requestLayout();
	}

	/**
	 * Only labels created by a later init call get this padding, and no relayout is requested.
	 */
	public void setTextPadding(int textPadding) {
		this.textPadding = textPadding;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Replaces all existing labels; list must be non-null.
	 */
	public void init(List<AskQuestionTypeBean.Item> list) {
		removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final AskQuestionTypeBean.Item item = list.get(i);
			TextView tv = new TextView(getContext());
			tv.setText(item.getName());
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Backgrounds cycle through the nine drawables, so the tenth item (index 9) reuses the
			// first.
			tv.setBackgroundResource(BACKGROUNDS[i % BACKGROUNDS.length]);
			tv.setPadding(textPadding, textPadding, textPadding, textPadding);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler is read at click time, so setHandler may come after init;
					// without a handler, clicks do nothing.
					if (mHandler != null) {
						mHandler.obtainMessage(998, item.getType(), 0).sendToTarget();
					}
				}
			});
			addView(tv);
		}
	}

	private int cellWidth() {
		// Example: width 720, side padding 20 each and a gap of 15 give (720 - 40 - 30) / 3 = 216
		// per cell.
		return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - paddingWidth * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is stored first because cellWidth reads getMeasuredWidth; the height here is a
		// placeholder that is replaced below.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
		int cell = Math.max(cellWidth(), 0);
		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (i % COLUMNS == 0) {
				// Only the first child of each row adds height, plus one gap for every row after
				// the first.
				height += child.getMeasuredHeight() + (i > 0 ? paddingHeight : 0);
			}
		}
		setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellWidth();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i > 0 && i % COLUMNS == 0) {
				// A new row starts below the previous child, which is the last one of the row
				// above, plus the vertical gap.
				top += getChildAt(i - 1).getMeasuredHeight() + paddingHeight;
			}
			int left = getPaddingLeft() + (i % COLUMNS) * (cell + paddingWidth);
			child.layout(left, top, left + cell, top + child.getMeasuredHeight());
		}
	}
}
