/*
 * Static helpers for profile text, device identity, app metadata, launcher shortcuts and bundled
 * JSON dictionaries. Several read shared state from FenteTix (appContext, loginAccount) and
 * preferences through SPTool. The unit helpers format a number into a string resource, and the
 * matching remove helpers strip that same text again. getDeviceId caches its result in
 * preferences, while customDeviceId and md5MessageDigest hash strings through byteArr2HexStr. The
 * question lookups load asset files through getDictionaryData and scan them by key, and the
 * TreeMap helpers map between an entry and its position in key order.
 */
package com.fentetix.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.QuestionBasebean;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CommonTool {

	public static final String addAgeUnit(String age) {
		try {
			// The parse only checks that the text is an integer: "25" gets the age unit, while
			// "abc" or null fails the parse and is returned unchanged.
			Integer.parseInt(age);
			age = FenteTix.appContext.getString(R.string.txt_age_unit, age);
		} catch (Exception e) {
		}
		return age;
	}

	public static final String addHeightUnit(String height) {
		try {
			Integer.parseInt(height);
			height = FenteTix.appContext
					.getString(R.string.txt_height_unit, height);
		} catch (Exception e) {
		}
		return height;
	}

	public static void addShortcut(Context context) {
		// A launcher broadcast whose shortcut starts this app's launch activity; the label stays
		// null if the lookup below fails.
		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		Intent home = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());

		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, home);

		String name = null;
		try {
			PackageManager pm = context.getPackageManager();
			name = pm.getApplicationLabel(
					pm.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}

		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		addShortcutIntent.putExtra("duplicate", false); // 不重复添加
		addShortcutIntent.putExtra(
				Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context,
						R.drawable.ic_launcher));

		context.sendBroadcast(addShortcutIntent);
	}

	/**
	 * 二行制转字符串
	 * 
	 * @param b
	 *            byte array
	 * @return hex string
	 */
	private static String byteArr2HexStr(byte[] b) throws Exception {
		int size = b.length;
		StringBuffer sb = new StringBuffer(size * 2);

		for (int i = 0; i < size; i++) {
			// 将得到的每个字节转换为16进制
			int bt = b[i];
			// 如果是负数
			while (bt < 0) {
				// Maps a signed byte into 0..255, so -1 becomes 255 and prints as "ff"; one pass
				// of the loop is enough for any byte.
				bt += 256;
			}

			// 当数值小于16时需要在前面补一个0做占位符
			if (bt < 16) {
				// Pads to two digits so that each byte takes exactly two characters: 10 prints as
				// "0a", and the result is twice as long as the input.
				sb.append("0");
			}

			// 获取字节的16进制字符串
			String s = Integer.toString(bt, 16);

			// 添加至StringBuffer
			sb.append(s);
		}
		return sb.toString();
	}

	public static String customDeviceId(String deviceId) {
		return deviceId(deviceId);
	}

	private static String deviceId(String deviceId) {
		// Stays null if hashing fails, unlike md5MessageDigest, which returns an empty string.
		String md5String = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The value FenteTix.alipaySing is appended before hashing, so the result changes if
			// that value changes.
			String md5Imei = deviceId + FenteTix.alipaySing;
			md.update(md5Imei.getBytes());
			byte b[] = md.digest();
			md5String = byteArr2HexStr(b);
		} catch (Exception e) {
		}
		return md5String;
	}

	public static String formatDate(long time) {
		// Formats in the device's default time zone, so the same instant can give a different day
		// on another device.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		curDate.setTime(time);
		return df.format(curDate);
	}

	public static int getAge(Date date) {
		int age = 0;
		Calendar now = Calendar.getInstance();

		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		Calendar setCal = Calendar.getInstance();
		setCal.setTime(date);
		int setYear = setCal.get(Calendar.YEAR);
		int setMonth = setCal.get(Calendar.MONTH) + 1;
		int setDay = setCal.get(Calendar.DAY_OF_MONTH);
		int yearDistance = year - setYear;
		age = yearDistance;
		// Subtracts one while this year's birthday is still ahead: a later birth month, or the
		// same month with a later birth day. On the birthday itself the full year difference
		// counts.
		if (month <= setMonth) {
			if (month == setMonth) {
				if (day < setDay)
					age--;
			} else {
				age--;
			}
		}
		return age;
	}

	public static String getChannelId(Context mContext) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the manifest meta-data entry; when it is absent, the literal "1008" is
			// returned.
			Object value = appInfo.metaData.get("FENTETIX_CHANNEL");
			if (value != null) {
				String channelId = value.toString();
				return channelId;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "1008";// default channelId
	}

	public static String getCurrentDate() {
		return formatDate(System.currentTimeMillis());
	}

	public static String getDeviceId(Context context) {
		// The cached value wins, so after the first call the id stays fixed for as long as the
		// stored preference exists.
		String deviceId = SPTool.getString("KES_DEVICE_ID", null);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// This particular ANDROID_ID value is handled exactly like an empty one, falling back
			// to the telephony id and then to a random UUID.
			if ("9774d56d682e549c".equals(deviceId)
					|| TextUtils.isEmpty(deviceId)) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				deviceId = telephonyManager.getDeviceId();
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = UUID.randomUUID().toString();
				}
			}
			// Storing the fallback is what keeps a random UUID stable across later calls.
			SPTool.put("KES_DEVICE_ID", deviceId);
		}

		return deviceId;
	}

	public static BaseBean getDictionaryData(Class<QuestionBasebean> cl, String fileName) {
		BaseBean diction = null;
		try {
			InputStream is = FenteTix.appContext.getResources().getAssets()
					.open(fileName);
			String jsonString = StreamTool.convertStreamToString(is);
			Gson gson = new Gson();
			// Returns null if the asset cannot be opened or read.
			diction = (BaseBean) gson.fromJson(jsonString, cl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return diction;
	}

	public static int getIndexFromTreeMap(
			TreeMap<String, String> educationMaps, String key) {

		int i = 0;

		// Looks up the key case-insensitively, then returns the position of the first value equal
		// to it case-insensitively: {a=X, b=Y} with key "B" gives 1. A missing key searches for
		// "", which gives -1 unless some value is empty.
		String value = getValue(educationMaps, key);
		String[] strings = educationMaps.values().toArray(
				new String[0]);
		if (strings != null && strings.length > 0) {
			for (String string : strings) {
				if (string.equalsIgnoreCase(value)) {
					return i;
				}
				i++;
			}
		}

		return -1;

	}

	public static String getPackageName() {
		return FenteTix.appContext.getPackageName();
	}

	public static String getQuestionContentByIdAndType(int id, int key) {

		// Each id selects its own asset file, so id 3 reads data3.json; the first entry whose key
		// equals key wins.
		String fileName = "data" + id + ".json";
		BaseBean baseBean = CommonTool.getDictionaryData(
				QuestionBasebean.class, fileName);

		if (baseBean instanceof QuestionBasebean) {
			QuestionBasebean questionBasebean = (QuestionBasebean) baseBean;

			for (int i = 0; i < questionBasebean.getData().size(); i++) {
				if (questionBasebean.getData().get(i).getKey() == key)
					return questionBasebean.getData().get(i).getValue();
			}
		}

		return null;
	}

	public static String getQuestionTypeById(int fileId) {

		// The asset is always data0.json; fileId is matched against entry keys and is not used to
		// pick a file.
		String fileName = "data" + 0 + ".json";
		BaseBean baseBean = CommonTool.getDictionaryData(
				QuestionBasebean.class, fileName);
		if (baseBean instanceof QuestionBasebean) {
			QuestionBasebean questionBasebean = (QuestionBasebean) baseBean;
			for (int i = 0; i < questionBasebean.getData().size(); i++) {
				if (questionBasebean.getData().get(i).getKey() == fileId)
					return questionBasebean.getData().get(i).getValue();
			}
		}

		return null;
	}

	// get umeng channel from meta-data on manifest file
	public static String getUmChannelId(Context mContext) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get("UMENG_CHANNEL");
			if (value != null) {
				String channelId = value.toString();
				return channelId;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returned when the UMENG_CHANNEL meta-data is absent.
		return "YmYuanlai1008";// default channelId
	}

	private static String getValue(TreeMap<String, String> educationMaps,
			String key) {
		String retValue = "";
		for (Map.Entry<String, String> entity : educationMaps.entrySet()) {
			if (entity.getKey().equalsIgnoreCase(key)) {
				retValue = entity.getValue();
				break;
			}
		}
		return retValue;
	}

	public static HashMap<String, String> getValueFromTreeMap(
			TreeMap<String, String> map, int currentValue) {
		int index = 0;
		// Walks the keys in TreeMap sorted order, so currentValue is a position in that order,
		// such as one returned by getIndexFromTreeMap. A position out of range gives null.
		for (String key : map.keySet()) {
			if (index == currentValue) {
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("key", key);
				values.put("value", map.get(key));
				return values;
			}
			index++;
		}
		return null;
	}

	public static int getVersionCode(Context cxt) {
		int versionCode = 0;
		try {
			versionCode = cxt.getPackageManager().getPackageInfo(
					cxt.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		// 0 means the package info lookup failed.
		return versionCode;
	}

	public static String getVersionName(Context cxt) {
		String versionName = null;
		try {
			versionName = cxt.getPackageManager().getPackageInfo(
					cxt.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public static String getWorkCity() {
		String workcity = "";
		// The logged-in account's city wins unless it is empty or "0"; otherwise the stored
		// "key_work_city_code" is used, and failing both, an empty string.
		if (FenteTix.loginAccount != null
				&& !TextUtils.isEmpty(FenteTix.loginAccount.getWorkCity())
				&& !"0".equals(FenteTix.loginAccount.getWorkCity())) {
			workcity = FenteTix.loginAccount.getWorkCity();
		} else if (!TextUtils.isEmpty(SPTool.getString(
				"key_work_city_code", ""))) {
			workcity = SPTool.getString("key_work_city_code", "");
		}

		return workcity;
	}

	public static boolean hasShortcut(Context context) {
		String name = null;
		try {
			PackageManager pm = context.getPackageManager();
			name = pm.getApplicationLabel(
					pm.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		boolean isInstallShortcut = false;
		final String AUTHORITY = "com.android.launcher.settings";
		// Queries the launcher favorites provider by app label; SDK levels below 8 use the older
		// authority.
		Uri CONTENT_URI = Uri
				.parse(android.os.Build.VERSION.SDK_INT < 8 ? "content://"
						+ AUTHORITY + "/favorites?notify=true"
						: "content://com.android.launcher2.settings/favorites?notify=true");

		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		try {
			c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" },
					"title=?", new String[] { name }, null);
			if (c != null && c.getCount() > 0) {
				isInstallShortcut = true;
			}

		} catch (Exception e) {
			// Any failure of the query, such as a missing provider, counts as no shortcut.
			return false;
		} finally {
			if (c != null) {
				c.close();
			}

		}
		return isInstallShortcut;
	}

	public static final boolean isLocked(int updateSourceAccountRank) {
		return updateSourceAccountRank == 14
				|| updateSourceAccountRank == 15;
	}

	public static boolean isPayedUser() {
		// Requires FenteTix.loginAccount to be non-null; any one of the three conditions makes the
		// user a paying one.
		return FenteTix.loginAccount.isVipMember()
				|| FenteTix.loginAccount.isReplyMember()
				|| FenteTix.loginAccount.getGoldAmount() > 0;
	}

	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only the active network is considered, and it must be of Wi-Fi type.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	public static String md5MessageDigest(String digest) {
		String md5String = "";
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// charset's encoding.
			md.update(digest.getBytes());
			md5String = byteArr2HexStr(md.digest());

		} catch (Exception e) {

		}
		return md5String;
	}

	public static final String removeAgeUnit(String age) {
		// Formats the unit resource with an empty argument to get its fixed text, then removes
		// every occurrence of it; null input throws NullPointerException.
		String unit = FenteTix.appContext.getString(R.string.txt_age_unit, "");
		age = age.replace(unit, "");
		return age;
	}

	public static final String removeHeightUnit(String height) {
		String unit = FenteTix.appContext.getString(R.string.txt_height_unit, "");
		height = height.replace(unit, "");
		return height;
	}
}
