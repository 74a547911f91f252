/*
 * Generic one-method callback that receives a single result value.
 */
package com.letv.alliance.android.client.share;

public interface ShareListener<T> {
    void onResult(T t);
}
