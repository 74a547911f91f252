/*
 * Writes to android.util.Log in two styles: static methods take a tag on each call, while
 * instances carry their own tag and an enabled switch. Both styles filter against one static
 * logLevel shared by every caller, which defaults to INFO, so verbose and debug output is dropped
 * until setLogLevel lowers it. println then maps the level to the matching Log method.
 */
package com.letv.sdk.upgrade.utils;

import android.util.Log;

/**
 * 封装android有关打log的方法
 */
public class Logger {

    private static final String EMPTY_STRING = "";
    private static final String LOG_LEVEL_PROPERTY = "debug.tvclient.loglevel";
    private static final String SECOND_EMPTY_STRING = "";

    private static final boolean DEBUG = false;

    private static final String DEFAULT_TAG = "LETV_SUPER_TV";

    /**
     * Minimum level that gets written. The Log constants run VERBOSE 2, DEBUG 3, INFO 4, WARN 5,
     * ERROR 6, so with WARN set, info (4) is dropped and error (6) is kept.
     */
    private static int logLevel = android.util.Log.INFO;

    private String tag = "LETV";
    /**
     * Only the instance methods check this flag; the static methods ignore it.
     */
    private boolean enabled = true;

    @Deprecated
    public Logger() {
    }

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void verbose(String tag, String msg) {
        logIfEnabled(android.util.Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        logIfEnabled(android.util.Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        logIfEnabled(android.util.Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        logIfEnabled(android.util.Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        logIfEnabled(android.util.Log.ERROR, tag, msg);
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Instance getter for the static level, so it reflects setLogLevel calls made anywhere.
     */
    public int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int logLevel) {
        Logger.logLevel = logLevel;
    }

    public void logError(String msg) {
        if (enabled && logLevel <= Log.ERROR) {
            logWithTag(Log.ERROR, msg);
        }
    }

    public void logWarn(String msg) {
        if (enabled && logLevel <= Log.WARN) {
            logWithTag(Log.WARN, msg);
        }
    }

    public void logInfo(String msg) {
        if (enabled && logLevel <= Log.INFO) {
            logWithTag(Log.INFO, msg);
        }
    }

    public void logDebug(String msg) {
        if (enabled && logLevel <= Log.DEBUG) {
            logWithTag(Log.DEBUG, msg);
        }
    }

    public void logVerbose(String msg) {
        if (enabled && logLevel <= Log.VERBOSE) {
            logWithTag(Log.VERBOSE, msg);
        }
    }

    /**
     * Levels other than the five handled here, such as ASSERT, are dropped without output.
     * Prefixing "" turns a null msg into the text "null".
     */
    private static void println(int logLevel, String tag, String msg) {
        switch (logLevel) {
            case Log.DEBUG:
                Log.d(tag, "" + msg);
                break;
            case Log.INFO:
                Log.i(tag, "" + msg);
                break;
            case Log.ERROR:
                Log.e(tag, "" + msg);
                break;
            case Log.VERBOSE:
                Log.v(tag, "" + msg);
                break;
            case Log.WARN:
                Log.w(tag, "" + msg);
                break;
            default:
                break;
        }
    }

    private static void logIfEnabled(int logLevel, String tag, String msg) {
        if (logLevel >= Logger.logLevel) {
            println(logLevel, tag, msg);
        }
    }

    private void logWithTag(int logLevel, String msg) {
        println(logLevel, getTagOrDefault(), msg);
    }

    /**
     * A tag set to null through setTag falls back to DEFAULT_TAG.
     */
    private String getTagOrDefault() {
        return this.tag == null ? DEFAULT_TAG : this.tag;
    }
}
