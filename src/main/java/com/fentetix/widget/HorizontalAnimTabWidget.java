/*
 * A horizontal tab row whose indicator drawable slides to the clicked tab. A click calls
 * setSelection, which stores the target tab's hit rect in mFinishRect and starts a Handler loop.
 * Every 10 ms that loop moves mCurrentRect toward the target, and onDraw paints the indicator at
 * mCurrentRect. Each step also recolours tab text by matching each child's right edge against
 * mFinishRect. The first layout places the indicator under the child at mCurrentPosition.
 */
package com.fentetix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetix.quyuehui.R;

/**
 * 水平排列的Tab控件，选中项下方的指示图片会以动画方式移动到被点击的Tab。
 */
public class HorizontalAnimTabWidget extends LinearLayout {

	@SuppressWarnings("unused")
	private static final String TAG = "HorizontalAnimTabWidget";
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

	private final static int HANDLER_MOVE = 1;
	/**
	 * mCurrentRect is where the indicator is drawn now; mFinishRect is the hit rect of the target
	 * tab.
	 */
	private final Rect mCurrentRect = new Rect();
	private final Rect mFinishRect = new Rect();
	private final static int DEFAULT_ANIMITION_DURATION = 200;

	private Drawable mAnimDrawable;
	private int mAnimDuration = DEFAULT_ANIMITION_DURATION;
	/**
	 * Starts at 1, so the first layout puts the indicator under the second child. The widget
	 * therefore needs at least two children.
	 */
	private int mCurrentPosition = 1;
	private int mTabCount = 0;
	private float mMoveSpeed = 0;
	private static final int DEFAULT_FRAME_TIME = 10;
	/**
	 * Pixels the indicator moves per frame, set in setSelection.
	 */
	private float mSingleFramePix = 0;
	private OnTabClickListener mOnTabClickListener;
	private Context mContext;
	
	private int mTextColorNormal = 0;
	private int mTextColorSelect = 0;

	private boolean buttonsEnable = true;

	/**
	 * Advances the indicator by one frame and returns true once it sits on the target.
	 */
	private boolean animation() {
		boolean isEnd = true;
		int dir = 1;
		setFountStyle();
		if (mCurrentRect.left != mFinishRect.left) {
			// Within one frame of the target, it snaps exactly, copying right as well, so the
			// indicator cannot overshoot and takes the target tab's width.
			if (Math.abs(mCurrentRect.left - mFinishRect.left) <= mSingleFramePix) {
				mCurrentRect.left = mFinishRect.left;
				mCurrentRect.right = mFinishRect.right;
				invalidate();
			} else {
				if (mFinishRect.left > mCurrentRect.left) {
					dir = 1;
				} else {
					dir = -1;
				}
				// Compound assignment truncates the float sum to int. Left and right shift
				// together, so the width stays the starting tab's width until the final snap.
				mCurrentRect.left += dir * mSingleFramePix;
				mCurrentRect.right += dir * mSingleFramePix;
				invalidate();
				isEnd = false;
			}
		}
		return isEnd;
	}

	public HorizontalAnimTabWidget(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalAnimTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void copyRect(Rect srcRect, Rect targetRect) {
		targetRect.left = srcRect.left;
		targetRect.right = srcRect.right;
		targetRect.top = srcRect.top;
		targetRect.bottom = srcRect.bottom;
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this call the indicator would never be
		// painted.
		setWillNotDraw(false);

		if (attrs != null) {
			TypedArray array = mContext.obtainStyledAttributes(attrs,
					R.styleable.HorizontalTabWidget);
			// Reads the indicator drawable and the duration in milliseconds from the styleable's
			// first two entries. Without attrs the drawable stays null until setAnimDrawable is
			// called.
			mAnimDrawable = array.getDrawable(0);
			mAnimDuration = array.getInteger(1, DEFAULT_ANIMITION_DURATION);
		}
		mTextColorNormal = context.getResources().getColor(R.color.tab_toggle_button_textColor_normal);
		mTextColorSelect = context.getResources().getColor(R.color.tab_toggle_button_textColor_select);
	}

	/*******************************************************************
	 ** 公开方法
	 ******************************************************************/

	public void setOnTabClickListener(OnTabClickListener mOnTabClickListener) {
		this.mOnTabClickListener = mOnTabClickListener;
	}

	public interface OnTabClickListener {
		void onTabClick(int tabIndex, View tabBtn);
	}

	/*******************************************************************
	 ** 重写父类的方法
	 ******************************************************************/
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// mFinishRect.right is 0 only before any target has been recorded, so this seeding runs
		// once. Later layouts only re-sync top and bottom.
		if (mFinishRect.right == 0) {
			getChildAt(mCurrentPosition).getHitRect(mFinishRect);
			copyRect(mFinishRect, mCurrentRect);
			setFountStyle();
		}
		mCurrentRect.top = mFinishRect.top;
		mCurrentRect.bottom = mFinishRect.bottom;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only children present when inflation finishes get a TabClick, indexed by their position.
		mTabCount = this.getChildCount();
		
		for(int i = 0; i < mTabCount; i++)
		{
			(this.getChildAt(i)).setOnClickListener(new TabClick(i));
		}
	}
	
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAnimDrawable != null) {
			// onDraw runs before the children are dispatched, so the indicator is painted beneath
			// the tabs.
			mAnimDrawable.setBounds(mCurrentRect);
			mAnimDrawable.draw(canvas);
		}
	}
	
	private String printRect(Rect rect){
		String s = "left="+rect.left+", top="+rect.top+", right="+rect.right+", bottom="+rect.bottom;
		return s;
	}
	

	/*******************************************************************
	 ** 外部方法
	 ******************************************************************/

	public void setAnimDrawable(int drawableId) {
		mAnimDrawable = mContext.getResources().getDrawable(drawableId);
	}

	public void setAnimDrawable(Drawable drawable) {
		mAnimDrawable = drawable;
	}

	public void setButtonsEnable(boolean buttonsEnable) {
		this.buttonsEnable = buttonsEnable;
	}

	public boolean isButtonsEnable() {
		return buttonsEnable;
	}
	
	/*******************************************************************
	 ** 点击事件
	 ******************************************************************/
	private class TabClick implements OnClickListener {
		int position = 0;
		TabClick(int pos)
		{
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// While disabled, clicks change nothing and the listener is not told.
			if (buttonsEnable) {
				setSelection(position, true);
				if (mOnTabClickListener != null)
				mOnTabClickListener.onTabClick(position, v);
			}
	    }
	}
	/*******************************************************************
	 ** tab动画
	 ******************************************************************/
	private void setFountStyle() 
	{
		// A tab counts as selected when its right edge equals mFinishRect.right, so the target is
		// highlighted from the first frame. Both plain TextViews and groups containing txtTab are
		// handled.
		final int count = this.getChildCount();
		Rect rect = new Rect();
		for(int i = 0; i < count; i++)
		{
			View view = this.getChildAt(i);
	    	if (view instanceof TextView) {
	    		TextView txt = (TextView)view;
	    		txt.getHitRect(rect);
	    		if (rect.right == mFinishRect.right)
	    			txt.setTextColor(mTextColorSelect);
	    		else 
	    			txt.setTextColor(mTextColorNormal);
			} else if ((view instanceof ViewGroup) && view.findViewById(R.id.txtTab)!= null) {
				TextView txt = (TextView)view.findViewById(R.id.txtTab);
        		view.getHitRect(rect);
        		if (rect.right == mFinishRect.right)
        			txt.setTextColor(mTextColorSelect);
        		else 
        			txt.setTextColor(mTextColorNormal);
			}
	    	
		}
	}
	
	/**
	 * 设置移动的动画 <br>
	 * 
	 * @param position
	 * @param animate
	 *            是否需要动画
	 */
	
	public void setSelection(int position, boolean animate) {
		
		if(animate) {
			// Drops pending frames so a new selection restarts from the indicator's current
			// position instead of running two loops at once.
			mUiHandler.removeMessages(HANDLER_MOVE);
			this.getChildAt(position).getHitRect(mFinishRect);
			// If the indicator is already on the target, nothing happens, and mCurrentPosition is
			// not updated either.
			if (mFinishRect.left == mCurrentRect.left) {
				return;
			}
			// Speed is distance over duration in pixels per millisecond. Example: 300 px over 200
			// ms gives 1.5 px/ms, or 15 px per 10 ms frame, about 20 frames.
			mMoveSpeed = Float.parseFloat(String.valueOf(Math
					.abs(mFinishRect.left - mCurrentRect.left)))
					/ mAnimDuration;
			mSingleFramePix = mMoveSpeed * DEFAULT_FRAME_TIME;
			mUiHandler.sendEmptyMessage(HANDLER_MOVE);
			
		} else {
			// Both rects jump to the target. The single message then runs animation() once, which
			// only recolours the tabs.
			this.getChildAt(position).getHitRect(mFinishRect);
			this.getChildAt(position).getHitRect(mCurrentRect);
			mUiHandler.sendEmptyMessage(HANDLER_MOVE);
		}
		mCurrentPosition = position;
	}
	
	/**
	 * A Handler with the default constructor uses the looper of the thread that builds the view,
	 * so frames run there.
	 */
	private Handler mUiHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_MOVE:
				boolean isEnd = animation();
				if (!isEnd) {
					// Schedules the next frame 10 ms later until animation() reports that the
					// indicator has arrived.
					sendEmptyMessageDelayed(HANDLER_MOVE, DEFAULT_FRAME_TIME);
				}
				break;
			}
		}
	};
}
