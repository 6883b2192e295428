/*
 * A GridView that reports the full height of all its rows, so it does not scroll on its own inside
 * a scrolling parent.
 */
package com.fentetix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * <p>
 * Title: NoScrollGridView
 * </p>
 * <p>
 * Description: 该Gridview不接受Scroll操作,用在GridView位于ScrollVIew里面的情况,防止冲突
 * </p>
 */
public class NoScrollGridView extends GridView {
	
	public NoScrollGridView(Context context) {
		super(context);
	}
	
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, so the AT_MOST mode
		// bits stay intact and the grid measures all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, expandSpec);
		
	}
	
}
