package com.letv.httpcoresdk.async;

/**
 * Result of an asynchronous request, delivered on the main thread.
 */
public interface TaskCallBack {

    /**
     * @param stateCode 1000 when the base request parsed a result; otherwise what the request reports
     * @param result    the parsed bean, or what the request hands on; null on failure
     */
    void callback(int stateCode, String msg, String headers, Object result);
}
