/*
 * Keeps the say_hi table of greetings, each row holding a type, an id string, content and a
 * hi_cre_times number, behind one shared instance that uses FenteTixDb's SQLiteDatabase. A list
 * write through addSayHi(ArrayList) first wipes the table, so each such call replaces the whole
 * set. modifyCreTime then updates hi_cre_times for one hiId, and querySayHiByType reads the rows
 * of one type, ordered by that value.
 */
package com.fentetix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentetix.db.FenteTixDb;
import com.fentetix.db.table.SayHiColumns;
import com.fentetix.utility.Print;

import java.util.ArrayList;

public class SayHiDao implements SayHiColumns {

	private static final String TAG = "SayHiDao";

	/**
	 * May stay null if FenteTixDb had no database; calls made inside try blocks then log the
	 * failure.
	 */
	private SQLiteDatabase mDb = null;

	private static SayHiDao mSayHiDao = null;

	private SayHiDao() {
		mDb = FenteTixDb.getInstance().getSqlDateBase();
		if (mDb == null) {
			Print.e(TAG, "init SQLiteDatabase failed", null);
		}
	}

	/**
	 * The first call creates the instance and later calls reuse it and its database handle.
	 */
	public final static SayHiDao getInstance() {
		if (null == mSayHiDao) {
			mSayHiDao = new SayHiDao();
		}

		return mSayHiDao;
	}

	/**
	 * The entity's id field is not written, so SQLite assigns the _id.
	 */
	public long addSayHi(SayHiEntity sayHi) {
		long ret = 0;
		ContentValues values = new ContentValues();
		values.put("hi_type", sayHi.type);
		values.put("hi_id", sayHi.hiId);
		values.put("hi_content", sayHi.content);
		values.put("hi_cre_times", sayHi.createTime);

		try {
			ret = mDb.insert("say_hi", null, values);
		} catch (Exception e) {
			Print.e(TAG, "addSayHi error: ", e);
		}
		return ret;
	}
	
	public long addSayHi(ArrayList<SayHiEntity> list) {
		long ret = 0;

		// Clears all rows before inserting, even when list is null or empty, so passing an empty
		// list leaves the table empty.
		delAllContent();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Adds up the row id each insert returns.
				ret += addSayHi(list.get(i));		
			}
		}

		return ret;
	}

	/**
	 * 删除全部打招呼内容
	 * 
	 * @return 删除的条数
	 */
	public long delAllContent() {
		int count = 0;
		
		try {
			// A null where clause deletes every row; delete then returns how many rows were
			// removed.
			count = mDb.delete("say_hi", null, null);
		} catch (Exception e) {
			Print.e(TAG, "delAllContent error: ", e);
		}
		
		Print.d(TAG, "delAllContent count=" + count);
		return count;
	}

	public long modifyCreTime(String hiId, long creCount) {
		
		ContentValues values = new ContentValues();
		values.put("hi_cre_times", creCount);
		String[] selectionArgs = new String[] { hiId };
		// Sets hi_cre_times on every row whose hi_id equals hiId. This call is not in a try block,
		// so its exceptions reach the caller.
		mDb.update("say_hi", values, "hi_id = ?", selectionArgs);
		
		return 0;
	}
	
	public long queryCountByType(String type) {
		String selection = "hi_type = ? ";
		String[] selectionArgs = new String[] { type };
		long count = 0;
		
		Cursor cursor = null;
		try {
			cursor = mDb.query("say_hi", null, selection, selectionArgs, null, null, null);
			
			// Counts by fetching all matching rows and taking the cursor size; count stays 0 on an
			// empty result or an error.
			if (null != cursor && cursor.getCount() > 0) {
				count = cursor.getCount();
			}

		} catch (Exception e) {
			Print.e(TAG, "queryCountByType error: ", e);
			
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		Print.d(TAG, "queryCountByType count=" + count);
		return count;
	}

	public ArrayList<SayHiEntity> querySayHiByType(String type) {
		String selection = "hi_type = ? ";
		String[] selectionArgs = new String[] { type };
		ArrayList<SayHiEntity> list = new ArrayList<SayHiEntity>();
		
		Cursor cursor = null;
		try {
			// Sorts by hi_cre_times descending and breaks ties by _id ascending: rows (_id 1, 5),
			// (_id 2, 9), (_id 3, 5) come back as 2, 1, 3.
			cursor = mDb.query("say_hi", null, selection, selectionArgs, null, null, "hi_cre_times DESC , _id ASC ");
			
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						SayHiEntity sayHi = new SayHiEntity();
						
						// Reads by position, assuming the columns run _id, hi_type, hi_id,
						// hi_content, hi_cre_times.
						sayHi.id = cursor.getLong(0);
						sayHi.type = cursor.getString(1);
						sayHi.hiId = cursor.getString(2);
						sayHi.content = cursor.getString(3);
						sayHi.createTime= cursor.getLong(4);
						list.add(sayHi);
						
						cursor.moveToNext();
					}
				}
			}

		} catch (Exception e) {
			Print.e(TAG, "querySayHiByType error: ", e);
			
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		Print.d(TAG, "querySayHiByType list=" + list);
		return list;
	}
	
	/**
	 * Plain data holder; id is filled only when a row is read back by querySayHiByType.
	 */
	public static class SayHiEntity {
		
		/**
		 * 自增主键
		 */
		public long id;
		
		/**
		 * 打招呼类型
		 */
		public String type;
		
		/**
		 * 打招呼ID
		 */
		public String hiId;
		
		/**
		 * 打招呼内容
		 */
		public String content;

		/**
		 * 创建该打招呼内容的时间
		 */
		public long createTime;
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			
			builder.append("SayHiEntity [id:").append(id).append(", type:").append(type).append(", hiId:").append(hiId).append(", content:").append(content).append(", createTime:")
					.append(createTime).append("]");
			return builder.toString();
		}
	}
}
