/*
 * Keeps one process-wide Context in a static field so utility classes can reach it without being
 * passed one. init sets it only the first time, setAppContext replaces it on every call, and
 * getAppContext throws NullPointerException until one of them has run.
 */
package com.letv.sdk.upgrade.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 公共类，类返回全工程中的application context．所以不要向这个类set non-application的context
 */
public final class ContextProvider {

    @Nullable
    private static Context appContext = null;

    private ContextProvider() {

    }

    /**
     * 尚未初始化时设置全局application context，已初始化则忽略．
     */
    public static void init(@NonNull Context appContext) {
        // Makes repeated init calls harmless: a later call with a different Context is ignored.
        if (ContextProvider.appContext == null) {
            setAppContext(appContext);
        }
    }

    /**
     * Set global application context
     */
    public static void setAppContext(@NonNull final Context appContext) {
        if (appContext == null) {
            throw new NullPointerException("Can not use null initlialized application context");
        }
        ContextProvider.appContext = appContext;
    }

    /**
     * Get global application context
     */
    @NonNull
    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("Global application uninitialized");
        }
        return appContext;
    }
}
