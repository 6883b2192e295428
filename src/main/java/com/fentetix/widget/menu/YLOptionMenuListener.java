/*
 * Declares the callbacks a menu host implements to create, prepare and close an option menu and to
 * handle a selected item. Each callback returns a boolean.
 */
package com.fentetix.widget.menu;

public interface YLOptionMenuListener {

	/** 关闭 */
	boolean closeYLOptionsMenu();

	/** 创建菜单 */
	boolean onCreateYLOptionsMenu(YLOptionMenu yLOptionMenu);

	/** 准备菜单 */
	boolean onPrepareYLOptionsMenu(YLOptionMenu yLOptionMenu);

	/** 选择项 */
	boolean onYLOptionsItemSelected(YLOptionMenuItem optionMenuItem);

	/** 关闭菜单 */
	boolean onYLOptionsMenuClosed(YLOptionMenu yLOptionMenu);
}
