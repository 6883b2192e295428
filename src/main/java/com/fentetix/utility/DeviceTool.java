/*
 * Reports whether the active network is a connected Wi-Fi link, and whether the device model name
 * contains Nexus.
 */
package com.fentetix.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceTool {

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case reads as not
		// on Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Nexus 设备拍照后走单独的裁剪流程 */
	public static boolean isNexus(Context context) {
		return Build.MODEL != null && Build.MODEL.contains("Nexus");
	}
}
