/*
 * ButterKnife binder that looks up the profit-detail screen's seven views in the source and
 * assigns them to the activity's fields. bind returns an unbinder that holds the target. Its
 * unbind nulls the same fields once and refuses a second call.
 */
package com.letv.alliance.android.client.profit.profitdetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ActivityProfitDetail$$ViewBinder<T extends ActivityProfitDetail> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBack = finder.castView(finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'"), R.id.btn_back, "field 'mTitleBack'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'"), R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitleInfo = finder.castView(finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'"), R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.profit_detail_rc, "field 'mRecyclerView'"), R.id.profit_detail_rc, "field 'mRecyclerView'");
    target.mEmpty = finder.castView(finder.findRequiredView(source, R.id.profit_detail_empty, "field 'mEmpty'"), R.id.profit_detail_empty, "field 'mEmpty'");
    // mError is declared as a plain View, so no cast is needed.
    target.mError = finder.findRequiredView(source, R.id.profit_detail_error, "field 'mError'");
    target.mErrorBtn = finder.castView(finder.findRequiredView(source, R.id.btn_error, "field 'mErrorBtn'"), R.id.btn_error, "field 'mErrorBtn'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActivityProfitDetail> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind, after target was set to null, throws instead of clearing again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Mirrors bind field for field; a view bound in bind but not cleared here would stay
     * referenced after unbind.
     */
    protected void clearFields(T target) {
      target.mTitleBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mRecyclerView = null;
      target.mEmpty = null;
      target.mError = null;
      target.mErrorBtn = null;
    }
  }
}
