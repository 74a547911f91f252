/*
 * Binds the five entry buttons of HomeFragment's entry row to an EntryViewHolder. Each id must be
 * present in the source, or the lookup fails. Because the fields are plain View, each found view
 * is stored without a cast. The returned InnerUnbinder nulls the same fields and refuses a second
 * unbind.
 */
package com.letv.alliance.android.client.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class HomeFragment$EntryViewHolder$$ViewBinder<T extends HomeFragment.EntryViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.view_item_home_lemall, "field 'btnLeMall'");
    // There is no castView step: btnLeMall and the other buttons are declared as View, so any view
    // with the id fits.
    target.btnLeMall = view;
    view = finder.findRequiredView(source, R.id.view_item_home_forum, "field 'btnForum'");
    target.btnForum = view;
    view = finder.findRequiredView(source, R.id.view_item_home_coupon, "field 'btnCoupon'");
    target.btnCoupon = view;
    view = finder.findRequiredView(source, R.id.view_item_home_lecode, "field 'btnLecode'");
    target.btnLecode = view;
    view = finder.findRequiredView(source, R.id.view_item_home_checkin, "field 'btnCheckin'");
    target.btnCheckin = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Simple unbinder that just nulls-out all views.
   */
  protected static class InnerUnbinder<T extends HomeFragment.EntryViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after unbindViews marks this unbinder as spent, so a second call
      // throws here.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.btnLeMall = null;
      target.btnForum = null;
      target.btnCoupon = null;
      target.btnLecode = null;
      target.btnCheckin = null;
    }
  }
}
