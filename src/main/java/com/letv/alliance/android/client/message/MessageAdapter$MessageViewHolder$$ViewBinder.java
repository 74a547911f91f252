/*
 * Binds the three TextView fields of a MessageAdapter.MessageViewHolder to views found by id in
 * the row layout, and returns an Unbinder that later sets those same fields back to null. bind
 * creates the unbinder first. It then looks up each view with findRequiredView and checks its type
 * with castView; both calls take the field label for their error message. The unbinder keeps the
 * holder until unbind is called.
 */
package com.letv.alliance.android.client.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class MessageAdapter$MessageViewHolder$$ViewBinder<T extends MessageAdapter.MessageViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    // The id and field label are passed to both the lookup and the cast, so a missing view and a
    // view of the wrong type name the same field.
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_message_title, "field 'tvTitle'"),
        R.id.tv_item_message_title, "field 'tvTitle'");
    target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_message_content, "field 'tvContent'"),
        R.id.tv_item_message_content, "field 'tvContent'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_message_time, "field 'tvTime'"),
        R.id.tv_item_message_time, "field 'tvTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MessageAdapter.MessageViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works only once: target is cleared after the fields are nulled, so a second call
      // throws. unbindFields is the hook that subclasses can extend.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.tvTitle = null;
      target.tvContent = null;
      target.tvTime = null;
    }
  }
}
