/*
 * Declares the popup counterparts of the option menu callbacks. The menu is passed as a
 * YLOptionMenu, and a selection as a YLPopupMenuItem.
 */
package com.fentetix.widget.menu;

public interface YLPopupMenuListener {
	/** 关闭 */
	public boolean closeYLPopupMenu();

	/** 创建菜单 */
	public boolean onCreateYLPopupMenu(YLOptionMenu yLPopupMenu);

	/** 准备菜单 */
	public boolean onPrepareYLPopupMenu(YLOptionMenu yLPopupMenu);

	/** 选择项 */
	public boolean onYLPopupItemSelected(YLPopupMenuItem optionMenuItem);

	/** 关闭菜单 */
	public boolean onYLPopupMenuClosed(YLOptionMenu yLPopupMenu);
}
