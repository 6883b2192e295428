/*
 * LinearLayout that wraps a scrollable view created by a subclass, with a header holding a spinner
 * and text at its top. It intercepts a mostly vertical downward drag only when isReadyForPull
 * reports the view at its top. The header grows with the drag, and on release it either enters
 * REFRESHING or collapses. setState drives the header size, text, spinner and both listeners.
 */
package com.fentetix.widget.listview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新控件基类：可刷新视图在顶部时下拉，超过头部高度后松开即进入刷新状态。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public static enum AnimationStyle {
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/**
	 * The header grows by half the finger distance.
	 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private LinearLayout mHeader;
	private ProgressBar mProgress;
	private TextView mText;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mLastX, mLastY, mInitialY;
	private boolean mIsBeingDragged;
	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setPadding(0, 0, 0, 0);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Full header height is 60dp, which is 120px at density 2; a pull must reach it to get
		// RELEASE_TO_REFRESH.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeader.addView(mProgress);
		mText = new TextView(context);
		mText.setPadding(mHeaderHeight / 6, 0, 0, 0);
		mHeader.addView(mText);

		// The header must already have layout params, meaning it has been added to a parent,
		// before setHeaderHeight(0) below reads them.
		mRefreshableView = createRefreshableView(context, attrs, mHeader);
		addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setHeaderHeight(0);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context);
		mMode = mode;
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, mode);
	}

	/**
	 * 创建可刷新视图，并把头部视图放到其顶部（头部的高度由本类设置）。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs, View header);

	/**
	 * 可刷新视图是否已滚动到顶部。
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public State getState() {
		return mState;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/**
	 * 进入刷新状态：显示头部并回调onRefresh。
	 */
	public void startRefresh() {
		// Runs onRefresh again if a refresh is already in progress, because setState repeats the
		// callback.
		setState(State.REFRESHING);
	}

	public void onRefreshComplete() {
		// A call outside REFRESHING, such as a repeated call, does nothing.
		if (mState == State.REFRESHING) {
			setState(State.RESET);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled or refreshing, touches pass through to the child.
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		// The down position is the reference point for the slop test in checkDrag.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mLastY = ev.getY();
			mIsBeingDragged = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			checkDrag(ev);
		}
		// Returning true once a drag starts takes the later events from the child and sends them
		// to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture when no child took the down event, so that the moves still arrive
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkDrag(ev)) {
				// Measured from where the drag was recognised: with a 120px header, 300px of
				// travel gives 150, so a release will refresh, while 200px gives 100, which stays
				// a pull.
				int distance = Math.round(Math.max(0, ev.getY() - mInitialY) / FRICTION);
				setHeaderHeight(distance);
				State state = distance >= mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
				if (state != mState) {
					setState(state);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// A release before full height collapses the header through RESET.
				setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
				return true;
			}
			break;
		}
		return false;
	}

	private boolean checkDrag(MotionEvent ev) {
		float dy = ev.getY() - mLastY;
		// A drag starts only when downward travel since the down event exceeds the touch slop, is
		// larger than the sideways travel, and the child is at its top.
		if (!mIsBeingDragged && dy > mTouchSlop && dy > Math.abs(ev.getX() - mLastX) && isReadyForPull()) {
			mIsBeingDragged = true;
			mInitialY = ev.getY();
		}
		return mIsBeingDragged;
	}

	private void setHeaderHeight(int height) {
		// Height 0 hides the header; any positive height shows it at that size.
		mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	private void setState(State state) {
		mState = state;
		// The spinner shows only while refreshing; the two pull states change only the text.
		mProgress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
		switch (state) {
		case RESET:
			setHeaderHeight(0);
			break;
		case PULL_TO_REFRESH:
			mText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mText.setText("松开立即刷新");
			break;
		case REFRESHING:
			mText.setText("正在刷新...");
			setHeaderHeight(mHeaderHeight);
			break;
		}
		if (mOnPullEventListener != null) {
			// The pull listener hears every state change, always with PULL_FROM_START, before
			// onRefresh runs.
			mOnPullEventListener.onPullEvent(this, state, Mode.PULL_FROM_START);
		}
		if (state == State.REFRESHING && mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

}
