/*
 * Keeps menu items in insertion order, with no two items sharing an item id, and offers lookup by
 * id, size and clearing.
 */
package com.fentetix.widget.menu;

import java.util.ArrayList;

public class YLOptionMenu {
	private boolean isComparator = false;
	private ArrayList<YLOptionMenuItem> menusArrayList;

	public YLOptionMenu() {
		menusArrayList = new ArrayList<YLOptionMenuItem>();
	}

	private void comparatorMenuItems() {
		isComparator = false;
	}

	public void addOptionMenu(YLOptionMenuItem optionMenuItem) {
		if (optionMenuItem != null) {
			isComparator = true;
			// The contains check uses YLOptionMenuItem.equals, which compares only itemId. A
			// second item with an existing id is therefore silently dropped, and the first one is
			// kept.
			if (!menusArrayList.contains(optionMenuItem)) {
				menusArrayList.add(optionMenuItem);
			}
		}
	}

	public void clear() {
		menusArrayList.clear();
	}

	public ArrayList<YLOptionMenuItem> getOptionMenus() {
		if (isComparator) {
			comparatorMenuItems();
		}
		// Returns the live list rather than a copy, so any change a caller makes to it changes
		// this menu.
		return menusArrayList;
	}

	public YLOptionMenuItem getYLOptionMenuById(int itemId) {
		YLOptionMenuItem resultOptionMenuItem = null;
		// Scans in insertion order and returns the first item with a matching id, or null when
		// none matches.
		for (YLOptionMenuItem optionMenuItem : menusArrayList) {
			if (itemId == optionMenuItem.getItemId()) {
				resultOptionMenuItem = optionMenuItem;
				break;
			}
		}
		return resultOptionMenuItem;
	}

	public int size() {
		return menusArrayList.size();
	}
}
