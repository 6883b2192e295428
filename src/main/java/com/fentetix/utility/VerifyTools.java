/*
 * Checks that a whole nickname uses only CJK ideographs in U+4E00 to U+9FA5, ASCII letters and
 * digits, and checks that the API level is 11 or higher.
 */
package com.fentetix.utility;

import android.os.Build;

public class VerifyTools {

	/** 昵称：2-16 位汉字、字母或数字 */
	public static boolean isNickName(String nickname) {
		return nickname != null && nickname.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{2,16}");
	}

	public static boolean isNewVersion() {
		return Build.VERSION.SDK_INT >= 11;
	}
}
