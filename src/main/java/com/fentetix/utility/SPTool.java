/*
 * Static helpers for reading and writing typed values in the common preferences file named by
 * SPKeys.PREF_FILE_COMMON. Every getter and put reopens that file through FenteTix.appContext, so
 * appContext must be set before first use. Each put commits at once and returns whether the write
 * succeeded. getCookie is separate: it reads a USER_INFO file instead.
 */
package com.fentetix.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentetix.system.FenteTix;

import java.util.HashMap;

public class SPTool implements SPKeys {

	public static boolean getBoolean(String key, boolean defValue) {
		return getSharedPreferences().getBoolean(key, defValue);
	}

	/**
	 * 得到Cookie集合
	 * 
	 * @return
	 */
	public static HashMap<String, String> getCookie() {
		// Reads a comma-separated list of names from keyString and then loads one string per name.
		// For example, keyString "a,b" gives {a=value of a, b=value of b}. Returns null when
		// keyString was never saved. Names with no stored value map to null.
		SharedPreferences sharedPreferences = FenteTix.appContext
				.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		HashMap<String, String> map = new HashMap<String, String>();
		String keyString = sharedPreferences.getString("keyString", null);
		if (keyString == null)
			return null;
		String[] keys = keyString.split(",");
		for (int i = 0; i < keys.length; i++) {
			String value = sharedPreferences.getString(keys[i], null);
			map.put(keys[i], value);
		}
		return map;
	}

	public static float getFloat(String key, float defValue) {
		return getSharedPreferences().getFloat(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return getSharedPreferences().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getSharedPreferences().getLong(key, defValue);
	}

	/**
	 * Context.getSharedPreferences returns the same cached instance for the same name, so calling
	 * this on every access does not reload the file.
	 */
	private static SharedPreferences getSharedPreferences() {
		return FenteTix.appContext.getSharedPreferences(PREF_FILE_COMMON,
				Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getSharedPreferences().getString(key, defValue);
	}

	/**
	 * 当前用户下保存、获取app中的键
	 * 
	 * @param key
	 * @return
	 */
	public static final String getUserIdAppKey(String key) {
		// Scopes a key to the logged-in user; for example, key "x" with user id 42 gives "x_42".
		// FenteTix.loginAccount must be non-null when this is called.
		return key + "_"
				+ FenteTix.loginAccount.getUserId();
	}

	/**
	 * commit writes synchronously and returns false if the write fails; the same holds for every
	 * put overload below.
	 */
	public static boolean put(String key, float value) {
		return getSharedPreferences().edit().putFloat(key, value).commit();
	}

	public static boolean put(String key, int value) {
		return getSharedPreferences().edit().putInt(key, value).commit();
	}

	public static boolean put(String key, long value) {
		return getSharedPreferences().edit().putLong(key, value).commit();
	}

	public static boolean put(String key, String value) {
		return getSharedPreferences().edit().putString(key, value).commit();
	}

	public static boolean put(String key, boolean value) {
		return getSharedPreferences().edit().putBoolean(key, value).commit();
	}
}
