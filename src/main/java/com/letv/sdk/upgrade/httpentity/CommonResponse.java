/*
 * Generic envelope for a server answer: the payload is kept in data, typed by T, and read back
 * through getData.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.httpcoresdk.http.bean.LetvHttpBaseBean;

/**
 * The server's answer {"data": {...}}.
 */
public class CommonResponse<T> implements LetvHttpBaseBean {
    private static final long serialVersionUID = 1L;
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
