/*
 * Every overload ends in log(tag, msg), which reads the SDK's debug flag at each call and writes
 * at debug level; the one-argument forms use the LetvLoginSdk tag.
 */
package com.letv.loginsdk.utils;

import android.util.Log;

import com.letv.loginsdk.LetvLoginSdkManager;

/**
 * The library's log; it writes only when LetvLoginSdkManager.enableDebugLog is set.
 */
public class LogInfo {

	private static final String TAG = "LetvLoginSdk";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (LetvLoginSdkManager.enableDebugLog) {
			// String.valueOf makes a null message print as the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void logTagged(String tag, String msg) {
		log(tag, msg);
	}

	public static void logMessage(String msg) {
		log(TAG, msg);
	}
}
