/*
 * Runs one APK download on its own thread and reports how it goes through broadcast intents. run
 * builds the target path under the external Downloads directory from the package name and the
 * bean's version. It then hands the URL and expected size to HttpDownloader and broadcasts a final
 * state from the return code, while FileUtils sends the progress broadcasts in between. The static
 * isDownload flag stays set for the whole run, so the upgrade dialog can refuse to start a second
 * download.
 */
package com.fentetix.upgrade;

import android.content.Intent;
import android.os.Environment;

import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.VersionBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.Print;

import java.io.File;

/**
 * App 升级的下载文件的线程
 * 
 */
public class DownloadFileThread extends Thread {

	private static final boolean DEBUG = false;
	private static final String TAG = "TAG";

	/**
	 * Read by the upgrade dialog's confirm button; run sets it true first and clears it in
	 * finally, so it is false again after success or an exception.
	 */
	public static boolean isDownload = false;

	/**
	 * Stays null until run computes the path, so the first broadcast carries a null path extra.
	 */
	private String filePath = null;
	private VersionBean bean;

	public DownloadFileThread(VersionBean bean) {
		super("APP_UPGRADE_THREAD");
		this.bean = bean;
	}

	private void sendDownloadState(int state, int progress) {
		Intent intent = new Intent("action_fentetix_notification_show_download_app");
		intent.putExtra("extra_download_state", state);
		intent.putExtra("extra_download_progress", progress);
		intent.putExtra("extra_download_filepath", filePath);
		intent.putExtra("app", CommonTool.getPackageName());
		FenteTix.appContext.sendBroadcast(intent);
	}

	@Override
	public void run() {
		super.run();

		if (bean != null) {
			try {
				isDownload = true;
				sendDownloadState(12625, 0);
				String fileDirPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
				File file = new File(fileDirPath);
				if (!file.exists()) {
					file.mkdir();
				}
				// Package "a.b" with version "1.2" gives "a.b_1.2.apk".
				String name = CommonTool.getPackageName() + "_" + bean.getData().getVersion() + ".apk";
				filePath = fileDirPath + "/" + name;
				HttpDownloader httpDownloader = new HttpDownloader();
				// The relative directory "Download/" is resolved against the external storage
				// root, which matches fileDirPath because DIRECTORY_DOWNLOADS is "Download".
				int ret = httpDownloader.downFile(bean.getData().getUrl(), "Download" + "/", name, bean.getData().getFileSize());

				// A return of 0 selects 12627 and anything else selects 12628; either way progress
				// is sent as 100.
				sendDownloadState(ret == 0 ? 12627 : 12628, 100);

			} catch (Exception e) {
				Print.e(TAG, "upgrade error:", e);
				// Any exception above ends in state 12628 with progress 0.
				sendDownloadState(12628, 0);
			} finally {
				isDownload = false;
			}
		}

	}

}
