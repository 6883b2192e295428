/*
 * Queues game APK downloads with the system DownloadManager and, when a download-complete
 * broadcast arrives, opens the package installer on the saved file. downloadGame checks its input
 * and refuses to queue a game whose earlier download is still active; otherwise downloadGameApk
 * enqueues the request. Both sides share two SPTool entries per download: DOWNLOAD_GAME_ID_ plus
 * the game id maps to the download id, and DOWNLOADING_ID_ plus the download id maps back to the
 * game id. onReceive reads the reverse entry to find the file, clears both entries, and starts the
 * installer if the file exists.
 */
package com.fentetix.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fentetix.system.FenteTix;
import com.fentetix.utility.Print;
import com.fentetix.utility.PromptTool;
import com.fentetix.utility.SPTool;

import java.io.File;

/**
 * 下载广播接收类
 */
@SuppressLint("NewApi")
public class DownloadComplateReceiver extends BroadcastReceiver{

	/**
	 * Key prefix; the full key DOWNLOAD_GAME_ID_<gameId> stores the download id, with 0 meaning
	 * none.
	 */
	public static String DOWNLOAD_GAME_ID_ = "DOWNLOAD_GAME_ID_";
	
	/**
	 * Key prefix; DOWNLOADING_ID_<downloadId> stores the game id, with an empty string meaning
	 * none. For game 42 queued as download 7, the entries are DOWNLOAD_GAME_ID_42=7 and
	 * DOWNLOADING_ID_7=42.
	 */
	public static String DOWNLOADING_ID = "DOWNLOADING_ID_";
	
	/**
	 * 判断安装文件是否存在
	 * @param path
	 * @return
	 */
	private static boolean checkInstallFileExists(String path) {
		File installFile = new File(path);
		return installFile.exists();
	}
	
	/**
	 * 下载游戏
	 * @param downloadUrl
	 * @param gameTitle
	 * @param gameId
	 */
	public static void downloadGame(String downloadUrl, String gameTitle, String gameId)
	{
		if (TextUtils.isEmpty(downloadUrl)) {
			PromptTool.showToast("下载地址为空");
			return;
		}
		
		if (TextUtils.isEmpty(gameId)) {
			PromptTool.showToast("游戏id为空");
			return;
		}
		
		if (TextUtils.isEmpty(gameTitle)) {
			gameTitle = "未知游戏";
		}
		
		DownloadManager dwonloadManager = (DownloadManager)FenteTix.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
		
		// A stored id above 0 means an earlier download for this game was queued and has not been
		// cleared yet.
		long preDownloadId = SPTool.getLong(DOWNLOAD_GAME_ID_ + gameId, 0L);
		if (preDownloadId > 0) {
			String downloadingGameId = SPTool.getString(DOWNLOADING_ID + preDownloadId, "");
			// Both checks must pass to block a new download: the download manager still has a
			// non-failed row for the id, and the reverse entry still names this game.
			if (isDownloadIdDownloading(dwonloadManager, preDownloadId) && gameId.equals(downloadingGameId)) {
				PromptTool.showToast("正在下载中...");
				return;
			}
			
			// Otherwise the old entries are stale (failed, removed or pointing at another game),
			// so both are cleared before a new request is queued.
			SPTool.put(DOWNLOAD_GAME_ID_ + gameId, 0l);
			SPTool.put(DOWNLOADING_ID + preDownloadId, "");
		}
		
		downloadGameApk(dwonloadManager, downloadUrl, gameTitle, gameId);
	}

	/**
	 * 下载游戏apk
	 * @param dwonloadManager
	 * @param downloadUrl
	 * @param gameTitle
	 * @param gameId
	 */
	private static void downloadGameApk(DownloadManager dwonloadManager,
			String downloadUrl, String gameTitle, String gameId) {
		Uri uri = Uri.parse(downloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		//设置网络下载类别(3G与wif下都可下载)
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		// 漫游时不允许下载
		request.setAllowedOverRoaming(false);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
		// setMimeType帮助下载管理程序识别下载文件的类型
		request.setMimeType(mimeString);
		//使用此方法，下载任务运行时系统下载面板中会看到一个对通知框；使用Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,下载完成之后也会看到一个通知框。
		//或者将Request.VISIBILITY_HIDDEN通过request.setNotificationVisibility()传递给它，使用需要android.permission.DOWNLOAD_WITHOUT_NOTIFICATION permission
		request.setShowRunningNotification(true);
		//如果未调用此方法，下载任务将不会显示在“下载管理”中的“下载界面”中。
		request.setVisibleInDownloadsUi(true);
		//此方法将下载的apk文件存储在外部公共目录下
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "game_" + gameId + ".apk");
		//设置提示文案为下载的apk名称
		request.setTitle(gameTitle);
		// The destination name game_<gameId>.apk must match the path onReceive rebuilds, or the
		// installer will not be started.
		long downloadId = dwonloadManager.enqueue(request);
		// Writing both directions right after enqueue lets downloadGame detect a repeat request
		// and lets onReceive find the game.
		SPTool.put(DOWNLOAD_GAME_ID_ + gameId, downloadId);
		SPTool.put(DOWNLOADING_ID + downloadId, gameId);
	}
	
	/**
	 * 查询当前下载任务的状态，下载失败的任务不算在下载中
	 * 
	 * @param dwonloadManager
	 * @param downLoadId
	 * @return
	 */
	private static boolean isDownloadIdDownloading(DownloadManager dwonloadManager,
			long downLoadId) {
		boolean downloading = false;
		
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downLoadId);
		Cursor c = null;
		try {
			c = dwonloadManager.query(query);
			int count = c.getCount();
			// Any row counts as downloading, including pending, paused and successful ones; only
			// STATUS_FAILED turns the result back to false.
			if (count > 0) {
				downloading = true;
				if (c.moveToFirst()
						&& c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
					downloading = false;
				}
			}
		} catch (Exception e) {
			// A query error leaves the result false, so the caller treats the download as gone and
			// queues it again.
			Print.e("downloadGame", "error", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return downloading;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields 0, which the check below ignores.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		if (downloadId > 0) {
			// A download id not recorded here gives an empty game id, so the rebuilt path ends in
			// game_.apk.
			String gameId = SPTool.getString(DOWNLOADING_ID + downloadId, "");
			SPTool.put(DOWNLOADING_ID + downloadId, "");
			SPTool.put(DOWNLOAD_GAME_ID_ + gameId, 0L);
			String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/game_" + gameId + ".apk";
			if (checkInstallFileExists(fileName)) {
				// FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
				// activity.
				Intent install = new Intent(Intent.ACTION_VIEW);  
			    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			    install.setDataAndType(Uri.parse("file://" + fileName),  
			            "application/vnd.android.package-archive");  
			    context.startActivity(install); 
			}
		}
	}
}
