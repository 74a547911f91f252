/*
 * Default ResultListener: given a view, completion hides its loading state and an error both hides
 * it and passes the Throwable to the view. Subclasses override onNext to use the data.
 */
package com.letv.alliance.android.client.data.base;

import com.letv.alliance.android.client.base.BaseView;

/**
 * Api监听
 * <p/>
 * T 子类的T
 */
public class ApiListener<T> implements ResultListener<T> {

    /**
     * May be null, and then errors and completion touch no view.
     */
    BaseView mView;

    public ApiListener(BaseView view) {
        mView = view;
    }

    @Override
    public String errorHint() {
        return "";
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (mView != null) {
            mView.hideLoading();
            mView.onError(e);
        }
    }

    @Override
    public void onCompleted() {
        if (mView != null)
            mView.hideLoading();
    }
}
