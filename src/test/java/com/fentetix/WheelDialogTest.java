/*
 * Opens the date wheel dialog on a bare activity, moves the month wheel and confirms, checking
 * that the listener gets a day clamped to the new month's length.
 */
package com.fentetix;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.fentetix.quyuehui.R;
import com.fentetix.utility.DialogTool;
import com.fentetix.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WheelDialogTest extends AppTestBase {

	@Test
	public void dateWheelGivesTheChosenDateClampedToTheMonth() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] chosen = new int[3];
		Dialog dialog = DialogTool.buildDateWheelDialog(activity, "生日", 2000, 0, 31,
				(year, month, day) -> {
					chosen[0] = year;
					chosen[1] = month;
					chosen[2] = day;
				});
		dialog.show();
		((WheelView) dialog.findViewById(R.id.wheelMonth)).setCurrentItem(1);
		// from Ice Cream Sandwich on, CustomDialog puts its positive button in the negativeButton slot
		dialog.findViewById(R.id.negativeButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Day 31 comes back as 29, the length of month index 1 in 2000, a leap year.
		assertArrayEquals(new int[] {2000, 1, 29}, chosen);
	}
}
