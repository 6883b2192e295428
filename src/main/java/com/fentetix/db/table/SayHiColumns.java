package com.fentetix.db.table;

import android.provider.BaseColumns;

/**
 * Say-hi presets: text, emotion or sound entries.
 */
public interface SayHiColumns extends BaseColumns {

    final String TABLE_NAME = "say_hi";

    /**
     * Say hi type, like text,emotion,sound.
     * <P>
     * Type: STRING
     * </P>
     */
    final static String HI_TYPE = "hi_type";
    /**
     * hi_type is stored as TEXT, so comparisons must use this string and not the number 100.
     */
    final static String HI_TYPE_TEXT = "100";
	final static int INDEX_HI_TYPE = 1;

    /**
     * 文字、表情或者语音ID
     * <P>
     * Type: STRING
     * </P>
     */
    final static String HI_ID = "hi_id";
    /**
     * Note that the index name says CODE while the column is hi_id. It is position 2.
     */
    final static int INDEX_HI_CODE = 2;

    /**
     * 该表情或是语音对应的显示或是播放内容 <br>
     * 例：文字：等  表情：[em_E01] 语音：10\"
     * <P>
     * Type: STRING
     * </P>
     */
    final static String HI_CONTENT = "hi_content";
    final static int INDEX_HI_CONTENT = 3;

    /**
     * Last create time.
     * <P>Type: INTEGER </P>
     */
    final static String HI_CRE_TIME = "hi_cre_times";
    final static int INDEX_HI_CRE_TIME = 4;


    final static int INDEX_ID = 0;

    /**
     * Despite the name ORDER_ASC, the newest creation time comes first, and _ID ascending breaks
     * ties.
     */
    final static String ORDER_ASC =   SayHiColumns.HI_CRE_TIME + " DESC , " + SayHiColumns._ID + " ASC ";

    final static String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
    final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + SayHiColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SayHiColumns.HI_TYPE + " TEXT NOT NULL,"
            + SayHiColumns.HI_ID + " TEXT NOT NULL,"
            + SayHiColumns.HI_CONTENT + " TEXT NOT NULL,"
            + SayHiColumns.HI_CRE_TIME + " INTEGER NOT NULL" 
            + ");";
}
