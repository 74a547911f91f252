/*
 * Saves WeChat's openid, access token and refresh token under separate keys in their own
 * preferences file. Each save is a separate apply(), and clear removes all three at once.
 */
package com.letv.loginsdk.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps what WeChat handed back for the signed-in user.
 */
public class WXShareprefrenceKeeper {

	private static final String PREFS_NAME = "letv_loginsdk_weixin";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveOpenid(Context context, String openid) {
		prefs(context).edit().putString("openid", openid).apply();
	}

	public static void saveAccessToken(Context context, String accessToken) {
		prefs(context).edit().putString("access_token", accessToken).apply();
	}

	public static void saveRefreshToken(Context context, String refreshToken) {
		prefs(context).edit().putString("refresh_token", refreshToken).apply();
	}

	public static void clear(Context context) {
		// Clears only this file; the SSO token in PreferencesManager stays.
		prefs(context).edit().clear().apply();
	}
}
