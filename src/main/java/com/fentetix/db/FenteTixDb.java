/*
 * Keeps one process-wide handle to the app's SQLite database. The handle is opened lazily through
 * a nested SQLiteOpenHelper, which builds the schema with FenteTixDbProvider and migrates it by
 * version number. DAOs get the shared handle through getInstance().getSqlDateBase(). close() and
 * the finalizer release both the handle and the helper.
 */
package com.fentetix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentetix.db.table.JsonCacheColumns;
import com.fentetix.db.table.SayHiColumns;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.Print;

public class FenteTixDb {
    private static final String DATABASE_NAME = "FenteTix.db";
    /**
     * Raising this makes the helper call onUpgrade with the stored version as oldVersion.
     * onUpgrade handles 2→3, 2→4 and 3→4 by adding tables; any other pair drops tables and
     * recreates them.
     */
    private static final int DATABASE_VERSION = 4;
    private static FenteTixDb mFenteTixDb;
    private static final String TAG = "FenteTixDb";
    
    private SQLiteDatabase mSqlLiteDb;
    private DatabaseHelper mDbHelper;
    
    
    /**
     * Asks for a writable handle first. If that throws SQLiteException, it falls back to
     * getReadableDatabase, so callers can end up with a handle that may refuse writes. A failure
     * in the fallback propagates out of the constructor.
     */
    private FenteTixDb(Context context){
        
        if(mSqlLiteDb == null || !mSqlLiteDb.isOpen()){
            try {
                if(mDbHelper == null){
                    mDbHelper = new DatabaseHelper(context);
                }
                mSqlLiteDb = mDbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                Print.w(TAG, "get getWritableDatabase error. info="+e.getMessage());
                mSqlLiteDb = mDbHelper.getReadableDatabase();
            }
        }
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance. FenteTix.appContext is
     * read only on the call that creates the instance.
     */
    public static synchronized FenteTixDb getInstance(){
        if(mFenteTixDb == null){
            mFenteTixDb = new FenteTixDb(FenteTix.appContext);
        }
        Print.d(TAG, String.format("execute FenteTixDb getInstance() method %s , mFenteTixDb="+mFenteTixDb, System.currentTimeMillis()));
        return mFenteTixDb;
    }
    
    public void close(){
        mSqlLiteDb.close();
        mDbHelper.close();
    }
    
    @Override
    protected void finalize() throws Throwable {
        Print.d(TAG, "DB CLOSE"); 
        close();
        super.finalize();
    }
    
    public SQLiteDatabase getSqlDateBase(){
        return mSqlLiteDb;
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper{
        
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            FenteTixDbProvider.createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Print.d(TAG, "onUpgrade -- oldversion="+oldVersion+", newVersion="+newVersion);
            if(oldVersion==2 && newVersion==3){
                db.execSQL(JsonCacheColumns.SQL_TABLE_CREATE);
                return;
            }else if(oldVersion==2 && newVersion==4){
                db.execSQL(JsonCacheColumns.SQL_TABLE_CREATE);
                db.execSQL(SayHiColumns.SQL_TABLE_CREATE);
                return;
            }else if(oldVersion==3 && newVersion==4){
                db.execSQL(SayHiColumns.SQL_TABLE_CREATE);
                return;
            }
            FenteTixDbProvider.dropTables(db, oldVersion, newVersion);
            FenteTixDbProvider.createTables(db);
        }
        
    }
    
    
    
}
