package com.letv.alliance.android.client.base;

/**
 * The view side of a screen's contract. A request starts with showLoading(), which shows the
 * progress, and ApiListener ends it with hideLoading(), which hides it again.
 */
public interface BaseView<P> {
    void hideLoading();

    void showLoading();

    void onError(Throwable e);
}
