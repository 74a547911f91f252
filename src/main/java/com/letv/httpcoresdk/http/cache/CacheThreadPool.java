/*
 * Lazily builds one process-wide ThreadPoolExecutor and hands it out. It can be shut down and then
 * rebuilt on the next request for it.
 */
package com.letv.httpcoresdk.http.cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheThreadPool {

    private final static int CORE_POOL_SIZE = 3;

    private final static int MAX_POOL_SIZE = 5;

    /**
     * Volatile so a thread reading it outside the lock sees a fully built executor.
     */
    private static volatile ThreadPoolExecutor executor;

    public static ThreadPoolExecutor getExecutor() {
        // Double-checked locking: a local copy avoids a second volatile read, and the second check
        // inside the lock stops two threads from each creating a pool.
        ThreadPoolExecutor result = executor;
        if (result == null) {
            synchronized (CacheThreadPool.class) {
                result = executor;
                if (result == null) {
                    // Because the LinkedBlockingQueue is unbounded, tasks queue once three threads
                    // are busy, and the pool does not grow toward MAX_POOL_SIZE. The 3-second
                    // keep-alive applies to threads above the core count.
                    result = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                    executor = result;
                }
            }
        }
        return result;
    }

    /**
     * shut down.
     */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

}
