/*
 * Checks whether two millisecond timestamps fall on the same calendar day by comparing year and
 * day of year in the device's default time zone.
 */
package com.fentetix.utility;

import java.util.Calendar;

public class DateUtil {
	public static boolean isSameDay(long time1, long time2) {

		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(time2);

		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
						.get(Calendar.DAY_OF_YEAR);
	}
}
