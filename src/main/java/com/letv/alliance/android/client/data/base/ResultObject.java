/*
 * Result whose payload is a single object of type T.
 */
package com.letv.alliance.android.client.data.base;

/**
 * 结果实体类
 */
public class ResultObject<T> extends Result {
    T result;

    public T getResult() {
        return result;
    }
}
