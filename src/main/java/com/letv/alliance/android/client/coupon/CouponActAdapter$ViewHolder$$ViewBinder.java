/*
 * Wires the seven @BindView fields of a CouponActAdapter.ViewHolder to views inside one inflated
 * row, and returns an unbinder that clears them. bind looks up each id in source with
 * findRequiredView, which fails when the row layout lacks that id. The TextView and ImageView
 * fields also go through castView, which checks the view's class; btnShare and btnCommissionRate
 * stay plain views. The unbinder keeps the holder until unbind, nulls the same seven fields in
 * clearFields, then drops the holder.
 */
package com.letv.alliance.android.client.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class CouponActAdapter$ViewHolder$$ViewBinder<T extends CouponActAdapter.ViewHolder>
        implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first; createUnbinder is protected so a subclass binder can return its
    // own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_detail_act_title, "field 'tvTitle'"), R.id.tv_coupon_detail_act_title, "field 'tvTitle'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_act_time, "field 'tvTime'"), R.id.tv_coupon_act_time, "field 'tvTime'");
    target.tvDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_coupon_act_description, "field 'tvDescription'"), R.id.tv_item_coupon_act_description, "field 'tvDescription'");
    target.btnShare = (View) finder.findRequiredView(source, R.id.btn_item_coupon_act_share, "field 'btnShare'");
    target.btnReceive = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_item_coupon_act_receive, "field 'btnReceive'"), R.id.btn_item_coupon_act_receive, "field 'btnReceive'");
    target.btnCommissionRate = (View) finder.findRequiredView(source, R.id.btn_item_coupon_act_commission_rate, "field 'btnCommissionRate'");
    // The image field is bound last, and the unbinder clears it last too, so both lists name the
    // same seven fields in the same order.
    target.iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_item_coupon_act, "field 'iv'"), R.id.iv_item_coupon_act, "field 'iv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CouponActAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so calling unbind again throws.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.tvTitle = null;
      target.tvTime = null;
      target.tvDescription = null;
      target.btnShare = null;
      target.btnReceive = null;
      target.btnCommissionRate = null;
      target.iv = null;
    }
  }
}
