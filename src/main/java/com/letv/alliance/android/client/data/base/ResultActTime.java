/*
 * List result that also carries a timestamp string from the reply.
 */
package com.letv.alliance.android.client.data.base;

/**
 * 带时间信息的列表
 */
public class ResultActTime<T> extends ResultList<T> {
    String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
