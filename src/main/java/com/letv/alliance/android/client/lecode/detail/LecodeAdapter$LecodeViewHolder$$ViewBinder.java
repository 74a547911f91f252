/*
 * Binds the four views of a LecodeViewHolder by resource id and returns an unbinder that later
 * clears them. bind looks up each required view in the source, casts it to the field's type, and
 * assigns it to the holder. The InnerUnbinder keeps the holder until unbind nulls all four fields
 * and then drops the holder itself.
 */
package com.letv.alliance.android.client.lecode.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

// Generated code from Butter Knife. Do not modify!
public class LecodeAdapter$LecodeViewHolder$$ViewBinder<T extends LecodeAdapter.LecodeViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails when the id is absent from the inflated layout, and the quoted field
    // name appears in that failure.
    view = finder.findRequiredView(source, R.id.vg_item_lecode, "field 'vgItemView'");
    target.vgItemView = finder.castView(view, R.id.vg_item_lecode, "field 'vgItemView'");
    view = finder.findRequiredView(source, R.id.tv_item_lecode_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_item_lecode_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_item_lecode_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_item_lecode_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_item_lecode_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_lecode_title, "field 'tvTitle'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LecodeAdapter.LecodeViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.vgItemView = null;
      target.tvCode = null;
      target.tvStatus = null;
      target.tvTitle = null;
    }
  }
}
