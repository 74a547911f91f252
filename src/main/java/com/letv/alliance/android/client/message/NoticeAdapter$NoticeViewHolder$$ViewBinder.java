/*
 * Binds NoticeAdapter.NoticeViewHolder's tvTitle field to the view with id tv_item_notice_title.
 * The field name goes into the error if the view is missing or has the wrong type. Returns an
 * unbinder that sets the field back to null.
 */
package com.letv.alliance.android.client.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class NoticeAdapter$NoticeViewHolder$$ViewBinder<T extends NoticeAdapter.NoticeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and holds the same holder whose field is set next.
    Unbinder unbinder = createUnbinder(target);
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_notice_title, "field 'tvTitle'"),
        R.id.tv_item_notice_title, "field 'tvTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends NoticeAdapter.NoticeViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Single use: target is cleared after the field is nulled, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.tvTitle = null;
    }
  }
}
