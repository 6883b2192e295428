/*
 * Builds a two-wheel picker dialog whose second wheel's list is derived from the first wheel's
 * position according to a style, and reports the chosen pair when OK is pressed. builder() fills
 * wheel 1, selects the defaults and builds wheel 2, and only then attaches wheel 1's listeners,
 * which rebuild wheel 2 when a scroll finishes or the position changes. The derived list lives in
 * mData2Swap, which the rebuild step and the OK handler share.
 */
package com.fentetix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.wheel.OnWheelChangedListener;
import com.fentetix.widget.wheel.OnWheelScrollListener;
import com.fentetix.widget.wheel.WheelView;
import com.fentetix.widget.wheel.adapters.ArrayWheelAdapter;

public class DoubleWheelDialog {

	public enum WheelDialogStyle {
		STYLE_LOWER, // Wheel2只显示Wheel1当前位置之后的值
		STYLE_LOWER_BOUNDARY, // Wheel2显示从Wheel1当前位置开始的值,包含该位置
		STYLE_LOWER_ANY, // 同STYLE_LOWER_BOUNDARY,前面多出一项anyString
		STYLE_LOWER_BOUNDARY_ANY, // 从Wheel1当前位置的前一项开始,前面再多出一项anyString
		STYLE_NONE, // 直接使用Wheel2数据源
	}

	private WheelDialogStyle mStyle = WheelDialogStyle.STYLE_NONE; // 默认是没有样式的
	private String mDEfaultPosition1; // Wheel1设定特定值
	private String mDefaultPosition2; // Wheel2设定特定值
	private String mTitle;
	private String[] mData1; // Wheel1数据源
	private String[] mData2; // Wheel2数据源
	private String[] mData2Swap; // Wheel2实际显示的数据
	private String anyString = ""; // Wheel2填充的内容
	private WheelView mWheel1; // Wheel1
	private WheelView mWheel2; // Wheel2
	private OnDoubleWheelChangeListener mListener;

	/**
	 * Set when wheel 1 starts scrolling; the change listener reads it to leave the rebuild to the
	 * scroll-finished callback.
	 */
	private boolean mIsWheel1Scrolling = false;

	// 字体参数取自资源定义
	private Context mContext;
	private float mTextSize;
	private int mTextMinHeight;

	private OnWheelScrollListener mWheel1ScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			mIsWheel1Scrolling = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Rebuilt with no default, so wheel 2 goes back to its first item after each scroll of
			// wheel 1.
			setWheel2(mWheel2, null);
		}
	};
	private OnWheelChangedListener mWheel1ChangeListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!mIsWheel1Scrolling) {
				setWheel2(mWheel2, null);
			}
		}
	};

	public DoubleWheelDialog(Context ctx, WheelDialogStyle style, String title, String anyString, String[] data1,
			String[] data2, String defaultPosition1, String defaultPosition2, OnDoubleWheelChangeListener l) {
		mContext = ctx;
		mStyle = style;
		mTitle = title;
		mData1 = data1;
		mData2 = data2;
		mDEfaultPosition1 = defaultPosition1;
		mDefaultPosition2 = defaultPosition2;
		mListener = l;
		this.anyString = anyString;

		mTextSize = ctx.getResources().getDimension(R.dimen.dialog_city_textSize);
		mTextMinHeight = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_city_textHeight);
	}

	/**
	 * Same as the other constructor, but anyString keeps its field initializer, which the ANY
	 * styles place at the head of wheel 2.
	 */
	public DoubleWheelDialog(Context ctx, WheelDialogStyle style, String title, String[] data1, String[] data2,
			String defaultPosition1, String defaultPosition2, OnDoubleWheelChangeListener l) {
		mContext = ctx;
		mStyle = style;
		mTitle = title;
		mData1 = data1;
		mData2 = data2;
		mDEfaultPosition1 = defaultPosition1;
		mDefaultPosition2 = defaultPosition2;
		mListener = l;

		mTextSize = ctx.getResources().getDimension(R.dimen.dialog_city_textSize);
		mTextMinHeight = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_city_textHeight);
	}

	/**
	 * Rebuilds wheel 2's adapter from mData2 and wheel 1's current index, then selects globalVar2
	 * if it is in the new list. Every style except STYLE_NONE needs mWheel1 set by builder()
	 * first.
	 */
	private void setWheel2(WheelView wheel2, String globalVar2) {
		// 根据不同的样式来得到不同的mData2Swap
		if (mStyle == WheelDialogStyle.STYLE_NONE) {
			// STYLE_NONE builds its list once; later calls return early and leave wheel 2's
			// adapter and position untouched.
			if (mData2Swap != null) {
				return;
			} else {
				mData2Swap = mData2;
			}
		} else if (mStyle == WheelDialogStyle.STYLE_LOWER) {
			// Example: with 5 items and wheel 1 at index 1, len is 3 and items 2..4 are copied; at
			// index 4 the list is empty. Wheel 1's index must stay below mData2.length.
			int len = mData2.length - mWheel1.getCurrentItem() - 1;
			mData2Swap = new String[len];
			System.arraycopy(mData2, mWheel1.getCurrentItem() + 1, mData2Swap, 0, len);
		} else if (mStyle == WheelDialogStyle.STYLE_LOWER_BOUNDARY) {
			// Example: with 5 items and wheel 1 at index 1, len is 4 and items 1..4 are copied.
			int len = mData2.length - mWheel1.getCurrentItem();
			mData2Swap = new String[len];
			System.arraycopy(mData2, mWheel1.getCurrentItem(), mData2Swap, 0, len);
		} else if (mStyle == WheelDialogStyle.STYLE_LOWER_ANY) {
			int index = mWheel1.getCurrentItem();
			// Clamping keeps len at least 1: with 5 items, index 7 becomes 5 and gives only
			// anyString, while index 1 gives anyString then items 1..4.
			if (index >= mData2.length) {
				index = mData2.length;
			}
			int len = mData2.length - index + 1;
			mData2Swap = new String[len];
			mData2Swap[0] = anyString;
			System.arraycopy(mData2, index, mData2Swap, 1, len - 1);
		} else if (mStyle == WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY) {
			int index = mWheel1.getCurrentItem() - 1;
			// Starts one item before wheel 1's index, clamped at 0: with 5 items, index 0 gives
			// len 6 (anyString then all items) and index 2 gives len 5 (anyString then items
			// 1..4).
			if (index < 0) {
				index = 0;
			}
			int len = mData2.length - index + 1;
			mData2Swap = new String[len];
			mData2Swap[0] = anyString;
			System.arraycopy(mData2, index, mData2Swap, 1, len - 1);
		} else {
			// Reached only when mStyle is null; mData2Swap then stays null and the OK handler
			// reports nothing.
			return;
		}

		ArrayWheelAdapter<String> adaper = new ArrayWheelAdapter<String>(mContext, mData2Swap);
		adaper.setTextSize(mTextSize);
		adaper.setTextMinHeight(mTextMinHeight);
		wheel2.setViewAdapter(adaper);

		int item = 0;
		// The first exact match wins; a null or empty default, or one not in the list, selects
		// item 0.
		if (!TextUtils.isEmpty(globalVar2)) {
			for (int i = 0; i < mData2Swap.length; i++) {
				if (globalVar2.equals(mData2Swap[i])) {
					item = i;
					break;
				}
			}
		}
		// setCurrentItem is skipped for an empty list. The OK handler does not report a value when
		// mData2Swap is empty.
		if (mData2Swap.length > 0) {
			wheel2.setCurrentItem(item);
		}
	}

	public CustomDialog builder() {
		// color1 holds a pixel size from a dimension resource; both values set the selection lines
		// of each wheel.
		int color1 = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_city_selectLineHeight);
		int color2 = mContext.getResources().getColor(R.color.base_bg_color);

		View view = LayoutInflater.from(FenteTix.appContext).inflate(R.layout.dialog_location_wheel, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mWheel1 = (WheelView) view.findViewById(R.id.wheel1);
		mWheel2 = (WheelView) view.findViewById(R.id.wheel2);

		mWheel1.setWheelBackground(R.drawable.drawable_transparent);
		mWheel1.setDrawShadows(false);
		mWheel1.setLineSelector(color1, color2, 0.55f);
		mWheel2.setWheelBackground(R.drawable.drawable_transparent);
		mWheel2.setDrawShadows(false);
		mWheel2.setLineSelector(color1, color2, 0.55f);

		ArrayWheelAdapter<String> adaper1 = new ArrayWheelAdapter<String>(mContext, mData1);
		adaper1.setTextSize(mTextSize);
		adaper1.setTextMinHeight(mTextMinHeight);
		mWheel1.setViewAdapter(adaper1);

		int item1 = 0;
		if (!TextUtils.isEmpty(mDEfaultPosition1)) {
			for (int i = 0; i < mData1.length; i++) {
				if (mDEfaultPosition1.equals(mData1[i])) {
					item1 = i;
					break;
				}
			}
		}
		// Wheel 2 is built from this position before the listeners are attached, so this initial
		// move triggers no rebuild that would discard mDefaultPosition2.
		mWheel1.setCurrentItem(item1);
		setWheel2(mWheel2, mDefaultPosition2);
		mWheel1.addScrollingListener(mWheel1ScrollListener);
		mWheel1.addChangingListener(mWheel1ChangeListener);

		CustomDialog dialog = DialogTool.buildAlertDialog(mContext, 0, mTitle, view, StringTool.getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Skips the callback when the derived list is empty or was never built,
						// since there is no wheel 2 value to index.
						if (mListener != null && mData2Swap != null && mData2Swap.length > 0) {
							mListener.onDoubleWheelChangeListener(mData1[mWheel1.getCurrentItem()],
									mData2Swap[mWheel2.getCurrentItem()]);
						}
					}
				}, null, null);
		return dialog;
	}

	public interface OnDoubleWheelChangeListener {
		public void onDoubleWheelChangeListener(String globalVar1, String globalVar2);
	}
}
