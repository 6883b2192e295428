/*
 * Holds one menu entry as plain values: an item id, an order number, resource ids for text, text
 * color, icon and background, and visible and enabled flags. Equality depends on the item id
 * alone, which is how YLOptionMenu detects duplicates.
 */
package com.fentetix.widget.menu;

public class YLOptionMenuItem {
	private int itemId;
	private int order;
	private int textResId;
	private int textColorResId;
	private int iconResId;
	private int backgroundResId;
	/**
	 * Starts as true and is never set by any constructor, so only setVisible changes it.
	 */
	private boolean visible = true;
	private boolean enable;

	public YLOptionMenuItem(int itemId, int order, int textResId, int iconResId) {
		// Fills in 0 for the text color and background resource ids and marks the item enabled.
		this(itemId, order, textResId, 0, iconResId, 0, true);
	}

	public YLOptionMenuItem(int itemId, int order, int textResId, int textColorResId, int iconResId) {
		// Same as the four-argument form, but with the text color given explicitly; the background
		// stays 0 and the item stays enabled.
		this(itemId, order, textResId, textColorResId, iconResId, 0, true);
	}

	public YLOptionMenuItem(int itemId, int order, int textResId, int textColorResId, int iconResId, int backgroundResId, boolean enable) {
		this.itemId = itemId;
		this.order = order;
		this.textResId = textResId;
		this.iconResId = iconResId;
		this.textColorResId = textColorResId;
		this.backgroundResId = backgroundResId;
		this.enable = enable;
	}

	/** 按 itemId 判断是否相等 */
	public boolean equals(Object o) {
		YLOptionMenuItem yLOptionMenuItem = (YLOptionMenuItem) o;
		return itemId == yLOptionMenuItem.itemId;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getItemId() {
		return itemId;
	}

	public int getOrder() {
		return order;
	}

	public int getTextColorResId() {
		return textColorResId;
	}

	public int getTextResId() {
		return textResId;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	/**
	 * Changing the id also changes equality. An item already in a YLOptionMenu is then found by
	 * its new id, and duplicate checks use the new id as well.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTextColorResId(int textColorResId) {
		this.textColorResId = textColorResId;
	}

	public void setTextResId(int textResId) {
		this.textResId = textResId;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
