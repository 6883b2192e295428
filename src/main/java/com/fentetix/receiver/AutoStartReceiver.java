/*
 * On every broadcast it receives, asks DaemonService to run a recommend check, and, when an
 * account is logged in, also asks JpushService to run an alias check for that account.
 */
package com.fentetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentetix.service.DaemonService;
import com.fentetix.service.JpushService;
import com.fentetix.system.FenteTix;

public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context , DaemonService.class);
		i.putExtra("extra_action", 
				"action_recommend_check");
		context.startService(i);
		// The alias check is skipped while FenteTix.loginAccount is null, and the account object
		// itself is passed as an extra.
		if (FenteTix.loginAccount != null) {
			Intent intent2 = new Intent(context, JpushService.class);
			intent2.putExtra("extra_action",
					"action.service.alias.check");
			intent2.putExtra("EXTRA_LOGIN_ACCOUNT", FenteTix.loginAccount);
			context.startService(intent2);
		} 
	}

}
