/*
 * Connects UnionBindActivity's four widget fields to the views in its layout, and clears them
 * again later. bind looks up each view by id in source, casts it to the field's type and stores it
 * on the target. It then returns an InnerUnbinder that holds the target; calling unbind on that
 * object sets the same four fields back to null.
 */
package com.letv.alliance.android.client.login.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.alliance.android.client.widget.ValidateCodeButton;
import com.letv.lemall.lecube.R;

/**
 * Binds the views of UnionBindActivity and releases them again.
 **/
public class UnionBindActivity$$ViewBinder<T extends UnionBindActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, and the quoted field name is handed to the finder for the message
    // it reports when the id is absent.
    view = finder.findRequiredView(source, R.id.btn_union_bind_get_validate, "field 'mBtnValidate'");
    target.mBtnValidate = finder.castView(view, R.id.btn_union_bind_get_validate, "field 'mBtnValidate'");
    view = finder.findRequiredView(source, R.id.et_union_bind_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_union_bind_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_union_bind_validate_code, "field 'mEtValidateCode'");
    target.mEtValidateCode = finder.castView(view, R.id.et_union_bind_validate_code, "field 'mEtValidateCode'");
    view = finder.findRequiredView(source, R.id.btn_union_bind_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_union_bind_confirm, "field 'mBtnConfirm'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UnionBindActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears its fields
      // at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      this.target = null;
    }

    protected void releaseFields(T target) {
      target.mBtnValidate = null;
      target.mEtPhone = null;
      target.mEtValidateCode = null;
      target.mBtnConfirm = null;
    }
  }
}
