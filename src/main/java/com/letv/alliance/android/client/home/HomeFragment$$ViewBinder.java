/*
 * Connects HomeFragment's list and cart icon to the views with ids rv_home and
 * iv_home_shopping_cart. bind finds each required view in the source, casts it to the field's type
 * and stores it on the target. It then returns an InnerUnbinder that later clears both fields;
 * unbinding a second time throws.
 */
package com.letv.alliance.android.client.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_home, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_home, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_home_shopping_cart, "field 'mIvShoppingCart'");
    target.mIvShoppingCart = finder.castView(view, R.id.iv_home_shopping_cart, "field 'mIvShoppingCart'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Simple unbinder that just nulls-out all views.
   */
  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag. It is cleared only after the views are nulled, so a
      // second unbind reaches this check and throws instead of touching the fragment again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mRecyclerView = null;
      target.mIvShoppingCart = null;
    }
  }
}
