/*
 * Binds the seven view fields of MineActActivity to views found by id and returns an unbinder that
 * nulls them again. bind looks up each id with findRequiredView, and for typed fields narrows the
 * view with castView. The returned InnerUnbinder keeps the target until unbind clears every field
 * and forgets the target, so only the first unbind call succeeds. Subclasses can override
 * createUnbinder to supply their own unbinder.
 */
package com.letv.alliance.android.client.mine.act;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.alliance.android.client.widget.PagerSlidingTabStrip;
import com.letv.lemall.lecube.R;

public class MineActActivity$$ViewBinder<T extends com.letv.alliance.android.client.mine.act.MineActActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    // mBtnBack is declared as a plain View, so no cast step is needed here or for mViewError and
    // mBtnError.
    target.mBtnBack = view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_titlebar_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.tab_mine_act, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.tab_mine_act, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.pager_mine_act, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager_mine_act, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.error, "field 'mViewError'");
    target.mViewError = view;
    view = finder.findRequiredView(source, R.id.btn_error, "field 'mBtnError'");
    target.mBtnError = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.letv.alliance.android.client.mine.act.MineActActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after an earlier unbind, so a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.mBtnBack = null;
      target.mTvTitle = null;
      target.mTvRight = null;
      target.mPagerTab = null;
      target.mViewPager = null;
      target.mViewError = null;
      target.mBtnError = null;
    }
  }
}
