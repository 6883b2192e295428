package com.fentetix.widget;

/**
 * Told when a list enters or leaves its delete mode.
 */
public interface DeleteModeChangeListener {
	/**
	 * isDelete is true on entering delete mode and false on leaving it.
	 */
	void onDeleteModeChange(boolean isDelete);
}
