/*
 * Sends debug, info and error messages to Android Log under the tag from LetvHttpConstant.LOG_TAG.
 * Each method checks debugEnabled on every call and prints nothing while it is false. A null
 * message is logged as the text "null".
 */
package com.letv.httpcoresdk.http;

import android.util.Log;

/**
 * @description: log
 */
public final class LetvHttpLog {

    public static void debug(String msg) {
        if (LetvHttpConstant.debugEnabled) {
            Log.d(LetvHttpConstant.LOG_TAG, msg != null ? msg : "null");
        }
    }

    public static void info(String msg) {
        if (LetvHttpConstant.debugEnabled) {
            Log.i(LetvHttpConstant.LOG_TAG, msg != null ? msg : "null");
        }
    }

    public static void error(String msg) {
        if (LetvHttpConstant.debugEnabled) {
            Log.e(LetvHttpConstant.LOG_TAG, msg != null ? msg : "null");
        }
    }

}
