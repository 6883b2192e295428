/*
 * Decides whether to offer an app update and carries out the user's choice. checkAppUpgrade
 * validates the version bean, skips silent checks on the install day and compares versions with
 * isVersionUpgrade. It then shows the dialog built by showUpgradeDialog, except that optional
 * silent prompts off Wi-Fi are limited to one a day. The dialog's confirm button checks the
 * download flag, the network, the storage mount and free space, then starts a DownloadFileThread,
 * and a forced update also closes the activity. Two preference keys carry state across runs: the
 * install date and the date an optional update was last declined.
 */
package com.fentetix.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.VersionBean;
import com.fentetix.utility.PromptTool;
import com.fentetix.utility.SPTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeUtils {

	private static final boolean DEBUG = false;
	private static final String TAG = "UpgradeUtils";

	/**
	 * Compared against getSDFreeSize, which reports megabytes.
	 */
	public static final int MIN_STORAGE_SIZE = 10;// 剩余空间阈值（Mb）

	/**
	 * 是否要升级
	 */
	public final static boolean checkAppUpgrade(final BaseActivity activity, final VersionBean bean,
			final boolean isSilence, final boolean isMainActivity) {
		// Becomes true only when the dialog is shown. An incomplete bean or no newer version gives
		// false, with a toast only when the check is not silent.
		boolean result = false;
		if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getVersion())
				|| TextUtils.isEmpty(bean.getData().getUrl()) || bean.getData().getFileSize() == 0) {
			if (!isSilence) {
				PromptTool.showToast(R.string.txt_about_new_version_alert);
			}
		} else {
			boolean forced = bean.getData().getForceUpdate() == 1;
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			// Dates are compared as yyyy-MM-dd strings in the device's default time zone.
			String nowDate = f.format(new Date());
			/** 若是安装第一天,则不检测版本更新 */
			if (!forced && isSilence) {
				// The first silent optional check stores today as the install date and returns
				// false; later silent checks on that same date also return false.
				String installDate = SPTool.getString("key_install_date", null);
				if (TextUtils.isEmpty(installDate)) {
					SPTool.put("key_install_date", nowDate);
					return result;
				} else if (nowDate.equals(installDate)) {
					return result;
				}
			}

			if (isVersionUpgrade(FenteTix.versionName, bean.getData().getVersion())) {
				// 非WIFI网络下,非强制的静默检测每天只提示一次
				if (!FenteTix.isNetworkAvaliable
						|| FenteTix.networkType == ConnectivityManager.TYPE_WIFI
						|| !(bean.getData().getForceUpdate() == 0 && isSilence && nowDate.equals(SPTool.getString(
								"key_privious_upgrade_alert_date", "")))) {
					// The dialog shows when the network flag is false, on Wi-Fi, or unless all
					// three hold: forceUpdate is 0, the check is silent and today equals the last
					// declined date. For example, mobile data with a silent check declined earlier
					// today gives no dialog and false.
					showUpgradeDialog(activity, bean, isMainActivity);
					result = true;
				}
			} else {
				if (!isSilence) {
					PromptTool.showToast(R.string.txt_about_new_version_alert);
				}
			}
		}
		return result;
	}

	/**
	 * 判断SDcard是否存在
	 */
	public static boolean isSDCardExists() {
		// Only MEDIA_MOUNTED counts, so a read-only mount reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取sd卡的剩余容量
	 */
	public static long getSDFreeSize() {
		// 取得SDCard文件路径
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = fs.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = fs.getAvailableBlocks();
		// 返回MB
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	/**
	 * 判断是否联网
	 */
	public static final boolean isNetworkConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) FenteTix.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是Wifi连接
	 */
	public static final boolean isWifiConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) FenteTix.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 弹出升级窗口
	 */
	private static void showUpgradeDialog(final BaseActivity activity, final VersionBean bean, final boolean isMainActivity) {

		final boolean isForceUpdate = (bean.getData().getForceUpdate() == 1);

		StringBuilder str = new StringBuilder();
		// The message is the latest-version label, a tab, the version and a blank line, followed
		// by the content or the default description.
		str.append(FenteTix.appContext.getString(R.string.ver_latest) + "\t" + bean.getData().getVersion() + "\n\n");
		if (!TextUtils.isEmpty(bean.getData().getContent())) {
			str.append(FenteTix.appContext.getString(R.string.ver_desc) + "\n" + bean.getData().getContent());
		} else {
			str.append(FenteTix.appContext.getString(R.string.ver_desc_default));
		}

		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		// title
		builder.setTitle(activity.getString(R.string.UMUpdateTitle)).setMessage(str.toString());

		// confirm
		builder.setPositiveButton(R.string.UMUpdateNow, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 判断版本升级是否开始
				if (DownloadFileThread.isDownload) {
					// The static flag stops a second download while one is still running.
					PromptTool.showToast(R.string.UMToast_IsUpdating);
					return;
				}

				// 判断网络可用性
				if (!UpgradeUtils.isNetworkConnected()) {
					PromptTool.showToast(R.string.upgrade_no_internet);
					return;
				}
				// 判断SdCard可用性
				if (!UpgradeUtils.isSDCardExists()) {
					PromptTool.showToast(R.string.sd_not_exists);
					return;
				}
				// 判断SDCard容量可用性
				if (UpgradeUtils.getSDFreeSize() < MIN_STORAGE_SIZE) {
					PromptTool.showToast(R.string.sd_space_empty);
				}
				// 下载
				new DownloadFileThread(bean).start();

				/** 若为强制更新,开始下载后退出应用 */
				if (isForceUpdate) {
					// 退出应用
					if (isMainActivity) {
						// The download thread keeps running after the activity is closed here.
						MainActivity.exitMainActivity(activity);
					} else {
						activity.finish();
					}
				}
			}
		});

		CustomDialog dialog;
		if (isForceUpdate) {
			builder.setNegativeButton(R.string.UMUpdateExit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 退出应用
					if (isMainActivity) {
						MainActivity.exitMainActivity(activity);
					} else {
						activity.finish();
					}
				}
			});

			dialog = builder.create();
			dialog.setCancelable(false);
		} else {
			// 决定下次是否提示新版本
			builder.setNegativeButton(R.string.UMNotNow, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
					String date = f.format(new Date());
					// checkAppUpgrade reads this date to hold back further silent optional prompts
					// off Wi-Fi today.
					SPTool.put("key_privious_upgrade_alert_date", date);
				}
			});

			dialog = builder.create();
			dialog.setCancelable(true);
		}
		dialog.show();
	}

	/**
	 * 判断版本是否需要升级
	 * 
	 * @param currentVersion
	 *            当前版本号
	 * @param newVersion
	 *            服务器版本号
	 * @return true 需要升级 false不需要升级
	 */
	public static boolean isVersionUpgrade(String currentVersion, String newVersion) {
		// True only when newVersion is larger in the first segment that differs. Equal, older or
		// empty versions give false.
		boolean result = false;
		if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(newVersion)) {
			return result;
		}
		try {
			String[] current = currentVersion.split("\\.");
			String[] now = newVersion.split("\\.");
			// 段数不同时缺少的段按 0 比较，如 1.2 < 1.2.1
			int len = Math.max(current.length, now.length);
			for (int i = 0; i < len; i++) {
				// A non-numeric segment such as "1.2b" throws before any difference is found, and
				// because result changes only right before a break, the method returns false.
				int cur = i < current.length ? Integer.parseInt(current[i]) : 0;
				int n = i < now.length ? Integer.parseInt(now[i]) : 0;
				if (n > cur) {
					result = true;
					break;
				} else if (n < cur) {
					result = false;
					break;
				}
			}

		} catch (Exception e) {

		}
		return result;
	}

}
