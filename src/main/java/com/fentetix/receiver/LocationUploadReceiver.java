/*
 * On each broadcast between 08:00 and 23:59 local time, asks the Location singleton to locate. If
 * it then reports success and an account is logged in, it posts the longitude and latitude to the
 * location endpoint.
 */
package com.fentetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentetix.location.Location;
import com.fentetix.manager.RequestManager;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.UrlConstants;
import com.fentetix.task.bean.BaseBean;

import java.util.Calendar;
import java.util.Date;

public class LocationUploadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Date t = Calendar.getInstance().getTime();
		// getHours uses the default time zone, so hours 0 to 7 skip the upload entirely.
		if (t.getHours() > 7) {
			System.out.println("---------------------upload");
			final Location location = Location.getInstance();
			location.startLocate();
			// 有位置且已登录时上传
			if (location.mIsLocateSuccess && FenteTix.loginAccount != null) {
				// The synchronous request runs on a new thread so that onReceive returns without
				// waiting on the network.
				new Thread() {
					@Override
					public void run() {
						RequestManager.getInstance().requestSync(UrlConstants.LBS_ADD_LOCATION_INFO, "POST", BaseBean.class,
								"longitude", String.valueOf(location.mLongitude), "latitude", String.valueOf(location.mLatitude));
					}
				}.start();
			}
		}

	}

}
