/*
 * Creates and drops the app's tables by running raw SQL statements taken from the table-column
 * classes. createTables runs on a fresh database, and again after dropTables when FenteTixDb's
 * upgrade does a full rebuild. dropTables picks what to drop from the version being replaced; the
 * drop list grows with the version number, from one table at version 1 to seven at version 4.
 */
package com.fentetix.db;

import android.database.sqlite.SQLiteDatabase;

import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.db.table.AccountColumns;
import com.fentetix.db.table.CityColumns;
import com.fentetix.db.table.DataDictionaryColumns;
import com.fentetix.db.table.JsonCacheColumns;
import com.fentetix.db.table.ProvinColumns;
import com.fentetix.db.table.QuickReplayColumns;
import com.fentetix.db.table.SayHiColumns;
import com.fentetix.utility.Print;

public class FenteTixDbProvider {
    private static final String TAG = "FenteTixDbProvider";
    
    /**
     * Runs the statements in this fixed order and opens no transaction of its own. An exception
     * from one statement stops the ones after it.
     */
    public static void createTables(SQLiteDatabase db){
        Print.d(TAG, "createTables start");
        db.execSQL(QuickReplayColumns.SQL_TABLE_CREATE);
        db.execSQL(AccountColumns.SQL_TABLE_CREATE);
        db.execSQL(DataDictionaryColumns.SQL_TABLE_CREATE);
        db.execSQL(ProvinColumns.SQL_TABLE_CREATE);
        db.execSQL(CityColumns.SQL_TABLE_CREATE);
        db.execSQL(JsonCacheColumns.SQL_TABLE_CREATE);
        db.execSQL(SayHiColumns.SQL_TABLE_CREATE);
        Print.d(TAG, "createTables finish!!!");
    }
    
    /**
     * The name is formatted straight into the SQL text with no binding, so it has to be a literal
     * table name.
     */
    public static void dropTable(String tableName, SQLiteDatabase db){
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
    }
    
    /**
     * Only oldVersion values 1 to 4 are handled; any other value drops nothing and only logs. For
     * versions 2, 3 and 4, the stored data-dictionary version is also cleared through
     * DataDictionaryDao after the dictionary table is dropped.
     */
    public static void dropTables(SQLiteDatabase db, int oldVersion, int newVersion){
        Print.d(TAG, "dropTables start");
        if(oldVersion==1){
            db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);
        }else if(oldVersion==2){
            db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);
            db.execSQL(AccountColumns.SQL_TABLE_DROP);
            db.execSQL(DataDictionaryColumns.SQL_TABLE_DROP);
            db.execSQL(ProvinColumns.SQL_TABLE_DROP);
            db.execSQL(CityColumns.SQL_TABLE_DROP);
            DataDictionaryDao.getInstance().clearDataDictionaryVersion();
        }else if(oldVersion==3){
            db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);
            db.execSQL(AccountColumns.SQL_TABLE_DROP);
            db.execSQL(DataDictionaryColumns.SQL_TABLE_DROP);
            db.execSQL(ProvinColumns.SQL_TABLE_DROP);
            db.execSQL(CityColumns.SQL_TABLE_DROP);
            db.execSQL(JsonCacheColumns.SQL_TABLE_DROP);
            DataDictionaryDao.getInstance().clearDataDictionaryVersion();
        }else if(oldVersion==4){
            db.execSQL(QuickReplayColumns.SQL_TABLE_DROP);
            db.execSQL(AccountColumns.SQL_TABLE_DROP);
            db.execSQL(DataDictionaryColumns.SQL_TABLE_DROP);
            db.execSQL(ProvinColumns.SQL_TABLE_DROP);
            db.execSQL(CityColumns.SQL_TABLE_DROP);
            db.execSQL(JsonCacheColumns.SQL_TABLE_DROP);
            db.execSQL(SayHiColumns.SQL_TABLE_DROP);
            DataDictionaryDao.getInstance().clearDataDictionaryVersion();
        }
        Print.d(TAG, "dropTables finish!!!");
    }
    
}
