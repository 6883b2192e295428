package com.fentetix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fentetix.quyuehui.R;

/**
 * A horizontal strip whose tabs are the child views declared in XML, with onFinishInflate giving
 * each child a click listener keyed by its index. dispatchDraw recolours every child on each draw,
 * using the selected colour for index mCurrentPosition and the normal colour for the rest, then
 * paints a bar along the bottom of the selected child. setSelection only stores the index and
 * posts a message whose handler calls invalidate, so the change appears on the next draw. When
 * buttonsEnable is false, taps are ignored.
 */
public class HorizontalIndicatorTopTabWidget extends LinearLayout {
	private static final boolean DEBUG = false;
	private static final String TAG = "HorizontalIndicatorTopTabWidget";

	private Context mContext;
	private OnTabClickListener mOnTabClickListener;
	/**
	 * Starts at 1, so the second child is highlighted first; an index matching no child draws no
	 * highlight and no bar.
	 */
	private int mCurrentPosition = 1; // 当前选项ID
	private int mTabCount = 0;

	private int mBackgroundColorNormal = 0;
	private int mBackgroundColorSelect = 0;
	private int mTabTopIndicatorHeight = 0;
	private int mTabTopIndicatorColor = 0;
	private boolean buttonsEnable = true;

	/**
	 * invalidate runs when the handler processes the message, which happens after setSelection has
	 * already returned.
	 */
	private Handler mUiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			invalidate();
		}

	};

	public HorizontalIndicatorTopTabWidget(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalIndicatorTopTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		setOrientation(HORIZONTAL);

		setWillNotDraw(false);

		mBackgroundColorNormal = mContext.getResources().getColor(
				R.color.tab_toggle_top_button_bg_nor);
		mBackgroundColorSelect = mContext.getResources().getColor(
				R.color.tab_toggle_top_button_bg_sel);

		mTabTopIndicatorHeight = mContext.getResources().getDimensionPixelSize(
				R.dimen.tab_top_indicator_height);
		mTabTopIndicatorColor = mContext.getResources().getColor(
				R.color.base_bg_color);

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

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		int childCount = getChildCount();
		View tabSelectedView = null;
		View view;
		// The selected background is reassigned on every draw, so colour changes made by the
		// setters show up at the next redraw.
		for (int i = 0; i < childCount; i++) {
			if (i == mCurrentPosition) {
				tabSelectedView = getChildAt(i);
				view = getChildAt(i);
				view.setBackgroundColor(mBackgroundColorSelect);
			} else {
				// 未被选择的颜色
				view = getChildAt(i);
				view.setBackgroundColor(mBackgroundColorNormal);
			}
		}

		if (tabSelectedView != null) {
			Rect rect = new Rect();
			tabSelectedView.getHitRect(rect);
			// The indicator spans the child's full width. For example, a child from 10 to 90 with
			// an indicator height of 4 gives top 86 and bottom 90.
			rect.top = rect.bottom - mTabTopIndicatorHeight;

			Paint paint = new Paint();
			paint.setColor(mTabTopIndicatorColor);
			paint.setAntiAlias(true);
			canvas.drawRect(rect, paint);
		}
	}

	public boolean isButtonsEnable() {
		return buttonsEnable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Only children present when inflation finishes become clickable tabs; a strip built in
		// code is not inflated, so it gets no listeners here.
		mTabCount = getChildCount();
		for (int i = 0; i < mTabCount; i++) {
			getChildAt(i).setOnClickListener(new TabClick(i));
		}

	}

	public void setButtonsEnable(boolean buttonsEnable) {
		this.buttonsEnable = buttonsEnable;
	}

	/**
	 * Only stores the colour and does not redraw; it shows at the next draw.
	 */
	public void setLineColor(int lineColor) {
		this.mTabTopIndicatorColor = lineColor;
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.mOnTabClickListener = onTabClickListener;
	}

	/**
	 * 设置当前选项
	 * 
	 * @param position
	 *            选择项ID
	 */
	public void setSelection(int position) {
		this.mCurrentPosition = position;
		// The listener is not notified here; only a tap notifies it.
		mUiHandler.sendEmptyMessage(0);
	}

	/**
	 * The value is stored as the selected-tab background, despite the parameter's name.
	 */
	public void setTabBgColor(int normalColor) {
		this.mBackgroundColorSelect = normalColor;
	}

	private class TabClick implements OnClickListener {

		int position = 0;

		TabClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// When disabled, a tap neither changes the selection nor reaches the listener.
			if (buttonsEnable) {
				setSelection(position);

				if (mOnTabClickListener != null) {
					mOnTabClickListener.onTabClick(position, v);
				}
			}
		}

	}

	public interface OnTabClickListener {

		public void onTabClick(int position, View view);

	}
}
