/*
 * Retrofit callback base that sends transport failures to the listener's onError; subclasses
 * supply onResponse to turn replies into listener calls.
 */
package com.letv.alliance.android.client.data.base;

import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 基础回调
 */
public abstract class BaseCallback<T> implements Callback<T> {

    ResultListener listener;

    public BaseCallback(@NonNull ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        listener.onError(t);
    }
}
