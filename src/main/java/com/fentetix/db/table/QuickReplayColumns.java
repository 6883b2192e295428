/*
 * Names the quick_replay table, its columns and their cursor indexes, a sort order and the drop
 * and create SQL; _ID is created first as an autoincrement key, which is why INDEX_ID is 0.
 */
package com.fentetix.db.table;

import android.provider.BaseColumns;

public interface QuickReplayColumns extends BaseColumns {

    final static String TABLE_NAME = "quick_replay";

    final static String QR_CONTENT = "qr_content";
    final static int INDEX_QR_CONTENT = 1;

    final static String QR_TIMESTAMP = "qr_timestamp";
    final static int INDEX_QR_TIMESTAMP = 2;
    
    /**
     * it is owner user id. like current login userId
     */
    final static String USER_ID = "user_id";
    /**
     * Fixed value kept beside the user_id column name, for storing in or matching against that
     * column.
     */
    final static String USER_ID_SERVER = "SERVER";
    final static int INDEX_USER_ID = 3;
    
    /**
     * it is user gender.
     * <P>Type: INTEGER </P>
     */
    final static String GENDER = "gender";
    final static int INDEX_GENDER = 4;

    final static int INDEX_ID = 0;

    /**
     * Sorts by user_id ascending, then by _id descending, so within one owner the most recently
     * inserted rows come first.
     */
    final static String ORDER_DESC = QuickReplayColumns.USER_ID + "," + QuickReplayColumns._ID + " DESC ";

    final static String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
    final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + QuickReplayColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + QuickReplayColumns.QR_CONTENT + " TEXT NOT NULL," 
            + QuickReplayColumns.QR_TIMESTAMP + " INTEGER NOT NULL," 
            + QuickReplayColumns.USER_ID + " TEXT NOT NULL," 
            + QuickReplayColumns.GENDER + " INTEGER NOT NULL" 
            + ");";
}
