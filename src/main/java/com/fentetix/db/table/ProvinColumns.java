/*
 * Names the provin table and its columns, gives cursor indexes matching the create order and an
 * ascending p_code sort, and holds the SQL to drop the table or create it keyed by p_code.
 */
package com.fentetix.db.table;

import android.provider.BaseColumns;

public interface ProvinColumns extends BaseColumns {

    final String TABLE_NAME = "provin";

    final String P_CODE = "p_code";
    final static int INDEX_P_CODE = 0;

    final String P_NAME = "p_name";
    final static int INDEX_P_NAME = 1;

    final static String ORDER_P_CODE_ASC = ProvinColumns.P_CODE + " ASC ";

    final static String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
    final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + ProvinColumns.P_CODE
            + " TEXT PRIMARY KEY,"
            + ProvinColumns.P_NAME
            + " TEXT NOT NULL"
            + ");";
}
