/*
 * Binds the five view fields of a MineActAdapter row holder to views found by id under the row
 * view, narrowing each with castView. The returned InnerUnbinder keeps the holder until unbind
 * nulls every field and forgets it, so only the first unbind call succeeds. Subclasses can
 * override createUnbinder to supply their own unbinder.
 */
package com.letv.alliance.android.client.mine.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class MineActAdapter$ViewHolder$$ViewBinder<T extends com.letv.alliance.android.client.mine.act.MineActAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error raised when the row layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_item_mine_act_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_mine_act_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_mine_act_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_item_mine_act_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_item_mine_act_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_item_mine_act_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_item_mine_act_code_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_item_mine_act_code_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.iv_item_mine_act, "field 'iv'");
    // iv is the row's image view, into which MineActAdapter loads each act's picture.
    target.iv = finder.castView(view, R.id.iv_item_mine_act, "field 'iv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.letv.alliance.android.client.mine.act.MineActAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after an earlier unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.tvTitle = null;
      target.tvTime = null;
      target.tvDescription = null;
      target.tvLeft = null;
      target.iv = null;
    }
  }
}
