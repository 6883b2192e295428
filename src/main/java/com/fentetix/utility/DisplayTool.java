/*
 * Returns a new Rect holding the window's visible display area, which shrinks when the soft
 * keyboard covers part of it.
 */
package com.fentetix.utility;

import android.app.Activity;
import android.graphics.Rect;

public class DisplayTool {

	public static Rect getWindowVisibleDisplayFrame(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}
}
