/*
 * Lays out a list of strings as single-line text labels in rows of three. init builds one styled
 * TextView per string and keeps each one both as a child and in views. onMeasure sizes every
 * label, spreads each row's spare width across its labels and stores each label's final {width,
 * height} in its tag. onLayout reads those tags to place the labels left to right, starting a new
 * row after every third, so it depends on onMeasure having run first for the current set of
 * labels.
 */
package com.fentetix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentetix.quyuehui.R;

import java.util.ArrayList;

public class ProfileLabel extends FrameLayout{
		Context ctx;
		/**
		 * Holds the same labels in the same order as the children; onMeasure and onLayout index
		 * into this list, not into the child views.
		 */
		ArrayList<TextView> views = new ArrayList<TextView>();
		private int paddingWidth = 0;
		private int paddingHeight = 0;
		/**
		 * Extra width in pixels given to every label; onMeasure reserves three of these from the
		 * available width and adds them back in setMeasuredDimension.
		 */
		private int addPaddingWidth = 10;
		ArrayList<String> inittags = new ArrayList<String>();
		public ProfileLabel(Context context) {
			super(context);
			this.ctx = context;
			// The list is still empty here, so this call adds nothing; labels appear only once
			// init is called with strings.
			init(inittags);
		}

		public ProfileLabel(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.ctx = context;
			init(inittags);
		}

		public ProfileLabel(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.ctx = context;
			init(inittags);
		}

		private TextView getTextView(){
			TextView tv = new TextView(ctx);
			tv.setSingleLine();
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xFF333333);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setBackgroundResource(R.drawable.bg_label);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			return tv;
		}
		
		/**
		 * An empty list returns early and leaves any existing labels in place; otherwise all old
		 * labels are removed and replaced.
		 */
		public void init(ArrayList<String> texts) {
			int size = texts.size();
			if (size > 0) {
				views.clear();
				this.removeAllViews();
				for (int i = 0; i < size; i++) {
					TextView tv = getTextView();
					tv.setText(texts.get(i));
					views.add(tv);
					this.addView(tv);
				}
			}
		}
		
		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			int l = 0;
			int t = 0;
			for(int i=0;i<views.size();i++){
				TextView view = views.get(i);
				// The tag holds {width, height} written by onMeasure; without a prior measure pass
				// it is null.
				int[] size = (int[]) view.getTag();
				view.layout(l, t, l+size[0], t+size[1]);
				// Every third label (i = 2, 5, ...) ends a row, so the next row starts at left 0,
				// lowered by this label's height plus paddingHeight.
				if((i%PROFILE_LABLE_VIEW_NUM)==PROFILE_LABLE_VIEW_NUM-1){
					t = t+size[1]+paddingHeight;
					l = 0;
				}else{
					l = l+size[0]+paddingWidth;
				}
			}
		}

		private int width = 0;
		private int height = 0;
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Example: 330 px available gives width 300 and halfWidth 150.
			width = resolveSize(0, widthMeasureSpec) - addPaddingWidth*3;
			int halfWidth = width/2;
			height = 0;
			int size = views.size();
			int num = size/PROFILE_LABLE_VIEW_NUM;
			// Only complete rows of three are handled here, and each row's height is the first
			// label's height.
			for(int i=0;i<num;i++){
				int widthAll = width;
				TextView view1 = views.get(i*PROFILE_LABLE_VIEW_NUM);
				view1.measure(MeasureSpec.makeMeasureSpec(widthAll, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int w = view1.getMeasuredWidth();
				// A first label wider than half the row is forced to exactly half, where its
				// single line is ellipsized.
				if(w>halfWidth){
					view1.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					w = view1.getMeasuredWidth();
				}
				int h = view1.getMeasuredHeight();
				widthAll = widthAll - w - paddingWidth;
				height = height+h+paddingHeight;
				
				TextView view2 = views.get(i*PROFILE_LABLE_VIEW_NUM+1);
				view2.measure(MeasureSpec.makeMeasureSpec(widthAll, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int w2 = view2.getMeasuredWidth();
				widthAll = widthAll - w2 - paddingWidth;
				
				TextView view3 = views.get(i*PROFILE_LABLE_VIEW_NUM+2);
				view3.measure(MeasureSpec.makeMeasureSpec(widthAll, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int w3 = view3.getMeasuredWidth();
				widthAll = widthAll - w3;
				
				// Leftover width is shared equally. Example with width 300, paddingWidth 0 and
				// measured widths 80, 60, 70: widthAll goes 220, 160, 90, giving 30 each, so the
				// final widths are 120, 100, 110, which sum to 330, the full view width.
				int paddingWidthAdd = widthAll/3;
				if(paddingWidthAdd<0){
					paddingWidthAdd = 0;
				}
				
				w = w+paddingWidthAdd+addPaddingWidth;
				w2 = w2+paddingWidthAdd+addPaddingWidth;
				w3 = w3+paddingWidthAdd+addPaddingWidth;
				
				view1.setTag(new int[]{w,h});
				view2.setTag(new int[]{w2,h});
				view3.setTag(new int[]{w3,h});
			}
			final int rest = size%PROFILE_LABLE_VIEW_NUM;
			// Two leftover labels. Example with width 300, paddingWidth 0 and widths 80 and 60:
			// min is 60, (300-80-60-60+10)/3 = 36, and each label gets 36 + 15, giving 131 and
			// 111.
			if(rest==PROFILE_LABLE_VIEW_NUM-1){
				TextView view1 = views.get(size-2);
				view1.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int w1 = view1.getMeasuredWidth();
				if(w1>halfWidth){
					view1.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					w1 = view1.getMeasuredWidth();
				}
				int h1 = view1.getMeasuredHeight();
				
				TextView view2 = views.get(size-1);
				view2.measure(MeasureSpec.makeMeasureSpec(width-w1-paddingWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int w2 = view2.getMeasuredWidth();
				
				int min = w1>w2?w2:w1;
				int paddingWidthAdd = (width-w1-w2-min-paddingWidth*2+addPaddingWidth)/3;
				if(paddingWidthAdd<0){
					paddingWidthAdd = 0;
				}
				
				w1 = (int) (w1+paddingWidthAdd+addPaddingWidth*1.5);
				w2 = (int) (w2+paddingWidthAdd+addPaddingWidth*1.5);
				
				view1.setTag(new int[]{w1,h1});
				view2.setTag(new int[]{w2,h1});
				
				height = height+h1+paddingHeight;
			}else if(rest==PROFILE_LABLE_VIEW_NUM-2){
				TextView vv = views.get(size-1);
				vv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int hh = vv.getMeasuredHeight();
				int ww = vv.getMeasuredWidth();
				int paddingWidthAdd = (width - ww*3 - paddingWidth*2) / 3;
				ww = paddingWidthAdd>0?(paddingWidthAdd>addPaddingWidth?(ww+paddingWidthAdd):ww+addPaddingWidth):ww;
				vv.setTag(new int[]{ww,hh});
				height = height+hh+paddingHeight;
			}
			// The last row's paddingHeight is removed again. With no labels the height is kept
			// at zero.
			setMeasuredDimension(width + addPaddingWidth*3, Math.max(height-paddingHeight, 0));
		}
		
		/**
		 * onMeasure handles rows by fetching exactly three labels by index, so this value and that
		 * code must change together.
		 */
		private static final int PROFILE_LABLE_VIEW_NUM = 3;
		
		/**
		 * Both gaps are raised to at least 5 pixels and are used at the next measure and layout.
		 */
		public void setPadding(int paddingWidth, int paddingHeight) {
			this.paddingWidth = paddingWidth<=5?5:paddingWidth;
			this.paddingHeight = paddingHeight<=5?5:paddingHeight;
		}
	}
