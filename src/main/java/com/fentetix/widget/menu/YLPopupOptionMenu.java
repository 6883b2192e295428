/*
 * Builds a title-bar dropdown menu in a PopupWindow whose ListView shows items held in a
 * YLOptionMenu. Callers add items, call createMenu once to inflate the window and its adapter,
 * then call show with an anchor view. The adapter keeps a filtered copy of the items, which is
 * rebuilt only through notifyOptionMenuChange or notifyPopupMenuChange. In OPTION_MENU style every
 * visible item is listed; in POPUP_MENU style only visible YLPopupMenuItem entries whose group id
 * equals the stored mGroupId are listed. Clicking an item, pressing MENU or touching the content
 * dismisses the window, and the listener hears both the click and the dismissal.
 */
package com.fentetix.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.utility.DisplayTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.StringTool;

import java.util.ArrayList;

/**
 * titleBar的右上角显示的菜单, 分为Option类型和Popup类型
 */
public class YLPopupOptionMenu {
	private static final String TAG = "YLPopupOptionMenu";
	private static final int DEFAULT_POPUP_WINDOW_BACKGROUND_ID = R.drawable.pp_window_menu_window_bg;
	
	/**
	 * Read only when createMenu first builds the window, so changing it afterwards does not affect
	 * an existing popup.
	 */
	private int ppWindowBackgroundResId = R.drawable.pp_window_menu_window_bg;
	
	
	// 菜单样式
	public enum Style {OPTION_MENU, POPUP_MENU};
	
	// item事件监听
	private YLOptionMenuItemClickListener onItemClickListener;
	
	/*this is the view show in popup window*/
	private View popupView;
	private PopupWindow popupWindow;
	private ListView optionMenuListView;
	private YLOptionMenuAdapter adapter;
	private Style mStyle = Style.OPTION_MENU;
	/**
	 * Group filter for POPUP_MENU style; both getYLPopupMenuSize and notifyPopupMenuChange set it,
	 * so a size query also changes which group the next refresh lists.
	 */
	private int mGroupId;

	private YLOptionMenu menuItems = new YLOptionMenu();

	private Context context;
	private int popupWindowWidth;
	private int titleHeight;
	private float xOffset;

	/**
	 * Reads the popup width and title-bar height in pixels once; show later casts this same
	 * context to Activity, so it must be one.
	 */
	public YLPopupOptionMenu(Context context) {
		this.context = context;
		this.popupWindowWidth = this.context.getResources().getDimensionPixelSize(R.dimen.pp_window_width);
		this.titleHeight = this.context.getResources().getDimensionPixelSize(R.dimen.base_title_height);
	}
	
	// 添加Item
	public void addOptionMenu(YLOptionMenuItem item) {
		menuItems.addOptionMenu(item);
	}
	
	// 创建菜单
	public void createMenu(Style style) {
		// The style is recorded on every call, but the window is built only on the first, so a
		// later call only changes which filter the next refresh applies.
		mStyle = style;
		// if the PopupWindow is not created, create now.
		if (popupWindow == null) {
			popupView = LayoutInflater.from(context).inflate(R.layout.widget_option_menu, null);
			optionMenuListView = (ListView) popupView.findViewById(R.id.listMenu);

			// set the adapter for the list view
			adapter = new YLOptionMenuAdapter();
			optionMenuListView.setAdapter(adapter);
			optionMenuListView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						if (Print.ENABLE_I) {
							Print.i(TAG, "onKeyDown keyCode=" + keyCode
									+ ", repeatCount=" + event.getRepeatCount());
						}
						switch (keyCode) {
						case KeyEvent.KEYCODE_MENU:
							// 按下了MENU键, 键盘快捷操作, 隐藏该Menu
							dismiss();
							break;
						}
					}
					// Returning false leaves the key unconsumed, so other handlers still receive
					// it.
					return false;
				}
				
			});

			// Any press that reaches the content view itself dismisses the menu; returning false
			// lets the event carry on.
			popupView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent e) {
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						dismiss();
					}
					return false;
				}

			});

			popupWindow = new PopupWindow(popupView, popupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(ppWindowBackgroundResId));
			// Focusable lets the list receive key events such as the MENU key handled above.
			popupWindow.setFocusable(true);
			popupWindow.update();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// The listener receives the whole item collection, not only the visible
					// entries.
					if (onItemClickListener != null) {
						onItemClickListener.onDismiss(menuItems);
					}
				}
				
			});
		}
	}
	
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public YLOptionMenu getYLMenuItems() {
		return menuItems;
	}
	
	// 获取菜单项数
	public int getYLOptionMenuSize() {
		// Counts visible items regardless of style or group.
		int nCount = 0;
		for (YLOptionMenuItem optionMenuItem : menuItems.getOptionMenus()) {
			nCount = optionMenuItem.isVisible() ? nCount + 1 : nCount;
		}
		return nCount;
	}
	
	// 获取子菜单项数
	public int getYLPopupMenuSize(int groupId) {
		mGroupId = groupId;
		int nCount = 0;
		for (YLOptionMenuItem optionMenuItem : menuItems.getOptionMenus()) {
			if (optionMenuItem instanceof YLPopupMenuItem &&
				optionMenuItem.isVisible() &&
				((YLPopupMenuItem)optionMenuItem).getGroupId() == mGroupId) {
				nCount++;
			}
		}
		return nCount;
	}
	
	// 是否已显示
	public boolean isShowing() {
		// False until createMenu has built the window.
		return popupWindow == null ? false : popupWindow.isShowing();
	}
	
	// 菜单数据重设置
	public void notifyOptionMenuChange() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	// 子菜单数据重设置
	public void notifyPopupMenuChange(int groupId) {
		if (adapter != null) {
			mGroupId = groupId;
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setBackgroundBroundDrawable(int resId) {
		ppWindowBackgroundResId = resId;
	}
	
	public void setOnItemClickListener(YLOptionMenuItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setXOffset(float xOffset) {
		this.xOffset = xOffset;
	}
	
	public void show(View parentView) {
		// Does nothing before createMenu has run or while the popup is already showing.
		if (popupWindow != null && !popupWindow.isShowing()) {
			// 控件为空, 则不显示
			if (parentView == null) {
				Print.e(TAG, "show PopupMenu error : parentView is NULL");
			} else {
				popupWindow.getContentView().setEnabled(true);
				// 显示在可见区域顶部加标题栏高度的位置
				Rect rect = DisplayTool.getWindowVisibleDisplayFrame((Activity) context);
				// With Gravity.RIGHT, xOffset is measured from the right edge. If the visible
				// frame starts at 50 px and the title bar is 48 px, the popup's top lands at y =
				// 98 px, just under the title bar.
				int yTemp = rect.top;
				popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, (int)xOffset, yTemp + titleHeight);
			}
		}
	}
	
	private class YLOptionMenuAdapter extends BaseAdapter {
		
		LayoutInflater mInflater;
		ArrayList<YLOptionMenuItem> mData = new ArrayList<YLOptionMenuItem>();
		
		private YLOptionMenuAdapter() {
			mInflater = LayoutInflater.from(context);
			mData.clear();
			for (YLOptionMenuItem optionMenuItem : menuItems.getOptionMenus()) {
				if (optionMenuItem.isVisible()) {
					mData.add(optionMenuItem);
				}
			}
		}
		
		public ArrayList<YLOptionMenuItem> getAdapterData() {
			return mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YLOptionMenuItem optionMenuItem = mData.get(position);
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.widget_option_menu_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.txtMenuText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A zero icon id clears the left drawable; zero or negative colour and background ids
			// fall back to the default colour and selector.
			holder.text.setCompoundDrawablesWithIntrinsicBounds(optionMenuItem.getIconResId() > 0 ? optionMenuItem.getIconResId() : 0, 0, 0, 0);
			holder.text.setText(StringTool.getString(optionMenuItem.getTextResId()));
			holder.text.setTextColor(context.getResources().getColor(optionMenuItem.getTextColorResId() > 0 ? optionMenuItem.getTextColorResId() : R.color.pp_window_item_text_color));
			holder.text.setBackgroundResource(optionMenuItem.getBackgroundResId() > 0 ? optionMenuItem.getBackgroundResId() : R.drawable.background_list_right_angle_full_selector);
			// The item is kept as the tag so the click listener can recover it from the clicked
			// view.
			holder.text.setTag(optionMenuItem);
			holder.text.setClickable(true);
			holder.text.setEnabled(optionMenuItem.isEnable());
			
			holder.text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// The item callback fires before dismiss, so the listener sees onItemClick
					// ahead of onDismiss.
					if (view.getTag() != null && onItemClickListener != null) {
						onItemClickListener.onItemClick((YLOptionMenuItem) view.getTag());
					}
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					
					System.out.println("-->onclick---");
				}
			});
			
			convertView.setEnabled(optionMenuItem.isEnable());
			// The row itself is not clickable, so taps go to the TextView's listener.
			convertView.setClickable(false);
			// mData already holds only visible items, so GONE matters only if an item turns
			// invisible before the next refresh.
			convertView.setVisibility(optionMenuItem.isVisible() ? View.VISIBLE : View.GONE);

			return convertView;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Rebuilds the list from the full collection on every refresh; a group id that no item
			// carries gives an empty list.
			mData.clear();
			if (mStyle == Style.OPTION_MENU) {
				for (YLOptionMenuItem optionMenuItem : menuItems.getOptionMenus()) {
					if (optionMenuItem.isVisible()) {
						mData.add(optionMenuItem);
					}
				}
			} else {
				for (YLOptionMenuItem optionMenuItem : menuItems.getOptionMenus()) {
					if (optionMenuItem instanceof YLPopupMenuItem &&
						optionMenuItem.isVisible() &&
						((YLPopupMenuItem)optionMenuItem).getGroupId() == mGroupId) {
						mData.add(optionMenuItem);
					}
				}
			}
			// Runs after mData is rebuilt so the ListView re-reads the new count and rows.
			super.notifyDataSetChanged();
		}
		
		class ViewHolder {
			TextView text;
		}
	}
	
	/**
	 * 弹出列表点击事件
	 *
	 */
	public interface YLOptionMenuItemClickListener {
		
		void onItemClick(YLOptionMenuItem optionMenuItem);
		
		void onDismiss(YLOptionMenu optionMenu);
	}
	
}
