/*
 * Names the city table and its columns, gives cursor indexes matching the create order and an
 * ascending c_code sort, and holds the SQL to drop the table or create it keyed by c_code.
 */
package com.fentetix.db.table;

import android.provider.BaseColumns;

public interface CityColumns extends BaseColumns {

    final String TABLE_NAME = "city";

    final String C_CODE = "c_code";
    final static int INDEX_c_CODE = 0;

    final String C_NAME = "c_name";
    final static int INDEX_c_NAME = 1;

    final static String ORDER_C_CODE_ASC = CityColumns.C_CODE + " ASC ";

    final static String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
    final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
            + CityColumns.C_CODE
            + " TEXT PRIMARY KEY,"
            + CityColumns.C_NAME
            + " TEXT NOT NULL"
            + ");";
}
