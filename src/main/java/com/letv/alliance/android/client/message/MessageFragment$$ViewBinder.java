/*
 * Binds MessageFragment's tab strip and view pager to the views with ids tab_message and
 * pager_message, checking that each view has the expected type. It returns an unbinder that clears
 * both fields again.
 */
package com.letv.alliance.android.client.message;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.alliance.android.client.widget.PagerSlidingTabStrip;
import com.letv.lemall.lecube.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups, so it already holds the fragment when a field is
    // assigned.
    Unbinder unbinder = createUnbinder(target);
    target.mPagerTab = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.tab_message, "field 'mPagerTab'"),
        R.id.tab_message, "field 'mPagerTab'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager_message, "field 'mViewPager'"),
        R.id.pager_message, "field 'mViewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MessageFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Single use: target is nulled after the fields are cleared, so a repeat call throws instead
      // of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mPagerTab = null;
      target.mViewPager = null;
    }
  }
}
