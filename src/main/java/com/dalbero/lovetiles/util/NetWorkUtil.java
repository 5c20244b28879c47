/*
 * Reports connectivity by asking the system ConnectivityManager for the active network. One method
 * says whether any network is present, and the other maps it to the NONE, WIFI or MOBILE codes.
 * Both look the service up afresh on each call and keep no state.
 */
package com.dalbero.lovetiles.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	/**
	 * These are the codes getNetWorkInfoType returns, and it returns no other values.
	 */
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	/**
	 * 无可用网络时返回 true
	 */
	public static boolean noNetWork(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// A null active network is the only case counted as no network, so a connected network of
		// a type other than Wi-Fi or mobile still makes this return false.
		if (netinfo == null) {
			return true;
		}
		return false;
	}

	public static int getNetWorkInfoType(Context mContext) {
		int result = NONE;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// No active network, and network types other than Wi-Fi and mobile, are reported as NONE.
		if (netinfo == null) {
			result = NONE;
		} else if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
			result = WIFI;
		} else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			result = MOBILE;
		} else {
			result = NONE;
		}
		return result;
	}
}
