/*
 * Static helpers used across the client: ending a login session, reshaping cookie and metadata
 * strings, formatting durations and dates, checking an activity's end time against the server
 * clock, and adding a query parameter to a URL. Each method stands alone, and parse failures
 * return a fallback value instead of throwing.
 */
package com.letv.alliance.android.client.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.login.LoginActivity;
import com.letv.loginsdk.LoginSdkLogout;

import java.util.Set;

import okhttp3.HttpUrl;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class UnionUtils {

    /**
     * Signs out through the login SDK first, then clears the login state kept locally under two
     * preference keys.
     */
    public static void logout(Context context) {
        LoginSdkLogout loginSdkLogout = new LoginSdkLogout();
        loginSdkLogout.logout(context);// 注销
        Preferences.getInstance(context).remove("unionLogin");
        Preferences.getInstance(context).remove("user_bean");
    }

    public static void logoutToLogin(BaseActivity context) {
        logout(context);
        LoginActivity.start(context);
    }

    /**
     * Turns an &-joined list into a Cookie header style string, with a separator after every
     * entry, including the last: "a=1&b=2" becomes "a=1; b=2; ". Null or empty input gives "".
     */
    public static String formatCookies(String cookieString) {
        if (TextUtils.isEmpty(cookieString)) {
            return "";
        }
        String[] split = cookieString.split("&");
        int length = split.length;
        if (length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String cookie : split) {
            sb.append(cookie).append("; ");
        }
        return sb.toString();
    }

    /**
     * Scopes the key to one user by appending the user id from the current login cookie.
     */
    public static String getLicenseKey() {
        return "union_license_" + UnionApp.getInstance().getLogin().getCookieUserId();
    }

    /**
     * Returns the second-to-last comma field after the last '^', so "x^a,b,c" gives "b". Input
     * without '^', or a tail with fewer than two fields such as "x^a", gives "" because the index
     * error is caught.
     */
    public static String extractSegment(String metadata) {
        String segment = "";
        try {
            if (!TextUtils.isEmpty(metadata) && metadata.contains("^")) {
                String[] parts = metadata.split("\\^");
                String[] metas = parts[parts.length - 1].split(",");
                segment = metas[metas.length - 2];
            }
        } catch (Exception ignored) {
        }
        return segment;
    }

    /**
     * Formats the magnitude so the sign appears once, in front: -75 with "%d:%02d" gives 1 and 15,
     * so the result is "-1:15".
     */
    public static String formatMinutesSeconds(long rawSeconds, String format) {
        long absSeconds = Math.abs(rawSeconds);
        String result = String.format(format, absSeconds / 60, absSeconds % 60);
        return rawSeconds < 0 ? "-" + result : result;
    }

    /**
     * Uses the server time when the app has one, otherwise the device clock. An end time not in
     * yyyy-MM-dd HH:mm:ss form counts as not ended.
     */
    public static boolean isActEnded(Act kid) {
        try {
            LocalDateTime serverTime = UnionApp.getInstance().getServerTime();
            if (serverTime == null) {
                serverTime = LocalDateTime.now();
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime endTime = LocalDateTime.from(formatter.parse(kid.getEndTime()));
            return serverTime.isAfter(endTime);
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * An existing key is never overwritten; that URL comes back in OkHttp's normalized form with
     * its old value. Empty arguments, or a URL OkHttp can't parse, return the input unchanged.
     */
    public static String setQueryParam(@NonNull String url, @NonNull String key, @NonNull String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }
        HttpUrl parse = HttpUrl.parse(url);
        if (parse != null) {
            Set<String> parameterNames = parse.queryParameterNames();
            if (parameterNames != null && parse.queryParameterNames().contains(key)) {
                return parse.toString();
            } else {
                return parse.newBuilder().addQueryParameter(key, value).build().toString();
            }
        }
        return url;
    }

    /**
     * Returns the input unchanged when it doesn't match fromFormat or either pattern is invalid.
     * The parsed text must hold both a date and a time for LocalDateTime.from to succeed.
     */
    public static String reformatDate(String date, String fromFormat, String toFormat) {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(fromFormat);
            return DateTimeFormatter.ofPattern(toFormat).format(LocalDateTime.from(formatter.parse(date)));
        } catch (Exception ignored) {
        }
        return date;
    }

}
