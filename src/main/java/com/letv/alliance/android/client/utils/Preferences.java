package com.letv.alliance.android.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's one preferences file. Objects are kept as their JSON.
 */
public class Preferences {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private Preferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper; Android keeps the one SharedPreferences object behind it.
     */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public void putObject(String key, Object value) {
        putString(key, gson.toJson(value));
    }
}
