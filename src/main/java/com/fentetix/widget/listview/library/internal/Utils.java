/*
 * Holds a shared log tag and a helper that logs warnings about deprecated attributes.
 */
package com.fentetix.widget.listview.library.internal;

import com.fentetix.utility.Print;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
		// Both names are joined into the message as given, so a null argument shows up as "null".
		Print.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
	}
}
