/*
 * Splash screen that decides where the app starts. With an account already logged in it goes
 * straight to the main screen; otherwise it shows a full-screen welcome and starts LoadingThread.
 * That thread does one-time account migration, data dictionary checks, cache cleanup and shortcut
 * creation, then either asks the UI handler to fetch login info with stored cookies or schedules
 * the entry screen. Navigation is delayed so the splash stays up for at least mMinDuration.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.AccountDao;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.db.dao.JsonCacheDao;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.receiver.NotificationReceiver;
import com.fentetix.service.DaemonService;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.GetUserLoginInfoBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.SharepreferenceAccount;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WelcomeActivity extends BaseTaskActivity{

	private static final boolean DEBUG = false;
	private static final String TAG = "WelcomeActivity";
	
	/**
	 * Message codes for mUIHandler; the loading thread and onTaskResult send them to move work
	 * onto the UI thread.
	 */
	public static final int HANDLER_GOTO_MAIN_ACTIVITY = 0x01;
	public static final int HANDLER_GOTO_ENTERY_ACTIVITY = 0x02;
	public static final int HANDLER_GET_USER_LOGIN_INFO = 0x03;

	private long mMinDuration = 0;
	/**
	 * Set only on the logged-out path, just before the loading thread starts.
	 */
	private long mStart;
	private boolean mIsShown = false;
	
	private LoadingThread mLoadingThread;
	/**
	 * Launch intent kept so its extras can be forwarded to the main screen.
	 */
	private Intent currentIntent = null;
	
	/**
	 * Remaining time the splash must stay visible. Example: mMinDuration 2000 and 1500 ms elapsed
	 * gives 500; 2500 ms elapsed gives 0.
	 */
	private long getDelayTime(long currentTime) {
		long duration = currentTime - mStart;
		long delayTime = (mMinDuration - duration);
		
		return delayTime <= 0 ? 0 : delayTime;
	}
	
	/**
	 * Created while the activity is built on the main thread, so messages posted from
	 * LoadingThread are handled there.
	 */
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_GOTO_MAIN_ACTIVITY:
				Intent intent = MainActivity.getGotoMainActivityIntent(WelcomeActivity.this);
				
				if (currentIntent.getExtras() != null) {
					intent.putExtras(currentIntent.getExtras());
				}
				
				gotoActivityAndFinish(intent);
				break;
			case HANDLER_GOTO_ENTERY_ACTIVITY:
				intent = new Intent(WelcomeActivity.this, EnteryActivity.class);
				// The entry screen opens with FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				gotoActivityAndFinish(intent);
				break;
			case HANDLER_GET_USER_LOGIN_INFO:
				// The result comes back through onTaskResult under GET_USER_LOGIN_INFO.
				requestAsync(TaskKey.GET_USER_LOGIN_INFO, "account/get-user-login-info.do", GetUserLoginInfoBean.class, "app", CommonTool.getPackageName());
				break;
			}
		}
	};

	@Override
	protected boolean isActivityCheckLogin() {
		// This screen is where login is decided, so the base class's login check is turned off.
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentIntent = getIntent();
		
		mMinDuration = getResources().getInteger(R.integer.welcome_min_duration);

		NotificationReceiver.hideNotification(1);
			
		// The logged-in path sets no layout and starts no thread, so mStart is never set.
		if (FenteTix.loginAccount != null) {
			mUIHandler.sendEmptyMessage(HANDLER_GOTO_MAIN_ACTIVITY);
		} else {
			// The window feature must be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.welcome);
			
			DaemonService.setRunningTime();
			
			mStart = System.currentTimeMillis();
			mLoadingThread = new LoadingThread();
			mLoadingThread.start();
		}
	}
	
	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave the splash.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDownFinish(keyCode, event);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		mIsShown = true;
	}

	@Override
	protected void onStop() {
		super.onStop();

		mIsShown = false;
	}
	
	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		switch (taskId){
		
		case TaskKey.GET_USER_LOGIN_INFO:
			if(result.isStatusSuccess()){
				final GetUserLoginInfoBean loginBean = (GetUserLoginInfoBean)result;
				AccountManager.getInatance().relogin(loginBean);
				// Logs in with the returned info, then waits out the remaining minimum splash time
				// before opening the main screen.
				mUIHandler.sendEmptyMessageDelayed(HANDLER_GOTO_MAIN_ACTIVITY, getDelayTime(System.currentTimeMillis()));
			}else{
				mUIHandler.sendEmptyMessageDelayed(HANDLER_GOTO_ENTERY_ACTIVITY, getDelayTime(System.currentTimeMillis()));
			}
			break;
		}
	}
	
	/**
	 * Runs blocking setup off the UI thread; every navigation step goes through mUIHandler.
	 */
	private class LoadingThread extends Thread {

		@Override
		public void run() {
			super.run();
			
			// The flag is set after the migration even if some accounts failed, so the migration
			// runs only once.
			if(!SPTool.getBoolean("key_is_upgrade_200", false)){
				initAccount();
				HashMap<String, String> cookie = SPTool.getCookie();
				if (cookie != null && cookie.size()>0) {
					AccountManager.getInatance().saveCookie(cookie);
				}
				SPTool.put("key_is_upgrade_200", true);
			}
			
			
			//判断数据库中是否有数据字典
			if(DataDictionaryDao.getInstance().getLocalDataDictionaryVersion() <= 0){
				DataDictionaryDao.getInstance().initLocalDataDictionary();
			}
			
			// Runs even after a fresh init, so a failed integrity check can trigger a second
			// initialization.
			if(!DataDictionaryDao.getInstance().checkDataIntegrity()){
				DataDictionaryDao.getInstance().initLocalDataDictionary();
			}
			
			JsonCacheDao.getInstance().deleteGarbageCache();
			
			if(!SPTool.getBoolean("key_is_added_shortcut", false) && !CommonTool.hasShortcut(FenteTix.appContext)){
				CommonTool.addShortcut(FenteTix.appContext);
				SPTool.put("key_is_added_shortcut", true);
			}
			
			HashMap<String, String> map = AccountManager.getInatance().getLocalCookie();
			
			if (map.size() >0){
				// Cookies go into the HTTP client before the login-info request is posted, so that
				// request carries them.
				FenteTix.httpClient.setCookie(map);
				mUIHandler.sendEmptyMessage(HANDLER_GET_USER_LOGIN_INFO);
			}else{
				mUIHandler.sendEmptyMessageDelayed(HANDLER_GOTO_ENTERY_ACTIVITY, getDelayTime(System.currentTimeMillis()));
			}
			
			// Runs after the navigation message is posted, so it may still be running when the
			// next screen opens.
			DaemonService.loadSystemProperty(false);
			DaemonService.initRecommondInfo(false);
		}
	}
	
	/**
	 * Moves accounts saved in shared preferences into AccountDao, each with initalPwd = 1, and
	 * marks the latest user as online. An entry that throws is logged and skipped, and the rest
	 * still migrate.
	 */
	private void initAccount(){
		List<HashMap<String, String>> list = SharepreferenceAccount.getInstance(FenteTix.appContext).getAccountMap();
		
		for(HashMap<String, String> map : list){
			try{
				Set<Map.Entry<String, String>> entry = map.entrySet();
				Iterator<Map.Entry<String, String>> iterator = entry.iterator();
				// Only the first entry of each map is used, as account id and password; an empty
				// map throws here and is caught below.
				Map.Entry<String, String> entry2 = iterator.next();
				AccountDao.Account account = new AccountDao.Account();
				account.accountId = entry2.getKey();
				account.accountPwd = entry2.getValue();
				account.online = 0;
				account.lastLogin = System.currentTimeMillis();
				account.initalPwd = 1;
				
				if(entry2.getKey().equals(SharepreferenceAccount.getInstance(FenteTix.appContext).getLatestUserId())){
					account.online = 1;
				}
				AccountDao.getInstance().addAccount(account);
				
				SharepreferenceAccount.getInstance(FenteTix.appContext).removeAccount(account.accountId);
				
			}catch(Exception e){
				Print.e(TAG, "init account error2:", e);
			}
			
		}
		
		// When any accounts existed, the install date is recorded as yesterday in yyyy-MM-dd form.
		if(list.size() > 0){
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
	        calendar.add(Calendar.DAY_OF_MONTH, - 1);
	        SPTool.put("key_install_date", sdf.format(calendar.getTime()));
		}
	}
}
