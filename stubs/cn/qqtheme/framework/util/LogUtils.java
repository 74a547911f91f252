// Stand-in for AndroidPicker's cn.qqtheme.framework.util.LogUtils (not served): the members the
// app calls, writing to the Android log.
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AndroidPicker";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
