/*
 * Shows a single app-download notification under the fixed id 100, so each broadcast replaces the
 * one before. onReceive acts only on the show-download-app action whose "app" extra is this
 * package, and the state extra picks progress, finished or failed content. hideNotification
 * cancels any id through the application context.
 */
package com.fentetix.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fentetix.activity.DialogActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;

/**
 * 通知栏：按 id 取消通知；显示新版本下载进度，下载完成后询问是否安装
 */
public class NotificationReceiver extends BroadcastReceiver {
	private static final int ID_DOWNLOAD_APP = 100;
	private static final String CHANNEL_DOWNLOAD = "download";

	public static void hideNotification(int id) {
		((NotificationManager) FenteTix.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"action_fentetix_notification_show_download_app".equals(intent.getAction())
				|| !context.getPackageName().equals(intent.getStringExtra("app"))) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a channel is required. Creating one that already exists does not add a
			// second.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_DOWNLOAD, "下载", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_DOWNLOAD);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_notification);
		// Progress is a percent out of 100: a value of 42 shows "42%" and fills the bar to 42 of
		// 100.
		int progress = intent.getIntExtra("extra_download_progress", 0);
		switch (intent.getIntExtra("extra_download_state", 0)) {
		case 12625:
		case 12626:
			builder.setContentTitle("正在下载新版本").setContentText(progress + "%").setProgress(100, progress, false).setOngoing(true);
			break;
		case 12627:
			// 询问是否安装（DialogActivity 类型 0）
			Intent install = new Intent(context, DialogActivity.class);
			// Required when starting an activity from a non-activity context such as this
			// receiver's.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.putExtra("extra_dialog_type", 0);
			install.putExtra("extra_download_filepath", intent.getStringExtra("extra_download_filepath"));
			// FLAG_UPDATE_CURRENT makes the tap intent carry the newest file path. The install
			// dialog is also opened right away, below.
			builder.setContentTitle("新版本下载完成").setContentText("点击安装").setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			context.startActivity(install);
			break;
		case 12628:
			builder.setContentTitle("新版本下载失败").setContentText("请检查网络后重试").setAutoCancel(true);
			break;
		default:
			// Any other state, including a missing one read as 0, returns without touching the
			// current notification.
			return;
		}
		nm.notify(ID_DOWNLOAD_APP, builder.build());
	}
}
