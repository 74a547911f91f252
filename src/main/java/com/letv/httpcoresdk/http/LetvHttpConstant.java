/*
 * Holds shared settings for the HTTP layer. These are fixed hosts, ports, timeouts, retry and
 * redirect limits, a log tag and a cache path. It also has two mutable switches that LetvHttpLog
 * and LetvHttpHandler read on every call, plus small code tables for request methods, connection
 * states and timeouts.
 */
package com.letv.httpcoresdk.http;

/**
 * @description: constant
 */
public class LetvHttpConstant {

    public final static String TEST_SERVER_HOST = "10.0.0.172";

    public final static String BACKUP_SERVER_HOST = "10.0.0.200";

    public final static int DEFAULT_PORT = 80;

    public final static int CONNECT_TIMEOUT = 10000;

    public final static int READ_TIMEOUT = 10000;

    public final static int MAX_RETRY_COUNT = 3;

    public final static int MAX_REDIRECT_COUNT = 3;

    public final static String LOG_TAG = "LetvHttp";

    public final static String HTTP_CACHE_PATH = "/httpcache/";

    /**
     * When true, LetvHttpLog writes output, and LetvHttpHandler reads and logs the error body of a
     * non-200 response. It defaults to true.
     */
    public static boolean debugEnabled = true;

    /**
     * When true, LetvHttpHandler logs each full response body at debug level. This only prints if
     * debugEnabled is also true.
     */
    public static boolean logResponseBody = false;

    public static void setDebugEnabled(boolean isEnabled) {
        LetvHttpConstant.debugEnabled = isEnabled;
    }

    public interface Method {

        public final static int METHOD_GET = 100;

        public final static int METHOD_POST = 101;

    }

    public interface NetConnectState {

        public final static int STATE_DISCONNECTED = 1;

        public final static int STATE_CONNECTING = 2;

        public final static int STATE_CONNECTED = 3;

    }

    public interface Timeout {

        /**
         * 10 * 1000 = 10000 ms, the same value as CONNECT_TIMEOUT.
         */
        public final static int CONNECT_TIMEOUT_MS = 10 * 1000;

        public final static int READ_TIMEOUT_MS = 10 * 1000;

    }
}
