/*
 * Builds encrypted, signed request parameters. The builders put fixed names and caller values into
 * an alternating name/value list. getSecurityParams joins the list into a query-style string and
 * adds a sign field: a digest of that string plus FenteTix.alipayPaySing. It encrypts the result
 * with a DesUtil built from FenteTix.alipayOrderSing and returns the two-element pair {"data",
 * ciphertext}.
 */
package com.fentetix.utility;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.system.FenteTix;

import java.util.ArrayList;

public class RegTool {
	public static final String[] getQQCommonIdsParam(String openId, String accessToken) {
		ArrayList<String> params = new ArrayList<String>();
		params.add("openId");
		params.add(openId);
		params.add("accessToken");
		params.add(accessToken);
		return getSecurityParams(params);
	}

	/**
	 * The order of the added pairs is the order they appear in the signed string, so reordering
	 * these lines changes the sign.
	 */
	public static final String[] getRegisterParam(String gender, String year,
			String month, String day, String workCity, String code) {
		ArrayList<String> params = new ArrayList<String>();
		params.add("gender");
		params.add(gender);
		params.add("year");
		params.add(year);
		params.add("month");
		params.add(month);
		params.add("day");
		params.add(day);
		params.add("workCity");
		params.add(workCity);
		params.add("code");
		params.add(code);
		return getSecurityParams(params);
	}

	/**
	 * Expects name, value, name, value and so on; for example [openId, x, accessToken, y] becomes
	 * openId=x&accessToken=y. With an odd length the string ends in the last name followed by =.
	 * Returns an empty array for null input or when encryption throws, so callers must check the
	 * length before reading index 1.
	 */
	public static final String[] getSecurityParams(ArrayList<String> params) {
		if (params == null)
			return new String[0];

		StringBuffer str = new StringBuffer();
		int count = params.size();
		for (int i = 0; i < count; i++) {
			if (i % 2 == 0) {
				str.append(params.get(i) + "=");
			} else {
				if (i == count - 1) {
					str.append(params.get(i));
				} else {
					str.append(params.get(i) + "&");
				}
			}
		}

		// new md5 sign
		String md5Value = CommonTool.md5MessageDigest(str.toString()
				+ FenteTix.alipayPaySing);
		// real params string
		String originData = str.toString() + "&sign=" + md5Value;
		String extData = "";

		try {
			DesUtil desUtil = new DesUtil(FenteTix.alipayOrderSing);
			extData = desUtil.encrypt(originData);
		} catch (Exception e) {
			// The failure is recorded only as an Umeng analytics event under this name; the
			// exception is not rethrown.
			MobclickAgent.onEvent(FenteTix.appContext, "v2CreatorDesError");
			return new String[0];
		}

		String[] ret = { "data", extData };
		return ret;
	}
}
