/*
 * Names the data_dictionary table and its three text columns, with cursor indexes in create order,
 * an ascending key sort and the SQL to drop or create the table.
 */
package com.fentetix.db.table;

import android.provider.BaseColumns;

public interface DataDictionaryColumns extends BaseColumns {

    final String TABLE_NAME = "data_dictionary";

    final String CATEGORY = "category";
    final static int INDEX_CATEGORY = 0;

    final String KEY = "key";
    final static int INDEX_KEY = 1;

    final String VALUE = "value";
    final static int INDEX_VALUE = 2;

    final static String ORDER_KEY_ASC = DataDictionaryColumns.KEY + " ASC ";

    final static String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
    /**
     * The primary key is the category and key pair, so one key may appear under many categories
     * but only once within each category.
     */
    final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + DataDictionaryColumns.CATEGORY + " TEXT  NOT NULL, "
            + DataDictionaryColumns.KEY + " TEXT  NOT NULL, "
            + DataDictionaryColumns.VALUE + " TEXT  NOT NULL, "
            + " PRIMARY KEY (" + DataDictionaryColumns.CATEGORY + ", "
            + DataDictionaryColumns.KEY + ") " + ");";
}
