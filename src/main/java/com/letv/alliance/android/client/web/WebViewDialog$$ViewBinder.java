/*
 * Binds WebViewDialog's web view and exit button to views in the dialog's layout, failing when
 * either id is absent. bind returns an unbinder that later nulls both fields. Unbinding twice
 * throws, since the unbinder drops its target after the first call.
 */
package com.letv.alliance.android.client.web;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

import im.delight.android.webview.AdvancedWebView;

public class WebViewDialog$$ViewBinder<T extends WebViewDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.webview_web, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_web, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.commission_exit, "field 'mExit'");
    target.mExit = finder.castView(view, R.id.commission_exit, "field 'mExit'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WebViewDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must mirror bind: every field assigned there is nulled here, so the dialog stops referencing
     * its views.
     */
    protected void clearFields(T target) {
      target.mWebView = null;
      target.mExit = null;
    }
  }
}
