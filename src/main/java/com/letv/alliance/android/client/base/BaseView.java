package com.letv.alliance.android.client.base;

/**
 * The view side of a screen's contract. A request starts with hideLoading(), which shows the
 * progress, and ApiListener ends it with showLoading(), which hides it again.
 */
public interface BaseView<P> {
    void showLoading();

    void hideLoading();

    void onError(Throwable e);
}
