/*
 * Starts or stops SignalrService as connectivity changes. On WiFi or mobile it starts the service
 * only when a non-empty token is stored under "token" in the "tokenPreference" preferences. With
 * no connection it stops the service, and status values not listed in the switch do nothing.
 */
package com.midadex.signalr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.util.NetworkUtil;
import com.midadex.androidcommonlib.util.NetworkUtil.ConnectType;
import com.midadex.signalr.SignalrService;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreference = context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
		// A missing key yields an empty string, so the service start below is skipped.
		String token = sharedPreference.getString("token", "");
		@SuppressWarnings("unused")
		String statusString = NetworkUtil.getConnectivityStatusString(context);
		ConnectType statusType = NetworkUtil.getConnectivityStatus(context);
	
		switch (statusType) {
			case WIFI:
			case MOBILE:
				if (!"".equals(token)) {
					Intent i = new Intent(context, SignalrService.class);
					context.startService(i);
				}
				break;

			// Stopping needs no token check.
			case NOT_CONNECTED:
				Intent i = new Intent(context, SignalrService.class);
				context.stopService(i);
				break;
		}
	}
}
