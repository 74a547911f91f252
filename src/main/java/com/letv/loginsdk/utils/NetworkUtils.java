/*
 * Reports whether the active network is connected, read through the SDK's static context; no
 * connectivity service or no active network gives false.
 */
package com.letv.loginsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.letv.loginsdk.LetvLoginSdkManager;

public class NetworkUtils {

	/** True when the device has a connected network. */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) LetvLoginSdkManager.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
