/*
 * Extends a menu item with a group id. The constructors mirror the parent's, with the group id
 * added first. Equality is inherited, so two items with the same item id are equal even if their
 * groups differ.
 */
package com.fentetix.widget.menu;

public class YLPopupMenuItem extends YLOptionMenuItem {
	private int groupId;

	public YLPopupMenuItem(int groupId, int itemId, int order, int textResId, int iconResId) {
		// Fills in 0 for the text color and background and marks the item enabled, just like the
		// parent's short constructor.
		this(groupId, itemId, order, textResId, 0, iconResId, 0, true);
	}

	public YLPopupMenuItem(int groupId, int itemId, int order, int textResId, int textColorResId, int iconResId) {
		this(groupId, itemId, order, textResId, textColorResId, iconResId, 0, true);
	}

	public YLPopupMenuItem(int groupId, int itemId, int order, int textResId, int textColorResId, int iconResId,
			int backgroundResId, boolean enable) {
		super(itemId, order, textResId, textColorResId, iconResId, backgroundResId, enable);
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
