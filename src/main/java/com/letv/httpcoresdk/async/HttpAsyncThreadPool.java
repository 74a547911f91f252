/*
 * Keeps one shared ThreadPoolExecutor that execute creates on first use and shutdown drops, so the
 * next execute builds a new one. Both methods lock the class, so execute never hands a task to an
 * executor that has been shut down.
 */
package com.letv.httpcoresdk.async;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the asynchronous requests. Like CacheThreadPool, a shut down pool is rebuilt on next use.
 */
public class HttpAsyncThreadPool {

    private final static int CORE_POOL_SIZE = 3;

    private final static int MAX_POOL_SIZE = 5;

    private static ThreadPoolExecutor executor;

    public static synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.execute(task);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            // shutdown lets tasks already submitted finish, and later tasks go to the new
            // executor.
            executor.shutdown();
            executor = null;
        }
    }
}
