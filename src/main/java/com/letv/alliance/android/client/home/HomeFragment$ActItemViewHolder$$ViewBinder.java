/*
 * Binds the five views of one activity row in HomeFragment's list to an ActItemViewHolder: title,
 * share text, description, countdown and image. bind looks up each id in the source and fails if
 * any is absent. It casts each view to the field's declared type and assigns it. The returned
 * InnerUnbinder sets the same five fields back to null, and it can do so only once.
 */
package com.letv.alliance.android.client.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class HomeFragment$ActItemViewHolder$$ViewBinder<T extends HomeFragment.ActItemViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_home_act_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_home_act_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_home_act_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_item_home_act_share, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.tv_item_home_act_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_item_home_act_description, "field 'tvDescription'");
    // castView checks the found view against the field's type. Here it must be a CountDownActView,
    // since bindActItem later starts a countdown on it.
    view = finder.findRequiredView(source, R.id.countdown_item_home_act, "field 'countDownView'");
    target.countDownView = finder.castView(view, R.id.countdown_item_home_act, "field 'countDownView'");
    view = finder.findRequiredView(source, R.id.iv_item_home_act, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_home_act, "field 'iv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Simple unbinder that just nulls-out all views.
   */
  protected static class InnerUnbinder<T extends HomeFragment.ActItemViewHolder>
      implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means this unbinder has already run, so a repeated unbind ends in an
      // IllegalStateException.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, so the holder keeps no view references
     * afterwards.
     */
    protected void unbindViews(T target) {
      target.tvTitle = null;
      target.tvShare = null;
      target.tvDescription = null;
      target.countDownView = null;
      target.iv = null;
    }
  }
}
