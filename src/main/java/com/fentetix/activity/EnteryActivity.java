/*
 * Entry screen with register and login buttons, a hidden about page behind rapid taps on the logo,
 * and a version check on creation. It also drives QQ login: BaseUiListener receives the SDK
 * result, a QQ_LOGIN request logs the account in, and onTaskResult then either opens registration
 * for first-time users or loads email templates before going to the main screen. Other screens
 * return to the main screen by relaunching this activity with EXTRA_GOTO_MAIN_ACTIVITY;
 * onNewIntent stores the new intent and onResume checks it.
 */
package com.fentetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailTemplateBean;
import com.fentetix.task.bean.QQLoginBean;
import com.fentetix.task.bean.TencentLoginBean;
import com.fentetix.task.bean.VersionBean;
import com.fentetix.upgrade.DownloadFileThread;
import com.fentetix.upgrade.UpgradeUtils;
import com.fentetix.utility.Print;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;

import java.util.ArrayList;

import org.json.JSONObject;

public class EnteryActivity extends BaseTaskActivity {

	private static final String TAG = "EnteryActivity";

	private static final boolean DEBUG = true;

	/**
	 * Delay in ms for message 0, which onResume schedules on mHandler and onPause and onDestroy
	 * cancel.
	 */
	private static final int DURATION = 3000;
	
	private Handler mHandler;

	public static final String EXTRA_GOTO_MAIN_ACTIVITY="extra_goto_main_activity";
	
	private Intent intent;
	
	public static void gotoMainActivity(Activity context){
		Intent intent = gotoMainActivityIntent(context);
		context.startActivity(intent);
	}
	
	/**
	 * Builds a relaunch of this activity that carries EXTRA_GOTO_MAIN_ACTIVITY. CLEAR_TOP drops
	 * activities above an existing instance, and from KitKat on SINGLE_TOP makes that instance
	 * receive onNewIntent instead of being recreated.
	 */
	public static Intent gotoMainActivityIntent(Activity context){
		Intent intent = new Intent(context,EnteryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		intent.putExtra(EXTRA_GOTO_MAIN_ACTIVITY, true);
		return intent;
	}
	
	

	private Tencent mTencent;

	private String mOpenId;

	private String mAccessToken;
	
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	ArrayList<View> viewItems = new ArrayList<View>();

	/**
	 * State for the hidden about-page trigger: clickCount is the number of taps left,
	 * clickDuration the longest allowed gap in ms between taps, and clickStartTime the time of the
	 * previous tap (0 forces a reset).
	 */
	private int clickCount = 15;

	private int clickDuration = 1000;

	private long clickStartTime = 0;
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to mTencent so the login started by loginQQ can deliver its callback to
		// BaseUiListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getImageLolder().clearMemoryCache();
		intent = getIntent();
		setContentView(R.layout.entry_activity);
		findViewById(R.id.btnRegister).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						gotoActivity(EnteryActivity.this,
								SimpleRegisterActivity.class,
								ActivityAnim.ENTER_LEFT);
					}
				});

		findViewById(R.id.btnLogin).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						gotoActivity(EnteryActivity.this, LoginActivity.class,
								ActivityAnim.ENTER_LEFT);
					}
				});

		// 连续快速点击 logo 进入关于页面
		((ImageView) findViewById(R.id.imgLogo))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A tap within 1000 ms of the previous one counts down, and a slower tap
						// restarts the count at 15. Because the first tap always resets, 16 taps
						// each under a second apart are needed: tap 1 resets, and taps 2 to 16
						// take the count from 15 to 0. Zeroing clickStartTime then makes the next
						// tap start over.
						if (System.currentTimeMillis() - clickStartTime < clickDuration) {
							clickStartTime = System.currentTimeMillis();
							clickCount--;
							if (clickCount == 0) {
								clickStartTime = 0;
								gotoActivity(EnteryActivity.this,
										AboutActivity.class, ActivityAnim.ENTER_LEFT);
							}
						} else {
							clickStartTime = System.currentTimeMillis();
							clickCount = 15;
						}
					}
				});

		// Runs on every creation; the reply is handled under SYS_VERSION in onTaskResult.
		requestAsync(TaskKey.SYS_VERSION, "sys/version.do", "GET", VersionBean.class);
	}

	/**
	 * Sends a first-time QQ user to registration with the profile fields from the login reply,
	 * plus the openId and token that BaseUiListener stored; gender is passed as a string.
	 */
	private void gotoQQRegisterActivity(String nickname, int gender, String code) {
		Print.d(TAG, "gotoQQRegisterActivity=>nickname =" + nickname + ", gender=" + gender + ", code=" + code);
		dismissProgressDialog();
		Intent intent = new Intent(this, QQSimpleRegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_GENDER, String.valueOf(gender));
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_NICKNAME, nickname);
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_OPEN_ID, mOpenId);
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_ACCESS_TOKEN, mAccessToken);
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_CODE, code);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	private void loginQQ() {
		// Asks for the get_simple_userinfo scope; the outcome arrives in BaseUiListener through
		// onActivityResult.
		mTencent.login(this, "get_simple_userinfo", new BaseUiListener());
	}

	/**
	 * 自定义监听器实现IUiListener接口后，需要实现的3个方法
	 * <ul>
	 * onComplete完成 onError错误 onCancel取消
	 * </ul>
	 *
	 */
	private class BaseUiListener implements IUiListener {
		/**
		 * Parses the raw JSON with Gson. A parse failure and a nonzero ret both count as failure
		 * and only show a toast. On ret 0 the openid and access token are kept in fields for later
		 * steps, and the server login QQ_LOGIN is sent with them.
		 */
		@Override
		public void onComplete(JSONObject object) {
			Print.d(TAG, "-->BaseUiListener:onComplete");
			TencentLoginBean bean = null;
			try {
				Gson gson = new Gson();
				bean = gson.fromJson(object.toString(),
						TencentLoginBean.class);
			} catch (Exception e) {
				Print.e(TAG, "qq_login_jason_conver_error:", e);
				bean = null;
			}
			if (bean != null && bean.getRet() == 0) {
				mOpenId = bean.getOpenid();
				mAccessToken = bean.getAccess_token();
				showProgressDialog(R.string.alert_logining,
						true);
				String[] paramArray = RegTool.getQQCommonIdsParam(mOpenId,mAccessToken);
				requestAsync(TaskKey.QQ_LOGIN, "qq/nqq-login.do", QQLoginBean.class,
						paramArray);
			} else {
				Print.e(TAG, "QQLoginError-->BaseUiListener:onComplete");
				showToast(R.string.err_login_failed);
			}
		}

		@Override
		public void onError(UiError e) {
			Print.e(TAG, "qq_login_onError:" + e.toString());
			showToast(R.string.err_login_failed);
		}

		@Override
		public void onCancel() {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions during cleanup are ignored, so destruction is not interrupted.
		try {
			mHandler.removeMessages(0);
			viewItems.clear();
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent keyEvent) {
		// On the first press of Back (repeat count 0), the analytics session is closed and the
		// whole process is killed, unless DownloadFileThread.isDownload reports a running
		// download. In that case the key falls through to the base handling.
		switch (keyEvent.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if (keyEvent.getRepeatCount() == 0) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (!DownloadFileThread.isDownload) {
						try {
							MobclickAgent.onKillProcess(this);
							android.os.Process.killProcess(android.os.Process.myPid());
						} catch (Exception e) {

						}
					}
					break;
				}
			}
		}
		return super.onKeyDownFinish(keyCode, keyEvent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume sees extras from the latest launch, such as the
		// goto-main flag from gotoMainActivityIntent.
		this.intent = intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the flag is set, every extra of the launching intent is copied onto MainActivity's
		// intent and this activity finishes; analytics and the handler still run below.
		boolean gotoMain = intent.getBooleanExtra(EXTRA_GOTO_MAIN_ACTIVITY, false);
		if (gotoMain) {
			Intent mainIntent = MainActivity.getGotoMainActivityIntent(EnteryActivity.this);
			if (intent.getExtras()!=null) {
				mainIntent.putExtras(intent.getExtras());
			}
			gotoActivityAndFinish(mainIntent);
		}
		MobclickAgent.onResume(this);
		if (mHandler != null) {
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0,DURATION);
		}
	}

	@Override
	public void onTaskResult(int requestId, BaseBean result) {
		super.onTaskResult(requestId, result);
		switch (requestId) {
		// Server login: status 1 records the openId and account id and logs in through
		// AccountManager. A first-time account saves its session id and goes to registration. A
		// returning one fetches the email templates for the logged-in gender before entering the
		// main screen.
		case TaskKey.QQ_LOGIN:
			if (result.getStatus() == 1) {
				AccountLoginBean bean = (AccountLoginBean) result;
				bean.setOpenId(mOpenId);
				bean.setAccountId(bean.getData().getUserId());
				AccountManager.getInatance().login(bean);

				if (bean.getData().isFirst()) {
					// 保存sessionId
					SPTool.put("cs_sp_session_id", bean.getData().getS());
					gotoQQRegisterActivity(bean.getData().getNickname(), bean.getData().getGender(), bean.getData().getCode());
				} else {
					requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do", EmailTemplateBean.class, new String[]{"gender", String.valueOf(FenteTix.loginAccount.getGender())});
				}
			}
			break;
		// Stores the latest version under key_new_version and passes the bean to
		// UpgradeUtils.checkAppUpgrade.
		case TaskKey.SYS_VERSION:{
			if (result.isStatusSuccess()) {
				VersionBean bean = (VersionBean) result;
				//记录下最新版本
				SPTool.put("key_new_version",bean.getData().getVersion());
				UpgradeUtils.checkAppUpgrade(this,bean, true, false);
			}
		}
			break;
		// 邮件模板
		case TaskKey.EMAIL_EMAIL_TEMPLATE:
			// On success, the stored quick replies for that gender are deleted and then re-added
			// from the bean, and the app goes to the main screen through this activity. On
			// failure, the account is logged out again. Either way, the progress dialog shown at
			// QQ login is closed.
			if (result.isStatusSuccess()) {
				EmailTemplateBean bean = (EmailTemplateBean) result;
				QuickReplayDao.getInstance().delQuickReplayServer(FenteTix.loginAccount.getGender());
				QuickReplayDao.getInstance().addQuickReplayServer(bean, FenteTix.loginAccount.getGender());
				gotoMainActivity(this);
			} else {
				AccountManager.getInatance().logout();
				showToast(R.string.err_internet);
			}
			dismissProgressDialog();
			break;
		}
	}



}
