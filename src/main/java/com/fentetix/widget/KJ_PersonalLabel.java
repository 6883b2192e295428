/*
 * A FrameLayout that shows LabelItem entries as tappable text tags, flowed into wrapping rows, and
 * tracks which of them are selected. initLabels or addTextViewLabel build one TextView per item,
 * and each view's R.id.tag_index tag points back into labels. A click toggles the item's status,
 * updates selectedLabels and selectedCount, and then notifies the listener. onMeasure walks views
 * in order and gives each view a plain Boolean tag saying whether it starts a new row; onLayout
 * reads that tag to place the views left-to-right or right-to-left. Text size, label padding and
 * clickability are read only when views are built, so their setters must be called before the
 * labels are loaded.
 */
package com.fentetix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentetix.activity.BaseActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.LabelItem;

import java.util.LinkedList;

public class KJ_PersonalLabel extends FrameLayout {
	
	private LinkedList<LabelItem> labels = new LinkedList<LabelItem>();
	private LinkedList<LabelItem> selectedLabels = new LinkedList<LabelItem>();
	/**
	 * Views in the same order as labels; onMeasure and onLayout walk this list, not the child
	 * list.
	 */
	private LinkedList<TextView> views = new LinkedList<TextView>();
	private OnSelectChangeListener mOnSelectChangeListener = null;
	
	/**
	 * Gaps in pixels, set from dp in initPadding or taken raw from setSpaceBetween.
	 */
	private int spaceBetweenH = 0;
	private int spaceBetweenV = 0;
	/**
	 * Written by onMeasure; onLayout uses it as the starting right edge for right-to-left rows.
	 */
	private int width = 0;
	private int height = 0;
	// 已选择的个数
	private int selectedCount = 0;
	// 设置最大可选择的个数,小于1表示不限制
	private int maxSelectedCount;
	private boolean isItemClickable = true;
	
	/**
	 * Size in sp; a value of 0 or less falls back to 16sp in getTextView.
	 */
	private int textSize;
	// 四个padding
	private int left;
	private int right;
	private int top;
	private int bottom;
	/**
	 * colorNoSelected is every new view's starting background; clicks and initLabelItem switch
	 * between the two.
	 */
	private int colorSelected = -2167308;
	private int colorNoSelected = -2039584;
	/**
	 * Also reused by onMeasure to hold the current view count.
	 */
	private int labelsSize;
	/**
	 * Rewritten by min() on each measure pass and used as a floor for the measured height.
	 */
	private int minLineHeight = 0;
	// 标签布局方向
	private boolean isLabelRight2Left = false;
	private BaseActivity baseActivity;
	/**
	 * 标签是否单行显示.
	 * 设置该属性后,超过当前宽度的标签将不再显示
	 */
	private boolean isSigleLine = false;
	
	/**
	 * Only STATUS_CHOOSED counts as selected in isChoosed; any other value reads as unselected.
	 */
	public static final int STATUS_CHOOSED = 0X000001;
	public static final int STATUS_NO_CHOOSED = 0X000000;
	
	public KJ_PersonalLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast needs the context to be a BaseActivity, which supplies resources, toasts and
		// the context for new TextViews.
		baseActivity = (BaseActivity) context;
		// Runs after baseActivity is set, because dip2px returns 0 without it.
		initPadding(context);
	}
	
	public KJ_PersonalLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		baseActivity = (BaseActivity) context;
		initPadding(context);
	}
	
	public KJ_PersonalLabel(Context context) {
		super(context);
		baseActivity = (BaseActivity) context;
		initPadding(context);
	}
	
	/**
	 * 添加标签选中列表
	 * 
	 * @param labelItem
	 */
	private void addSelectedItem (LabelItem labelItem) {
		if (!selectedLabels.contains(labelItem)) {
			selectedLabels.add(labelItem);
		}
	}
	
	/**
	 * Rounds to the nearest pixel: at density 2.0, 15dp gives 30.5 and truncates to 30.
	 */
	private int dip2px(float dpValue) {
		if (this.baseActivity == null) {
			return 0;
		}
		final float scale = this.baseActivity.getResources().getDisplayMetrics().density;
		return (int)(dpValue * scale + 0.5f);
	}
	
	private TextView getTextView (LabelItem labelItem) {
		final TextView view = new TextView(baseActivity);
		view.setSingleLine();
		
		view.setGravity(Gravity.CENTER);
		// 判断是否为选中状态
		if(isChoosed(labelItem.getStatus())){
			view.setTextColor(-13721128);
		} else{
			view.setTextColor(-10132123);
		}
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		} else {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// Custom padding is used only if all four sides are positive; setPadding(10, 0, 10, 0)
		// still gets the 15dp/5dp default.
		if (left > 0 && right > 0 && top > 0 && bottom > 0) {
			view.setPadding(left, top, right, bottom);
		} else {
			view.setPadding(dip2px(15.0f), dip2px(5.0f), dip2px(15.0f), dip2px(5.0f));
		}
		
		view.setBackgroundColor(colorNoSelected);
		if (isItemClickable) {
			view.setClickable(true);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick (View v) {
					// Reads the index written by initLabelItem, addTextViewLabel or
					// removeTextViewLabel.
					int index = (Integer) v.getTag(R.id.tag_index);
					// The index is looked up in the current labels list at click time, so view
					// tags must stay in step with that list.
					LabelItem temp = labels.get(index);
					
					if(isChoosed(temp.getStatus())){
						view.setTextColor(-10132123);
						v.setBackgroundColor(colorNoSelected);
						//设置为未选中状态
						temp.setStatus(STATUS_NO_CHOOSED); ;
						selectedCount--;
						removeSelectedItem(temp);
					} else {
						//判断是否超出最大选择个数
						if(isSelectMoreThanLimit()){
							return;
						}
						view.setTextColor(-13721128);
						addSelectedItem(temp);
						v.setBackgroundColor(colorSelected);
						//设置为选中状态
						temp.setStatus(STATUS_CHOOSED); ;
						selectedCount++;
					}
					
					// Runs after every completed toggle, but not when the limit check returns
					// early.
					if (mOnSelectChangeListener != null) {
						mOnSelectChangeListener.onChange(temp);
					}
				}
			});
		} else {
			view.setClickable(false);
		}
		return view;
	}
	
	private void initLabelItem(TextView view , LabelItem labelItem , int index){
		// Only labels loaded through initLabels are counted into selectedCount and
		// selectedLabels.
		view.setTag(R.id.tag_index, index);
		view.setText(labelItem.getLabelName());
		if(isChoosed(labelItem.getStatus())){
			//已经选中,将选中的数据添加到选中列表
			selectedCount++;
			addSelectedItem(labelItem);
			view.setBackgroundColor(colorSelected);
		}
	}
	
	/**
	 * 初始化标签间距
	 * 
	 */
	private void initPadding (Context context) {
		// At density 2.0 this gives 10px between labels in a row and 32px between rows.
		this.spaceBetweenH = dip2px(5.0f);
		this.spaceBetweenV = dip2px(16.0f);
	}
	
	/**
	 * 判断Label是否被选中
	 * @param labelStatus
	 * @return
	 */
	private boolean isChoosed(int labelStatus){
		boolean result = false;
		switch(labelStatus){
		case STATUS_CHOOSED:
			result = true;
			break;
		case STATUS_NO_CHOOSED:
			result = false;
			break;
		}
		return result;
	}
	
	/**
	 * 判断是否超出最大选择的数量
	 * @return
	 */
	private boolean isSelectMoreThanLimit(){
		boolean result = false;
		// With maxSelectedCount 3 and selectedCount 3, the next selection is blocked and a toast
		// shows the limit.
		if(this.maxSelectedCount < 1){
			result = false;
		}else if(this.selectedCount >= this.maxSelectedCount){
			baseActivity.showToast(baseActivity.getString(R.string.alert_choose_more_than_max, maxSelectedCount));
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * 移除标签选中列表
	 * 
	 * @param labelItem
	 */
	private void removeSelectedItem (LabelItem labelItem) {
		if (selectedLabels.contains(labelItem)) {
			selectedLabels.remove(labelItem);
		}
	}
	
	public boolean addTextViewLabel(LabelItem labelItem) {
		boolean flag = false;
		if (labelItem != null) {
			//判断是否超出最大可选择的数量
			if(!this.isSelectMoreThanLimit() ){
				labels.add(labelItem);
				final TextView view = getTextView(labelItem);
				// The new view's index is its position at the end of labels, matching its position
				// in views.
				view.setTag(R.id.tag_index, labels.size() - 1);
				view.setText(labelItem.getLabelName());
				
				views.add(view);
				addView(view);
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 查找传入的标签，并移除
	 * 
	 * @param labelItem
	 * @return
	 */
	public boolean removeTextViewLabel (LabelItem labelItem) {
		boolean flag = false;
		// A typeId of 0 is rejected; any other non-null item returns true even if nothing matched.
		if (labelItem != null && labelItem.getTypeId()!=0) {
			int count = labels.size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					if (labelItem.getTypeId() == labels.get(i).getTypeId()) {
						// Each match leaves labels and, if it was selected, selectedLabels, and
						// the count drops with it; count follows the shrinking list size.
						LabelItem removed = labels.remove(i);
						if (selectedLabels.remove(removed)) {
							selectedCount--;
						}
						count--;
					}
				}
				// Every view is rebuilt so each tag_index again equals the label's new position.
				views.clear();
				removeAllViews();
				
				for (int i = 0; i < count; i++) {
					final TextView view = getTextView(labels.get(i));
					view.setTag(R.id.tag_index, i);
					view.setText(labels.get(i).getLabelName());
					views.add(view);
					addView(view);
				}
			}
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller alter this view's data
	 * without rebuilding the views.
	 */
	public LinkedList<LabelItem> getLabels () {
		return labels;
	}
	
	/**
	 * 获取labels字符串，用于数据请求
	 * @return
	 */
	public String getLabelsIdInString(){
		if(this.labels == null){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for(LabelItem item : this.labels){
			// Ids 3 and 7 give "3,7," and the last comma is then cut to "3,7"; an empty list gives
			// "".
			builder.append(item.getTypeId()).append(",");
		}
		if(builder.length() > 0){
			int length = builder.length()-1;
			builder.delete(length, builder.length());
		}
		return builder.toString();
	}
	
	public int getLabelsSize () {
		return this.labels.size();
	}
	
	/**
	 * 获取已选中的Labels
	 * @return
	 */
	public LinkedList<LabelItem> getSelectedLabels(){
		return selectedLabels;
	}
	
	/**
	 * 用户选中的标签的id
	 * @return
	 */
	public String getSelectedLabelsIdInString(){
		if(this.labels == null){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for(LabelItem item : this.selectedLabels){
			// Items whose status was set back to unselected are skipped.
			if(item.getStatus() != STATUS_NO_CHOOSED){
				builder.append(item.getTypeId()).append(",");
			}
		}
		if(builder.length() > 0){
			int length = builder.length()-1;
			builder.delete(length, builder.length());
		}
		return builder.toString();
	}
	
	public void initLabels(LinkedList<LabelItem> labels){
		// The caller's list is kept by reference, not copied. An empty list leaves the old views
		// in place and the selection as it was.
		this.labels = labels;
		this.labelsSize = this.labels.size();
		if(this.labelsSize > 0){
			this.selectedCount = 0;
			this.selectedLabels.clear();
			this.views.clear();
			this.removeAllViews();
			for(int i = 0; i < labelsSize; i++){
				TextView view = getTextView(this.labels.get(i));
				initLabelItem(view, this.labels.get(i), i);
				views.add(view);
				addView(view);
			}
		}
	}
	
	/**
	 * 获取Label是否可点击
	 * @return
	 */
	public boolean isItemClickable(){
		return isItemClickable;
	}
	
	/**
	 * 标签布局方向是否是从右至左布局
	 * @return
	 */
	public boolean isLabelRight2Left(){
		return isLabelRight2Left;
	}
	
	
	public boolean isSigleLine(){
		return isSigleLine;
	}
	
	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
		// l holds the running top of the current row, starting at the top padding; r is the left
		// padding where each left-to-right row starts; b is the right padding.
		l = getPaddingTop();
		r = getPaddingLeft();
		b = getPaddingRight();
		if(this.isLabelRight2Left){
			//标签布局从右至左
			int width_layout = width - b;
			for (int i = 0; i < views.size(); i++) {
				TextView view = views.get(i);
				// Reads the Boolean row-start tag that onMeasure set, so layout depends on a
				// measure pass over the same views.
				boolean newLine = (Boolean) view.getTag();
				// Here width_view carries the measured height and height_view the measured width.
				int width_view = view.getMeasuredHeight();
				int height_view = view.getMeasuredWidth();
				if (newLine) {
					if(isSigleLine){
						//如果是单行显示,则超过宽度的标签不再显示
						return;
					}
					width_layout = width - b;
					// The next row starts one view height plus spaceBetweenV below the current
					// one.
					l += width_view + spaceBetweenV;
				}
				// With width 300, right padding 0 and a 100px view, the first label spans 200 to
				// 300, and the next one ends at 200 - spaceBetweenH.
				view.layout(width_layout - height_view, l, width_layout, l + width_view);
				width_layout -= height_view + spaceBetweenH;
			}
		}else{
			//标签布局从左至右
			int width_layout = r;
			for (int i = 0; i < views.size(); i++) {
				TextView view = views.get(i);
				boolean newLine = (Boolean) view.getTag();
				int width_view = view.getMeasuredHeight();
				int height_view = view.getMeasuredWidth();
				if (newLine) {
					if(isSigleLine){
						//如果是单行显示,则超过宽度的标签不再显示
						return;
					}
					width_layout = r;
					l += width_view + spaceBetweenV;
				}
				view.layout(width_layout, l, width_layout + height_view, l + width_view);
				width_layout += height_view + spaceBetweenH;
			}
		}
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		
		// Width comes from the parent alone: an exact spec gives its size, while AT_MOST or
		// UNSPECIFIED resolve to 0 because the desired size passed in is 0.
		width = resolveSize(0, widthMeasureSpec);
		
		int width_max = width - getPaddingLeft() - getPaddingRight();
		
		height = getPaddingTop() + getPaddingBottom();
		
		// Room left in the current row; one extra gap is added because each view is charged its
		// width plus a trailing spaceBetweenH.
		int width_current = width_max + spaceBetweenH;
		
		labelsSize = views.size();
		
		for (int i = 0; i < labelsSize; i++) {
			TextView view = views.get(i);
			view.measure(MeasureSpec.makeMeasureSpec(width_max, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int width_view = view.getMeasuredWidth() + spaceBetweenH;
			// With width_max 300 and a gap of 10, width_current starts at 310; views of 100 and
			// 150 leave 200 and then 40; a 50px view needs 60, so it starts a new row with 250
			// left.
			if (width_view > width_current) {
				view.setTag(true);
				// In single-line mode, measuring stops at the first view that does not fit, and
				// onLayout stops at the same view.
				if(this.isSigleLine){
					break;
				}
				// Each new row adds the height of its first view plus the row gap.
				height += view.getMeasuredHeight() + spaceBetweenV;
				width_current = width_max + spaceBetweenH - width_view;
			} else {
				width_current -= width_view;
				view.setTag(false);
			}
			// The first row's height is counted here, once.
			if (i == 0) {
				height += view.getMeasuredHeight();
			}
			min(i);
			
		}
		
		if (height < minLineHeight) {
			height = minLineHeight;
		}
		
		setMeasuredDimension(width, height);
		
	}
	
	/**
	 * Sets minLineHeight to the vertical padding plus the height of view i; after the loop, this
	 * is the last view measured.
	 */
	private void min (int i) {
		int tm = 0;
		tm = getPaddingTop() + getPaddingBottom();
		minLineHeight = tm + views.get(i).getMeasuredHeight();
	}
	
	/**
	 * @param isItemClickable
	 *            是否能点击标签
	 */
	public void setItemClickable (boolean isItemClickable) {
		this.isItemClickable = isItemClickable;
	}
	
	/**
	 * 设置标签布局是否从右至左,默认false,左至右布局
	 * @param isLabelRight2Left
	 */
	public void setLabelRight2Left(boolean isLabelRight2Left){
		this.isLabelRight2Left = isLabelRight2Left;
	}
	/**
	 * 设置最大选中标签数量
	 * @param maxSelectedCount
	 */
	public void setMaxSelectedCount(int maxSelectedCount){
		this.maxSelectedCount = maxSelectedCount;
	}
	
	public void setOnSelectChangeListener (OnSelectChangeListener onSelectChangeListener) {
		this.mOnSelectChangeListener = onSelectChangeListener;
	}
	
	@Override
	public void setPadding (int l, int t, int r, int b) {
		this.left = l;
		this.right = r;
		this.top = t;
		this.bottom = b;
	}
	
	/**
	 * 设置标签是否单行显示.
	 * 设置该属性后,超过当前宽度的标签将不再显示
	 * @param isSigleLine
	 */
	public void setSigleLine(boolean isSigleLine){
		this.isSigleLine = isSigleLine;
	}
	
	public void setSpaceBetween (int spaceH, int spaceV) {
		this.spaceBetweenH = spaceH;
		this.spaceBetweenV = spaceV;
	}
	
	/**
	 * 设置Label字体大小
	 * @param textSizeSP
	 */
	public void setTextSizeSP (int textSizeSP) {
		textSize = textSizeSP;
	}
	
	/**
	 * 当选中的标签改变时的监听器
	 */
	public interface OnSelectChangeListener{
		public void onChange(LabelItem labelItem);
	}
}
