/*
 * Declares two methods, each taking the View to be used as an empty view.
 */
package com.fentetix.widget.listview.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);
}
