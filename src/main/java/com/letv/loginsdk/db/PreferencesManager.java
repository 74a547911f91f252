/*
 * Wraps one private preferences file behind a lazily created singleton. Every call fetches the
 * file through LetvLoginSdkManager.context, so that context must be set before any read or write.
 * The SSO token lives under one key, reached through five methods under different names. All
 * writes use apply().
 */
package com.letv.loginsdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.letv.loginsdk.LetvLoginSdkManager;

/**
 * The library's saved settings: the SSO token and the server time offset.
 */
public class PreferencesManager {

	private static final String PREFS_NAME = "letv_loginsdk";
	private static final String KEY_SSO_TOKEN = "sso_tk";
	private static final String KEY_TIME_OFFSET = "server_time_offset";
	private static final String KEY_LAST_SYNC = "last_sync_time";

	/**
	 * volatile, with the second null check under the lock, so two threads racing in getInstance
	 * share a single instance.
	 */
	private static volatile PreferencesManager instance;

	private PreferencesManager() {
	}

	public static PreferencesManager getInstance() {
		if (instance == null) {
			synchronized (PreferencesManager.class) {
				if (instance == null) {
					instance = new PreferencesManager();
				}
			}
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return LetvLoginSdkManager.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void saveSsoToken(String token) {
		prefs().edit().putString(KEY_SSO_TOKEN, token).apply();
	}

	public void setSsoToken(String token) {
		saveSsoToken(token);
	}

	public String getSsoToken() {
		// Returns an empty string when no token has been saved.
		return prefs().getString(KEY_SSO_TOKEN, "");
	}

	public String getToken() {
		return getSsoToken();
	}

	public String getTk() {
		return getSsoToken();
	}

	/** Server time less local time, in seconds. */
	public void setServerTimeOffset(long seconds) {
		prefs().edit().putLong(KEY_TIME_OFFSET, seconds).apply();
	}

	public long getTimeOffset() {
		// Returns 0 when no offset has been saved.
		return prefs().getLong(KEY_TIME_OFFSET, 0);
	}

	/** When the time was last synced, in milliseconds. */
	public void setLastSyncTime(long millis) {
		prefs().edit().putLong(KEY_LAST_SYNC, millis).apply();
	}
}
