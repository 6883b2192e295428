/*
 * Keeps per-task JSON strings in the SQLite table "json_cache", each row tagged with the logged-in
 * account's user id and gender plus a last_time timestamp. addCache removes any row for the given
 * task key and user id and then inserts a fresh one. The two find methods return the JSON column
 * of the first matching row, or null. deleteGarbageCache prunes rows older than a cutoff, ten days
 * back by default.
 */
package com.fentetix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fentetix.db.FenteTixDb;
import com.fentetix.db.table.JsonCacheColumns;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.Print;

import java.util.Calendar;
import java.util.Date;

/**
 * json缓存表操作类
 */
public class JsonCacheDao implements JsonCacheColumns {

	private static final String TAG = "JsonCacheDao";

	private static JsonCacheDao mDao;

	private SQLiteDatabase mDb;

	private JsonCacheDao() {
		mDb = FenteTixDb.getInstance().getSqlDateBase();
		if (mDb == null) {
			Print.e(TAG, "init SQLiteDatabase failed", null);
		}
	}

	public static final JsonCacheDao getInstance() {
		if (mDao == null) {
			mDao = new JsonCacheDao();
		}

		return mDao;
	}

	/**
	 * 添加json缓存表数据记录
	 */
	public long addCache(final int key, String userId, String jsonString) {
		// Stays 0 when the key is not positive or either string is empty; otherwise holds the row
		// id returned by insert.
		long result = 0;
		if (key > 0 && !TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(userId)) {
			deleteCache(key, userId);

			ContentValues values = new ContentValues();
			// Gender and user_id are taken from the logged-in account, so it must be set before
			// this call.
			values.put("gender", String.valueOf(FenteTix.loginAccount.getGender()));
			values.put("user_id", FenteTix.loginAccount.getUserId());
			values.put("task_key", key);
			values.put("json", jsonString);
			// Epoch milliseconds, the value deleteGarbageCache compares against its cutoff.
			values.put("last_time", new Date().getTime());
			result = mDb.insert("json_cache", null, values);

		}
		return result;
	}

	/**
	 * 删除内容.
	 */
	public long deleteCache(int taskKey, String userId) {

		String whereClause = "task_key = ? and user_id = ?";
		String[] whereArgs = { String.valueOf(taskKey), userId };
		// Returns the number of rows removed, 0 when none match.
		return mDb.delete("json_cache", whereClause, whereArgs);

	}

	/**
	 * 删除垃圾内容。
	 */
	public long deleteGarbageCache(long lastTime) {
		long result;
		String whereClause = "last_time < ?";
		// Rows strictly older than the cutoff are removed; a row stamped exactly at the cutoff is
		// kept.
		String[] whereArgs = { String.valueOf(lastTime) };
		result = mDb.delete("json_cache", whereClause, whereArgs);

		return result;
	}

	/**
	 * 删除垃圾内容（10天前的缓存）。
	 */
	public void deleteGarbageCache() {
		Calendar now = Calendar.getInstance();
		// Called at noon on the 20th, the cutoff is noon on the 10th; Calendar.add crosses into
		// the previous month when needed.
		now.add(Calendar.DAY_OF_MONTH, -10);
		long time = now.getTimeInMillis();
		deleteGarbageCache(time);
	}

	/**
	 * 根据任务键获取json缓存
	 */
	public String findCacheFromTaskKey(int key) {
		String result = null;
		// Matches on the task key alone, so when several users have rows for one key, whichever
		// row the query returns first is used.
		String whereClause = "task_key=?";
		String[] whereArgs = { String.valueOf(key) };
		Cursor cursor = null;
		try {
			cursor = mDb.query("json_cache", null, whereClause, whereArgs, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Column 5 is read by position, so this relies on the table layout placing the
				// JSON sixth.
				result = cursor.getString(5);
			}

		} catch (Exception e) {
			Print.d(TAG, "findCacheFromTaskKey error;", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 获取当前的json缓存
	 */
	public String findCache(int taskKey, String userId) {
		String result = null;
		String whereClause = "task_key =? and user_id = ?";
		String[] whereArgs = { String.valueOf(taskKey), userId };
		Cursor cursor = null;
		try {

			cursor = mDb.query("json_cache", null, whereClause, whereArgs, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = cursor.getString(5);
			}

		} catch (Exception e) {
			Print.d(TAG, "findCacheFromTaskKey error;", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

}
