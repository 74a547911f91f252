/*
 * Base of presenters, with empty start and destroy hooks to override.
 */
package com.letv.alliance.android.client.base;

public abstract class BasePresenter {

    public void start() {
    }

    public void destroy() {
    }
}
