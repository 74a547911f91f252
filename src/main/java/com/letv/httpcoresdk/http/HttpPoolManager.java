/*
 * Shuts down HttpAsyncThreadPool and CacheThreadPool, then clears the DomainManagerController
 * singleton, so the SDK's background work can be stopped with one call.
 */
package com.letv.httpcoresdk.http;

import com.letv.httpcoresdk.async.HttpAsyncThreadPool;
import com.letv.httpcoresdk.http.cache.CacheThreadPool;
import com.letv.httpcoresdk.utils.DomainManagerController;

/**
 * @description: manage thread pool
 */
public class HttpPoolManager {

    /**
     * The steps have no dependency on each other's results. After this,
     * CacheThreadPool.getExecutor builds a fresh pool on its next call.
     */
    public static void shutdownPools() {
        HttpAsyncThreadPool.shutdown();
        CacheThreadPool.shutdown();
        DomainManagerController.getInstance().clear();
    }

}
