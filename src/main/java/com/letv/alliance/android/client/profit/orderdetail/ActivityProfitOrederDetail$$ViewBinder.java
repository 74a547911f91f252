/*
 * Binds the order detail screen's views into the activity's fields and clears them again. bind
 * looks up each required view by resource id from the given source, casts it to the field's type
 * and stores it. The Unbinder it returns keeps the activity and, on unbind, nulls those same
 * fields. The fields set in bind and the fields nulled in unbindViews must stay in step whenever
 * one is added or removed.
 */
package com.letv.alliance.android.client.profit.orderdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;

public class ActivityProfitOrederDetail$$ViewBinder<T extends ActivityProfitOrederDetail> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, and a subclass can supply its own through
    // createUnbinder.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error findRequiredView raises when the layout lacks
    // the id.
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mTitelBack'"), R.id.btn_back, "field 'mTitelBack'");
    target.mTitelBack = (ImageButton) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'"), R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'"), R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mTitleInfo = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profit_order_rc, "field 'mProfitOderRc'"), R.id.profit_order_rc, "field 'mProfitOderRc'");
    target.mProfitOderRc = (PullToRefreshRecyclerView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_empty, "field 'mEmpty'"), R.id.order_detail_empty, "field 'mEmpty'");
    target.mEmpty = (TextView) view;
    // mError is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.order_detail_error, "field 'mError'");
    target.mError = view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_error, "field 'mErrorBtn'"), R.id.btn_error, "field 'mErrorBtn'");
    target.mErrorBtn = (Button) view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ActivityProfitOrederDetail> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only the fields are nulled; the views themselves are left untouched.
     */
    protected void unbindViews(T target) {
      target.mTitelBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mProfitOderRc = null;
      target.mEmpty = null;
      target.mError = null;
      target.mErrorBtn = null;
    }
  }
}
