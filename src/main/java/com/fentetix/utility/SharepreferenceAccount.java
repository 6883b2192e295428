/*
 * Keeps the last six logins, each a user id and password, in the userAccountRemenber file. A
 * second accountHelp file holds the latest user id and the remember-password flag. Each cache
 * entry's key is the user id followed by one digit from 1 to MAX_CACHE_ACCOUNT, and its value is
 * the password. The highest index is the most recent login and index 1 the oldest. saveAccountPwd
 * keeps those indexes contiguous: it moves an existing user to the top, or drops index 1 when
 * full. getAccountMap reads them back newest first.
 */
package com.fentetix.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SharepreferenceAccount {
	private static final String ACCOUNT_HELP="accountHelp";
	private static final String USER_ACCOUNT="userAccountRemenber";
	private static final String IS_REMENBER_PWD="isRemenberPwd";
	private static final String LATEST_USER_ID="latestUserId";
	/**
	 * Indexes are parsed from only the last character of each key, so this must stay at 9 or
	 * below.
	 */
	private static final int MAX_CACHE_ACCOUNT=6;
	/**
	 * Scratch table reused by getAccountMap, keyed by zero-based index; it is cleared on each
	 * call.
	 */
	private HashMap<Integer,HashMap<String,String>> map=new HashMap<Integer,HashMap<String,String>>();
	
	private static SharedPreferences sharedPreferences ;
	private static SharedPreferences sharedPreferencesHelp;
	private static SharepreferenceAccount instance;
	
	private SharepreferenceAccount(){};
	private int getAccountCacheSize(){
		return sharedPreferences.getAll().size();
	}
	
	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public static SharepreferenceAccount getInstance(Context context){
		if(null==instance){
			instance=new SharepreferenceAccount();
		}
		initSharedPreferences(context);
		initSpHelp(context);
		return instance;
	}
	
	/**
	 * 初始化SharedPreferences
	 * @param context
	 */
	private static void initSharedPreferences(Context context){
		if(null==sharedPreferences){
			sharedPreferences=context.getSharedPreferences(USER_ACCOUNT, Context.MODE_PRIVATE);		
		}
	}
	/**
	 * 初始化sharedPreferencesHelp
	 * @param context
	 */
	private static void initSpHelp(Context context){
		if(null==sharedPreferencesHelp){
			sharedPreferencesHelp=context.getSharedPreferences(ACCOUNT_HELP, Context.MODE_PRIVATE);
		}
	}
	/**
	 * 更新缓存
	 */
	private void updateCache(SharedPreferences.Editor editor,String userId,String pwd){
		for(Entry<String ,?> entry:sharedPreferences.getAll().entrySet()){
			String userId_Index=entry.getKey().substring(0,entry.getKey().length()-1);
			String index=entry.getKey().substring(entry.getKey().length()-1);
			if(Integer.parseInt(index)==1){//用户ID最后一个字符索引为1的删除
				editor.remove(entry.getKey());
			}else{//用户索引值把减掉1的最后一个字符放进去
				editor.remove(entry.getKey());
				editor.putString(userId_Index+(Integer.parseInt(index)-1), (String) entry.getValue());
			}			
		}
		editor.putString(userId+MAX_CACHE_ACCOUNT, pwd);
	}
	
	/**
	 * 获取缓存的所有帐号
	 * @return List<HashMap<String, String>>
	 */
	public List<HashMap<String, String>> getAccountMap(){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		Iterator<? extends Map.Entry<String, ?>> it = sharedPreferences.getAll().entrySet().iterator();
		map.clear();
		while(it.hasNext()){
			HashMap<String, String> amap=new HashMap<String, String>();
			Entry<String ,?> entry=(Entry<String ,?>)it.next();
			amap.put(entry.getKey().substring(0,entry.getKey().length()-1), (String) entry.getValue());
			int index=Integer.parseInt(entry.getKey().substring(entry.getKey().length()-1))-1;
			map.put(index, amap);
		}
		for(int i=map.entrySet().size()-1;i >=0;i--){
			list.add(map.get(i));
		}
		return list;
	}
	
	/**
	 * 获取最后登录的用户ID
	 * @return
	 */
	public String getLatestUserId(){
		return sharedPreferencesHelp.getString(LATEST_USER_ID, null);
	}
	

	/**
	 * 通过用户ID获取密码
	 * @param userId
	 * @return
	 */
	public String getPwdByUserId(String userId){
		String pwd=null;
		Iterator<? extends Map.Entry<String, ?>> it = sharedPreferences.getAll().entrySet().iterator();
		while(it.hasNext()){
			Entry<String ,?> entry=(Entry<String, ?>)it.next();
			String userId_index=entry.getKey().substring(0, entry.getKey().length()-1);
			if(userId_index.equals(userId)){
				pwd=(String) entry.getValue();
				break;
			}
		}
		return pwd;
	}
	
	/**
	 * 判断是否存在此用户ID的帐号
	 * @param userId
	 * @return boolean   存在返回TRUE ，不存在返回FALSE
	 */
	public boolean isExistUserId(SharedPreferences.Editor editor,String userId,String pwd){
		boolean flag=false;
		Iterator<? extends Map.Entry<String, ?>> it = sharedPreferences.getAll().entrySet().iterator();
		while(it.hasNext()){
			Entry<String ,?> entry=(Entry<String ,?>)it.next();
			String userId_index=entry.getKey().substring(0, entry.getKey().length()-1);
			int index=Integer.parseInt(entry.getKey().substring(entry.getKey().length()-1));
			if(userId_index.equals(userId)){
				editor.remove(entry.getKey());
				for(Entry<String ,?> otherEntry:sharedPreferences.getAll().entrySet()){//获取比此索引大的索引
					String  otherIndex=otherEntry.getKey().substring(otherEntry.getKey().length()-1);//其他用户索引
					if(Integer.parseInt(otherIndex)>index){//若大于此索引，则把其他索引减掉1赋给此用户名，即相对此用户名的前移
						editor.remove(otherEntry.getKey());
						editor.putString(otherEntry.getKey().substring(0,otherEntry.getKey().length()-1)+(Integer.parseInt(otherIndex)-1), (String) otherEntry.getValue()) ;
					}
				}
				editor.putString(userId+(getAccountCacheSize()), pwd);
				flag=true;
				break;
			}
		}
		return flag;
		
	}
	
	/**
	 * 是否记住密码
	 * @return boolean
	 */
	public boolean isRemenberPassword(){
		return sharedPreferencesHelp.getBoolean(IS_REMENBER_PWD, false);
	}
	
	public void removeAccount(String userId){
		// 1000 is larger than any single-digit index, so when the user is not found, the shift
		// loop below moves nothing.
		int userIndex=1000;
		SharedPreferences.Editor editor=sharedPreferences.edit();
		Iterator<? extends Map.Entry<String, ?>> it = sharedPreferences.getAll().entrySet().iterator();
		while(it.hasNext()){
			Entry<String ,?> entry=(Entry<String ,?>)it.next();
			String userId_index=entry.getKey().substring(0,entry.getKey().length()-1);
			String index=entry.getKey().substring(entry.getKey().length()-1);
			if(userId.equals(userId_index)){
				userIndex=Integer.parseInt(index);
				editor.remove(entry.getKey());
				break;
			}
		}
		// The removal is committed before the second pass, so that pass's getAll no longer
		// contains the removed entry.
		editor.commit();
		SharedPreferences.Editor editor1=sharedPreferences.edit();
		for(Entry<String ,?> otherEntry:sharedPreferences.getAll().entrySet()){
			String index=otherEntry.getKey().substring(otherEntry.getKey().length()-1);//其他用户索引
			if(Integer.parseInt(index)>userIndex){
				editor1.remove(otherEntry.getKey());
				editor1.putString(otherEntry.getKey().substring(0, otherEntry.getKey().length()-1)+(Integer.parseInt(index)-1), (String) otherEntry.getValue());
			}
		}
		editor1.commit();
	}
	
	/**
	 * Records the user as latest first. An existing user is moved to the top. A new user gets
	 * index count+1 while fewer than MAX_CACHE_ACCOUNT are stored; otherwise the oldest entry is
	 * evicted. The single commit then applies all the edits together.
	 */
	public void saveAccountPwd(String userId,String pwd){
		setLatestUserId(userId);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		if(!isExistUserId(editor,userId,pwd)){
			if(getAccountCacheSize()<MAX_CACHE_ACCOUNT){
				editor.putString(userId+(getAccountCacheSize()+1), pwd);
			}else{
				updateCache(editor, userId, pwd);
			}
		}
		editor.commit();
	}

	/**
	 * 设置最后一次登录的用户ID
	 * @param userId
	 */
	public void setLatestUserId(String userId){
		SharedPreferences.Editor editor=sharedPreferencesHelp.edit();
		editor.putString(LATEST_USER_ID, userId);
		editor.commit();
	}
	
	/**
	 * 设置是否记住密码
	 * @param isRemenber
	 */
	public void setRemenberPassword(boolean isRemenber){
		SharedPreferences.Editor editor=sharedPreferencesHelp.edit();
		editor.putBoolean(IS_REMENBER_PWD, isRemenber);
		editor.commit();
	}
}
