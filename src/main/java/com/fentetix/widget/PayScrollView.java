/*
 * A ScrollView that stops claiming a touch gesture once its horizontal travel clearly exceeds its
 * vertical travel, so child views can handle horizontal drags.
 */
package com.fentetix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * <p>
 * Title: PayScrollView
 * </p>
 * <p>
 * Description: 拦截子控件ScrollView事件
 * </p>
 */

public class PayScrollView extends ScrollView{
	private float xDistance, yDistance, xLast, yLast;
	public PayScrollView(Context context) {
		super(context);
	}

	public PayScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// Moves of (10,2) and then (8,1) add up to 18 against 3, which passes 3 + 5, so the
			// event is left to the child.
			if (xDistance > yDistance + 5f) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
