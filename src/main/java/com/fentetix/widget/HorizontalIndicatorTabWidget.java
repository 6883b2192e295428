/*
 * A bottom bar of four radio-button tabs, with a coloured indicator bar drawn over the selected
 * tab. onFinishInflate inflates the tab layout, fills the fixed four-slot arrays and reads the
 * indicator sizes, so it must run before any selection or click. A click (TabClick) or
 * setSelection updates the checked state and text colours, then computes the target rectangle from
 * the tab's hit rectangle. The indicator either snaps to that rectangle or slides there, one
 * handler message every DEFAULT_FRAME_TIME ms. dispatchDraw paints mCurrentRect after the
 * children, so the bar sits on top of them.
 */
package com.fentetix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fentetix.quyuehui.R;

public class HorizontalIndicatorTabWidget extends FrameLayout {
	private static final boolean DEBUG = false;
	private static final String TAG = "HorizontalIndicatorTabWidget";

	private static final int DEFAULT_TAB_COUNT = 4;
	private static final int DEFAULT_ANIMITION_DURATION = 120;// 动画时间(millisecondn)

	private static final int DEFAULT_FRAME_TIME = 20;// 画面刷新时间(millisecondn)
	private static final int HANDLER_MOVE = 1;

	private Context mContext;

	private RadioGroup mRadioGroup;
	/**
	 * Slots are filled by initLayout in a fixed order (0 recommend, 1 search, 2 mail, 3 me), and
	 * those indices are the positions passed to TabClick and used by the toXxx methods.
	 */
	private RelativeLayout[] mLayoutRadioButtons = new RelativeLayout[DEFAULT_TAB_COUNT];
	private RadioButton[] mRadioButtons = new RadioButton[DEFAULT_TAB_COUNT];

	private boolean mIsAnimation = true; // 是否进行缩放动画
	private boolean mIsHorizontalAnimition = false; // 是否进行移动动画
	private int mIndicatorHeight;// 指示器高度
	private int mIndicatorNarrow;// 指示器距离Button左边和右边的宽度

	private int mCurrentPosition; // 当前选项ID
	private OnTabClickListener mOnTabClickListener;

	private int[] mIndicatorIconArray;// 指示器图标集合
	private CharSequence[] mIndicatorTitleArray;// 指示器标题

	private Animation[] mAnimations = new Animation[DEFAULT_TAB_COUNT];

	/**
	 * mCurrentRect is what dispatchDraw paints, mFinishRect is the target the slide moves toward,
	 * and mSelectedRect holds the selected container's hit rect; a right edge of 0 in
	 * mSelectedRect is how onLayout detects that no indicator position exists yet.
	 */
	private final Rect mCurrentRect = new Rect();
	private final Rect mFinishRect = new Rect();
	private final Rect mSelectedRect = new Rect();

	/**
	 * These -1 values remain only when the widget is built without attributes, because initWidget
	 * reads colours only from attrs.
	 */
	private int mColorTextSel = -1;// 选择字体颜色
	private int mColorTextNor = -1;// 正常字体颜色
	private int mColorIndicator = -1;// 指示器脚标颜色
	private int mAnimDuration = DEFAULT_ANIMITION_DURATION;// 动画时间(millisecondn)
	private float mMoveSpeed = 0;// 移动速度
	private float mSingleFramePix = 0;// 每一帧移动的像素

	/**
	 * Each HANDLER_MOVE message advances the indicator one frame and posts the next one
	 * DEFAULT_FRAME_TIME ms later until animation() reports the target reached.
	 */
	private Handler mUiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_MOVE:
				if (!animation()) {
					mUiHandler.sendEmptyMessageDelayed(HANDLER_MOVE,
							DEFAULT_FRAME_TIME);
				}

				break;

			default:
				break;
			}
		}

	};

	public HorizontalIndicatorTabWidget(Context context) {
		super(context);
		initWidget(context, null);
		// A view built in code is not inflated, so the framework will not call onFinishInflate; it
		// is called here to build the tabs.
		onFinishInflate();
	}

	public HorizontalIndicatorTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context, attrs);
	}

	public HorizontalIndicatorTabWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initWidget(context, attrs);
	}

	/**
	 * Moves both horizontal edges one step of mSingleFramePix toward mFinishRect, and jumps
	 * exactly onto it once the gap is at most one step. It returns false only while more frames
	 * are needed. Example: left 0, target 300, step 50: the lefts are 50, 100, 150, 200, 250, then
	 * the gap of 50 snaps to 300 on the sixth call.
	 */
	private boolean animation() {
		boolean isEnd = true;
		if (mCurrentRect.left != mFinishRect.left) {
			if (Math.abs(mCurrentRect.left - mFinishRect.left) <= mSingleFramePix) {
				mCurrentRect.left = mFinishRect.left;
				mCurrentRect.right = mFinishRect.right;
				invalidate();
				isEnd = true;
			} else {
				float unit = 1;
				if (mFinishRect.left > mCurrentRect.left)
					unit = 1;
				else
					unit = -unit;
				float f = unit * mSingleFramePix;
				mCurrentRect.left = (int) (mCurrentRect.left + f);
				mCurrentRect.right = (int) (mCurrentRect.right + f);
				invalidate();
				isEnd = false;
			}
		}
		return isEnd;
	}

	private void copyRect(Rect src, Rect dst) {
		dst.left = src.left;
		dst.right = src.right;
		dst.top = src.top;
		dst.bottom = src.bottom;
	}

	/**
	 * 调整rect坐标
	 * 
	 * @param r
	 */
	private void initAnimRect(Rect r) {
		// The bar is inset by mIndicatorNarrow on each side of the tab's horizontal extent and
		// always spans from y 0 to mIndicatorHeight.
		mFinishRect.left = r.left + mIndicatorNarrow;
		mFinishRect.right = r.right - mIndicatorNarrow;
		mFinishRect.top = 0;
		mFinishRect.bottom = mIndicatorHeight;

		// Only the vertical bounds go to mCurrentRect, so a slide starts from wherever the bar
		// currently is horizontally.
		mCurrentRect.top = mFinishRect.top;
		mCurrentRect.bottom = mFinishRect.bottom;

	}

	private void initLayout(View view) {

		mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroupTabWidget);

		mLayoutRadioButtons[0] = (RelativeLayout) view
				.findViewById(R.id.tabBtnRecommend);
		mLayoutRadioButtons[1] = (RelativeLayout) view
				.findViewById(R.id.tabBtnSearch);
		mLayoutRadioButtons[2] = (RelativeLayout) view
				.findViewById(R.id.tabBtnMail);
		mLayoutRadioButtons[3] = (RelativeLayout) view
				.findViewById(R.id.tabBtnMe);

		mRadioButtons[0] = (RadioButton) view.findViewById(R.id.btnRecommend);
		mRadioButtons[1] = (RadioButton) view.findViewById(R.id.btnSearch);
		mRadioButtons[2] = (RadioButton) view.findViewById(R.id.btnMail);
		mRadioButtons[3] = (RadioButton) view.findViewById(R.id.btnMe);

		// The listeners go on the radio buttons, not their containers, and each TabClick keeps its
		// index.
		for (int i = 0; i < mLayoutRadioButtons.length; i++) {
			mRadioButtons[i].setOnClickListener(new TabClick(i));
		}
		// Applies icons or titles that were set before the layout existed.
		invalidataTabs();
	}

	private void initWidget(Context context, AttributeSet attrs) {
		mContext = context;
		if (attrs != null) {
			TypedArray a = mContext.obtainStyledAttributes(attrs,
					R.styleable.HorizontalTabWidget);
			// Styleable indices 2, 3 and 4 are read as colour integers, with defaults from the
			// colour resources; index 1 is the duration.
			mColorTextSel = a
					.getInteger(
							2,
							mContext.getResources().getColor(
									R.color.horizontal_indicator_textColor_sel));
			mColorTextNor = a
					.getInteger(
							3,
							mContext.getResources().getColor(
									R.color.horizontal_indicator_textColor_nor));
			mColorIndicator = a
					.getInteger(
							4,
							mContext.getResources().getColor(
									R.color.horizontal_indicator_color));
			mAnimDuration = a.getInteger(
					1,
					DEFAULT_ANIMITION_DURATION);
		}
	}

	/**
	 * 刷新Tabs
	 */
	private void invalidataTabs() {
		// Needs initLayout to have filled mRadioButtons, and each supplied array needs at least
		// four entries, because the loop indexes four positions.
		if (mIndicatorIconArray != null) {
			for (int i = 0; i < mLayoutRadioButtons.length; i++) {
				mRadioButtons[i].setCompoundDrawablesWithIntrinsicBounds(0,
						mIndicatorIconArray[i], 0, 0);
			}
		}

		if (mIndicatorTitleArray != null) {
			for (int i = 0; i < mLayoutRadioButtons.length; i++) {
				mRadioButtons[i].setText(mIndicatorTitleArray[i]);
			}
		}
	}

	private String printRect(Rect rect) {
		StringBuilder sb = new StringBuilder();
		sb.append("left=");
		sb.append(rect.left);
		sb.append(", top=");
		sb.append(rect.top);
		sb.append(", right=");
		sb.append(rect.right);
		sb.append(", bottom=");
		sb.append(rect.bottom);
		return sb.toString();
	}

	/**
	 * Picks the colour from each button's current checked state, so callers run it after changing
	 * the checks.
	 */
	private void setTextColor() {
		for (int i = 0; i < mLayoutRadioButtons.length; i++) {
			mRadioButtons[i].setTextColor(mRadioButtons[i].isChecked() ? mColorTextSel
					: mColorTextNor);
		}
	}

	private void startSelectionAnim(int position) {

		// The loaded animation is cached per tab and cancelled before restarting, so a repeated
		// tap restarts it from the beginning.
		if (mIsAnimation) {
			if (mAnimations[position] == null) {
				mAnimations[position] = AnimationUtils.loadAnimation(mContext,
						R.anim.horizontal_indicator_tab_widget);
			}
			mAnimations[position].cancel();
			mLayoutRadioButtons[position].startAnimation(mAnimations[position]);
		}
		// The target is computed in both branches, because the snap path copies it directly.
		mLayoutRadioButtons[position].getHitRect(mSelectedRect);
		initAnimRect(mSelectedRect);

		if (mIsHorizontalAnimition) {
			// Speed is distance over duration in px per ms, and the per-frame step is speed times
			// 20 ms. Example: 300 px over 120 ms gives 2.5 px/ms and a 50 px step. A duration of 0
			// makes the step infinite, so the first frame snaps.
			mMoveSpeed = Math.abs(mFinishRect.left - mCurrentRect.left)
					/ (float) mAnimDuration;
			mSingleFramePix = mMoveSpeed * DEFAULT_FRAME_TIME;

			mUiHandler.sendEmptyMessage(HANDLER_MOVE);
		} else {
			// Without horizontal animation, the bar jumps straight to the target and is redrawn
			// once.
			copyRect(mFinishRect, mCurrentRect);
			invalidate();
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(mColorIndicator);
		paint.setAntiAlias(true);
		canvas.drawRect(mCurrentRect, paint);
	}

	public int[] getIndicatorIconArray() {
		return mIndicatorIconArray;
	}

	public CharSequence[] getIndicatorTitleArray() {
		return mIndicatorTitleArray;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.horizontal_indicator_tab_widget, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initLayout(layout);
		addView(layout, params);

		mIndicatorHeight = mContext.getResources().getDimensionPixelSize(
				R.dimen.horizontal_indicator_height);
		mIndicatorNarrow = mContext.getResources().getDimensionPixelSize(
				R.dimen.horizontal_indicator_narrow);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only until a selection rect exists, placing the bar under mCurrentPosition (0
		// unless set) once sizes are known; later layouts leave it alone.
		if (mSelectedRect.right == 0) {
			mLayoutRadioButtons[mCurrentPosition].getHitRect(mSelectedRect);
			initAnimRect(mSelectedRect);
			copyRect(mFinishRect, mCurrentRect);
		}
	}

	public void setIndicatorIconArray(int[] iconArray) {
		mIndicatorIconArray = iconArray;
		invalidataTabs();
	}

	public void setIndicatorTitleArray(CharSequence[] titleArray) {
		mIndicatorTitleArray = titleArray;
		invalidataTabs();
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.mOnTabClickListener = onTabClickListener;
	}

	/**
	 * 设置当前选项
	 * 
	 * @param position
	 *            选择项ID
	 * @param isAnimation
	 *            是否进行选中按钮变大动画
	 * @param isHorizontalAnimition
	 *            是否进行水平滚动动画。
	 */
	public void setSelection(int position, boolean isAnimation,
			boolean isHorizontalAnimition) {
		// Snaps the bar immediately with no slide and does not notify the listener; the two flags
		// are only stored and shape later clicks through startSelectionAnim.
		this.mCurrentPosition = position;
		mRadioButtons[mCurrentPosition].setChecked(true);
		setTextColor();
		mIsAnimation = isAnimation;
		mIsHorizontalAnimition = isHorizontalAnimition;
		mLayoutRadioButtons[mCurrentPosition].getHitRect(mSelectedRect);
		initAnimRect(mSelectedRect);
		copyRect(mFinishRect, mCurrentRect);
		invalidate();
	}

	/**
	 * 跳转到邮件界面
	 */
	public void toMail() {
		// performClick runs the same TabClick path as a tap, including the listener callback; any
		// exception, such as from an unfilled slot before inflation, is ignored.
		try {
			mRadioButtons[2].performClick();
		} catch (Exception e) {
		}
	}

	/**
	 * 跳转到“我”界面
	 */
	public void toMe() {
		try {
			mRadioButtons[3].performClick();
		} catch (Exception e) {
		}
	}

	/**
	 * 跳转到推荐界面
	 */
	public void toRecommend() {
		try {
			mRadioButtons[0].performClick();
		} catch (Exception e) {
		}
	}

	/**
	 * 跳转到搜索界面
	 */
	public void toSearch() {
		try {
			mRadioButtons[1].performClick();
		} catch (Exception e) {
		}
	}

	private class TabClick implements OnClickListener {

		int position = 0;

		TabClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Every button is set explicitly so that exactly one stays checked; the animation and
			// colours update before the listener is told.
			mCurrentPosition = position;
			for (int i = 0; i < 4; i++) {
				mRadioButtons[i].setChecked(position == i);
			}
			startSelectionAnim(position);
			setTextColor();
			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClick(position, v);
			}
		}

	}

	public interface OnTabClickListener {

		public void onTabClick(int position, View view);

	}
}
