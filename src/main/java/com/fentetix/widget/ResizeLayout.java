/*
 * RelativeLayout that infers whether the soft keyboard is open by comparing its own height with
 * the display height. Each size change is checked on the bound Handler. When the keyboard opens,
 * or closes after being open, a SCROLL_MSG_BOTTOM message is sent to that Handler 50 ms later. The
 * display height is read in the constructors and must be refreshed through
 * onScreenOrientationChanged after rotation.
 */
package com.fentetix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
	
	private boolean softKeyboardOpen = false; // 软键盘是否是打开的
	private static final int SOFTKEYPAD_MIN_HEIGHT = 150; // 软键盘关闭可检测到最小的高度
	private int height;
	
	public static final int SCROLL_MSG_BOTTOM = 115; // 刷新视图触底
	/**
	 * Static, so binding a handler replaces it for every instance.
	 */
	private static Handler mUiHandler;
	public void bindUiHandler(Handler handler){
		mUiHandler = handler;
	}
	
	public ResizeLayout(Context context) {
		super(context);
		// context must be an Activity; anything else fails this cast.
		height = ((Activity)context).getWindowManager().
			    getDefaultDisplay().getHeight();
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		height = ((Activity)context).getWindowManager().
			    getDefaultDisplay().getHeight();
	}

	@Override
	protected void onSizeChanged(int w, final int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(mUiHandler != null){
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					boolean needPost = false;
					// Example: display 1920 and layout 1100 give a gap of 820, which is over 150,
					// so the keyboard counts as open; while it stays open, every further resize
					// also sends the message.
					if(height - h > SOFTKEYPAD_MIN_HEIGHT){ // 如果键盘被打开
					    softKeyboardOpen = true;
					    needPost = true;
					} else if (softKeyboardOpen) { // 如果键盘被合上
						softKeyboardOpen = false;
						needPost = true;
					}
					if(needPost && mUiHandler != null){
					    mUiHandler.sendEmptyMessageDelayed(SCROLL_MSG_BOTTOM, 50);  //	滚动刷新
					}
				}
			});
		}
	}

	/**
	 * 屏幕转向处理
	 * @param newConfig
	 * @param activity
	 */
	public void onScreenOrientationChanged(Configuration newConfig, Activity activity) {
		final Activity a = activity;
		// Without this, landscape heights would be compared with the portrait display height.
		height = a.getWindowManager().
			    getDefaultDisplay().getHeight();
	}
}
