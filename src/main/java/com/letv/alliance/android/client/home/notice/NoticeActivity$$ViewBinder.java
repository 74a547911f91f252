/*
 * Binds the notice screen's views onto NoticeActivity's fields and clears them again. bind looks
 * up each view by id in the source, casts it to the field's type, stores it on the target, and
 * returns an unbinder holding that target. Calling unbind nulls every bound field and drops the
 * target, so a second call fails.
 */
package com.letv.alliance.android.client.home.notice;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so a
    // renamed layout id breaks binding at runtime.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    // mBtnBack is a plain View, so it needs no cast.
    target.mBtnBack = view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_bulletin_title, "field 'mTvNoticeTitle'");
    target.mTvNoticeTitle = finder.castView(view, R.id.tv_bulletin_title, "field 'mTvNoticeTitle'");
    view = finder.findRequiredView(source, R.id.tv_notice_publish_time, "field 'mTvPublishTime'");
    target.mTvPublishTime = finder.castView(view, R.id.tv_notice_publish_time, "field 'mTvPublishTime'");
    view = finder.findRequiredView(source, R.id.webview_notice, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_notice, "field 'mWebView'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NoticeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Rejects a repeated unbind, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.mBtnBack = null;
      target.mTvTitle = null;
      target.mTvNoticeTitle = null;
      target.mTvPublishTime = null;
      target.mWebView = null;
    }
  }
}
