/*
 * A FrameLayout that turns a comma-separated string into tag-style TextViews and flows them into
 * wrapping rows. setLabels parses the string and drops duplicates, and addLabels then rebuilds the
 * children; each child carries a ViewBean tag with a size estimated from text width, padding and
 * text size. onMeasure walks the children in order, wraps to a new row when the next child would
 * pass the container width, and stores each child's Rect in its ViewBean. onLayout then places
 * children at those stored rects, so it depends on onMeasure having run first.
 */
package com.fentetix.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentetix.quyuehui.R;

import java.util.ArrayList;

/**
 * 标签Layout
 */
public class LabelFrameLayout extends FrameLayout {
	/**
	 * Applied through setTextSize as sp.
	 */
	private static final float DEFAULT_TEXT_SEZE = 13f;
	private ArrayList<String> mLabels = new ArrayList<String>();
	/**
	 * 标签与标签之间的间隔
	 */
	private int mMargin;
	/**
	 * 标签文本的四周的间距
	 */
	private int mPadding;
	/**
	 * 标签文本top部的间距
	 */
	private int mTextPaddintTop;
	/**
	 * 整个容器的宽度
	 */
	private int mWidth;
	/**
	 * 整个容器的高度
	 */
	private int mHeight;
	/**
	 * 子容器的高度
	 */
	private int mChildHeight;
	/**
	 * <p>
	 * Title: ViewBean
	 * </p>
	 * <p>
	 * Description: 用于记录每一个子View的属性的bean,主要用于设置tag,方便进行layout操作
	 * </p>
	 */
	private static class ViewBean {
		Rect rect;
		int width;
		int height;
	}
	private Context mContext;
	
	private void addLabels() {
		this.removeAllViews();
		for (int i = 0; i < mLabels.size(); i++) {
			addView(getLabelTextView(mLabels.get(i)));
		}
	}
	
	/**
	 * 创建标签显示控件
	 * 
	 * @param labelString
	 * @return
	 */
	private TextView getLabelTextView(String labelString) {
		TextView mTextView = new TextView(mContext);
		mTextView.setTextSize(DEFAULT_TEXT_SEZE);
		mTextView.setBackgroundResource(R.drawable.label_bg);
		mTextView.setTextColor(getResources().getColor(R.color.lable_text_color));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(mPadding, mPadding, mPadding, mPadding);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.setMargins(mMargin, mMargin, mMargin, mMargin);
		mTextView.setLayoutParams(mParams);
		mTextView.setText(labelString);
		Paint paint = new Paint();
		paint.setTextSize(mTextView.getTextSize());
		ViewBean viewBean = new ViewBean();
		// Width is estimated with a Paint at the view's scaled text size, instead of measuring
		// the view. For example, 80px of text with 6px padding gives 92.
		int textWidth = (int) paint.measureText(labelString)
				+ 2 * mPadding;
		viewBean.width = textWidth;
		// At density 2.0: 26 + 2 * 6 + 13 = 51 pixels.
		viewBean.height = (int) (DEFAULT_TEXT_SEZE * getResources().getDisplayMetrics().density) + 2 * mPadding + mTextPaddintTop;
		
		mTextView.setTag(viewBean);
		return mTextView;
	}
	
	private void init(Context con) {
		mContext = con;
		// At density 2.0, margin and padding are 6px and the extra top space is 13px.
		mMargin = (int) (3 * getResources().getDisplayMetrics().density);
		mPadding = (int) (3 * getResources().getDisplayMetrics().density);
		mTextPaddintTop = (int) (6.5f * getResources().getDisplayMetrics().density);
	}
	
	private String printRect(Rect rect) {
		return "left=" + rect.left + ", top=" + rect.top + ", right=" + rect.right + ", bottom=" + rect.bottom;
	}
	
	public LabelFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public LabelFrameLayout(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				ViewBean viewBean = (ViewBean) child.getTag();
				Rect rect = viewBean.rect;
				// The size used is the stored estimate, not the child's measured size.
				child.layout(rect.left, rect.top, rect.right, rect.bottom);
			}
		}
	}
	
	@SuppressWarnings("unused")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		int nextLeft = 0;
		int nextTop = 0;
		// 上一个子View的高度
		int lastHeight = 0;
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				ViewBean viewBean = (ViewBean) child.getTag();
				child.measure(viewBean.width, viewBean.height);
				
				int childWidth = viewBean.width;
				int childHeight = viewBean.height;
				
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				
				// With mWidth 200, children of 92 and a 6px margin: 0+92+6 and 98+92+6 fit, but
				// the third gives 294 and wraps.
				if (nextLeft + childWidth + params.leftMargin > mWidth) {
					// 需要换行
					nextTop += lastHeight + params.topMargin;
					nextLeft = 0;
				}
				viewBean.rect = new Rect(nextLeft, nextTop + params.topMargin, nextLeft + childWidth, nextTop
						+ params.topMargin + childHeight);
				nextLeft += childWidth + params.leftMargin;
				child.setTag(viewBean);
				lastHeight = childHeight;
			}
		}
		// Only the last row's height is added, because nextTop already holds every earlier row and
		// its margin.
		mHeight = nextTop + lastHeight;
		setMeasuredDimension(mWidth, mHeight);
	}
	
	public void setLabels(String labels) {
		mLabels.clear();
		// Empty or null input clears mLabels and removes the old views. Duplicates and
		// empty parts are dropped.
		if (!TextUtils.isEmpty(labels)) {
			String[] labelsArray = labels.split(",");
			for (int i = 0; i < labelsArray.length; i++) {
				String label = labelsArray[i];
				if (!TextUtils.isEmpty(label) && !mLabels.contains(label)) {
					mLabels.add(label);
				}
			}
		}
		addLabels();
	}
}
