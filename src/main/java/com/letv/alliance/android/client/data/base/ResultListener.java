/*
 * Callbacks a data request reports through: data, error, completion and a hint.
 */
package com.letv.alliance.android.client.data.base;

/**
 * 数据监听
 */
public interface ResultListener<T> {
    String errorHint();

    void onNext(T t);

    void onError(Throwable t);

    void onCompleted();
}
