package com.fentetix.widget.wheel;

/**
 * Reports a click on a single wheel item.
 */
public interface OnWheelClickedListener {
	/**
	* Callback method to be invoked when item clicked
	* @param wheel the wheel view
	* @param itemIndex the index of clicked item
	*/
	void onItemClicked(WheelView wheel, int itemIndex);
}
