package com.fentetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentetix.location.Location;

import java.util.Calendar;
import java.util.Date;

public class LocationUploadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Date t = Calendar.getInstance().getTime();
		if (t.getHours() > 7) {
			System.out.println("---------------------upload");
			Location.getInstance().startLocate();
		}

	}

}
