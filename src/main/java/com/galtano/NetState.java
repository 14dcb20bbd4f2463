package com.galtano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Maps connectivity broadcasts to NETTYPE_* codes and forwards them to script through
 * LActivity.netStateChange.
 */
public class NetState extends BroadcastReceiver {
	public final static int NETTYPE_NO = 0;
	public final static int NETTYPE_WIFI = 1;
	public final static int NETTYPE_MOBILE = 2;

	public NetState() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null for a network type the device lacks, such as mobile on a
		// wifi-only tablet; a missing type counts as not connected.
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wifi is checked before mobile, so wifi is reported when both are connected.
		if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			LActivity.netStateChange(NETTYPE_WIFI);
		} else if (mobNetInfo != null && mobNetInfo.isConnected()) {
			LActivity.netStateChange(NETTYPE_MOBILE);
		} else {
			LActivity.netStateChange(NETTYPE_NO);
		}
	}
}
