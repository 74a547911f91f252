/*
 * Static switch and formatter for tracker log lines: each method checks needLog, then builds the
 * text with line() and writes it at info or error level.
 */
package com.letv.tracker.util;

import android.util.Log;

/**
 * The tracker's log. Lines go to the Android log while logging is on (the default); each carries
 * the tracker version.
 */
public final class TrackerLog {
    /**
     * volatile so a change made on one thread is seen by the others.
     */
    private static volatile boolean needLog = true;
    private static String agnesVersion;
    private static String logPath;

    private TrackerLog() {
    }

    public static void setNeedLog(boolean needLog) {
        TrackerLog.needLog = needLog;
    }

    public static void setAgnesVersion(String version) {
        agnesVersion = version;
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static void log(String tag, String sub, String msg) {
        if (needLog) {
            Log.i(tag, line(sub, msg));
        }
    }

    public static void error(String tag, String sub, String msg) {
        if (needLog) {
            Log.e(tag, line(sub, msg));
        }
    }

    public static void error(String tag, String sub, String msg, Throwable t) {
        if (needLog) {
            Log.e(tag, line(sub, msg), t);
        }
    }

    private static String line(String sub, String msg) {
        // For version "2.1", sub "Send" and msg "ok" this gives "[2.1][Send]ok". A null or empty
        // sub adds nothing, and an unset version prints "[null]".
        return "[" + agnesVersion + "]" + (sub == null || sub.isEmpty() ? "" : "[" + sub + "]") + msg;
    }
}
