/*
 * Wires the seven @BindView fields of a CouponActActivity to views found in source by id, and
 * returns an unbinder that clears them again. bind looks up each id with findRequiredView, which
 * fails at once when the layout lacks that id. Fields typed as RecyclerView or TextView also pass
 * through castView, so a view of the wrong class is caught there too. The unbinder holds the
 * target until unbind, then nulls the same seven fields through clearFields and drops its
 * reference to the activity.
 */
package com.letv.alliance.android.client.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class CouponActActivity$$ViewBinder<T extends CouponActActivity>
        implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any field is set; createUnbinder is protected so a subclass
    // binder can hand back its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_coupon_act, "field 'mRecyclerView'"), R.id.rv_coupon_act, "field 'mRecyclerView'");
    target.mBtnBack = (View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitle'"), R.id.tv_titlebar_title, "field 'mTvTitle'");
    target.mTvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTvRight'"), R.id.tv_titlebar_right, "field 'mTvRight'");
    // The empty view is looked up by the platform id android.R.id.empty, not by an app id.
    target.mViewEmpty = (View) finder.findRequiredView(source, android.R.id.empty, "field 'mViewEmpty'");
    target.mViewError = (View) finder.findRequiredView(source, R.id.error, "field 'mViewError'");
    target.mBtnError = (View) finder.findRequiredView(source, R.id.btn_error, "field 'mBtnError'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CouponActActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing the
      // fields twice.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mRecyclerView = null;
      target.mBtnBack = null;
      target.mTvTitle = null;
      target.mTvRight = null;
      target.mViewEmpty = null;
      target.mViewError = null;
      target.mBtnError = null;
    }
  }
}
