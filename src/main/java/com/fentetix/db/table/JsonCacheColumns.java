package com.fentetix.db.table;

import android.provider.BaseColumns;

/**
 * JSON cache table. A row is specific to an owner user, a gender and a task key, and obj_user_id
 * may be null.
 */
public interface JsonCacheColumns extends BaseColumns {

    final String TABLE_NAME = "json_cache";
    
    /**
     * It is user gender.
     * <P>
     * Type: STRING
     * </P>
     */
    final static String GENDER = "gender";
    /**
     * The indexes begin at 1 because _ID takes column 0 in SQL_TABLE_CREATE.
     */
    final static int INDEX_GENDER = 1;
    
    /**
     * it is owner user id. like current login userId
     */
    final static String USER_ID = "user_id";
    final static int INDEX_USER_ID = 2;

    /**
     * it is object user id. ex: favorite or browser user id
     */
    final static String OBJ_USER_ID = "obj_user_id";
    final static int INDEX_OBJ_USER_ID = 3;

    /**
     * cache task type
     */
    final static String TASK_KEY = "task_key";
    final static int INDEX_TASK_KEY = 4;

    /**
     * json data
     */
    final static String JSON = "json";
    final static int INDEX_JSON = 5;

    /**
     * Last cache time.
     * <P>Type: INTEGER </P>
     */
    final static String LAST_TIME = "last_time";
    /**
     * With NOT NULL, an insert must always set last_time, the cache time used for expiry or
     * ordering.
     */
    final static int INDEX_LAST_TIME = 6;


    final static int INDEX_ID = 0;

    final static String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
    /**
     * All columns except obj_user_id are NOT NULL, so a cache entry without a target user is still
     * valid.
     */
    final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + JsonCacheColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + JsonCacheColumns.GENDER + " TEXT NOT NULL,"
            + JsonCacheColumns.USER_ID + " TEXT NOT NULL,"
            + JsonCacheColumns.OBJ_USER_ID + " TEXT,"
            + JsonCacheColumns.TASK_KEY + " INTEGER NOT NULL," 
            + JsonCacheColumns.JSON + " TEXT NOT NULL," 
            + JsonCacheColumns.LAST_TIME + " INTEGER NOT NULL" 
            + ");";
}
