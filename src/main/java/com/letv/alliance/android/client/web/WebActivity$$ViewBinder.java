/*
 * Connects WebActivity's annotated fields to the views in its inflated layout, and later releases
 * them. bind looks up each required view by id in the given source, casts it to the field's
 * declared type and assigns it. It then returns an unbinder holding the same target. Calling
 * unbind on that unbinder nulls all eight fields, so the activity stops referencing its views, and
 * a second call throws.
 */
package com.letv.alliance.android.client.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

import im.delight.android.webview.AdvancedWebView;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // mBtnBack is declared as a plain View, so the found view is assigned directly without a cast
    // step.
    target.mBtnBack = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_web_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, R.id.iv_web_share, "field 'mIvShare'");
    view = finder.findRequiredView(source, R.id.iv_web_commission, "field 'mIvCommission'");
    target.mIvCommission = finder.castView(view, R.id.iv_web_commission, "field 'mIvCommission'");
    view = finder.findRequiredView(source, R.id.tv_web_close, "field 'mTvClose'");
    target.mTvClose = finder.castView(view, R.id.tv_web_close, "field 'mTvClose'");
    view = finder.findRequiredView(source, R.id.tv_web_top_right, "field 'mTvTopRight'");
    target.mTvTopRight = finder.castView(view, R.id.tv_web_top_right, "field 'mTvTopRight'");
    view = finder.findRequiredView(source, R.id.webview_web, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_web, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_web, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_web, "field 'mProgressBar'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WebActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, which makes unbind usable only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list every field that bind sets; any field left out here keeps its view referenced
     * after unbinding.
     */
    protected void clearFields(T target) {
      target.mBtnBack = null;
      target.mTvTitle = null;
      target.mIvShare = null;
      target.mIvCommission = null;
      target.mTvClose = null;
      target.mTvTopRight = null;
      target.mWebView = null;
      target.mProgressBar = null;
    }
  }
}
