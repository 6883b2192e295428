/*
 * Holds process-wide state in static fields, which onCreate fills in a set order. The context
 * comes first, since refreshNetworkState needs it; then the stored debug and server settings,
 * version, channel, image loader and current network state. A connectivity receiver keeps
 * isNetworkAvaliable, networkType and the avatar sizes current. Two hourly alarms start a
 * recommendation check and a location upload.
 */
package com.fentetix.system;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fentetix.http.HttpClient;
import com.fentetix.quyuehui.R;
import com.fentetix.receiver.LocationUploadReceiver;
import com.fentetix.service.DaemonService;
import com.fentetix.service.JpushService;
import com.fentetix.task.TaskObserver;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.SystemPropertyBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.SPTool;

/**
 * 应用：全局状态（登录账号、HTTP客户端、服务器地址、网络状态、系统属性）
 */
public class FenteTix extends Application {

	public static Context appContext;

	/** null 表示未登录 */
	public static AccountLoginBean.Data loginAccount;

	/**
	 * One client, shared by every Request.
	 */
	public static final HttpClient httpClient = new HttpClient();

	public static final TaskObserver taskObserver = new TaskObserver();

	/** 关于页的调试开关（key_debug），重启后生效 */
	public static boolean IS_DEBUG = false;

	/** 服务器地址，以 "/" 结尾；关于页选择的服务器（test_server_url）重启后生效 */
	public static String serverUrl = "http://mobileapi.service.example/";

	public static String versionName = "";

	public static String channelId = "";

	/**
	 * Stays true until onCreate reads the real state. While it is false, Request returns status -1
	 * or cached data.
	 */
	public static boolean isNetworkAvaliable = true;

	/**
	 * Only updated when an active network exists, so after going offline it keeps the last type.
	 */
	public static int networkType = ConnectivityManager.TYPE_WIFI;

	/** 头像尺寸，UrlTool.transformUrl 的第二个参数 */
	public static String avatarSmallType = "";
	public static String avatarNormalType = "";
	public static String avatarLargeType = "";
	public static String avatarGalleryType = "";
	/**
	 * Not changed by refreshAvatarDefinition, unlike the four sizes above.
	 */
	public static String avatarType50 = "50x50";

	/** 签名用的密钥：设备号、注册参数的签名和加密 */
	public static final String alipaySing = "fentetixd";
	public static final String alipayPaySing = "fentetixs";
	public static final String alipayOrderSing = "fentetix";

	private static SystemPropertyBean.Data systemProperty;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		IS_DEBUG = SPTool.getBoolean("key_debug", false);
		serverUrl = SPTool.getString("test_server_url", serverUrl);
		versionName = CommonTool.getVersionName(this);
		channelId = CommonTool.getChannelId(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		refreshNetworkState();
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshNetworkState();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// 每小时检查一次推荐提醒、上传一次位置（开机时 AutoStartReceiver 启动进程）
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent check = new Intent(this, DaemonService.class).putExtra(DaemonService.EXTRA_ACTION, DaemonService.ACTION_RECOMMEND_CHECK);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		// The first run comes one hour after start. onCreate runs in each new process, and setting
		// an alarm again with an equal PendingIntent replaces the earlier one rather than adding
		// another.
		long first = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
		// RTC does not wake the device, and inexact repeating lets the system batch or delay runs.
		am.setInexactRepeating(AlarmManager.RTC, first, AlarmManager.INTERVAL_HOUR, PendingIntent.getService(this, 0, check, flags));
		am.setInexactRepeating(AlarmManager.RTC, first, AlarmManager.INTERVAL_HOUR,
				PendingIntent.getBroadcast(this, 0, new Intent(this, LocationUploadReceiver.class), flags));
	}

	private static void refreshNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is present but not connected counts as unavailable.
		isNetworkAvaliable = info != null && info.isConnected();
		if (info != null) {
			networkType = info.getType();
		}
		refreshAvatarDefinition();
	}

	/** WIFI 或设置了“非WIFI环境下接收图片”时用高清头像 */
	public static void refreshAvatarDefinition() {
		// On mobile data with key_non_wifi_pic off, small is 100x100 and large is 300x300. On WIFI
		// they are 200x200 and 600x600.
		boolean high = networkType == ConnectivityManager.TYPE_WIFI || SPTool.getBoolean("key_non_wifi_pic", false);
		avatarSmallType = high ? "200x200" : "100x100";
		avatarNormalType = high ? "300x300" : "200x200";
		avatarLargeType = high ? "600x600" : "300x300";
		avatarGalleryType = high ? "800x800" : "480x480";
	}

	public static SystemPropertyBean.Data getSystemProperty() {
		// A null result is not cached, so the next call loads again. reloadSystemProperty replaces
		// the cached value.
		if (systemProperty == null) {
			systemProperty = DaemonService.initSystemProperty();
		}
		return systemProperty;
	}

	public static void reloadSystemProperty() {
		systemProperty = DaemonService.initSystemProperty();
	}

	public static boolean getIsShowQQLogin() {
		return !getSystemProperty().isHideQQLogin();
	}

	public static void setJpushAlias(String userId) {
		// When the use_jpush resource is false, no service is started.
		if (!appContext.getResources().getBoolean(R.bool.use_jpush)) {
			return;
		}
		Intent intent = new Intent(appContext, JpushService.class);
		intent.putExtra(JpushService.EXTRA_ACTION, JpushService.ACTION_SET_ALIAS);
		intent.putExtra(JpushService.EXTRA_ALIAS, userId);
		intent.putExtra(JpushService.EXTRA_LOGIN_ACCOUNT, loginAccount);
		appContext.startService(intent);
	}
}
