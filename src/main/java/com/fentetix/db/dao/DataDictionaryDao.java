/*
 * Stores and reads a category/key/value dictionary in the SQLite table "data_dictionary", filled
 * from the bundled asset data_dictionary.json. initLocalDataDictionary empties the table and
 * resets the saved version, parses the JSON with Gson, inserts every entry inside one transaction
 * and then records the JSON's version in preferences. checkDataIntegrity uses getCount to confirm
 * that nine expected categories each have rows. The readers return a sorted map, a list of
 * entries, a count or a presence flag per category. On a blank category or a query error each
 * reader returns an empty map or list, zero or false instead of throwing.
 */
package com.fentetix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentetix.db.FenteTixDb;
import com.fentetix.db.table.DataDictionaryColumns;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.DataDictionaryBean;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StreamTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据字典表操作类
 */
public class DataDictionaryDao implements DataDictionaryColumns {
	private static final String TAG = "DataDictionaryDao";

	private static DataDictionaryDao mDao;

	/**
	 * Fetched once in the constructor and shared by every method; if it is null the constructor
	 * only logs, and the readers then catch the resulting exception and return their empty
	 * defaults.
	 */
	private SQLiteDatabase mDb;

	private DataDictionaryDao() {
		mDb = FenteTixDb.getInstance().getSqlDateBase();
		if (mDb == null) {
			Print.e(TAG, "init SQLiteDatabase failed", null);
		}
	}

	public static final DataDictionaryDao getInstance() {
		if (mDao == null) {
			mDao = new DataDictionaryDao();
		}

		return mDao;
	}

	/**
	 * 查询分类的个数
	 */
	public int getCount(String category) {
		int result = 0;
		if (!TextUtils.isEmpty(category)) {

			String whereClause = "category = ?";
			String orderBy = "key ASC ";
			String[] whereArgs = { category };
			Cursor cursor = null;
			try {

				// The result is the size of the cursor, so the sort order has no effect on the
				// count.
				cursor = mDb.query("data_dictionary", null, whereClause, whereArgs, null, null, orderBy);
				if (cursor != null) {
					result = cursor.getCount();
				}

			} catch (Exception e) {
				Print.e(TAG, "getCount eoror category=" + category, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * 是否存在
	 */
	public boolean verifyDataDictionaryKey(String category, String key) {

		if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(key)) {

			String whereClause = "category = ? and key = ?";
			String[] whereArgs = { category, key };
			Cursor cursor = null;
			try {
				cursor = mDb.query("data_dictionary", null, whereClause, whereArgs, null, null, null);
				// One matching row is enough; the finally block still closes the cursor after this
				// early return.
				if (cursor != null && cursor.getCount() > 0) {

					return true;
				}

			} catch (Exception e) {
				Print.e(TAG, "verifyDataDictionaryKey eoror category=" + category + ", key=" + key, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;
	}

	/**
	 * 查询数据字典
	 */
	public TreeMap<String, String> getMapDataDictionary(String category) {
		TreeMap<String, String> maps = new TreeMap<String, String>();
		if (!TextUtils.isEmpty(category)) {

			String whereClause = "category = ?";
			String orderBy = "key ASC ";
			String[] whereArgs = { category };
			Cursor cursor = null;
			try {

				cursor = mDb.query("data_dictionary", null, whereClause, whereArgs, null, null, orderBy);
				// Rows are only walked when the cursor has at least one, so an empty category
				// returns the empty map created above.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						// The per-row try means a bad row is logged and skipped while the loop
						// still advances to the next row.
						try {
							// Columns 1 and 2 are read by position from an all-column query, so
							// this relies on the table placing key and value second and third.
							String key = cursor.getString(1);
							String value = cursor.getString(2);
							if (key != null) {
								// Null keys are skipped, and because a TreeMap orders String keys
								// itself the map is in string order (for example "10" before "9")
								// whatever order SQL returned.
								maps.put(key, value);
							}

						} catch (Exception e) {
							Print.e(TAG, "getDataDictionary eoror category2=" + category, e);
						}

						cursor.moveToNext();
					}
				}

			} catch (Exception e) {
				Print.e(TAG, "getDataDictionary eoror category=" + category, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return maps;
	}

	/**
	 * 查询数据字典
	 */
	public ArrayList<DataDictionaryBean.Entry> getListDataDictionary(String category) {
		ArrayList<DataDictionaryBean.Entry> lDictionaries = new ArrayList<DataDictionaryBean.Entry>();
		if (!TextUtils.isEmpty(category)) {

			String whereClause = "category = ?";
			String orderBy = "key ASC ";
			String[] whereArgs = { category };
			Cursor cursor = null;
			try {

				cursor = mDb.query("data_dictionary", null, whereClause, whereArgs, null, null, orderBy);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						try {
							// The key is read as a number, and rows whose key reads as -1 are left
							// out; the list keeps the query's ascending key order.
							long key = cursor.getLong(1);
							String value = cursor.getString(2);

							if (key != -1) {

								DataDictionaryBean.Entry entry = new DataDictionaryBean.Entry();
								entry.setKey(key);
								entry.setValue(value);
								lDictionaries.add(entry);
							}

						} catch (Exception e) {
							Print.e(TAG, "getListDataDictionary eoror category2=" + category, e);
						}

						cursor.moveToNext();
					}
				}

			} catch (Exception e) {
				Print.e(TAG, "getListDataDictionary eoror category=" + category, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return lDictionaries;
	}

	/**
	 * 清除数据字典表
	 */
	public void clearDataDictionary() {
		// Removes every row and then resets the stored version to 0, so the empty table and the
		// version are cleared together.
		mDb.delete("data_dictionary", null, null);

		clearDataDictionaryVersion();
	}

	/**
	 * 清除数据字典版本号
	 */
	public void clearDataDictionaryVersion() {

		SPTool.put("local_data_dictionary_version", 0);
	}

	/**
	 * 获取数据字典版本号
	 */
	public int getLocalDataDictionaryVersion() {

		// Returns 0 when nothing has been saved yet, the same value clearDataDictionaryVersion
		// writes.
		return SPTool.getInt("local_data_dictionary_version", 0);
	}

	/**
	 * 检查数据完整性
	 */
	public boolean checkDataIntegrity() {
		boolean result = false;
		long l = System.currentTimeMillis();
		// Each of the nine categories needs at least one row; the && chain stops querying at the
		// first empty category.
		if (getCount("education") > 0 && getCount("marriage") > 0 && getCount("salary") > 0 && getCount("nation") > 0 && getCount("occupation") > 0 && getCount("bloodType") > 0 && getCount("house") > 0
		        && getCount("car") > 0 && getCount("children") > 0) {
			System.out.println("-->checkend duration=" + (System.currentTimeMillis() - l));
			result = true;
		}

		return result;
	}

	/**
	 * 初始化数据字典表
	 */
	public boolean initLocalDataDictionary() {
		Print.d(TAG, "initLocalDataDictionary()");
		// The table is cleared before the asset is read, so if reading or parsing fails the table
		// stays empty with version 0.
		clearDataDictionary();
		boolean result = false;
		InputStream in = null;
		int version = 0;
		boolean transactionBegun = false;
		try {
			in = FenteTix.appContext.getResources().getAssets().open("data_dictionary.json");

			String json = StreamTool.convertStreamToString(in);
			Gson gson = new Gson();
			DataDictionaryBean dataDictionaryBean = gson.fromJson(json, DataDictionaryBean.class);

			version = dataDictionaryBean.getVersion();

			// The transaction starts only after parsing succeeds; transactionBegun lets the
			// finally block end it only when it was begun.
			mDb.beginTransaction();
			transactionBegun = true;
			// Commit and version save happen only for a non-empty data map; otherwise the
			// transaction ends unmarked, the version stays 0, and the method still returns true.
			if (dataDictionaryBean.getData() != null && dataDictionaryBean.getData().size() > 0) {
				for (Map.Entry<String, ArrayList<DataDictionaryBean.Entry>> entry : dataDictionaryBean.getData().entrySet()) {
					if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
						for (DataDictionaryBean.Entry bean : entry.getValue()) {
							ContentValues values = new ContentValues();
							values.put("category", entry.getKey());
							values.put("key", bean.getKey());
							values.put("value", bean.getValue());
							// Each insert has its own catch so one failing row is logged and the
							// remaining rows are still inserted.
							try {
								mDb.insert("data_dictionary", null, values);
							} catch (Exception e) {
								Print.d(TAG, "add data dictionary error:", e);
							}
						}
					}
				}
				mDb.setTransactionSuccessful();
				// The version is saved here, while the transaction is committed only when
				// endTransaction runs in the finally block.
				SPTool.put("local_data_dictionary_version", version);
			}
			result = true;
			Print.d(TAG, "initLocalDataDictionary() success");
		} catch (Exception e) {
			Print.e(TAG, "initLocalDataDictionary() error", e);
		} finally {
			StreamTool.closeInputStream(in);
			// Only ends the transaction when beginTransaction was reached.
			if (transactionBegun) {
				mDb.endTransaction();
			}
		}

		return result;
	}
}
