/*
 * Stores and reads quick-reply texts in the quick_replay table through one shared instance, which
 * takes its SQLiteDatabase handle from FenteTixDb once, at creation. Rows are keyed by user_id and
 * gender. Replies pushed by the server use the fixed user_id "SERVER", so server templates and a
 * user's own replies share one table and are told apart only by that value. Every database call is
 * wrapped so that an exception is logged and the method returns 0 or an empty list instead of
 * throwing.
 */
package com.fentetix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fentetix.db.FenteTixDb;
import com.fentetix.db.table.QuickReplayColumns;
import com.fentetix.task.bean.EmailTemplateBean;
import com.fentetix.utility.Print;

import java.util.ArrayList;
import java.util.List;

public class QuickReplayDao implements QuickReplayColumns{

	private static final String TAG = "QuickReplayDao";

	/**
	 * Stays null if FenteTixDb gave no database; each later call then throws inside its try block
	 * and is logged there.
	 */
	private SQLiteDatabase mDb = null;

	private static QuickReplayDao mQuickReplayDao = null;

	private QuickReplayDao() {
		mDb = FenteTixDb.getInstance().getSqlDateBase();
		if (mDb == null) {
			Print.e(TAG, "init SQLiteDatabase failed", null);
		}
	}

	/**
	 * The first call creates the instance and later calls return that same object, so every caller
	 * shares one database handle.
	 */
	public final static QuickReplayDao getInstance() {
		if (null == mQuickReplayDao) {
			mQuickReplayDao = new QuickReplayDao();
		}

		return mQuickReplayDao;
	}

	public long addQuickReplay(String content, String userId, int gender) {
		long ret = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("qr_content", content);
			// Insert time in epoch milliseconds; no query here reads it back.
			values.put("qr_timestamp", System.currentTimeMillis());
			values.put("user_id", userId);
			values.put("gender", gender);
			// SQLiteDatabase.insert returns the new row id, or -1 if the row is rejected; ret
			// stays 0 if an exception is thrown instead.
			ret = mDb.insert("quick_replay", null, values);
		} catch (Exception e) {
			Print.e(TAG, "insert quick replay error: ", e);
		}
		return ret;
	}
	
	/**
	 * 保存服务器下发的快捷回复模板
	 * 
	 * @return 保存的模板条数
	 */
	public long addQuickReplayServer(EmailTemplateBean emailTemplate, int gender) {
		long ret = 0;
		// Null entries and entries with empty content are skipped, and ret counts the entries
		// handed on for insert, not the row ids returned, so data ["Hi", "", null] saves one row
		// and returns 1.
		if (emailTemplate.getData() != null) {
			int len = emailTemplate.getData().size();
			for (int i = 0; i < len; i++) {
				if (emailTemplate.getData().get(i) != null && !TextUtils.isEmpty(emailTemplate.getData().get(i).getContent())) {
					addQuickReplayServer(emailTemplate.getData().get(i).getContent(), gender);
					ret++;
				}
			}
		}
		return ret;
	}
	
	public long addQuickReplayServer(String content, int gender) {
		// The constant "SERVER" user_id is what delQuickReplayServer, queryQuickReplayServerCount
		// and the isBead query match on.
		return addQuickReplay(content, "SERVER", gender);
	}

	/**
	 * 删除快捷回复
	 */
	public int delQuickReplay(long id) {
		int count = 0;

		try {
			// Deletes by primary key and returns the affected row count, which is 0 when no row
			// matched or the delete failed.
			count = mDb.delete("quick_replay", "_id = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			Print.e(TAG, "delQuickReplay error: ", e);
		}

		Print.d(TAG, "delQuickReplay count=" + count);
		return count;
	}

	/**
	 * 删除服务器快捷回复模板
	 */
	public int delQuickReplayServer(int gender) {
		int count = 0;

		try {
			// Removes only the server templates for this gender; rows saved under real user ids
			// are kept.
			count = mDb.delete("quick_replay", "user_id = ? and gender = ?", new String[] { "SERVER", String.valueOf(gender) });
		} catch (Exception e) {
			Print.e(TAG, "delQuickReplayServer error: ", e);
		}

		Print.d(TAG, "delQuickReplay count=" + count);
		return count;
	}

	/**
	 * 查询快捷回复
	 */
	public List<QuickReplay> queryQuickReplay(String userName, int gender, boolean isBead) {
		String selection;
		String selectionArgs[];

		List<QuickReplay> list = new ArrayList<QuickReplay>();
		
		// With isBead set, the server templates for the gender are returned together with the
		// user's own rows; otherwise only the user's rows are returned.
		if (isBead) {
			selection = "gender = ? and (user_id = ? or user_id = ? )";
			selectionArgs = new String[] { String.valueOf(gender), userName, "SERVER" };
		} else {
			selection = "gender = ? and user_id = ?";
			selectionArgs = new String[] { String.valueOf(gender), userName };
		}
		
		Cursor cursor = null;
		try {
			// All columns are fetched, sorted by user_id ascending and then by _id descending, so
			// within each user_id group the most recently inserted row comes first.
			cursor = mDb.query("quick_replay", null, selection, selectionArgs, null, null, "user_id,_id DESC ");
			
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						QuickReplay quickReplay = new QuickReplay();
						
						// Reads by column position: 0 is _id, 1 is content, 3 is user_id and 4 is
						// gender, relying on the table's column order; position 2 is not read.
						quickReplay.content = cursor.getString(1);
						quickReplay.id = cursor.getLong(0);
						quickReplay.gender = cursor.getInt(4);
						quickReplay.userId = cursor.getString(3);
						list.add(quickReplay);
						
						cursor.moveToNext();
					}
				}
			}

		} catch (Exception e) {
			Print.e(TAG, "query quick replay error: ", e);
			
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		Print.d(TAG, "queryQuickReplay list=" + list);
		return list;
	}
	
	/**
	 * 查询数据库中指定用户、指定性别的快捷回复个数
	 */
	public int queryQuickReplayCount(String username, int gender) {
		// Counts by fetching every matching row and taking the cursor size.
		String selection = "user_id = ? and gender = ?";
		String[] selectionArgs = { username, String.valueOf(gender) };
		int count = 0;
		
		Cursor cursor = null;
		try {
			cursor = mDb.query("quick_replay", null, selection, selectionArgs, null, null, null);
			
			if (null != cursor) {
				count = cursor.getCount();
			}

		} catch (Exception e) {
			Print.e(TAG, "query quick replay count error: ", e);
			
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		Print.d(TAG, "queryQuickReplayCount count=" + count);
		return count;
	}
	
	/**
	 * 查询数据库中服务器定制的快捷回复个数
	 */
	public int queryQuickReplayServerCount(int gender) {
		// Counts only rows stored with the "SERVER" user_id.
		return queryQuickReplayCount("SERVER", gender);
	}
	
	public static class QuickReplay {
		
		/**
		 * 快捷回复内容
		 */
		public String content;
		
		/**
		 * 表ID
		 */
		public long id;
		
		/**
		 * 用户名
		 */
		public String userId;
		
		/**
		 * 性别
		 */
		public int gender;

		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			
			builder.append("QuickReplay [content:").append(content).append(", id:").append(id).append(", userId:").append(userId).append(", gender:").append(gender).append("]");
			return builder.toString();
		}
	}
}
