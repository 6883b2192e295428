/*
 * Stores the accounts that have signed in on the device, one row each in the account table, with
 * passwords encrypted by DesUtil. login is the main entry point. It marks every row offline, looks
 * up the row by account id and/or open id, and then either refreshes that row through relogin or
 * inserts a new online row. findAccounts and findInitalPwd read rows back and decrypt passwords,
 * and modifyOnlinePwd rewrites the password on rows flagged online. All instance methods use the
 * handle taken from FenteTixDb when the singleton is built.
 */
package com.fentetix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fentetix.db.FenteTixDb;
import com.fentetix.db.table.AccountColumns;
import com.fentetix.utility.DesUtil;
import com.fentetix.utility.Print;

import java.util.ArrayList;

public class AccountDao implements AccountColumns{
    private static final String TAG= "AccountDao";
    private static AccountDao mAccountDao;
    private SQLiteDatabase mDb;
    
    private AccountDao(){
        
        // Fetched once here and reused by every instance method.
        mDb = FenteTixDb.getInstance().getSqlDateBase();
        
        if(mDb == null){
            Print.e(TAG, "init SQLiteDatabase failed", null);
        }
    }
    
    /**
     * Returns the _id of the first matching row. It returns 0 when both ids are empty (no query
     * runs), when nothing matches, or when the query throws. With both ids the selection is
     * "account_id = ? and open_id = ?" with two arguments; with only one id, only that column is
     * tested.
     */
    private long getAccountId(String accountId, String openId) {
        long id = 0;
        Cursor cursor = null;
        if(!TextUtils.isEmpty(accountId) || !TextUtils.isEmpty(openId)){
            String selection = null;
            String[] tempselectionArgs = null;
            StringBuilder sb = new StringBuilder();
            if(!TextUtils.isEmpty(accountId)){
                sb.append("account_id = ? ");
                tempselectionArgs = new String[]{accountId};
            }
            if(!TextUtils.isEmpty(openId)){
                // A null tempselectionArgs means no account id was added, so open_id starts the
                // clause without "and".
                if(tempselectionArgs==null){
                    sb.append("open_id = ? ");
                    tempselectionArgs = new String[]{ openId };
                }else{
                    sb.append(" and open_id = ? ");
                    tempselectionArgs = new String[]{ accountId, openId };
                }
            }
            selection = sb.toString();
            try{
                cursor = mDb.query("account", null, selection, tempselectionArgs, null, null, null);
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    if(!cursor.isAfterLast()){
                        // Column 0 is taken as the row id; login treats any value above 0 as an
                        // existing account.
                        id = cursor.getLong(0);
                    }
                }else{
                    id = 0;
                }
            }catch(Exception e){
                Print.e(TAG, "isAccountExists error accountId="+accountId+", openId="+openId, e);
                id = 0;
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }  
        }
        return id;
        
    } 
    /**
     * Created on the first call and reused afterwards.
     */
    public static final AccountDao getInstance(){
        if(mAccountDao == null){
            mAccountDao = new AccountDao();
        }
        return mAccountDao;
    }
    
    /**
     * Static so it can write through a handle the caller passes in. Returns 0 for a null account;
     * otherwise it returns insert's result, which is the new row id or -1 on failure.
     */
    public static long addAccount(SQLiteDatabase database, Account account){
        long _id = 0;
        if(account!=null){
            ContentValues cv = new ContentValues();
            cv.put("account_id", account.accountId);
            cv.put("account_pwd", account.accountPwd);
            cv.put("open_id", account.openId);
            cv.put("online", account.online);
            cv.put("last_login", account.lastLogin);
            cv.put("inital_pwd", account.initalPwd);
            
            // The plain password put above is replaced here by its encrypted form. If encryption
            // throws, the column is set to null, so a non-empty password is never stored
            // unencrypted.
            if(!TextUtils.isEmpty(account.accountPwd)){
                String tempPwd;
                try {
                    tempPwd = new DesUtil().encrypt(account.accountPwd);
                    cv.put("account_pwd", tempPwd);
                } catch (Exception e) {
                    Print.e(TAG, "relogin error:", e);
                    cv.putNull("account_pwd");
                }
            }
            _id = database.insert("account", null, cv);
        }
        
        return _id;
    }
    
    public long addAccount(Account account){
        return addAccount(mDb, account);
    }
    
    public long deleteAccount(long _id){
        String where = "_id = ?";
        String[] whereArgs = new String[]{ String.valueOf(_id)};
        return mDb.delete("account", where, whereArgs);
    }
    
    /**
     * Returns every row that has an account id, newest login first. When includeOpenIdAccount is
     * false, rows that also have an open id are left out. A password that fails to decrypt leaves
     * accountPwd null. An error partway through returns the accounts collected so far.
     */
    public ArrayList<Account> findAccounts(boolean includeOpenIdAccount){
        ArrayList<Account> accountList = new ArrayList<Account>();
        String selection = null;
        String[] selectionArgs = null;
        StringBuilder sb = new StringBuilder();
        
        sb.append("account_id").append(" is not null ");
        if(!includeOpenIdAccount){  
            sb.append(" and ").append("open_id").append(" is null ");
        }
        selection = sb.toString();
        Cursor cursor = null;
        try{
            cursor = mDb.query("account", null, selection, selectionArgs, null, null, "last_login DESC ");
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    Account account = new Account();
                    // Reads columns by position: 0 row id, 1 account id, 2 stored password, 3 open
                    // id, 4 online flag, 5 last login, 6 initial-password flag.
                    account.id = cursor.getLong(0);
                    account.accountId = cursor.getString(1);
                    account.openId = cursor.getString(3);
                    account.online = cursor.getInt(4);
                    account.lastLogin = cursor.getLong(5);
                    final int initalPwd = cursor.getInt(6);
                    account.initalPwd =  initalPwd;
                    
                    try{
                        if(!TextUtils.isEmpty(cursor.getString(2))){
                            account.accountPwd = new DesUtil().decrypt(cursor.getString(2));
                        }
                    }catch(Exception e){
                        Print.d(TAG, "decrypt passwrod error;", e);
                    }
                        
                    accountList.add(account);
                    cursor.moveToNext();
                }
            }
        }catch(Exception e){
            Print.e(TAG, "findAccounts error:", e);
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return accountList;
    }
    
    /**
     * Returns the decrypted password only when the account's row has inital_pwd = 1 and a stored
     * password. It returns null otherwise, and also when decryption or the query fails.
     */
    public String findInitalPwd(String accountId){
        String[] selectionArgs = new String[]{accountId, String.valueOf(1)};
        Cursor cursor = null;
        String password = null;
        try{
            cursor = mDb.query("account", null, "account_id=? and inital_pwd= ? and account_pwd is not null ", selectionArgs, null, null, null);
            if(cursor != null && cursor.getCount()>0){
                cursor.moveToFirst();
                if(!cursor.isAfterLast()){
                    password = cursor.getString(2);
                    if(!TextUtils.isEmpty(password)){
                        try {
                            password = new DesUtil().decrypt(password);
                        } catch (Exception e) {
                            Print.d(TAG, "decrypt passwrod error;", e);
                            password = null;
                        }
                    }
                }
            }
        }catch(Exception e){
            Print.d(TAG, "findInitalPwd error;", e);
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return password;
    }
    
    public boolean login(String accountId, String accountPwd, String openId) {
        return login(accountId, accountPwd, openId, false);
    }
    
    /**
     * Always returns true. The logout clears the online flag on every row first, so no earlier
     * account stays online. Example: a known account id gives a positive row id and goes through
     * relogin. An unknown one gets a new row with online 1, the current time, and initalPwd set to
     * 1 or 0 from the flag.
     */
    public boolean login(String accountId, String accountPwd, String openId, boolean isInitalPwd) {
        logout();
        boolean result = true;
        long userId = getAccountId(accountId, openId);
        if (userId > 0) {
            relogin(userId, accountPwd);
        } else {
            // first login!!
            Account account = new Account();
            account.accountId = accountId;
            account.accountPwd = accountPwd;
            account.openId = openId;
            account.online = 1;
            account.lastLogin = System.currentTimeMillis();
            account.initalPwd = isInitalPwd?1:0;
            addAccount(account);
          
        }
        return result;
    }
    
    /**
     * Sets online to 0 on every row and returns how many rows changed.
     */
    public int logout(){
        int result = 0;
        ContentValues cv = new ContentValues();
        cv.put("online", 0);
        result = mDb.update("account", cv, null, null);
        return result;

    }
    
    /**
     * Updates every row with online = 1 and returns the number of rows changed. If accountPwd is
     * null or encryption fails, nothing is written and 0 is returned. An empty string skips
     * encryption and is stored as it is.
     */
    public int modifyOnlinePwd(String accountPwd, boolean initalPwd){
        int result = 0;
        ContentValues cv = new ContentValues();
        if(!TextUtils.isEmpty(accountPwd)){
            String tempPwd;
            try {
                tempPwd = new DesUtil().encrypt(accountPwd);
                accountPwd = tempPwd;
            } catch (Exception e) {
                Print.e(TAG, "relogin error:", e);
                accountPwd = null;
            }
        }
        if(accountPwd != null){
            cv.put("account_pwd", accountPwd);
            cv.put("inital_pwd", initalPwd?"1":"0");
            cv.put("last_login", String.valueOf(System.currentTimeMillis()));
            String[] whereArgs = new String[]{ String.valueOf(1)};
            result = mDb.update("account", cv, "online= ?", whereArgs);
        }
        return result;
    }
    
    /**
     * Marks row _id online and sets last_login to the current time in milliseconds. A null
     * password leaves the stored one unchanged, and an empty one is stored unencrypted. If
     * encryption fails, null is stored, which clears the old password.
     */
    public int relogin(long _id, String accountPwd){
        int result = 0;
        ContentValues cv = new ContentValues();
        cv.put("online", "1");
        
        if(!TextUtils.isEmpty(accountPwd)){
            String tempPwd;
            try {
                tempPwd = new DesUtil().encrypt(accountPwd);
                accountPwd = tempPwd;
            } catch (Exception e) {
                Print.e(TAG, "relogin error:", e);
                accountPwd = null;
                cv.putNull("account_pwd");
            }
        }
        
        if(accountPwd != null){
            cv.put("account_pwd", accountPwd);
        }
       
        cv.put("last_login", String.valueOf(System.currentTimeMillis()));
        String[] whereArgs = new String[]{ String.valueOf(_id)};
        result = mDb.update("account", cv, "_id= ?", whereArgs);
        return result;
    }

    
    /**
     * Row model for the account table. online and initalPwd hold 1 or 0, and lastLogin holds
     * milliseconds since the epoch.
     */
    public static class Account{
        public long  id;
        public String  account;
        public String  accountId;
        public String  accountPwd;
        public String  openId;
        public int  online;
        public long  lastLogin;
        public int  initalPwd;
        
        @Override
        public String toString() {
            return "QuickReplay [id:"+id+", account:"+account+", accountId:"+accountId+", accountPwd:"+accountPwd+", openId:"+openId+", online:"+online+", " +
                        "lastLogin:"+lastLogin+", initalPwd:"+initalPwd+"]";
        }
        
    }
    
}
