/*
 * Draws a vertical picker that shows five adapter rows, treats the middle row as the selected
 * item, and lets the user drag or fling between items. The position is held as the current item
 * plus a pixel offset; setPos turns a pixel position into that pair and getPos turns it back.
 * Touch moves the position directly, then mScrollRunnable, re-posted every 16 ms, plays the
 * Scroller's fling and a final snap that brings the offset to zero. Each measure and draw pass
 * rebuilds an unattached row layout from recycled views and draws it shifted by the offset.
 */
package com.fentetix.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fentetix.widget.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：显示适配器中当前项及其上下各两项，拖动或快速滑动后停在最近的一项。
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int[] SHADOWS_COLORS = { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mItemHeight;
	/** 当前项相对中心位置的偏移（像素），向下为正 */
	private int mOffset;

	private boolean mDrawShadows = true;
	private GradientDrawable mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
	private GradientDrawable mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
	private int mLineHeight;
	private float mLineWidthRatio;
	private Paint mLinePaint = new Paint();

	private LinearLayout mItemsLayout;
	/**
	 * Rows taken out of mItemsLayout, offered back to the adapter as convert views.
	 */
	private LinkedList<View> mRecycle = new LinkedList<View>();

	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private int mTouchSlop;
	private float mLastY;
	private boolean mDragging;
	private boolean mScrolling;

	private List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				setPos(mScroller.getCurrY());
				postDelayed(this, 16);
			} else if (mOffset != 0) {
				// Snap: with h = 40 and pos 130 the item is 3 and the offset -10, so this scrolls
				// from 130 by -10 to 120, item 3's top.
				mScroller.startScroll(0, getPos(), 0, mOffset, 200);
				postDelayed(this, 16);
			} else {
				mScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mDragging) {
					// Velocity is negated so a downward swipe lowers the position; the fling stops
					// between 0 and the last item's top.
					mScroller.fling(0, getPos(), 0, (int) -velocityY, 0, 0, 0, getMaxPos());
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// A zero height makes getItemHeight measure the new adapter's first item; rows recycled
		// from the old adapter are dropped.
		mItemHeight = 0;
		mOffset = 0;
		mRecycle.clear();
		mItemsLayout.removeAllViews();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = mAdapter.getItemsCount();
		if (count > 0) {
			mOffset = 0;
			// Needs an adapter; with ten items, 12 becomes 9 and -3 becomes 0. Clearing the offset
			// centres the item with no animation.
			setItem(Math.max(0, Math.min(index, count - 1)));
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setDrawShadows(boolean drawShadows) {
		mDrawShadows = drawShadows;
		invalidate();
	}

	/**
	 * 在中心项上下各画一条选择线。
	 * 
	 * @param lineHeight 线高（像素）
	 * @param color 线的颜色
	 * @param widthRatio 线宽占控件宽度的比例，居中
	 */
	public void setLineSelector(int lineHeight, int color, float widthRatio) {
		mLineHeight = lineHeight;
		mLinePaint.setColor(color);
		mLineWidthRatio = widthRatio;
		invalidate();
	}

	private void setItem(int item) {
		if (item != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = item;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, item);
			}
		}
	}

	private int getItemHeight() {
		// Measures item 0 once with unbounded specs and caches the result; until an item exists
		// the answer is 1, keeping the divisions in setPos valid.
		if (mItemHeight == 0 && mAdapter != null && mAdapter.getItemsCount() > 0) {
			View view = mAdapter.getItem(0, null, mItemsLayout);
			view.measure(0, 0);
			mItemHeight = view.getMeasuredHeight();
		}
		return Math.max(mItemHeight, 1);
	}

	/** 滚动位置：当前项的顶部距第一项顶部的像素数 */
	private int getPos() {
		return mCurrentItem * getItemHeight() - mOffset;
	}

	private int getMaxPos() {
		return (mAdapter.getItemsCount() - 1) * getItemHeight();
	}

	private void setPos(int pos) {
		int h = getItemHeight();
		// Clamps, then rounds to the nearest item: with h = 40, pos 150 gives item (150 + 20) / 40
		// = 4 and offset 160 - 150 = 10, so the selection changes as a row crosses the centre.
		pos = Math.max(0, Math.min(pos, getMaxPos()));
		int item = (pos + h / 2) / h;
		mOffset = item * h - pos;
		setItem(item);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null || mAdapter.getItemsCount() == 0) {
			return true;
		}
		// Runs before the switch so onFling, raised on ACTION_UP, still sees mDragging set.
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			mScroller.forceFinished(true);
			removeCallbacks(mScrollRunnable);
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - mLastY);
			// Once past the slop the whole distance moved since the down point is applied;
			// onScrollingStarted fires once per session, as mScrolling stays set through fling and
			// snap.
			if (!mDragging && Math.abs(dy) > mTouchSlop) {
				mDragging = true;
				if (!mScrolling) {
					mScrolling = true;
					for (OnWheelScrollListener listener : mScrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
			}
			if (mDragging) {
				// Advancing mLastY by the truncated dy, not setting it to getY, keeps fractions of
				// a pixel for the next move.
				mLastY += dy;
				setPos(getPos() - dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			if (mScrolling) {
				post(mScrollRunnable);
			}
			break;
		}
		return true;
	}

	private void buildItems() {
		while (mItemsLayout.getChildCount() > 0) {
			mRecycle.add(mItemsLayout.getChildAt(0));
			mItemsLayout.removeViewAt(0);
		}
		// Three rows above and below the current one cover the half-row offset; indexes outside
		// the adapter get empty rows.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			View convertView = mRecycle.poll();
			View view = i >= 0 && i < mAdapter.getItemsCount() ? mAdapter.getItem(i, convertView, mItemsLayout)
					: mAdapter.getEmptyItem(convertView, mItemsLayout);
			mItemsLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getItemHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (mAdapter != null) {
			buildItems();
			mItemsLayout.measure(0, 0);
			width = mItemsLayout.getMeasuredWidth();
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		int centre = getHeight() / 2;
		if (mAdapter != null) {
			buildItems();
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0);
			mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
			canvas.save();
			// Row 3 of the layout is the current item; its top lands at centre - h/2 + mOffset.
			// With height 200 and h = 40 the shift is -40 + mOffset, so at offset 0 that row spans
			// 80 to 120.
			canvas.translate(getPaddingLeft(), centre - h / 2 - (VISIBLE_ITEMS / 2 + 1) * h + mOffset);
			mItemsLayout.draw(canvas);
			canvas.restore();
		}
		if (mDrawShadows) {
			mTopShadow.setBounds(0, 0, getWidth(), h * 3 / 2);
			mTopShadow.draw(canvas);
			mBottomShadow.setBounds(0, getHeight() - h * 3 / 2, getWidth(), getHeight());
			mBottomShadow.draw(canvas);
		}
		if (mLineHeight > 0) {
			float left = getWidth() * (1 - mLineWidthRatio) / 2;
			canvas.drawRect(left, centre - h / 2 - mLineHeight, getWidth() - left, centre - h / 2, mLinePaint);
			canvas.drawRect(left, centre + h / 2, getWidth() - left, centre + h / 2 + mLineHeight, mLinePaint);
		}
	}

}
