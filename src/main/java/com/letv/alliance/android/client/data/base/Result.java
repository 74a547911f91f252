/*
 * The status and message of a server reply; ApiException(Result) takes the message as its own.
 */
package com.letv.alliance.android.client.data.base;

/**
 * 结果
 */
public class Result {
    String status;
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
