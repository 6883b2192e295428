package com.fentetix.db.table;

import android.provider.BaseColumns;

/**
 * Column names and cursor indexes for the account table. Each INDEX_ value matches the column's
 * position in SQL_TABLE_CREATE, so reordering columns there shifts every index.
 */
public interface AccountColumns extends BaseColumns {

    final String TABLE_NAME = "account";

    /**
     * It is account id.
     * <P>
     * Type: STRING
     * </P>
     */
    final String ACCOUNT_ID = "account_id";

    /**
     * It is account password.
     * <P>
     * Type: STRING
     * </P>
     */
    final String ACCOUNT_PWD = "account_pwd";
    final static int INDEX_ACCOUNT_PWD = 2;
    
    /**
     * It is account openId
     * <P>
     * Type: STRING
     * </P>
     */
    final String OPEN_ID = "open_id";
    final static int INDEX_OPEN_ID = 3;

    /**
     * Record online status.
     * <P>
     * Type: BOOLEAN
     * <P>
     */
    final String ONLINE = "online";
    /**
     * Stored as INTEGER NOT NULL, so inserts must always supply a value.
     */
    final static int INDEX_ONLINE = 4;
    

    /**
     * Last login time.
     * <P>Type: INTEGER </P>
     */
    final static String LAST_LOGIN = "last_login";
    final static int INDEX_LAST_LOGIN = 5;
    
    /**
     * Whether or modify initial password.
     * <P> Type: INTEGER </P>
     */
    final static String INITAL_PWD = "inital_pwd";
    final static int INDEX_INITAL_PWD = 6;
    
    /**
     * Sorts the most recently logged-in account first.
     */
    final static String ORDER_LAST_LOGIN_DESC = AccountColumns.LAST_LOGIN + " DESC ";

    final static int INDEX_ID = 0;
    final static int INDEX_ACCOUNT_ID = 1;

    /**
     * Dropping the table and creating it again throws away every stored account.
     */
    final static String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
    final static String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + AccountColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AccountColumns.ACCOUNT_ID + " TEXT, "
            + AccountColumns.ACCOUNT_PWD + " TEXT, "
            + AccountColumns.OPEN_ID + " TEXT, "
            + AccountColumns.ONLINE + " INTEGER NOT NULL, "
            + AccountColumns.LAST_LOGIN + " INTEGER NOT NULL, "
            + AccountColumns.INITAL_PWD + " INTEGER NOT NULL"
            + ");";
}
